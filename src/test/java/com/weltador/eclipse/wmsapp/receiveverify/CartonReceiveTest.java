/*
 * Drives the carton/pallet receive flow end to end through the Recv Verify screen's EDI 856 menu
 * item against the test server, each test starting from openRecvVerify in the base class. A
 * container id is either typed into the scan dialog and sent with the keyboard's send action, or
 * picked from the box list that the dialog's positive button opens. Either way the screen PUTs
 * ContainerReceiveOrders for that container. The tests then follow the reply through an optional
 * Warning dialog, the Status dialog and, from its OK button, the report screen.
 */
package com.weltador.eclipse.wmsapp.receiveverify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.weltador.eclipse.wmsapp.R;
import com.weltador.eclipse.wmsapp.ReportActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/** J16 carton/pallet receive (menu EDI 856): scan a container, the status dialog, the report. */
public class CartonReceiveTest extends ReceivingTestBase {

    /**
     * Clicking the menu item only queues the dialog. Idling the main looper lets it show, so the
     * latest-dialog lookup returns it rather than null or an older dialog.
     */
    private AlertDialog openScanCarton(RecvVerifyActivity screen) {
        shadowOf(screen).clickMenuItem(R.id.action_edi_856);
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /**
     * Polls until the newest dialog is showing with exactly this title and returns whatever dialog
     * the last poll saw. The one-element array carries it out of the lambda, which can only
     * capture effectively final locals.
     */
    private AlertDialog waitForDialogTitled(String title) {
        AlertDialog[] found = {null};
        waitFor("dialog " + title, () -> {
            AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
            found[0] = d;
            return d != null && d.isShowing() && title.equals(String.valueOf(shadowOf(d).getTitle()));
        });
        return found[0];
    }

    /** Opens the box list from the scan dialog, checks the second box and posts it with Done. */
    private androidx.appcompat.app.AlertDialog postTheSecondBox(RecvVerifyActivity screen) {
        // The positive button on the scan dialog opens the box list, which is loaded with a GET
        // for the branch the login prefs set.
        openScanCarton(screen).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitForRequest("GET", "/WarehouseTasks/GetReceiveBoxes?branchId=BR1");
        // The scan dialog is an android.app AlertDialog and the box list an androidx one, which is
        // how this wait tells the two apart.
        waitFor("box list", () -> ShadowAlertDialog.getLatestDialog() instanceof androidx.appcompat.app.AlertDialog);
        androidx.appcompat.app.AlertDialog boxes = (androidx.appcompat.app.AlertDialog) ShadowAlertDialog.getLatestDialog();
        // Idling lets the list view create its rows; before that getChildAt(1) can return null.
        shadowOf(Looper.getMainLooper()).idle();
        // Position 1 is the second box, and the PUT awaited next names CTN200, so that is the box
        // this list holds there.
        boxes.getListView().performItemClick(boxes.getListView().getChildAt(1), 1, 1);
        boxes.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitForRequest("PUT", "/WarehouseTasks/ContainerReceiveOrders/CTN200");
        return boxes;
    }

    @Test
    public void scannedContainerIsReceivedAndItsReportListsWarningsAndSuccesses() {
        RecvVerifyActivity screen = openRecvVerify();
        AlertDialog scanDialog = openScanCarton(screen);
        assertEquals("Scan Carton/Pallet", String.valueOf(shadowOf(scanDialog).getTitle()));
        TextView carton = scanDialog.findViewById(R.id.QtyValue);
        carton.setText("CTN100");
        // The send action alone submits the typed id; no button is pressed.
        carton.onEditorAction(EditorInfo.IME_ACTION_SEND);

        // The body must carry the scanned id and branch BR1, the branch from the login prefs.
        String body = waitForRequest("PUT", "/WarehouseTasks/ContainerReceiveOrders/CTN100").body;
        assertTrue(body, body.contains("\"containerId\":\"CTN100\"") && body.contains("\"branchId\":\"BR1\""));
        AlertDialog status = waitForDialogTitled("Status");
        // The status text joins the reply's counts: 2 orders, 5 items and 2 warnings.
        assertEquals("Orders Processed : 2\nItems Posted : 5\nWarnings : 2", String.valueOf(shadowOf(status).getMessage()));
        // OK on Status is what starts the report screen that follow then picks up.
        status.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        ReportActivity report = follow(ReportActivity.class);
        String text = screenText(report);
        assertTrue(text, text.contains("Warnings (2)") && text.contains("P7001 line 3 already received")
                && text.contains("P7002 line 1 qty over ordered") && text.contains("Success (2)") && text.contains("P7001 received 4 items"));
    }

    @Test
    public void openBoxIsChosenFromTheList() {
        // Picking the second box posts it with no further input, and the counts shown for it are
        // zero.
        postTheSecondBox(openRecvVerify());
        AlertDialog status = waitForDialogTitled("Status");
        assertEquals("Orders Processed : 0\n Items Posted : 0", String.valueOf(shadowOf(status).getMessage()));
    }

    @Test
    public void reopenedBoxListPostsTheBoxShownChecked() {
        RecvVerifyActivity screen = openRecvVerify();
        androidx.appcompat.app.AlertDialog boxes = postTheSecondBox(screen);
        waitForDialogTitled("Status").getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // the list opens again with its first box checked; Done posts that box
        openScanCarton(screen).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The identity check skips the first list dialog, which stays the latest one until the new
        // list is shown. Reopening must check position 0, and Done then posts CTN100, the first
        // box, rather than reusing the earlier choice of CTN200.
        waitFor("box list again", () -> ShadowAlertDialog.getLatestDialog() instanceof androidx.appcompat.app.AlertDialog
                && ShadowAlertDialog.getLatestDialog() != boxes);
        androidx.appcompat.app.AlertDialog again = (androidx.appcompat.app.AlertDialog) ShadowAlertDialog.getLatestDialog();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, again.getListView().getCheckedItemPosition());
        again.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitForRequest("PUT", "/WarehouseTasks/ContainerReceiveOrders/CTN100");
    }

    @Test
    public void aSingleWarningIsShownBeforeTheStatus() throws Exception {
        // The staged reply has one warning and zero counts. The warning must get its own dialog,
        // and only after its OK does Status appear.
        doc("PUT", "WarehouseTasks/ContainerReceiveOrders/CTN300",
                "{\"ordersProcessed\":0,\"itemsPosted\":0,\"warnings\":[\"Container CTN300 already received\"],\"successMsgs\":[]}");
        RecvVerifyActivity screen = openRecvVerify();
        TextView carton = openScanCarton(screen).findViewById(R.id.QtyValue);
        carton.setText("CTN300");
        carton.onEditorAction(EditorInfo.IME_ACTION_SEND);

        AlertDialog warning = waitForDialogTitled("Warning");
        assertEquals("Container CTN300 already received", String.valueOf(shadowOf(warning).getMessage()));
        warning.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AlertDialog status = waitForDialogTitled("Status");
        assertEquals("Orders Processed : 0\n Items Posted : 0", String.valueOf(shadowOf(status).getMessage()));
    }
}
