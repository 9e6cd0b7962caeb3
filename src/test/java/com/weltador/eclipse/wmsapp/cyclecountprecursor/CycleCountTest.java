package com.weltador.eclipse.wmsapp.cyclecountprecursor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.RadioButton;

import androidx.recyclerview.widget.RecyclerView;

import com.weltador.eclipse.wmsapp.R;
import com.weltador.eclipse.wmsapp.checkcounts.CheckCountsActivity;
import com.weltador.eclipse.wmsapp.checkcounts.CountingTestBase;
import com.weltador.eclipse.wmsapp.checkcounts.RelatedCountsDialogFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import wmsstub.WmsStandIn;

/** J24 Cycle Count: the task list from the dashboard tile, Check Counts, its variance options and related counts. */
public class CycleCountTest extends CountingTestBase {

    /** Dashboard tile -> task list -> first task opened in Check Counts. */
    private CheckCountsActivity openFirstTask(boolean allowAbortFromRelatedCount) throws Exception {
        // The flag goes into the counting control record; passing false is how the later test
        // reaches related counts without the variance options dialog.
        countingControlRecord(allowAbortFromRelatedCount);
        clickTile(countingDashboard(), "Cycle Count");
        // The tile click only records the started intent, since Robolectric does not launch it, so
        // the list activity is built here from that intent.
        CycleCountPrecursorActivity list = Robolectric.buildActivity(CycleCountPrecursorActivity.class, waitForStarted(CycleCountPrecursorActivity.class)).setup().get();
        // The first load asks for every count type, with no product or location, page 1 of 25.
        waitForRequest("GET", "/WarehouseTasks/CycleCountTask?branchId=BR1&userId=JSMITH&countType=All&productId=&location=&startPage=1&pageSize=25");
        RecyclerView rows = list.findViewById(R.id.listView);
        // Two tasks are expected: 4101 in the first row and 4102 after it, which later tests rely
        // on when they wait for 4102 to appear.
        waitFor("task rows", () -> rows.getAdapter().getItemCount() == 2);
        assertTrue(screenText(list), screenText(list).contains("Hex bolt M8 x 40") && screenText(list).contains("Flat washer 8mm"));
        // Tapping the first row starts Check Counts, whose intent is again taken up and built by
        // hand.
        row(rows, 0).performClick();
        return Robolectric.buildActivity(CheckCountsActivity.class, waitForStarted(CheckCountsActivity.class)).setup().get();
    }

    /** Product, location, then a quantity that differs from the 5 EA on hand. */
    private void countSeven(CheckCountsActivity counts) {
        // The product scan sends a WarehouseScan lookup, and the location prompt is awaited before
        // the location is typed, so it does not land in the product step.
        enter(counts, "4101");
        waitForRequest("GET", "/WarehouseScan?BranchId=BR1&ScanId=4101");
        waitFor("location step", () -> screenText(counts).contains("Scan Location"));
        enter(counts, "C-10-01");
        // 7 against the 5 EA on hand is a variance, so the callers go on to a confirm dialog and
        // an adjustment dialog.
        enter(counts, "7");
    }

    @Test
    public void tileListsTasksAndAMatchingCountCompletesTheTaskAndShowsTheNext() throws Exception {
        // The counter shows 1/2 for the first of two tasks; once that task is complete it shows
        // 1/1, as one task is left.
        CheckCountsActivity counts = openFirstTask(true);
        assertEquals("4101", text(counts, R.id.productIDValue));
        assertEquals("C-10-01", text(counts, R.id.productLocationValue));
        assertEquals("1/2", text(counts, R.id.countTextView));

        enter(counts, "4101");
        waitFor("location step", () -> screenText(counts).contains("Scan Location"));
        enter(counts, "C-10-01");
        // 5 equals the quantity on hand, so no variance dialog appears and the count is sent at
        // once with both related-count flags false.
        enter(counts, "5");

        WmsStandIn.Request put = waitForRequest("PUT", "/WarehouseTasks/CycleCountTask/4101");
        // warehouseOP joins branch BR1 and product 4101 with a tilde; the location is sent in its
        // full form.
        assertTrue(put.body, put.body.contains("\"quantity\":5") && put.body.contains("\"fullLocation\":\"S~C-10-01\"")
                && put.body.contains("\"branchId\":\"BR1\"") && put.body.contains("\"warehouseOP\":\"BR1~4101\"")
                && put.body.contains("\"skipRelatedCounts\":false") && put.body.contains("\"queueRelatedCounts\":false"));
        // The next task is loaded into the same Check Counts activity, not a new screen.
        waitFor("next task", () -> text(counts, R.id.productIDValue).equals("4102"));
        assertEquals("Cycle Count for 4101 is complete.", lastToast());
        assertEquals("1/1", text(counts, R.id.countTextView));
        assertTrue(screenText(counts).contains("Scan Product"));
    }

