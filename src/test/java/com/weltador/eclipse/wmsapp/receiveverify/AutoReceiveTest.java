/*
 * Exercises auto-receive from the receive-verify screen. openOrders() makes the product scan fail
 * with a "No quantities found" error. The screen answers by fetching the product's open orders
 * into a dialog. options() taps a row to open the options sheet, and choose() enters an option and
 * continues. Each dialog is found under the tag FragmentDialog by top(), and text() flattens a
 * view tree into its texts for searching. The tests cover the options each order kind offers, the
 * PUT body each option sends, the view dialog's print and receive-all calls, and empty or unknown
 * choices.
 */
package com.weltador.eclipse.wmsapp.receiveverify;

import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.weltador.eclipse.wmsapp.R;
import com.weltador.eclipse.wmsapp.autoreceive.AutoReceiveDialogFragment;
import com.weltador.eclipse.wmsapp.autoreceive.AutoReceiveOptionsDialogFragment;
import com.weltador.eclipse.wmsapp.autoreceive.AutoReceiveViewDialogFragment;
import com.weltador.eclipse.wmsapp.labelprinting.LabelPrintDialogFragment;
import com.weltador.eclipse.wmsapp.receiveverifymain.RecvVerifyMainActivity;

import org.junit.Test;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** J19 auto-receive: a product with no quantities -> its open POs -> an option -> the receipt (or the view with Receive All / Print All). */
public class AutoReceiveTest extends ReceivingTestBase {
    /**
     * The '@' stands where the query's '?' would. The same string therefore serves as a stub key
     * and, in the first test, as a file name under the sample directory.
     */
    private static final String TASKS = "WarehouseTasks/ReceiveTasks@BranchId=BR1&ScanId=5101&scanIdType=PN&unVerified=false";
    private RecvVerifyActivity screen;

