/*
 * Covers the future and history ledger screens, reached from Location Maint or built directly with
 * the productId and comingFrom extras that other screens pass. The helpers open Location Maint for
 * product 2001, scroll the ledger list to its end to bring the next page, pick filter drop-down
 * entries as a tap does, and open the filter sheet from the tune menu item. The tests check page
 * requests of 15 rows, how filters appear in the query and carry over to later pages, the handling
 * of empty results, and where Back goes, which depends on comingFrom.
 */
package com.weltador.eclipse.wmsapp.futureledger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AutoCompleteTextView;

import androidx.recyclerview.widget.RecyclerView;

import com.weltador.eclipse.wmsapp.R;
import com.weltador.eclipse.wmsapp.historyledger.HistoryLedgerActivity;
import com.weltador.eclipse.wmsapp.locationmaintenance.LocationJobsBase;
import com.weltador.eclipse.wmsapp.locationmaintenance.LocationViewMaintActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowDialog;

import java.nio.file.Files;

/** J30 future and history ledgers: opened from Location Maint, pages of 15, filters, back to the caller. */
public class LedgersTest extends LocationJobsBase {

    /**
     * Path prefixes for product 2001 in branch BR1; the tests append the page number, the page
     * size and any filter.
     */
    private static final String FUTURE = "/ProductInquiry/FutureLedger/2001/BR1?startPage=";
    private static final String HISTORY = "/ProductInquiry/HistoryLedger/2001/BR1?startPage=";

    private LocationViewMaintActivity locationMaint() {
        // Opens Location Maint from its tile with 2001 scanned, then waits until its locations are
        // listed.
        tileAndScan(dashboard(), "Location Maint", "2001");
        LocationViewMaintActivity loc = follow(LocationViewMaintActivity.class);
        waitFor("locations shown", () -> screenText(loc).contains("A-01-01"));
        return loc;
    }

    /** A ledger started as the other screens start it: productId (String) and comingFrom. */
    private <T extends Activity> T open(Class<T> cls, String productId, String comingFrom) {
        dashboard();
        Intent i = new Intent();
        // A null productId leaves the extra out entirely, which is the case the no-product test
        // uses.
        if (productId != null) i.putExtra("productId", productId);
        return Robolectric.buildActivity(cls, i.putExtra("comingFrom", comingFrom)).setup().get();
    }

