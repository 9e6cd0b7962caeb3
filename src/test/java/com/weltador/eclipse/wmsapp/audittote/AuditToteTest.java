/*
 * Runs the Audit Tote flow against canned server replies. The dashboard tile opens a scan sheet, a
 * scanned tote triggers a GET of its audit, and AuditToteActivity is then built from the intent
 * that was started. Tests scan products, enter counts and press Done. They check the PUT bodies
 * sent to WarehouseTasks/ToteAudit, including the CLOSE sent from the variance dialog, and the
 * errors shown under the product field.
 */
package com.weltador.eclipse.wmsapp.audittote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.weltador.eclipse.wmsapp.R;
import com.weltador.eclipse.wmsapp.ToteCartonTestBase;
import com.weltador.eclipse.wmsapp.dashboard.DashBoardActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/** J34 Audit Tote: tile, tote scan, count a product, Done, the variance dialog, Confirm, AUDITED. */
public class AuditToteTest extends ToteCartonTestBase {

    /**
     * Returns only after the tote's audit GET has been seen and the activity intent has been
     * started, so callers get a screen already holding tote T100.
     */
    private AuditToteActivity openAudit() {
        DashBoardActivity dash = dashboard();
        clickTile(dash, "Audit Tote");
        scanInSheet("T100");
        waitForRequest("GET", "/WarehouseTasks/ToteAudit?branchId=BR1&userId=JSMITH&tote=T100");
        Intent intent = waitForStarted(AuditToteActivity.class);
        return Robolectric.buildActivity(AuditToteActivity.class, intent).setup().get();
    }

    @Test
    public void countShortThenConfirmVarianceEndsAudited() throws Exception {
        // The Done reply reports expected 5 against actual 4 in status Research. That mismatch is
        // what the variance dialog lists below.
        doc("PUT", "WarehouseTasks/ToteAudit", "{\"results\":[{\"branchId\":\"BR1\",\"tote\":\"T100\",\"status\":\"Research\",\"productList\":"
                + "[{\"productId\":\"5001\",\"productDesc\":\"Hex Bolt 1/2in\",\"productUoM\":\"EA\",\"expectedQty\":5,\"actualQty\":4,\"ordersList\":[]}]}]}");
        AuditToteActivity audit = openAudit();
        assertEquals("T100", ((TextView) audit.findViewById(R.id.toteIDLabel)).getText().toString());

        // The product is scanned by its description. The follow-up GET by id=5001 shows it was
        // resolved to one product before its details load.
        scan(audit.findViewById(R.id.scanProdET), "Hex Bolt 1/2in");
        waitForRequest("GET", "/Products/BasicInformation?&id=5001");
        waitFor("product shown", () -> ((TextView) audit.findViewById(R.id.prodIdValue)).getText().toString().equals("5001"));
        assertEquals("EA", ((TextView) audit.findViewById(R.id.uomValue)).getText().toString());
        ((EditText) audit.findViewById(R.id.scan_input)).setText("4");
        audit.findViewById(R.id.submitScan).performClick();
        // Submit saves the count of 4 with a toast and no request; the count only goes out in
        // Done's PUT.
        assertEquals("Saved successfully.", lastToast());
        audit.findViewById(R.id.doneBtn).performClick();

        String body = waitForRequest("PUT", "/WarehouseTasks/ToteAudit").body;
        // The Done body carries the counted 4, not the expected 5, with confirmFlag false because
        // nothing is confirmed yet.
        assertTrue(body, body.contains("\"action\":\"done\"") && body.contains("\"tote\":\"T100\"") && body.contains("\"picker\":\"JSMITH\"")
                && body.contains("{\"productId\":\"5001\",\"productQty\":4,\"productUoM\":\"EA\",\"confirmFlag\":false}"));

        waitFor("variance dialog", () -> audit.getSupportFragmentManager().findFragmentByTag("FragmentDialog") != null);
        DialogFragment variance = (DialogFragment) audit.getSupportFragmentManager().findFragmentByTag("FragmentDialog");
        Dialog dialog = variance.getDialog();
        String shown = dialogText(dialog);
        assertTrue(shown, shown.contains("T100") && shown.contains("Hex Bolt 1/2in"));

        dialog.findViewById(R.id.confirmBtn).performClick();
        // Confirm with no row checked is refused locally, and no second PUT is sent.
        assertEquals("No products selected.Please select at-least one product to confirm.", lastToast());

        RecyclerView rows = dialog.findViewById(R.id.recycler_view);
        rows.getChildAt(0).findViewById(R.id.checkbox).performClick();
        // The CLOSE reply says AUDITED with no products, which sends the screen back to an empty
        // tote and a fresh tote sheet.
        doc("PUT", "WarehouseTasks/ToteAudit", "{\"results\":[{\"branchId\":\"BR1\",\"tote\":\"T100\",\"status\":\"AUDITED\",\"productList\":[]}]}");
        dialog.findViewById(R.id.confirmBtn).performClick();
        // The count of 2 waits for the second PUT to this path, not the Done one already seen.
        body = waitForRequests("PUT", "/WarehouseTasks/ToteAudit", 2).body;
        assertTrue(body, body.contains("\"action\":\"CLOSE\"") && body.contains("\"productQty\":4") && body.contains("\"confirmFlag\":true"));

        waitFor("tote sheet again", () -> ((TextView) audit.findViewById(R.id.toteIDLabel)).getText().length() == 0);
        assertTrue(dialogText(latestDialog()).contains("Tote Name"));
    }