    @Test
    public void varianceEnterRelatedCountsSendsEveryLocationAndMovesOn() throws Exception {
        CheckCountsActivity counts = openFirstTask(true);
        countSeven(counts);
        // The first question echoes the entered count and unit before any adjustment is offered.
        assertTrue(dialogText(latestDialog()).contains("Are you sure count is 7 EA ?"));
        confirmYes();
        // The adjustment is the count minus the quantity on hand: 7 - 5 = +2 EA.
        assertTrue(dialogText(latestDialog()).contains("Adjustment of +2EA"));
        ((RadioButton) latestDialog().findViewById(R.id.radioButton4)).setChecked(true);
        latestDialog().findViewById(R.id.showResultsButton).performClick();

        // Related counts are looked up for the product and the full location just counted.
        waitForRequest("GET", "/WarehouseTasks/CycleCountTask/RelatedCountTasks?branchId=BR1&userId=JSMITH&productId=4101&fullLocation=S~C-10-01");
        waitFor("related counts dialog", () -> counts.getSupportFragmentManager().findFragmentByTag("FragmentDialog") != null);
        RelatedCountsDialogFragment related = (RelatedCountsDialogFragment) counts.getSupportFragmentManager().findFragmentByTag("FragmentDialog");
        // Idling the main looper lets the dialog fragment lay out its list before its next chip is
        // clicked.
        shadowOf(Looper.getMainLooper()).idle();
        related.getView().findViewById(R.id.nextChip).performClick();

        WmsStandIn.Request put = waitForRequest("PUT", "/WarehouseTasks/CycleCountTask/RelatedCountTasks/4101");
        // The body carries every location: the counted one with quantity 7, status P and
        // countedFlag true, and C-11-05 with 3.
        assertTrue(put.body, put.body.contains("{\"fullLocation\":\"S~C-10-01\",\"quantity\":7,\"status\":\"P\",\"locationKey\":\"K-C1001\",\"countedFlag\":true,\"uom\":\"EA\"}")
                && put.body.contains("\"fullLocation\":\"S~C-11-05\",\"quantity\":3") && put.body.contains("\"warehouseOP\":\"BR1~4101\""));
        // Once the related counts are saved, the task list is fetched again and the next task,
        // 4102, is shown.
        waitForRequest("GET", "/WarehouseTasks/CycleCountTask?branchId=BR1&userId=JSMITH&countType=All&productId=&location=&startIndex=1&pageSize=25");
        waitFor("next task", () -> text(counts, R.id.productIDValue).equals("4102"));
    }

    @Test
    public void queueOptionCompletesWithTheQueueFlagAndAbortNotAllowedGoesStraightToRelatedCounts() throws Exception {
        CheckCountsActivity counts = openFirstTask(true);
        countSeven(counts);
        confirmYes();
        ((RadioButton) latestDialog().findViewById(R.id.radioButton3)).setChecked(true);
        latestDialog().findViewById(R.id.showResultsButton).performClick();
        WmsStandIn.Request put = waitForRequest("PUT", "/WarehouseTasks/CycleCountTask/4101");
        assertTrue(put.body, put.body.contains("\"quantity\":7") && put.body.contains("\"queueRelatedCounts\":true"));

        // A second run with the abort flag off; after Yes, nothing is picked in a variance dialog
        // and the related-count lookup follows directly.
        CheckCountsActivity noAbort = openFirstTask(false);
        countSeven(noAbort);
        confirmYes();
        waitForRequest("GET", "/WarehouseTasks/CycleCountTask/RelatedCountTasks?");
        waitFor("related counts dialog", () -> noAbort.getSupportFragmentManager().findFragmentByTag("FragmentDialog") != null);
    }

    @Test
    public void taggedQuantityErrorAsksAndResendsWithAuthorisation() throws Exception {
        // The task PUT is answered with status 400 and a tagged-quantity message, which the app
        // turns into a yes/no question.
        doc("PUT", "WarehouseTasks/CycleCountTask/4101", "{\"_status\": 400, \"errors\": [{\"message\": \"Change a tagged qty! 4101 at C-10-01\"}]}");
        CheckCountsActivity counts = openFirstTask(true);
        enter(counts, "4101");
        waitFor("location step", () -> screenText(counts).contains("Scan Location"));
        enter(counts, "C-10-01");
        enter(counts, "5");
        waitForRequest("PUT", "/WarehouseTasks/CycleCountTask/4101");
        waitFor("tagged qty question", () -> dialogText(latestDialog()).contains("You are about to change a tagged qty. Continue?"));
        confirmYes();
        // The second PUT to the same path is the resend after Yes; it repeats quantity 5 and adds
        // the authorisation flag.
        WmsStandIn.Request resent = waitForRequests("PUT", "/WarehouseTasks/CycleCountTask/4101", 2);
        assertTrue(resent.body, resent.body.contains("\"authorizeTagQuantityChange\":true") && resent.body.contains("\"quantity\":5"));
    }

