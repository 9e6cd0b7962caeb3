/*
 * Builds the logged-in state the picking tests start from, and adds text-based view checks.
 * openDashboard stubs the settings response, commits session prefs, builds the dashboard, fetches
 * the control record through APICaller and waits for tiles, so tests begin with settings loaded.
 * started() then matches the intent a later tile click recorded. viewWithText, dialogText and the
 * assertShows overloads walk view trees, so tests can check text without knowing view ids.
 */
package com.weltador.eclipse.wmsapp.picktask;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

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

import java.io.IOException;

/** Logged-in dashboard with the picking control-record settings, for the picking job tests. */
public abstract class PickingTestBase extends WmsTestBase {

    /** Control record with the picking settings for BR1 (lock tote to order "No", no PnP groups). */
    protected static final String CONTROL_RECORD = "{\"apiSettings\": {\"sessionTimeOut\": 3600},"
            + " \"documentFormTypes\": {\"salesOrder\": \"SALES.SHIP\"}, \"cutProductComment\": \"CUT\", \"hazardComment\": \"HAZ\","
            + " \"oeCommentType\": {\"7\": {\"id\": \"7\", \"desc\": \"CUT\"}},"
            + " \"lockToteToOrder\": {\"BR1\": \"No\"}, \"pnpGroups\": {\"BR1\": \"\"},"
            + " \"rfVerifyPickQty\": {\"BR1\": false}, \"rfDisplayHazardDesc\": {\"BR1\": false},"
            + " \"rfScanPickSelection\": {\"BR1\": false}, \"rfPickingAutoDisplayShippingInstructions\": {\"BR1\": false},"
            + " \"rfPickingAutoDisplayLineItemComments\": true, \"wmsQuickPickShipVias\": []}";

    /** Prefs as login writes them, then the dashboard (which loads its counts), then the control record as the splash loads it. */
    protected DashBoardActivity openDashboard(String controlRecord) throws IOException {
        // Stubbed first, so the control record fetch below receives this body.
        doc("GET", "WarehouseSystemSettings", controlRecord);
        // commit() writes synchronously, so host, session, user and branch are in place when the
        // dashboard is built on the next line.
        prefs().edit().putString("hostURL", server.getUrl()).putString("sessionId", "S1").putString("sessionToken", "TOKEN-1")
                .putString("userName", "JSMITH").putString("picker", "JSMITH").putString("branch", "BR1")
                .putLong("sessionCreatedTime", System.currentTimeMillis()).putLong("sessionTimeOut", 3600).commit();
        DashBoardActivity dashboard = Robolectric.buildActivity(DashBoardActivity.class).setup().get();
        // Waiting on the task-count request confirms the dashboard has made its start-up call.
        waitForRequest("GET", "/WarehouseTasks/WarehouseTaskCount");
        // A one-element array lets the anonymous listener set a flag that the waitFor lambda can
        // read, since captured locals must be effectively final.
        boolean[] loaded = new boolean[1];
        APICaller.fetchControlRecord(new IContract.IOnFinishListener() {
            @Override
            public void onSuccess(APISucessResponse response) {
                loaded[0] = true;
            }

            @Override
            public void onFailure(APIErrorResponse response) {
                // A failed fetch fails the test, with the response's exception as cause.
                throw new AssertionError("control record", response.getException());
            }
        });
        // Requires both the callback flag and the record held by the application instance.
        waitFor("control record", () -> loaded[0] && InitApplication.getInstance().getControlRecordData() != null);
        waitFor("tiles", () -> dashboard.<RecyclerView>findViewById(R.id.recycler_view).getAdapter().getItemCount() > 0);
        return dashboard;
    }

    /** The next started activity, which must be of the given class. */
    protected Intent started(Class<? extends Activity> cls) {
        // found keeps a match across polls; each poll takes the next started intent, and one for
        // another class is passed over.
        Intent[] found = new Intent[1];
        waitFor(cls.getSimpleName() + " started", () -> {
            Intent next = nextStarted();
            if (next != null && next.getComponent().getClassName().equals(cls.getName())) found[0] = next;
            return found[0] != null;
        });
        return found[0];
    }

    /** The first view under root showing exactly this text. */
    protected static View viewWithText(View root, String text) {
        // Searches depth-first with children in index order; a TextView matches only on its exact
        // full text, and null means no match in the whole tree.
        if (root instanceof TextView && ((TextView) root).getText().toString().equals(text)) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = viewWithText(((ViewGroup) root).getChildAt(i), text);
                if (v != null) return v;
            }
        }
        return null;
    }

    /** All visible text of a dialog's window. */
    protected static String dialogText(android.app.Dialog dialog) {
        StringBuilder sb = new StringBuilder();
        collectText(dialog.getWindow().getDecorView(), sb);
        return sb.toString();
    }

    private static void collectText(View v, StringBuilder sb) {
        // A view that is not visible is skipped along with all its children, so only shown text is
        // collected.
        if (v.getVisibility() != View.VISIBLE) return;
        // Each non-empty TextView adds its text on its own line, in depth-first order.
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) sb.append(((TextView) v).getText()).append('\n');
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collectText(((ViewGroup) v).getChildAt(i), sb);
        }
    }

    protected static void assertShows(android.app.Dialog dialog, String text) {
        String shown = dialogText(dialog);
        // On failure the message lists all the collected text, so the report shows what the dialog
        // did display.
        assertTrue("dialog lacks '" + text + "':\n" + shown, shown.contains(text));
    }

    protected static void assertShows(Activity activity, String text) {
        String screen = screenText(activity);
        assertTrue("screen lacks '" + text + "':\n" + screen, screen.contains(text));
    }
}