    @Test
    public void auditedToteAsksReAuditAndUnknownProductIsRefused() throws Exception {
        // An AUDITED status in the audit GET reply makes the tote scan ask before opening the
        // activity; Yes starts it.
        doc("GET", "WarehouseTasks/ToteAudit", "{\"results\":[{\"branchId\":\"BR1\",\"tote\":\"T100\",\"status\":\"AUDITED\",\"productList\":[]}]}");
        DashBoardActivity dash = dashboard();
        clickTile(dash, "Audit Tote");
        scanInSheet("T100");
        waitFor("re-audit question", () -> dialogText(latestDialog()).contains("This tote has already been audited. Continue ?"));
        ((androidx.appcompat.app.AlertDialog) latestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        AuditToteActivity audit = Robolectric.buildActivity(AuditToteActivity.class, waitForStarted(AuditToteActivity.class)).setup().get();

        // Submit with no product scanned sets an error on the product layout instead of saving.
        audit.findViewById(R.id.submitScan).performClick();
        assertEquals("Please provide a valid product",
                String.valueOf(((com.google.android.material.textfield.TextInputLayout) audit.findViewById(R.id.scanProdLayout)).getError()));

        // An empty result list for keyword NOPE is the case the no-exact-match error covers.
        doc("GET", "Products/BasicInformation@&keyword=NOPE", "{\"results\":[]}");
        scan(audit.findViewById(R.id.scanProdET), "NOPE");
        waitFor("no match", () -> "Unable to find an exact match for the scanned product".equals(String.valueOf(
                ((com.google.android.material.textfield.TextInputLayout) audit.findViewById(R.id.scanProdLayout)).getError())));
    }

    @Test
    public void doneWhileTheTypedProductIsUnmatchedSendsNothing() throws Exception {
        AuditToteActivity audit = openAudit();
        TextView prodId = audit.findViewById(R.id.prodIdValue);
        scan(audit.findViewById(R.id.scanProdET), "Hex Bolt 1/2in");
        waitFor("product shown", () -> prodId.getText().toString().equals("5001"));
        ((EditText) audit.findViewById(R.id.scan_input)).setText("4");
        audit.findViewById(R.id.submitScan).performClick();
        assertEquals("Saved successfully.", lastToast());

        scan(audit.findViewById(R.id.scanProdET), "Hex Bolt 1/2in");
        waitFor("product shown again", () -> prodId.getText().toString().equals("5001"));
        doc("GET", "Products/BasicInformation@&keyword=NOPE", "{\"results\":[]}");
        // NOPE leaves the typed product unmatched when Done is pressed with quantity 2.
        scan(audit.findViewById(R.id.scanProdET), "NOPE");
        waitForRequest("GET", "/Products/BasicInformation?&keyword=NOPE");
        ((EditText) audit.findViewById(R.id.scan_input)).setText("2");
        audit.findViewById(R.id.doneBtn).performClick();

        waitForRequest("GET", "/Products/BasicInformation?&keyword=NOPE");
        // No PUT of any kind reached the server, so an unmatched product blocks Done even with an
        // earlier saved count.
        assertFalse(server.getRequests().stream().anyMatch(r -> r.method.equals("PUT")));
    }
}
