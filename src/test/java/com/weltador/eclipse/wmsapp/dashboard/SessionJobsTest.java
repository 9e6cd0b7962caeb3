package com.weltador.eclipse.wmsapp.dashboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.weltador.eclipse.wmsapp.R;
import com.weltador.eclipse.wmsapp.WmsTestBase;
import com.weltador.eclipse.wmsapp.login.LoginActivity;
import com.weltador.eclipse.wmsapp.picktask.PickActivity;
import com.weltador.eclipse.wmsapp.settings.SettingsActivity;
import com.weltador.eclipse.wmsapp.util.InitApplication;
import com.weltador.eclipse.wmsapp.util.Tools;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Date;

/** J3 dashboard, J4 settings, J5 logout and idle logout, from a real login; and the rules they rest on. */
public class SessionJobsTest extends WmsTestBase {

    @Test
    public void dashboardShowsCountsAndOpensTiles() throws Exception {
        // pickSelectCount 0 makes the Pick Select tile show a toast instead of opening a screen,
        // while the other tiles have work to open.
        doc("GET", "WarehouseTasks/WarehouseTaskCount", "{\"pickSelectCount\":0,\"pickingCount\":3,\"stagingCount\":1,"
                + "\"receiveCount\":1,\"putawaySelectCount\":1,\"putawayCount\":1}");
        DashBoardActivity dashboard = loginToDashboard();
        waitForRequest("GET", "/WarehouseTasks/WarehouseTaskCount?&branchId=BR1&userId=JSMITH&pickGroup=All");
        // The snackbar names PRN1 as the printer location set for the session at login.
        waitFor("printer location snackbar", () -> screenText(dashboard).contains("Printer Location Set To PRN1"));

        clickTile(dashboard, "Pick Select");
        assertTrue(ShadowToast.showedToast("No orders available for Pick Select"));

        clickTile(dashboard, "Load Truck");
        // Idling lets the Load Truck dialog show before it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.loadCarton));

        clickTile(dashboard, "Picking");
        // Picking only records a started PickActivity intent; no live activity is built.
        assertEquals(PickActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void settingsSavesPrinterLocationToTheSession() {
        DashBoardActivity dashboard = loginToDashboard();
        shadowOf(dashboard).clickMenuItem(R.id.action_settings);
        Intent intent = nextStarted();
        assertEquals(SettingsActivity.class.getName(), intent.getComponent().getClassName());
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();
        waitForRequest("GET", "/WorkStation/ValidationList");
        ((TextView) settings.findViewById(R.id.printer_spinner)).setText("PRN2");
        // Back is what saves: the session is PUT with the new printer location, then the dashboard
        // is started again.
        settings.onBackPressed();
        String body = waitForRequest("PUT", "/Sessions/S1").body;
        assertTrue(body, body.contains("\"printerLocationId\":\"PRN2\""));
        assertEquals(DashBoardActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void settingsRefusesAnUnknownBranch() {
        DashBoardActivity dashboard = loginToDashboard();
        shadowOf(dashboard).clickMenuItem(R.id.action_settings);
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, nextStarted()).setup().get();
        waitForRequest("GET", "/WorkStation/ValidationList");
        ((TextView) settings.findViewById(R.id.branchtextview)).setText("NOPE");
        settings.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Please select a valid branch", lastToast());
        assertEquals("BR1", prefs().getString("branch", null));
    }

    @Test
    public void logoutEndsTheSessionAndLoginWorksAgain() {
        DashBoardActivity dashboard = loginToDashboard();
        // Logout asks first; its positive button confirms.
        shadowOf(dashboard).clickMenuItem(R.id.action_logout);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitForRequest("DELETE", "/Sessions/S1");
        waitFor("login screen", () -> {
            Intent next = nextStarted();
            return next != null && next.getComponent().getClassName().equals(LoginActivity.class.getName());
        });
        // The session id is blanked to an empty string, while the host URL is kept for the next
        // login.
        assertEquals("", prefs().getString("sessionId", null));
        assertEquals(server.getUrl(), prefs().getString("hostURL", null));

        // Clearing the recorded requests makes the wait below match the second login's POST, not
        // the first one.
        server.getRequests().clear();
        loginToDashboard();
        waitForRequest("POST", "/Sessions");
    }

    @Test
    public void touchAfterTheSessionTimeoutLogsOut() {
        DashBoardActivity dashboard = loginToDashboard();
        // A timeout of 120 with the last interaction set 200 seconds back puts the session past
        // its limit.
        prefs().edit().putLong("sessionTimeOut", 120).commit();
        InitApplication.getInstance().setUserInteractionTime(new Date().getTime() - 200 * 1000L);
        dashboard.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 100, 0));   // a slow tap on a tile
        // The tile click after the stale touch ends the session with a DELETE instead of opening
        // Recv Verify.
        clickTile(dashboard, "Recv Verify");
        waitForRequest("DELETE", "/Sessions/S1");
        java.util.List<String> opened = new java.util.ArrayList<>();
        waitFor("login screen", () -> {
            // Every started intent is drained into the list, so the final assert proves the login
            // screen was the only one opened.
            for (Intent next; (next = nextStarted()) != null; ) opened.add(next.getComponent().getClassName());
            return opened.contains(LoginActivity.class.getName());
        });
        assertEquals("", prefs().getString("sessionId", null));
        assertEquals(java.util.Collections.singletonList(LoginActivity.class.getName()), opened);
    }

    @Test
    public void dashboardAnswerChecksThePickerOnce() throws Exception {
        // forceValidPickerIds true makes the dashboard check the user against the pickers list.
        doc("GET", "WarehouseSystemSettings", "{\"apiSettings\":{\"sessionTimeOut\":3600},\"forceValidPickerIds\":true}");
        loginToDashboard();
        waitForRequest("GET", "/Users/Pickers?id=JSMITH");
        // The path is compared without its query, so this counts every Pickers request: exactly
        // one.
        assertEquals(1, server.getRequests().stream().filter(r -> r.path.equals("/Users/Pickers")).count());
    }

    @Test
    public void invalidPickerIsSentToSettings() throws Exception {
        doc("GET", "WarehouseSystemSettings", "{\"apiSettings\":{\"sessionTimeOut\":3600},\"forceValidPickerIds\":true,"
                + "\"rabbitMqSettings\":{\"username\":\"guest\",\"password\":\"guest\",\"externalUri\":\"127.0.0.1\",\"ampqPort\":5672,\"virtualHost\":\"/\"}}");
        // An empty results list means the user is not a valid picker.
        doc("GET", "Users/Pickers", "{\"metadata\":{\"totalItems\":0,\"pageSize\":25},\"results\":[]}");
        loginToDashboard();
        waitForRequest("GET", "/Users/Pickers?id=JSMITH");
        waitFor("settings", () -> {
            Intent next = nextStarted();
            // The read defaults to true, so a missing extra fails this check; only an explicit
            // false passes.
            return next != null && next.getComponent().getClassName().equals(SettingsActivity.class.getName())
                    && !next.getBooleanExtra("isValidPicker", true);
        });
    }

    @Test
    public void sessionWithoutPrinterLocationShowsTheNotFoundAlert() throws Exception {
        // The session's printer location, Here, with an empty list of valid locations leads to the
        // not-found alert, and the UseEclipseForms role sets the forms flag.
        doc("POST", "Sessions", "{\"id\":\"S1\",\"sessionToken\":\"TOKEN-1\",\"printerLocationId\":\"Here\","
                + "\"validPrinterLocationIds\":[],\"sessionUser\":{\"roles\":[{\"id\":\"UseEclipseForms\"}]}}");
        loginToDashboard();
        android.app.Dialog alert = ShadowDialog.getLatestDialog();
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.printerLocationNotFoundAlertMsg),
                ((TextView) alert.findViewById(android.R.id.message)).getText().toString());
        assertTrue(InitApplication.getInstance().isUseEclipseForms());
    }

    @Test
    public void sessionIsValidOnlyWithAnIdInsideItsTimeout() {
        SharedPreferences p = prefs();
        long now = new Date().getTime();
        // The creation time is in milliseconds and the timeout in seconds: 30000 ms is 30 s, under
        // 60, so the session is valid.
        p.edit().putString("sessionId", "S1").putLong("sessionTimeOut", 60).putLong("sessionCreatedTime", now - 30000).commit();
        assertTrue(Tools.isValidSession(p));
        // 61000 ms is 61 s, past the 60 s timeout.
        p.edit().putLong("sessionCreatedTime", now - 61000).commit();
        assertFalse(Tools.isValidSession(p));
        // An id of one space fails even with a creation time of now.
        p.edit().putString("sessionId", " ").putLong("sessionCreatedTime", now).commit();
        assertFalse(Tools.isValidSession(p));
    }
}
