/*
 * Covers the Recv Verify scan screen, where a typed or auto-completed product id goes through a
 * WarehouseScan lookup and then a ReceiveTasks lookup for the branch. One task starts the verify
 * screen directly with that task's extras and finishes the scan screen. Several tasks fill the
 * task list, and tapping a row starts the verify screen for that row. Tests that need other
 * replies stage them with doc before the screen opens, keyed by method, path and the query after
 * an @.
 */
package com.weltador.eclipse.wmsapp.receiveverify;

import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.weltador.eclipse.wmsapp.R;
import com.weltador.eclipse.wmsapp.autoreceive.AutoReceiveDialogFragment;
import com.weltador.eclipse.wmsapp.receiveverifymain.RecvVerifyMainActivity;

import org.junit.Test;

import java.util.Arrays;

/** J15 Recv Verify: scan a product, its receive tasks; one opens the verify screen, several are listed. */
public class RecvVerifyTest extends ReceivingTestBase {

    /**
     * The submit button sends whatever the field holds, an empty string included.
     */
    private void scan(RecvVerifyActivity screen, String text) {
        ((EditText) screen.findViewById(R.id.scan_input)).setText(text);
        screen.findViewById(R.id.submitScan).performClick();
    }

    @Test
    public void productWithOneTaskOpensTheVerifyScreen() {
        RecvVerifyActivity screen = openRecvVerify();
        scan(screen, "5101");

        waitForRequest("GET", "/WarehouseScan?BranchId=BR1&&ScanId=5101&CheckForPO=true");
        waitForRequest("GET", "/WarehouseTasks/ReceiveTasks?BranchId=BR1&ScanId=5101&scanIdType=PN&unVerified=false");
        Intent verify = startedIntent(RecvVerifyMainActivity.class);
        // The extras come from the default single task for 5101: its warehouse id, the product and
        // the tote types RECV. isOrderSizeOne is set on this single-task path.
        assertEquals("W7001", verify.getStringExtra("wareHouseID"));
        assertEquals("5101", verify.getStringExtra("productId"));
        assertTrue(verify.getBooleanExtra("isOrderSizeOne", false));
        assertEquals(Arrays.asList("RECV"), verify.getStringArrayListExtra("toteTypes"));
        // The scan screen closes itself once it hands off.
        assertTrue(screen.isFinishing());
    }