    /** Shows the last row, as a user's scroll to the end does. */
    private static void scrollToEnd(Activity a) {
        RecyclerView rv = a.findViewById(R.id.historyListView);
        // Scrolling to index itemCount - 1 and then idling lets the list's scroll handling run and
        // ask for the next page.
        rv.scrollToPosition(rv.getAdapter().getItemCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String sample(String file) throws Exception {
        // data comes from the base class; the file's bytes are decoded with the platform default
        // charset.
        return new String(Files.readAllBytes(data.resolve(file)));
    }

    /** Picks an entry of a filter drop-down as a user's tap does (text set, item listener told). */
    private static void pick(AutoCompleteTextView field, String[] options, int pos) {
        // Passing false keeps the drop-down from filtering on the new text; the listener then gets
        // pos as both position and id, with no parent view.
        field.setText(options[pos], false);
        if (field.getOnItemClickListener() != null) field.getOnItemClickListener().onItemClick(null, field, pos, pos);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Dialog filters(Activity a) {
        shadowOf(a).clickMenuItem(R.id.tune_withBadge);
        // Idling lets the sheet show before it is fetched as the latest dialog.
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void futureLedgerFromLocationMaintPagesAndGoesBack() {
        LocationViewMaintActivity loc = locationMaint();
        shadowOf(loc).clickMenuItem(R.id.action_future_ledger);
        FutureLedgerActivity ledger = follow(FutureLedgerActivity.class);
        waitForRequest("GET", FUTURE + "1&pageSize=15");
        waitFor("page 1 shown", () -> screenText(ledger).contains("S3001.0001"));
        String text = screenText(ledger);
        assertTrue(text, text.contains("WIDGET 3/4 IN") && text.contains("CUST 1") && text.contains("99") && text.contains("5.0"));
        assertEquals(15, ((RecyclerView) ledger.findViewById(R.id.historyListView)).getAdapter().getItemCount());

        scrollToEnd(ledger);
        // Reaching the end of page 1 shows the page count and loads page 2, and 15 + 3 rows gives
        // 18.
        assertEquals("Showing 2 out of 2", lastToast());
        waitForRequest("GET", FUTURE + "2&pageSize=15");
        waitFor("18 rows", () -> ((RecyclerView) ledger.findViewById(R.id.historyListView)).getAdapter().getItemCount() == 18);
        scrollToEnd(ledger);
        // With page 2 of 2 loaded, another scroll to the end asks for nothing, so there are still
        // two ledger requests.
        assertEquals(2, server.getRequests().stream().filter(r -> r.path.startsWith("/ProductInquiry/FutureLedger")).count());

        ledger.onBackPressed();
        // Back restarts Location Maint with 2001 as its scanned input and finishes the ledger.
        Intent back = nextStarted();
        assertEquals(LocationViewMaintActivity.class.getName(), back.getComponent().getClassName());
        assertEquals("2001", back.getStringExtra("scannedInput"));
        assertTrue(ledger.isFinishing());
    }

    @Test
    public void historyLedgerFromLocationMaintFiltersAndGoesBack() throws Exception {
        // The Purchase-filtered first page gets one Purchase row, so the change in the list can be
        // seen.
        doc("GET", "ProductInquiry/HistoryLedger/2001/BR1@startPage=1&pageSize=15&HistoryLedgerSalesType=Purchase",
                "{\"totalItems\": 1, \"pageSize\": 15, \"startPage\": 1, \"productStatus\": \"Active\", \"productDescription\": \"WIDGET 3/4 IN\","
                        + " \"data\": [{\"postDate\": \"2026-02-03T08:00:00\", \"type\": \"Purchase\", \"inOut\": \"40\", \"reference\": \"P7001.0001\","
                        + " \"customerVendor\": \"ACME SUPPLY\", \"onHand\": 90.5, \"customerPO\": \"\"}]}");
        LocationViewMaintActivity loc = locationMaint();
        shadowOf(loc).clickMenuItem(R.id.action_history_ledger);
        HistoryLedgerActivity ledger = follow(HistoryLedgerActivity.class);
        waitFor("page 1 shown", () -> screenText(ledger).contains("S2001.0001"));
        String text = screenText(ledger);
        assertTrue(text, text.contains("Active") && text.contains("WIDGET 3/4 IN") && text.contains("01/02/26") && text.contains("-2"));

        Dialog sheet = filters(ledger);
        // Index 3 of the history sales-type options sends HistoryLedgerSalesType=Purchase.
        pick(sheet.findViewById(R.id.salesType), ledger.getResources().getStringArray(R.array.historySalesTypeOptions), 3);
        sheet.findViewById(R.id.showResultsButton).performClick();
        waitForRequest("GET", HISTORY + "1&pageSize=15&HistoryLedgerSalesType=Purchase");
        // The filtered reply replaces the rows, so the unfiltered S2001.0001 row is gone.
        waitFor("filtered row", () -> screenText(ledger).contains("P7001.0001") && !screenText(ledger).contains("S2001.0001"));
        assertTrue(screenText(ledger).contains("90.5"));

        ledger.onBackPressed();
        Intent back = nextStarted();
        assertEquals(LocationViewMaintActivity.class.getName(), back.getComponent().getClassName());
        assertEquals("2001", back.getStringExtra("scannedInput"));
    }

    @Test
    public void filterRulesEmptyResultsAndClear() throws Exception {
        // An empty reply to the All/All filter drives the no-data path below.
        doc("GET", "ProductInquiry/FutureLedger/2001/BR1@startPage=1&pageSize=15&salesType=All&stockType=All", "{\"totalItems\": 0, \"pageSize\": 15, \"startPage\": 1}");
        FutureLedgerActivity ledger = open(FutureLedgerActivity.class, "2001", "Replenishment");
        waitFor("page 1 shown", () -> screenText(ledger).contains("S3001.0001"));

        // Sales type "All" locks the stock type to its "All" entry; both are sent.
        Dialog sheet = filters(ledger);
        AutoCompleteTextView stock = sheet.findViewById(R.id.stockTypeInputField);
        // Index 1 of the future sales-type options is All, which fills in the stock type and
        // disables that field.
        pick(sheet.findViewById(R.id.salesType), ledger.getResources().getStringArray(R.array.futureSalesTypeOptions), 1);
        assertEquals("All", stock.getText().toString());
        assertFalse(stock.isEnabled());
        sheet.findViewById(R.id.showResultsButton).performClick();
        waitForRequest("GET", FUTURE + "1&pageSize=15&salesType=All&stockType=All");

        // Nothing for the filters: the screen stays and the filter sheet opens again, still locked.
        waitFor("no data", () -> ShadowToast.showedToast("Could not find any future data for the applied filters."));
        assertFalse(ledger.isFinishing());
        Dialog again = ShadowDialog.getLatestDialog();
        // A new sheet is shown, not the one used to apply the filter.
        assertNotSame(sheet, again);
        assertTrue(again.isShowing());
        assertFalse(again.findViewById(R.id.stockTypeInputField).isEnabled());

        // Clear all asks for the unfiltered first page again.
        again.findViewById(R.id.clearallButton).performClick();
        // Clear All brings a third first-page request, and the assertion then checks that the
        // latest query carries no filter.
        waitForNth("GET", FUTURE + "1&pageSize=15", 3);
        assertEquals(FUTURE + "1&pageSize=15", "/ProductInquiry/FutureLedger/2001/BR1?" + server.getRequests().get(server.getRequests().size() - 1).query);

        // Replenishment is not a screen the ledger restarts: Back only closes it.
        ledger.onBackPressed();
        // Coming from Replenishment, Back finishes the ledger and starts no other screen.
        assertTrue(ledger.isFinishing());
        assertEquals(null, nextStarted());
    }

    @Test
    public void laterPagesKeepTheAppliedFilters() throws Exception {
        String f = "ProductInquiry/HistoryLedger/2001/BR1@startPage=";
        // The filtered replies reuse the unfiltered sample files, so page 2 again adds 3 rows to
        // make 18.
        doc("GET", f + "1&pageSize=15&HistoryLedgerSalesType=Sales", sample("GET/" + f + "1&pageSize=15.json"));
        doc("GET", f + "2&pageSize=15&HistoryLedgerSalesType=Sales", sample("GET/" + f + "2&pageSize=15.json"));
        HistoryLedgerActivity ledger = open(HistoryLedgerActivity.class, "2001", "Check Counts");
        waitFor("page 1 shown", () -> screenText(ledger).contains("S2001.0001"));

        Dialog sheet = filters(ledger);
        pick(sheet.findViewById(R.id.salesType), ledger.getResources().getStringArray(R.array.historySalesTypeOptions), 2);
        sheet.findViewById(R.id.showResultsButton).performClick();
        waitForRequest("GET", HISTORY + "1&pageSize=15&HistoryLedgerSalesType=Sales");
        // Both first-page requests, the first load and the filtered one, are in before the list is
        // idled and scrolled.
        waitForNth("GET", HISTORY + "1&pageSize=15", 2);
        shadowOf(Looper.getMainLooper()).idle();

        scrollToEnd(ledger);
        // The page 2 request still carries the Sales filter.
        waitForRequest("GET", HISTORY + "2&pageSize=15&HistoryLedgerSalesType=Sales");
        waitFor("18 rows", () -> ((RecyclerView) ledger.findViewById(R.id.historyListView)).getAdapter().getItemCount() == 18);
    }

    @Test
    public void historyRowWithTenMillionOnHandIsShown() throws Exception {
        // An on-hand value of 12000000.0 must not keep the row from showing its reference and
        // name.
        doc("GET", "ProductInquiry/HistoryLedger/2001/BR1@startPage=1&pageSize=15",
                "{\"totalItems\": 1, \"pageSize\": 15, \"startPage\": 1, \"productStatus\": \"Active\", \"productDescription\": \"WIDGET 3/4 IN\","
                        + " \"data\": [{\"postDate\": \"2026-02-03T08:00:00\", \"type\": \"Purchase\", \"inOut\": \"40\", \"reference\": \"P7001.0001\","
                        + " \"customerVendor\": \"ACME SUPPLY\", \"onHand\": 12000000.0, \"customerPO\": \"\"}]}");
        HistoryLedgerActivity ledger = open(HistoryLedgerActivity.class, "2001", "Check Counts");
        waitFor("row shown", () -> screenText(ledger).contains("P7001.0001") && screenText(ledger).contains("ACME SUPPLY"));
    }

    @Test
    public void noProductIdOrNoDataClosesTheLedger() throws Exception {
        // Input mistake: a caller without a product id.
        FutureLedgerActivity none = open(FutureLedgerActivity.class, null, "LocMaintEdit");
        // The toast comes during setup, and the activity is finishing at once.
        assertEquals("Please provide a valid product Id.", lastToast());
        assertTrue(none.isFinishing());

        // No rows (unfiltered): the history ledger closes. (Reached through Clear All, once the screen is up.)
        HistoryLedgerActivity empty = Robolectric.buildActivity(HistoryLedgerActivity.class,
                new Intent().putExtra("productId", "2001").putExtra("comingFrom", "Physical Count")).setup().get();
        waitFor("page 1 shown", () -> screenText(empty).contains("S2001.0001"));
        // The empty reply is set only after page 1 has shown, so it affects only the Clear All
        // reload.
        doc("GET", "ProductInquiry/HistoryLedger/2001/BR1@startPage=1&pageSize=15", "{\"totalItems\": 0, \"pageSize\": 15, \"startPage\": 1}");
        filters(empty).findViewById(R.id.clearallButton).performClick();
        waitForNth("GET", HISTORY + "1&pageSize=15", 2);
        waitFor("closed", empty::isFinishing);
        // The toast names the product description taken from the first page.
        assertEquals("Could not find any historical data for WIDGET 3/4 IN.", lastToast());
    }
}