    @Test
    public void wrongProductOrLocationIsRefused() throws Exception {
        // The lookup for 9999 returns a product, yet it is refused because it is not the task's
        // product 4101.
        doc("GET", "WarehouseScan@BranchId=BR1&ScanId=9999", "{\"products\": [{\"id\": \"9999\"}]}");
        CheckCountsActivity counts = openFirstTask(true);
        enter(counts, "9999");
        waitForRequest("GET", "/WarehouseScan?BranchId=BR1&ScanId=9999");
        com.google.android.material.textfield.TextInputLayout field = counts.findViewById(R.id.scanFieldLayout);
        waitFor("product error", () -> field.getError() != null);
        assertEquals("Invalid Product. Please provide a valid input.", field.getError().toString());

        enter(counts, "4101");
        waitFor("location step", () -> screenText(counts).contains("Scan Location"));
        // No request is awaited for the wrong location; the error is set and the screen stays on
        // the location step.
        enter(counts, "C-99-99");
        assertEquals("Location does not match. Please try again.", field.getError().toString());
        assertTrue(screenText(counts).contains("Scan Location"));
    }

    @Test
    public void backFromCheckCountsKeepsItsFilterWhenShowResultsIsPressedUnchanged() throws Exception {
        countingControlRecord(true);
        clickTile(countingDashboard(), "Cycle Count");
        // The intent mimics a return from Check Counts that carries the display name of the filter
        // last used.
        Intent back = new Intent(waitForStarted(CycleCountPrecursorActivity.class)).putExtra("calledActivity", "Check Counts")
                .putExtra("countTypeForDisplay", "A Ranked Items").putExtra("filteredLocation", "");
        CycleCountPrecursorActivity list = Robolectric.buildActivity(CycleCountPrecursorActivity.class, back).setup().get();
        // The display name A Ranked Items becomes countType=A in the request.
        String filtered = "/WarehouseTasks/CycleCountTask?branchId=BR1&userId=JSMITH&countType=A&productId=&location=&startPage=1&pageSize=25";
        waitForRequest("GET", filtered);
        shadowOf(list).clickMenuItem(R.id.tune_withBadge);
        latestDialog().findViewById(R.id.showResultsButton).performClick();
        // Pressing Show Results with nothing changed sends the same filtered request a second time
        // and keeps the label.
        waitForRequests("GET", filtered, 2);
        assertEquals("A Ranked Items", text(list, R.id.countType));
    }

    @Test
    public void listFiltersByCountTypeAndSearchesALocation() throws Exception {
        countingControlRecord(true);
        clickTile(countingDashboard(), "Cycle Count");
        Intent start = waitForStarted(CycleCountPrecursorActivity.class);
        // A start from the tile is tagged as coming from the Dashboard.
        assertEquals("Dashboard", start.getStringExtra("calledActivity"));
        CycleCountPrecursorActivity list = Robolectric.buildActivity(CycleCountPrecursorActivity.class, start).setup().get();
        RecyclerView rows = list.findViewById(R.id.listView);
        waitFor("task rows", () -> rows.getAdapter().getItemCount() == 2);

        shadowOf(list).clickMenuItem(R.id.tune_withBadge);
        ((RadioButton) latestDialog().findViewById(R.id.radioButton2)).setChecked(true);
        latestDialog().findViewById(R.id.showResultsButton).performClick();
        waitForRequest("GET", "/WarehouseTasks/CycleCountTask?branchId=BR1&userId=JSMITH&countType=I&productId=&location=&startPage=1&pageSize=25");
        assertEquals("Immediate Counts", text(list, R.id.countType));

        // An empty cycleList is set up for the location search, so the not-found path runs.
        doc("GET", "WarehouseTasks/CycleCountTask@branchId=BR1&userId=JSMITH&countType=I&productId=&location=Z-00-00&startPage=1&pageSize=25",
                "{\"counts\": 0, \"pageSize\": 25, \"startPage\": 1, \"cycleList\": []}");
        EditText search = list.findViewById(R.id.searchEditText);
        search.setText("^Z-00-00");
        search.onEditorAction(EditorInfo.IME_ACTION_SEND);
        waitForRequest("GET", "/WarehouseTasks/CycleCountTask?branchId=BR1&userId=JSMITH&countType=I&productId=&location=Z-00-00&startPage=1&pageSize=25");
        waitFor("no products toast", () -> ShadowToast.showedToast("Could not find any products."));
        // The empty answer also clears the two rows shown before.
        assertEquals(0, rows.getAdapter().getItemCount());
    }
}