    @Test
    public void severalTasksAreListedAndTheTappedOneOpens() throws Exception {
        // Two tasks for the same product, in different orders and units, give the list two rows.
        doc("GET", "WarehouseTasks/ReceiveTasks@BranchId=BR1&ScanId=5101&scanIdType=PN&unVerified=false",
                "{\"results\":[{\"orderId\":\"P7001\",\"invoiceNumber\":1,\"products\":[{\"productId\":\"5101\",\"productUOM\":\"ea\",\"quantity\":10,\"warehouseID\":\"W7001\",\"toteTypes\":[\"RECV\"]}]},"
                        + "{\"orderId\":\"P7002\",\"invoiceNumber\":2,\"products\":[{\"productId\":\"5101\",\"productUOM\":\"bx\",\"quantity\":3,\"warehouseID\":\"W7002\",\"toteTypes\":[]}]}]}");
        RecvVerifyActivity screen = openRecvVerify();
        scan(screen, "5101");

        RecyclerView list = screen.findViewById(R.id.recvVerifyRecyclerView);
        // The adapter fills only once the reply arrives, so the count is polled before the layout.
        waitFor("task list", () -> list.getAdapter().getItemCount() == 2);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 2000);
        String text = screenText(screen);
        // Each row shows the order id joined to its invoice number padded to three digits: P7001
        // with 1 gives P7001.001, and P7002 with 2 gives P7002.002.
        assertTrue(text, text.contains("P7001.001") && text.contains("P7002.002"));
        // Position 1 is P7002, so the started intent carries its warehouse, W7002.
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.recvVerifyRowLinearLayout).performClick();

        Intent verify = startedIntent(RecvVerifyMainActivity.class);
        assertEquals("W7002", verify.getStringExtra("wareHouseID"));
        // Tapping a row from a list of several leaves isOrderSizeOne unset.
        assertFalse(verify.hasExtra("isOrderSizeOne"));
    }

    @Test
    public void productPickedByDescriptionListsItsTasks() throws Exception {
        // The keyword lookup returns one product, id 8843 with its description, which the field
        // offers as a completion.
        doc("GET", "Products/BasicInformation@keyword=O-R", "{\"results\":[{\"basicInfo\":[{\"key\":\"id\",\"value\":\"8843\"},{\"key\":\"description\",\"value\":\"O-RING 2IN\"}]}]}");
        doc("GET", "WarehouseTasks/ReceiveTasks@BranchId=BR1&ScanId=8843&scanIdType=PN&unVerified=false",
                "{\"results\":[{\"orderId\":\"P8841\",\"invoiceNumber\":1,\"products\":[{\"productId\":\"8843\",\"productUOM\":\"ea\",\"quantity\":4,\"warehouseID\":\"W8841\",\"toteTypes\":[]}]},"
                        + "{\"orderId\":\"P8842\",\"invoiceNumber\":1,\"products\":[{\"productId\":\"8843\",\"productUOM\":\"ea\",\"quantity\":6,\"warehouseID\":\"W8842\",\"toteTypes\":[]}]}]}");
        RecvVerifyActivity screen = openRecvVerify();
        android.widget.AutoCompleteTextView field = screen.findViewById(R.id.scan_input);
        // Typing alone triggers the keyword lookup; nothing is submitted.
        field.setText("O-R");
        waitForRequest("GET", "/Products/BasicInformation?keyword=O-R");
        waitFor("description offered", field::isPopupShowing);
        field.setListSelection(0);
        // Completing with the first suggestion sends its id, 8843, as the ScanId instead of the
        // typed text.
        field.performCompletion();
        waitForRequest("GET", "/WarehouseTasks/ReceiveTasks?BranchId=BR1&ScanId=8843&scanIdType=PN&unVerified=false");
        RecyclerView list = screen.findViewById(R.id.recvVerifyRecyclerView);
        waitFor("both tasks listed", () -> list.getAdapter().getItemCount() == 2);
    }

    @Test
    public void emptyScanIsRefusedAndAmbiguousOrUnknownScansAreReported() throws Exception {
        RecvVerifyActivity screen = openRecvVerify();
        int before = server.getRequests().size();
        // An empty scan shows a toast and sends no request, which the unchanged request count
        // checks.
        scan(screen, "");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Please scan or enter the field", lastToast());
        assertEquals(before, server.getRequests().size());

        // Two product matches and no orders make the scan ambiguous. The stub is keyed in lower
        // case because the expected request carries BOLT lowercased.
        doc("GET", "WarehouseScan@BranchId=BR1&&ScanId=bolt&CheckForPO=true", "{\"products\":[{\"id\":\"5101\"},{\"id\":\"5102\"}],\"orders\":[]}");
        scan(screen, "BOLT");
        waitFor("ambiguous toast", () -> ShadowToast.showedToast("Multiple matches found. Please provide a valid input."));

        // The error message from a 400 reply is shown as a toast.
        doc("GET", "WarehouseScan@BranchId=BR1&&ScanId=9999&CheckForPO=true", "{\"_status\":400,\"errors\":[{\"message\":\"Invalid product or PO 9999\"}]}");
        scan(screen, "9999");
        waitFor("server message", () -> lastToast() != null && lastToast().contains("Invalid product or PO 9999"));
    }

    @Test
    public void productWithNoQuantitiesOffersItsOpenOrders() throws Exception {
        // When ReceiveTasks fails with a no-quantities message, the screen falls back to the
        // open-orders lookup and the auto-receive dialog.
        doc("GET", "WarehouseTasks/ReceiveTasks@BranchId=BR1&ScanId=5101&scanIdType=PN&unVerified=false",
                "{\"_status\":400,\"errors\":[{\"message\":\"No quantities found.Scan Product\"}]}");
        RecvVerifyActivity screen = openRecvVerify();
        scan(screen, "5101");
        waitForRequest("GET", "/WarehouseTasks/ReceiveOpenOrders?BranchId=BR1&ScanId=.5101&scanIdType=PN");
        assertTrue(screen.getSupportFragmentManager().findFragmentByTag("FragmentDialog") instanceof AutoReceiveDialogFragment);
    }
}
