/*
 * Exercises the replenish select screen. It lists jobs from ReplenishmentTasks for the logged-in
 * branch and picker, and tapping a row sends a PUT with action Assign or UnAssign, then reloads
 * the list. Next opens the replenishment screen only once something is assigned. Before tapping,
 * each test re-stubs the list with doc so the reload reports job 101 as Assigned, and the row's
 * checkbox is checked against that reply.
 */
package com.weltador.eclipse.wmsapp.replenishselect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import com.weltador.eclipse.wmsapp.R;
import com.weltador.eclipse.wmsapp.putaway.StockTaskTestBase;
import com.weltador.eclipse.wmsapp.replenishmentpick.ReplenishmentActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/** J10 Replenish Select: dashboard tile -> jobs list -> assign by tap -> Next to Replenishment. */
public class ReplenishSelectTest extends StockTaskTestBase {

    @Test
    public void tileListsJobsTapAssignsAndNextOpensReplenishment() throws Exception {
        Intent intent = openTile(dashboard(), "Replenish Select");
        assertEquals(ReplenishmentSelectActivity.class.getName(), intent.getComponent().getClassName());
        ReplenishmentSelectActivity select = Robolectric.buildActivity(ReplenishmentSelectActivity.class, intent).setup().get();

        // branch and picker come from the prefs the login writes (file and keys are string resources)
        waitForRequest("GET", "/WarehouseTasks/ReplenishmentTasks?BranchId=BR1&Picker=JSMITH");
        RecyclerView list = select.findViewById(R.id.replenishSelectListView);
        // The default stub gives one job row.
        waitFor("job row", () -> list.getAdapter().getItemCount() == 1);
        assertTrue(screenText(select).contains("101"));

        // the server now reports the job as assigned
        doc("GET", "WarehouseTasks/ReplenishmentTasks", "{\"results\":[{\"jobId\":\"101\",\"branchId\":\"BR1\",\"action\":\"Assign\","
                + "\"picker\":\"JSMITH\",\"count\":1,\"group\":[\"REPL\"],\"ranks\":[\"A\"],\"products\":[\"7001\"],\"status\":\"Assigned\"}]}");
        // Tapping the card, not just the checkbox, also assigns the job.
        row(list, 0).findViewById(R.id.replenishSelectCV).performClick();
        String body = waitForRequest("PUT", "/WarehouseTasks/ReplenishmentTasks/101").body;
        assertTrue(body, body.contains("\"action\":\"Assign\"") && body.contains("\"jobId\":\"101\""));
        // Waits for the second list GET, the reload after the PUT, then idles so the adapter shows
        // the new status.
        waitFor("reload after assign", () -> server.getRequests().stream().filter(r -> r.path.equals("/WarehouseTasks/ReplenishmentTasks")).count() == 2);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(((CheckBox) row(list, 0).findViewById(R.id.replenishSelectcheckBox)).isChecked());

        select.findViewById(R.id.nextChip).performClick();
        Intent next = nextStarted();
        assertEquals(ReplenishmentActivity.class.getName(), next.getComponent().getClassName());
        // comingFrom names this screen as the origin, where the dashboard path sends Dashboard.
        assertEquals("Replenishment Select", next.getStringExtra("comingFrom"));
    }

    @Test
    public void nextWithNothingAssignedIsRefusedAndTappingAnAssignedJobUnassignsIt() throws Exception {
        Intent intent = openTile(dashboard(), "Replenish Select");
        ReplenishmentSelectActivity select = Robolectric.buildActivity(ReplenishmentSelectActivity.class, intent).setup().get();
        RecyclerView list = select.findViewById(R.id.replenishSelectListView);
        waitFor("job row", () -> list.getAdapter().getItemCount() == 1);

        // With no job assigned yet, Next only shows a toast and starts nothing.
        select.findViewById(R.id.nextChip).performClick();
        assertEquals("No Tasks Found.", lastToast());
        assertEquals(null, nextStarted());

        doc("GET", "WarehouseTasks/ReplenishmentTasks", "{\"results\":[{\"jobId\":\"101\",\"branchId\":\"BR1\",\"action\":\"Assign\","
                + "\"picker\":\"JSMITH\",\"count\":1,\"group\":[\"REPL\"],\"ranks\":[\"A\"],\"products\":[\"7001\"],\"status\":\"Assigned\"}]}");
        // Tapping the checkbox of the unassigned row sends a PUT for job 101 and reloads the list.
        row(list, 0).findViewById(R.id.replenishSelectcheckBox).performClick();
        waitForRequest("PUT", "/WarehouseTasks/ReplenishmentTasks/101");
        waitFor("reload", () -> server.getRequests().stream().filter(r -> r.path.equals("/WarehouseTasks/ReplenishmentTasks")).count() == 2);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(((CheckBox) row(list, 0).findViewById(R.id.replenishSelectcheckBox)).isChecked());

        // A tap on the now assigned row sends a second PUT whose action is UnAssign.
        row(list, 0).findViewById(R.id.replenishSelectcheckBox).performClick();
        waitFor("second PUT", () -> server.getRequests().stream().filter(r -> r.method.equals("PUT")).count() == 2);
        String body = server.getRequests().stream().filter(r -> r.method.equals("PUT")).reduce((a, b) -> b).get().body;
        assertTrue(body, body.contains("\"action\":\"UnAssign\""));
    }
}
