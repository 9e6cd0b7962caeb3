/*
 * Provides the steps the location and product job tests share, on top of WmsTestBase. dashboard
 * stores a live session in shared preferences and launches the splash screen. It follows the
 * splash to the dashboard once the app holds its session keys and control record. tileAndScan and
 * follow then lead from a dashboard tile through the product sheet to the activity opened next.
 * The remaining helpers search view trees for shown text, collect a dialog's text and count
 * matching stub server requests.
 */
package com.weltador.eclipse.wmsapp.locationmaintenance;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.weltador.eclipse.wmsapp.R;
import com.weltador.eclipse.wmsapp.SplashScreen;
import com.weltador.eclipse.wmsapp.WmsTestBase;
import com.weltador.eclipse.wmsapp.dashboard.DashBoardActivity;
import com.weltador.eclipse.wmsapp.util.InitApplication;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** Shared steps of the location and product jobs: a logged-in start, the dashboard tiles, finding views by text. */
public abstract class LocationJobsBase extends WmsTestBase {

    /** Starts the app as a logged-in user would (launcher with a live session) and returns the dashboard it opens. */
    protected DashBoardActivity dashboard() {
        // The session goes into preferences before the splash screen is built, so its startup sees
        // the stub host and session.
        write(prefs());
        Robolectric.buildActivity(SplashScreen.class).setup();
        // A one-element array lets the lambda keep the intent it finds, since lambdas may only
        // capture effectively final locals.
        Intent[] next = new Intent[1];
        waitFor("dashboard", () -> {
            // Each poll advances the main looper three seconds so the splash screen's delayed work
            // runs. Intents for other activities are passed over.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            Intent i = nextStarted();
            if (i != null && i.getComponent().getClassName().equals(DashBoardActivity.class.getName())) next[0] = i;
            return next[0] != null;
        });
        waitFor("session and control record", () -> InitApplication.getInstance().getValidAuthKeys() != null
                && InitApplication.getInstance().getControlRecordData() != null);
        // The dashboard is built only once the session keys and control record are loaded. It then
        // must send its task count request and show the Location Maint tile.
        DashBoardActivity dash = Robolectric.buildActivity(DashBoardActivity.class, next[0]).setup().get();
        waitForRequest("GET", "/WarehouseTasks/WarehouseTaskCount");
        waitFor("tiles", () -> find(dash.getWindow().getDecorView(), "Location Maint") != null);
        return dash;
    }

    private void write(SharedPreferences p) {
        // commit stores the values synchronously. sessionCreatedTime is now and sessionTimeOut is
        // 3600, the values the session's age is judged by.
        p.edit().putString("hostURL", server.getUrl()).putString("sessionId", "S1").putString("sessionToken", "TOKEN-1")
                .putString("userName", "JSMITH").putString("picker", "JSMITH").putString("branch", "BR1")
                .putLong("sessionCreatedTime", System.currentTimeMillis()).putLong("sessionTimeOut", 3600L).commit();
    }

    /** Taps a dashboard tile, then scans the product into the product sheet (a scanner ends with six spaces). */
    protected void tileAndScan(DashBoardActivity dash, String tile, String product) {
        View tiles = dash.findViewById(R.id.recycler_view);
        // The tile list is laid out at exactly 1080 by 20000 so that every tile gets a view find
        // can reach.
        tiles.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        tiles.layout(0, 0, 1080, 20000);
        click(tiles, tile);
        Dialog sheet = ShadowDialog.getLatestDialog();
        ((TextView) sheet.findViewById(R.id.input)).setText(product + "      ");
        // Setting the text is what submits the sheet; idling then runs the work it starts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The activity the app starts next, built and shown. */
    protected <T extends Activity> T follow(Class<T> cls) {
        Intent[] next = new Intent[1];
        // Waits for a started intent naming this class exactly; any other intent is passed over.
        waitFor(cls.getSimpleName(), () -> {
            Intent i = nextStarted();
            if (i != null && i.getComponent().getClassName().equals(cls.getName())) next[0] = i;
            return next[0] != null;
        });
        return Robolectric.buildActivity(cls, next[0]).setup().get();
    }

    protected static View find(View v, String text) {
        // A match needs the exact text on a shown TextView. The search is depth first and returns
        // the first match.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText()) && v.isShown()) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }

    /** Clicks the view that shows the text, or its nearest clickable parent. */
    protected static void click(View root, String text) {
        View v = find(root, text);
        assertNotNull("no view shows " + text, v);
        while (!v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
        // If no ancestor is clickable, the climb stops at the top view and clicks it anyway.
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The text of the snackbar the activity shows (whatever its animation state). */
    protected static String snackbar(Activity a) {
        shadowOf(Looper.getMainLooper()).idle();
        View v = a.getWindow().getDecorView().findViewById(R.id.snackbar_text);
        // Returns an empty string when no snackbar view is in the window.
        return v == null ? "" : ((TextView) v).getText().toString();
    }

    /** Waits for the n-th (1-based) request with this method whose path and query start with the prefix. */
    protected wmsstub.WmsStandIn.Request waitForNth(String method, String pathPrefix, int n) {
        wmsstub.WmsStandIn.Request[] found = new wmsstub.WmsStandIn.Request[1];
        waitFor(n + ". " + method + " " + pathPrefix, () -> {
            int seen = 0;
            for (wmsstub.WmsStandIn.Request r : server.getRequests()) {
                // Path and query are joined with '?' so the prefix can include query parameters; a
                // null or empty query counts as none. For example, n = 2 returns the second
                // request, in server order, whose method matches and whose full path starts with
                // the prefix.
                String full = r.query == null || r.query.isEmpty() ? r.path : r.path + "?" + r.query;
                if (r.method.equals(method) && full.startsWith(pathPrefix) && ++seen == n) { found[0] = r; return true; }
            }
            return false;
        });
        return found[0];
    }

    protected static String dialogText(Dialog d) {
        StringBuilder sb = new StringBuilder();
        collectAll(d.getWindow().getDecorView(), sb);
        return sb.toString();
    }

    private static void collectAll(View v, StringBuilder sb) {
        // A view that is not VISIBLE is skipped together with all its children. Every non-empty
        // TextView adds its text and a newline, depth first.
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) sb.append(((TextView) v).getText()).append('\n');
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collectAll(((ViewGroup) v).getChildAt(i), sb);
    }
}
