/*
 * Gives the receiving tests a logged-in starting point and helpers for following what the app
 * starts. loggedInDashboard writes the prefs a login leaves and builds the dashboard. It then
 * loads the control record, session data and receiving label forms in turn, waiting on each.
 * openRecvVerify clicks the dashboard tile and builds the screen it starts, while follow and
 * startedIntent consume started intents until one for the wanted class turns up.
 */
package com.weltador.eclipse.wmsapp.receiveverify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.weltador.eclipse.wmsapp.R;
import com.weltador.eclipse.wmsapp.WmsTestBase;
import com.weltador.eclipse.wmsapp.dashboard.DashBoardActivity;
import com.weltador.eclipse.wmsapp.model.APIErrorResponse;
import com.weltador.eclipse.wmsapp.model.APISucessResponse;
import com.weltador.eclipse.wmsapp.model.UserModel;
import com.weltador.eclipse.wmsapp.util.APICaller;
import com.weltador.eclipse.wmsapp.util.InitApplication;
import com.weltador.eclipse.wmsapp.util.Interface.IContract;
import com.weltador.eclipse.wmsapp.util.SessionUtility;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** Logged-in start for the receiving jobs: the state login leaves, then the dashboard's Recv Verify tile. */
public abstract class ReceivingTestBase extends WmsTestBase {
    /** Prefs as login writes them, the dashboard load (sets APICaller's host/branch/picker), control record, session data, label forms. */
    protected DashBoardActivity loggedInDashboard() {
        // The prefs are committed before the dashboard is built, because its setup reads the host,
        // branch and session from them.
        prefs().edit().putString("hostURL", server.getUrl()).putString("sessionId", "S1").putString("sessionToken", "TOKEN-1")
                .putString("userName", "JSMITH").putString("picker", "JSMITH").putString("branch", "BR1")
                .putLong("sessionCreatedTime", System.currentTimeMillis()).putLong("sessionTimeOut", 3600L).commit();
        DashBoardActivity dashboard = Robolectric.buildActivity(DashBoardActivity.class).setup().get();
        // The task-count GET marks the dashboard's own load as done before the next fetches begin.
        waitForRequest("GET", "/WarehouseTasks/WarehouseTaskCount");
        boolean[] loaded = {false};
        // A failure reply throws instead of setting the flag, so the wait below cannot pass on it.
        APICaller.fetchControlRecord(new IContract.IOnFinishListener() {
            @Override public void onSuccess(APISucessResponse response) { loaded[0] = true; }
            @Override public void onFailure(APIErrorResponse response) { throw new AssertionError("control record"); }
        });
        waitFor("control record", () -> loaded[0]);
        UserModel user = new UserModel();
        user.setUserName("JSMITH");
        user.setHostURL(server.getUrl());
        new SessionUtility().loadSessionData(user);
        // fetchPrinterForms is called only after the printer location reads PRN1, the location
        // that the later PrinterForms requests carry.
        waitFor("printer location", () -> "PRN1".equals(InitApplication.getInstance().getPrinterLocationId()));
        InitApplication.getInstance().fetchPrinterForms();
        // Returns only once the receiving forms are non-null, so the label-format dialog in the
        // print tests has entries to offer.
        waitFor("receiving label forms", () -> InitApplication.getInstance().getReceivingLabelForms() != null);
        return dashboard;
    }

    /** Logged in, Recv Verify tile clicked: the scan screen it opens. */
    protected RecvVerifyActivity openRecvVerify() {
        clickTile(loggedInDashboard(), "Recv Verify");
        return follow(RecvVerifyActivity.class);
    }

    /** Builds the activity the app just started (with the intent it started it with). */
    protected <T extends Activity> T follow(Class<T> type) {
        // A holder array, because lambdas can capture only effectively final locals.
        Intent[] next = {null};
        waitFor("start of " + type.getSimpleName(), () -> {
            // Each call to nextStarted takes the next recorded intent, so intents for other
            // classes are dropped on the way and cannot be found again.
            Intent i = nextStarted();
            while (i != null && !type.getName().equals(i.getComponent().getClassName())) i = nextStarted();
            next[0] = i;
            return i != null;
        });
        // Robolectric only records a started activity, so the test builds it itself and passes the
        // recorded intent so that its extras reach the screen.
        return Robolectric.buildActivity(type, next[0]).setup().get();
    }

    /**
     * Works like follow but returns the intent without building the activity, for tests that check
     * only its extras.
     */
    protected Intent startedIntent(Class<?> type) {
        Intent[] next = {null};
        waitFor("start of " + type.getSimpleName(), () -> {
            Intent i = nextStarted();
            while (i != null && !type.getName().equals(i.getComponent().getClassName())) i = nextStarted();
            next[0] = i;
            return i != null;
        });
        assertEquals(type.getName(), next[0].getComponent().getClassName());
        return next[0];
    }

    /**
     * Fails the test when no dialog has been shown yet.
     */
    protected Dialog latestDialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        assertNotNull(d);
        return d;
    }

    /**
     * Lists every request the server has seen, one "METHOD path?query" line each, for use in
     * failure messages.
     */
    protected String requestsText() {
        StringBuilder sb = new StringBuilder();
        server.getRequests().forEach(r -> sb.append(r.method).append(' ').append(r.path).append('?').append(r.query).append('\n'));
        return sb.toString();
    }
}
