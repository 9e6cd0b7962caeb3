package com.weltador.eclipse.wmsapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.weltador.eclipse.wmsapp.dashboard.DashBoardActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** Logged-in state and dashboard steps shared by the tote, carton and truck-loading job tests. */
public abstract class ToteCartonTestBase extends WmsTestBase {

    /** Prefs as login writes them. */
    protected void loggedIn() {
        write(prefs());
    }

    private void write(android.content.SharedPreferences p) {
        p.edit().putString("hostURL", server.getUrl()).putString("sessionId", "S1").putString("sessionToken", "TOKEN-1")
                .putString("userName", "JSMITH").putString("picker", "JSMITH").putString("branch", "BR1")
                .putLong("sessionCreatedTime", System.currentTimeMillis()).putLong("sessionTimeOut", 3600L).commit();
    }

    /** Opens the dashboard (which sets APICaller's host, branch, picker and user) and waits for its tiles. */
    protected DashBoardActivity dashboard() {
        loggedIn();
        DashBoardActivity dash = Robolectric.buildActivity(DashBoardActivity.class).setup().get();
        RecyclerView tiles = dash.findViewById(R.id.recycler_view);
        waitFor("dashboard tiles", () -> tiles.getAdapter().getItemCount() > 0);
        return dash;
    }

    /** Taps an item of the Load Truck sheet (R.id.loadCarton, loadTote, newCarton, editCarton). */
    protected void loadTruckOption(DashBoardActivity dash, int optionId) {
        clickTile(dash, "Load Truck");
        latestDialog().findViewById(optionId).performClick();
    }

    protected static Dialog latestDialog() {
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return ShadowDialog.getLatestDialog();
    }

    /** Scans into a field as the scanner does: the text followed by six spaces. */
    protected static void scan(EditText field, String text) {
        field.setText(text + "      ");
    }

    /** Scans into the input of the latest scan sheet. */
    protected void scanInSheet(String text) {
        scan(latestDialog().findViewById(R.id.input), text);
    }

    /** Waits for the next started activity of this class and returns its intent. */
    protected Intent waitForStarted(Class<?> cls) {
        Intent[] found = new Intent[1];
        waitFor(cls.getSimpleName() + " started", () -> {
            Intent i = nextStarted();
            while (i != null && !i.getComponent().getClassName().equals(cls.getName())) i = nextStarted();
            found[0] = i;
            return i != null;
        });
        return found[0];
    }

    /** Waits until the stand-in has logged `count` requests of this method and path prefix; returns the last. */
    protected wmsstub.WmsStandIn.Request waitForRequests(String method, String pathPrefix, int count) {
        java.util.List<wmsstub.WmsStandIn.Request> hits = new java.util.ArrayList<>();
        waitFor(count + "x " + method + " " + pathPrefix, () -> {
            hits.clear();
            for (wmsstub.WmsStandIn.Request r : server.getRequests()) {
                String full = r.query == null || r.query.isEmpty() ? r.path : r.path + "?" + r.query;
                if (r.method.equals(method) && full.startsWith(pathPrefix)) hits.add(r);
            }
            return hits.size() >= count;
        });
        return hits.get(count - 1);
    }

    /** All visible text in a dialog's window. */
    protected static String dialogText(Dialog d) {
        StringBuilder sb = new StringBuilder();
        collectText(d.getWindow().getDecorView(), sb);
        return sb.toString();
    }

    private static void collectText(View v, StringBuilder sb) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) sb.append(((TextView) v).getText()).append('\n');
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collectText(((ViewGroup) v).getChildAt(i), sb);
    }
}
