package com.weltador.eclipse.wmsapp.putaway;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.weltador.eclipse.wmsapp.R;
import com.weltador.eclipse.wmsapp.WmsTestBase;
import com.weltador.eclipse.wmsapp.dashboard.DashBoardActivity;
import com.weltador.eclipse.wmsapp.model.APIErrorResponse;
import com.weltador.eclipse.wmsapp.model.APISucessResponse;
import com.weltador.eclipse.wmsapp.util.APICaller;
import com.weltador.eclipse.wmsapp.util.InitApplication;
import com.weltador.eclipse.wmsapp.util.Interface.IContract;

import org.robolectric.Robolectric;

/** Logged-in state, dashboard and row taps shared by the replenishment and put-away job tests. */
public abstract class StockTaskTestBase extends WmsTestBase {

    /** Prefs as the login writes them. */
    protected void loggedIn() {
        prefs().edit().putString("hostURL", server.getUrl()).putString("sessionId", "S1").putString("sessionToken", "TOKEN-1")
                .putString("userName", "JSMITH").putString("picker", "JSMITH").putString("branch", "BR1")
                .putLong("sessionCreatedTime", System.currentTimeMillis()).putLong("sessionTimeOut", 3600L).commit();
    }

    /** Logs in, opens the dashboard (which sets APICaller's host/branch/picker), loads the control record as the login does. */
    protected DashBoardActivity dashboard() {
        loggedIn();
        DashBoardActivity d = Robolectric.buildActivity(DashBoardActivity.class).setup().get();
        RecyclerView tiles = d.findViewById(R.id.recycler_view);
        waitFor("dashboard tiles", () -> tiles.getAdapter().getItemCount() > 0);
        boolean[] loaded = new boolean[1];
        APICaller.fetchControlRecord(new IContract.IOnFinishListener() {
            @Override public void onSuccess(APISucessResponse r) { loaded[0] = true; }
            @Override public void onFailure(APIErrorResponse e) { throw new AssertionError("control record", e.getException()); }
        });
        waitFor("control record", () -> loaded[0] && InitApplication.getInstance().getControlRecordData() != null);
        return d;
    }

    /** The sample control record with these members set (e.g. "\"rfVerifyPickQty\": {\"BR1\": true}"). */
    protected void controlRecord(String members) throws java.io.IOException {
        com.google.gson.JsonObject record = com.google.gson.JsonParser.parseString(new String(java.nio.file.Files.readAllBytes(
                java.nio.file.Paths.get("stubs/wms-server/sample/GET/WarehouseSystemSettings.json")), java.nio.charset.StandardCharsets.UTF_8)).getAsJsonObject();
        com.google.gson.JsonParser.parseString("{" + members + "}").getAsJsonObject().entrySet().forEach(e -> record.add(e.getKey(), e.getValue()));
        doc("GET", "WarehouseSystemSettings", record.toString());
    }

    /** Taps the dashboard tile with this title and returns the intent it started. */
    protected Intent openTile(DashBoardActivity d, String title) {
        clickTile(d, title);
        shadowOf(Looper.getMainLooper()).idle();
        return nextStarted();
    }

    /** The view of list row i, laid out so that it can be tapped. */
    protected static View row(RecyclerView list, int i) {
        list.scrollToPosition(i);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
        if (holder == null) throw new AssertionError("row " + i + " not shown");
        return holder.itemView;
    }
}
