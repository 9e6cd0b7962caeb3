/*
 * A Robolectric test opens the UOM calculator from Audit Tote's quantity field for a scanned
 * product whose units are EA and BX of 10. It enters counts per unit, presses Calculate, and
 * checks each unit's total. Done then writes the quantity in the product's unit back into the
 * field and dismisses the dialog. The total helper reads whichever of the TextSwitcher's two views
 * holds text.
 */
package com.weltador.eclipse.wmsapp.uominquiry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextSwitcher;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputLayout;
import com.weltador.eclipse.wmsapp.R;
import com.weltador.eclipse.wmsapp.ToteCartonTestBase;
import com.weltador.eclipse.wmsapp.audittote.AuditToteActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/** J31 UOM calculator, opened from the quantity field of Audit Tote (product 5001: EA, BX of 10). */
public class UOMCalculatorTest extends ToteCartonTestBase {

    @Test
    public void countsPerUnitAddUpToTheQuantityInTheProductUnit() {
        clickTile(dashboard(), "Audit Tote");
        scanInSheet("T100");
        Intent intent = waitForStarted(AuditToteActivity.class);
        // The dashboard only records the started intent, so the test builds Audit Tote from it to
        // get a running activity.
        AuditToteActivity audit = Robolectric.buildActivity(AuditToteActivity.class, intent).setup().get();
        scan(audit.findViewById(R.id.scanProdET), "Hex Bolt 1/2in");
        waitFor("product shown", () -> ((TextView) audit.findViewById(R.id.uomValue)).getText().toString().equals("EA"));

        TextInputLayout qtyTIL = audit.findViewById(R.id.qtyTIL);
        // The calculator opens from the end icon of the quantity field.
        qtyTIL.findViewById(R.id.text_input_end_icon).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        UOMCalculatorDialog calc = (UOMCalculatorDialog) audit.getSupportFragmentManager().findFragmentByTag("FragmentDialog");
        Dialog dialog = calc.getDialog();
        RecyclerView rows = dialog.findViewById(R.id.uomCalculatorListRecyclerView);
        // The rows are laid out so that getChildAt and view holders exist before text is read and
        // set.
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 2000);
        String shown = dialogText(dialog);
        assertTrue(shown, shown.contains("EA") && shown.contains("BX = 10 EA"));
        assertFalse(dialog.findViewById(R.id.doneBtn).isEnabled());   // Done needs a calculation first

        // 3 EA + 2 BX = 23 EA.
        ((EditText) rows.getChildAt(0).findViewById(R.id.pickQtyUomTV)).setText("3");
        ((EditText) rows.getChildAt(1).findViewById(R.id.pickQtyUomTV)).setText("2");
        dialog.findViewById(R.id.calculateBtn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Calculate changes the rows, so the list is laid out again before the totals are read.
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 2000);
        // 3 EA plus 2 BX times 10 gives 23 EA, and 23 divided by 10 gives 2.30 BX; each total is
        // shown with two decimals.
        assertEquals("23.00 EA", total(rows, 0));
        assertEquals("2.30 BX", total(rows, 1));

        dialog.findViewById(R.id.doneBtn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Done writes 23 without decimals into the field, and the dialog fragment is gone
        // afterwards.
        assertEquals("23", ((EditText) audit.findViewById(R.id.scan_input)).getText().toString());
        assertNull(audit.getSupportFragmentManager().findFragmentByTag("FragmentDialog"));
    }

    private static String total(RecyclerView rows, int row) {
        TextSwitcher totals = rows.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.totalTV);
        // The switcher's two text views take the new total in turn; the test reads the one that was set.
        String a = ((TextView) totals.getChildAt(0)).getText().toString();
        // When the first view is empty, the second one holds the total.
        return a.isEmpty() ? ((TextView) totals.getChildAt(1)).getText().toString() : a;
    }
}
