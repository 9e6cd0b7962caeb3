/*
 * Gives staging tests a logged-in state and a way from the dashboard into the staging screens. A
 * test first calls loggedIn, which serves a control record whose three BR1 staging settings come
 * from its arguments and writes the session values into prefs. It then calls tapTile, which builds
 * the dashboard from those prefs, repeats the loads that login and the splash screen make, taps
 * the tile whose title matches and returns the intent it started. layout, row and dialogFragment
 * let tests reach list rows and the dialog fragment after pending main-looper work has run.
 */
package com.weltador.eclipse.wmsapp.stagetask;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.weltador.eclipse.wmsapp.R;
import com.weltador.eclipse.wmsapp.WmsTestBase;
import com.weltador.eclipse.wmsapp.dashboard.DashBoardActivity;
import com.weltador.eclipse.wmsapp.model.APIErrorResponse;
import com.weltador.eclipse.wmsapp.model.APISucessResponse;
import com.weltador.eclipse.wmsapp.util.APICaller;
import com.weltador.eclipse.wmsapp.util.InitApplication;
import com.weltador.eclipse.wmsapp.util.Interface.IContract;
import com.weltador.eclipse.wmsapp.util.Tools;

import org.json.JSONObject;

import org.robolectric.Robolectric;

import java.io.IOException;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicBoolean;

/** Logged-in state with the staging control-record settings, and the dashboard tile tap that opens the staging screens. */
public abstract class StagingTestBase extends WmsTestBase {

    /** Writes the control record with the staging settings for BR1 and the prefs login writes. */
    protected void loggedIn(String warnUnstaged, String scanFinalLocation, boolean ticketOnClose) throws IOException {
        // The arguments are spliced raw into the JSON: warnUnstaged and scanFinalLocation inside
        // quotes, ticketOnClose as a bare boolean. So loggedIn("No", "Never", false) yields
        // "BR1":"No", "BR1":"Never" and "BR1":false, while the other BR1 settings stay fixed.
        doc("GET", "WarehouseSystemSettings", "{\"apiSettings\":{\"sessionTimeOut\":3600},"
                + "\"documentFormTypes\":{\"salesOrder\":\"SALES.SHIP\"},\"shipViaExcludePackageQty\":[],"
                + "\"rfAutomaticallyStageAndCloseQuickPicks\":{\"BR1\":false},\"requireStageLocationQtys\":{\"BR1\":false},"
                + "\"allowAutoCloseForStagedOrders\":{\"BR1\":\"No\"},"
                + "\"rfWarnUserCloseOrderWhenUnstagedTote\":{\"BR1\":\"" + warnUnstaged + "\"},"
                + "\"scanFinalToteLocationAtOrderClose\":{\"BR1\":\"" + scanFinalLocation + "\"},"
                + "\"rfGeneratePickTicketWhenOrderClosed\":{\"BR1\":" + ticketOnClose + "}}");
        // commit() writes synchronously, so the dashboard built in tapTile reads these values;
        // sessionTimeOut 3600 matches the control record's apiSettings.
        prefs().edit().putString("hostURL", server.getUrl()).putString("sessionId", "S1").putString("sessionToken", "TOKEN-1")
                .putString("userName", "JSMITH").putString("picker", "JSMITH").putString("branch", "BR1")
                .putLong("sessionCreatedTime", System.currentTimeMillis()).putLong("sessionTimeOut", 3600).commit();
    }

    /** Opens the dashboard (its load sets APICaller's host, branch and picker), loads the control record as login does, taps the tile. */
    protected Intent tapTile(String title) {
        DashBoardActivity dash = Robolectric.buildActivity(DashBoardActivity.class).setup().get();
        // Waiting for the task-count request shows the dashboard's load has run before the control
        // record is fetched.
        waitForRequest("GET", "/WarehouseTasks/WarehouseTaskCount");
        AtomicBoolean loaded = new AtomicBoolean();
        APICaller.fetchControlRecord(new IContract.IOnFinishListener() {
            @Override public void onSuccess(APISucessResponse response) { loaded.set(true); }
            @Override public void onFailure(APIErrorResponse response) { }
        });
        // A failed fetch never sets the flag, so this wait cannot end in success on failure.
        waitFor("control record", loaded::get);
        // the session's printer location and the label forms, as login and the splash screen load them
        try {
            // IOException and JSONException are wrapped in AssertionError, so tapTile declares no
            // checked exception.
            Tools.getPrinterLocationsIds(new JSONObject(new String(Files.readAllBytes(data.resolve("POST/Sessions.json")))));
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        InitApplication.getInstance().fetchPrinterForms();
        waitFor("label forms", () -> InitApplication.getInstance().getShippingLabelForms() != null);
        RecyclerView tiles = dash.findViewById(R.id.recycler_view);
        // Rows must exist before layout; after layout every position up to the 6000-pixel height
        // has a view holder for the loop below.
        waitFor("tiles", () -> tiles.getAdapter().getItemCount() > 0);
        layout(tiles);
        for (int i = 0; i < tiles.getAdapter().getItemCount(); i++) {
            View tile = tiles.findViewHolderForAdapterPosition(i).itemView;
            // contentEquals compares characters, because getText returns a CharSequence that need
            // not be a String; when titles repeat, the first matching tile is tapped.
            if (title.contentEquals(((android.widget.TextView) tile.findViewById(R.id.title)).getText())) {
                tile.findViewById(R.id.card_view).performClick();
                return nextStarted();
            }
        }
        throw new AssertionError("no tile " + title);
    }

    /** Lays a list out tall enough that every row has a view. */
    protected static void layout(RecyclerView list) {
        // Idling first runs pending adapter updates, so the measure sees the current item count.
        // Rows beyond the exact 1080 by 6000 pixel size get no holder, and row() would then throw
        // a NullPointerException.
        shadowOf(Looper.getMainLooper()).idle();
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 6000);
    }

    protected static View row(RecyclerView list, int position) {
        layout(list);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    protected static <T> T dialogFragment(FragmentActivity activity, Class<T> type) {
        shadowOf(Looper.getMainLooper()).idle();
        // Idling first commits a pending fragment transaction. isInstance is false for null, so a
        // missing dialog fails with "but was null".
        Object f = activity.getSupportFragmentManager().findFragmentByTag("FragmentDialog");
        if (!type.isInstance(f)) throw new AssertionError("expected " + type.getSimpleName() + " but was " + f);
        return type.cast(f);
    }
}