    /** Product 5101 has nothing to verify yet: the scan opens the open-orders sheet, the rows laid out. */
    private RecyclerView openOrders() throws Exception {
        // A 400 answer carrying this message makes the screen look up open orders instead of
        // showing a task.
        doc("GET", TASKS, "{\"_status\":400,\"errors\":[{\"message\":\"No quantities found.Scan Product\"}]}");
        screen = openRecvVerify();
        ((EditText) screen.findViewById(R.id.scan_input)).setText("5101");
        screen.findViewById(R.id.submitScan).performClick();
        // The open-orders lookup sends the scanned product with a leading dot, .5101.
        waitForRequest("GET", "/WarehouseTasks/ReceiveOpenOrders?BranchId=BR1&ScanId=.5101&scanIdType=PN");
        RecyclerView rows = top(AutoReceiveDialogFragment.class).requireView().findViewById(R.id.autoRecvRecyclerView);
        waitFor("open orders", () -> rows.getAdapter().getItemCount() > 0);
        // Measuring and laying out the list at 1080 by 2000 makes it create view holders, so rows
        // can be found by position and their text read.
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 2000);
        return rows;
    }

    /** Taps an open order line: the options sheet it opens. */
    private View options(RecyclerView rows, int position) {
        rows.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.autoRecvProdInfoCV).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return top(AutoReceiveOptionsDialogFragment.class).requireView();
    }

    private void choose(View options, String option) {
        ((AutoCompleteTextView) options.findViewById(R.id.auto_receiving_opts_dropdown)).setText(option);
        options.findViewById(R.id.continueBtn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private <T extends Fragment> T top(Class<T> type) {
        Fragment f = screen.getSupportFragmentManager().findFragmentByTag("FragmentDialog");
        // A dialog of another type on top fails here, with that fragment's description as the
        // message.
        assertTrue(String.valueOf(f), type.isInstance(f));
        return type.cast(f);
    }

    private static String text(View v) {
        StringBuilder sb = new StringBuilder();
        if (v instanceof TextView) sb.append(((TextView) v).getText()).append('\n');
        // Walks the tree depth first. Each TextView adds its text on its own line, and groups
        // recurse into their children in order.
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) sb.append(text(((ViewGroup) v).getChildAt(i)));
        return sb.toString();
    }

    private static List<String> offered(View options) {
        ListAdapter a = ((AutoCompleteTextView) options.findViewById(R.id.auto_receiving_opts_dropdown)).getAdapter();
        List<String> items = new ArrayList<>();
        // Items go through String.valueOf, so a null entry would read as "null".
        for (int i = 0; i < a.getCount(); i++) items.add(String.valueOf(a.getItem(i)));
        return items;
    }

    @Test
    public void oneOldReceiptOfTheOpenOrderIsReceivedAndTheNewTaskOpens() throws Exception {
        RecyclerView rows = openOrders();
        String row = text(rows);
        assertTrue(row, row.contains("P7003") && row.contains("25ea") && row.contains("ACME FASTENERS") && row.contains("03/05/24"));

        View options = options(rows, 0);
        String summary = text(options);
        assertTrue(summary, summary.contains("P7003") && summary.contains("ACME FASTENERS") && summary.contains("25ea") && summary.contains("03/05/24"));
        // after the receipt the product has its task again (the sample's one task)
        doc("GET", TASKS, new String(Files.readAllBytes(Paths.get("stubs/wms-server/sample/GET/" + TASKS + ".json")), StandardCharsets.UTF_8));
        choose(options, "One-Old Rcpt");

        String body = waitForRequest("PUT", "/WarehouseTasks/ReceiveOpenOrders/P7003").body;
        // One-Old sends the order's existing generation 2 with isNewGen false and the single line,
        // and leaves out dtsCustomer.
        assertTrue(body, body.contains("\"orderId\":\"P7003\"") && body.contains("\"generationId\":2") && body.contains("\"productId\":5101")
                && body.contains("\"locationType\":\"P\"") && body.contains("\"fullLocation\":\"A-01-01\"")
                && body.contains("\"isNewGen\":false") && body.contains("\"lineItem\":1") && !body.contains("dtsCustomer"));
        Intent verify = startedIntent(RecvVerifyMainActivity.class);   // the scan search is repeated and finds the task
        assertEquals("W7001", verify.getStringExtra("wareHouseID"));
        // Two /WarehouseScan requests are expected: the original scan and its repeat after the
        // receipt.
        assertEquals(2, server.getRequests().stream().filter(r -> r.path.equals("/WarehouseScan")).count());
    }

    @Test
    public void viewListsTheReceiptsLinesAndPrintsOrReceivesThemAll() throws Exception {
        choose(options(openOrders(), 0), "View");
        // View fetches the order's lines by PO number and generation, not by product.
        waitForRequest("GET", "/WarehouseTasks/ReceiveOpenOrders?BranchId=BR1&ScanId=P7003&scanIdType=PO&generation=2");
        AutoReceiveViewDialogFragment view = top(AutoReceiveViewDialogFragment.class);
        RecyclerView lines = view.requireView().findViewById(R.id.autoRecvViewRecyclerView);
        waitFor("lines", () -> lines.getAdapter().getItemCount() == 2);
        // The view dialog's list must be laid out too before its rows have text to read.
        lines.measure(0, 0);
        lines.layout(0, 0, 1080, 2000);
        String shown = text(view.requireView());
        assertTrue(shown, shown.contains("Recv : P7003") && shown.contains("HEX BOLT 1/2 IN") && shown.contains("FLAT WASHER 1/2 IN"));

        view.requireView().findViewById(R.id.print_all_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View print = top(LabelPrintDialogFragment.class).requireView();
        // The print dialog loads the forms for printer location PRN1 and form STD46 before any
        // choice is made.
        waitForRequest("GET", "/WarehouseTasks/PrinterForms?Location=PRN1&Form=STD46");
        ((AutoCompleteTextView) print.findViewById(R.id.order_type_opts_dropdown)).setText("All Items");
        print.findViewById(R.id.continueButton).performClick();
        String label = waitForRequest("POST", "/WarehouseTasks/PrintRFLabels").body;
        assertTrue(label, label.contains("\"orderId\":\"P7003\"") && label.contains("\"generationId\":2") && label.contains("\"printQuantity\":1")
                && label.contains("\"printSelection\":\"AllItems\"") && label.contains("\"formatType\":\"Receiving\"")
                && label.contains("\"printerID\":\"ZEBRA-RCV\"") && label.contains("\"labelFormatName\":\"Standard 4x6\""));
        waitFor("printed", () -> ShadowToast.showedToast("Printed Successfully"));

        view.requireView().findViewById(R.id.recv_all_button).performClick();
        String body = waitForRequest("PUT", "/WarehouseTasks/ReceiveOpenOrders/P7003").body;
        // Receive All sends no lineItem at all, unlike the single-line receipt.
        assertTrue(body, body.contains("\"isNewGen\":false") && !body.contains("lineItem"));
    }

    @Test
    public void optionsFollowTheOrderKindAndTheBranchDefault() throws Exception {
        String settings = new String(Files.readAllBytes(Paths.get("stubs/wms-server/sample/GET/WarehouseSystemSettings.json")), StandardCharsets.UTF_8);
        // replaceFirst inserts a branch default of One-New Rcpt as the first key of the sample
        // settings object.
        doc("GET", "WarehouseSystemSettings", settings.replaceFirst("\\{", "{\"rfReceiveVerifyDefaultOption\":{\"BR1\":\"One-New Rcpt\"},"));
        String line = "{\"generationId\":1,\"productId\":5101,\"productDesc\":\"HEX BOLT 1/2 IN\",\"locationType\":\"\",\"fullLocation\":\"A-01-01\",\"dtsCustomer\":7,"
                + "\"quantity\":3,\"basicUOMQty\":3,\"productUOM\":\"ea\",\"lineItems\":1,\"lineItem\":4,\"receiveDate\":\"2024-03-06T08:30:00Z\"}";
        // All three orders share the same line and differ only in id and ship-from, so any
        // difference in the options offered comes from the order alone.
        doc("GET", "WarehouseTasks/ReceiveOpenOrders@BranchId=BR1&ScanId=.5101&scanIdType=PN", "{\"results\":["
                + "{\"orderId\":\"W7010\",\"shipFromName\":\"BR2\",\"products\":[" + line + "]},"
                + "{\"orderId\":\"T7011\",\"shipFromName\":\"BR3\",\"products\":[" + line + "]},"
                + "{\"orderId\":\"P7012\",\"shipFromName\":\"ACME\",\"products\":[" + line + "]}]}");
        RecyclerView rows = openOrders();

        View w = options(rows, 0);
        // The W order offers only All and preselects it.
        assertEquals(Arrays.asList("All"), offered(w));
        assertEquals("All", ((TextView) w.findViewById(R.id.auto_receiving_opts_dropdown)).getText().toString());
        w.findViewById(R.id.cancelBtn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View t = options(rows, 1);
        // The T order adds View to All.
        assertEquals(Arrays.asList("All", "View"), offered(t));
        t.findViewById(R.id.cancelBtn).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        View p = options(rows, 2);
        assertEquals(Arrays.asList("One-Old Rcpt", "One-New Rcpt", "All", "View"), offered(p));
        // The P order offers all four options, and the branch default from the settings is
        // preselected.
        assertEquals("One-New Rcpt", ((TextView) p.findViewById(R.id.auto_receiving_opts_dropdown)).getText().toString());
        p.findViewById(R.id.continueBtn).performClick();
        String body = waitForRequest("PUT", "/WarehouseTasks/ReceiveOpenOrders/P7012").body;
        // One-New sends isNewGen true with the line's lineItem and dtsCustomer, and omits the
        // empty locationType.
        assertTrue(body, body.contains("\"isNewGen\":true") && body.contains("\"lineItem\":4") && body.contains("\"dtsCustomer\":7")
                && !body.contains("locationType"));
    }

    @Test
    public void noOptionChosenSendsNothingAndNoOpenOrdersIsReported() throws Exception {
        View options = options(openOrders(), 0);
        int before = server.getRequests().size();
        choose(options, "");                       // the field starts empty: no branch default in the sample
        choose(options, "Some Rcpt");
        // Neither an empty nor an unknown option may reach the server; the request count stays as
        // it was.
        assertEquals(before, server.getRequests().size());

        // An empty results list produces the No Open Orders Found toast instead of a dialog.
        doc("GET", "WarehouseTasks/ReceiveOpenOrders@BranchId=BR1&ScanId=.5101&scanIdType=PN", "{\"results\":[]}");
        ((EditText) screen.findViewById(R.id.scan_input)).setText("5101");
        screen.findViewById(R.id.submitScan).performClick();
        waitFor("no open orders", () -> ShadowToast.showedToast("No Open Orders Found"));
        startedIntent(RecvVerifyActivity.class);    // nothing listed for the product: back to a fresh scan screen
        // No PUT was sent at any point in this test.
        assertFalse(server.getRequests().stream().anyMatch(r -> r.method.equals("PUT")));
    }
}
