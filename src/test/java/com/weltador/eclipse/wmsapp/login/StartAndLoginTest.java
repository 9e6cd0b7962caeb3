/*
 * Covers launch and sign-in: the splash screen checks the server version, then either offers an
 * upgrade or moves on to the login screen, and a login posts a session and opens the dashboard.
 * The server address is put in shared preferences before the splash starts, because the screens
 * read it there. Each screen is built separately from the intent the previous one started, and the
 * checks go through the requests the test server saw.
 */
package com.weltador.eclipse.wmsapp.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.weltador.eclipse.wmsapp.R;
import com.weltador.eclipse.wmsapp.SplashScreen;
import com.weltador.eclipse.wmsapp.WmsTestBase;
import com.weltador.eclipse.wmsapp.dashboard.DashBoardActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** J1 start and J2 login: launcher -> login screen typed into -> dashboard. */
public class StartAndLoginTest extends WmsTestBase {

    @Test
    public void launcherChecksVersionThenLoginOpensDashboard() {
        // The splash screen reads the host from preferences, so it must be stored before the
        // activity is built.
        prefs().edit().putString("hostURL", server.getUrl()).commit();
        Robolectric.buildActivity(SplashScreen.class).setup();
        waitForRequest("GET", "/Version/WMS");
        waitFor("login screen", () -> {
            // Each poll advances the paused main looper by three seconds, letting any delayed
            // hand-off to the next screen run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            Intent next = nextStarted();
            return next != null && next.getComponent().getClassName().equals(LoginActivity.class.getName());
        });

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The login screen shows the host stored in preferences.
        assertEquals(server.getUrl(), ((EditText) login.findViewById(R.id.hostURL)).getText().toString());
        ((EditText) login.findViewById(R.id.email)).setText("jsmith");
        ((EditText) login.findViewById(R.id.password)).setText("secret");
        login.findViewById(R.id.btnLogin).performClick();

        String body = waitForRequest("POST", "/Sessions").body;
        // The user name is sent upper-cased, jsmith becoming JSMITH, while the password goes as
        // typed.
        assertTrue(body, body.contains("\"userName\":\"JSMITH\"") && body.contains("\"password\":\"secret\""));
        // After the session, the app fetches the user record and the settings for branch BR1
        // before opening the dashboard.
        waitForRequest("GET", "/Users/JSMITH");
        waitForRequest("GET", "/WarehouseSystemSettings?branchId=BR1");
        waitFor("dashboard", () -> {
            Intent next = nextStarted();
            return next != null && next.getComponent().getClassName().equals(DashBoardActivity.class.getName())
                    && next.getBooleanExtra("isFromLogin", false);
        });
        // The session token and branch are kept in preferences for later screens.
        assertEquals("TOKEN-1", prefs().getString("sessionToken", null));
        assertEquals("BR1", prefs().getString("branch", null));
    }

    @Test
    public void newerServerVersionOffersTheUpgrade() throws Exception {
        // A newer server version with a download path makes the splash ask instead of moving on.
        doc("GET", "Version/WMS", "{\"Version\": \"2024.1.1\", \"FilePath\": \"http://127.0.0.1/files/wms.apk\", \"FilePathMDM\": \"\"}");
        prefs().edit().putString("hostURL", server.getUrl()).commit();
        Robolectric.buildActivity(SplashScreen.class).setup();
        waitForRequest("GET", "/Version/WMS");
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals("There is newer version of this application available, click OK to upgrade now", message.getText().toString());
    }

    @Test
    public void failedUpgradeDownloadGoesOnToLogin() throws Exception {
        // The download path points back at the test server, at missing.apk.
        doc("GET", "Version/WMS", "{\"Version\": \"2024.1.1\", \"FilePath\": \"" + server.getUrl() + "/files/missing.apk\", \"FilePathMDM\": \"\"}");
        prefs().edit().putString("hostURL", server.getUrl()).commit();
        Robolectric.buildActivity(SplashScreen.class).setup();
        waitForRequest("GET", "/Version/WMS");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitForRequest("GET", "/files/missing.apk");
        // A failed download still ends on the login screen.
        waitFor("login screen", () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            Intent next = nextStarted();
            return next != null && next.getComponent().getClassName().equals(LoginActivity.class.getName());
        });
    }

    @Test
    public void emptyUserNameIsRefused() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.hostURL)).setText(server.getUrl());
        login.findViewById(R.id.btnLogin).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("userName is required", lastToast());
        // The refusal happens before any request is made.
        assertTrue(server.getRequests().isEmpty());
    }
}
