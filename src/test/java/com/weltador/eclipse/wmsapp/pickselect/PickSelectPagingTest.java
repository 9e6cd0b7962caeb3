/*
 * Checks that the Pick Select order list loads in pages and asks for the next page when scrolled
 * to its end. Both pages are registered as canned server responses before the screen opens. The
 * test then scrolls to the last loaded row and lays the list out until the second request appears.
 * Once all 23 orders are shown, it checks the Total Weight label and the number of list requests.
 * The total adds the assigned weight from both pages.
 */
package com.weltador.eclipse.wmsapp.pickselect;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.weltador.eclipse.wmsapp.R;
import com.weltador.eclipse.wmsapp.picktask.PickingTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.IOException;

/** J6 Pick Select: the order list comes 20 at a time; scrolling to its end asks for the next 20, whose assigned weight adds to the total. */
public class PickSelectPagingTest extends PickingTestBase {

    /**
     * Builds one page of the list response, always claiming 23 items in pages of 20. It has count
     * orders numbered from `from`, each Open with weight 1.0. For example, page(20, 220, 3) yields
     * S220, S221 and S222 with startIndex 20.
     */
    private static String page(int startIndex, int from, int count) {
        StringBuilder sb = new StringBuilder("{\"metadata\": {\"totalItems\": 23, \"pageSize\": 20, \"startIndex\": " + startIndex + "}, \"results\": [");
        for (int i = from; i < from + count; i++) {
            if (i > from) sb.append(',');
            sb.append("{\"orderId\": \"S").append(i).append("\", \"generationId\": 1, \"invoiceId\": \"1\", \"branchId\": \"BR1\", \"pickGroup\": \"ALL\",")
                    .append(" \"assignedUserId\": \"\", \"pickCount\": \"1\", \"shipVia\": \"UPS\", \"taskState\": \"Open\", \"taskWeight\": 1.0,")
                    .append(" \"shipToName\": \"CUSTOMER ").append(i).append("\", \"totes\": []}");
        }
        return sb.append("]}").toString();
    }

    @Test
    public void scrollingToTheEndLoadsTheNextTwentyOrders() throws IOException {
        // replaceFirst touches only the first order of the page, so S200 becomes the one Assigned
        // order here, weighing 1.5.
        doc("GET", "WarehouseTasks/PickTasks@&branchId=BR1&pickGroup=&userId=JSMITH&startIndex=0&pageSize=20",
                page(0, 200, 20).replaceFirst("\"Open\", \"taskWeight\": 1.0", "\"Assigned\", \"taskWeight\": 1.5"));
        // The second page holds the 3 orders left of 23, and only S220 is Assigned, weighing 2.0.
        // So the expected total is 1.5 + 2.0 = 3.5.
        doc("GET", "WarehouseTasks/PickTasks@&branchId=BR1&pickGroup=&userId=JSMITH&startIndex=20&pageSize=20",
                page(20, 220, 3).replaceFirst("\"Open\", \"taskWeight\": 1.0", "\"Assigned\", \"taskWeight\": 2.0"));
        clickTile(openDashboard(CONTROL_RECORD), "Pick Select");
        PickSelectActivity select = Robolectric.buildActivity(PickSelectActivity.class, started(PickSelectActivity.class)).setup().get();
        RecyclerView list = select.findViewById(R.id.listView);
        waitForRequest("GET", "/WarehouseTasks/PickTasks?&branchId=BR1&pickGroup=&userId=JSMITH&startIndex=0&pageSize=20");
        waitFor("first page", () -> list.getAdapter().getItemCount() == 20);

        // scrollToPosition alone lays nothing out under Robolectric. The measure and layout in the
        // wait loop make the scroll take effect, so the rows near the end get bound and can
        // trigger the next page.
        list.scrollToPosition(19);
        waitFor("second page asked for", () -> {
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 1920);
            return server.getRequests().stream().anyMatch(r -> r.query != null && r.query.contains("startIndex=20"));
        });
        waitForRequest("GET", "/WarehouseTasks/PickTasks?&branchId=BR1&pickGroup=&userId=JSMITH&startIndex=20&pageSize=20");
        waitFor("23 orders", () -> list.getAdapter().getItemCount() == 23);
        list.scrollToPosition(22);
        waitFor("last order shown", () -> {
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 1920);
            // Order S222 with generationId 1 is expected to show as "S222.1", the last row of the
            // second page.
            return screenText(select).contains("S222.1");
        });
        assertShows(select, "CUSTOMER 222");
        assertEquals("Total Weight counts the assigned orders of both pages", "3.5", ((TextView) select.findViewById(R.id.totalWeightTV)).getText().toString());
        // Exactly two list requests are made. After 23 of 23 orders are loaded, no third page is
        // asked for, and neither page is fetched twice.
        assertEquals(2, server.getRequests().stream().filter(r -> r.path.equals("/WarehouseTasks/PickTasks")).count());
    }
}
