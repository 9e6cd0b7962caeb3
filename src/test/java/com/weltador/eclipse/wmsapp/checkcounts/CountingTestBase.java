package com.weltador.eclipse.wmsapp.checkcounts;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.weltador.eclipse.wmsapp.R;
import com.weltador.eclipse.wmsapp.ToteCartonTestBase;
import com.weltador.eclipse.wmsapp.dashboard.DashBoardActivity;
import com.weltador.eclipse.wmsapp.model.APIErrorResponse;
import com.weltador.eclipse.wmsapp.model.APISucessResponse;
import com.weltador.eclipse.wmsapp.model.UserModel;
import com.weltador.eclipse.wmsapp.util.APICaller;
import com.weltador.eclipse.wmsapp.util.InitApplication;
import com.weltador.eclipse.wmsapp.util.Interface.IContract;
import com.weltador.eclipse.wmsapp.util.SessionUtility;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** Logged-in dashboard with the counting control-record flags and session roles, and the step input of the count screens. */
public abstract class CountingTestBase extends ToteCartonTestBase {

    /** The sample control record plus the per-branch counting flags the count screens read. */
    protected void countingControlRecord(boolean allowAbortFromRelatedCount) throws Exception {
        JSONObject cr = new JSONObject(new String(Files.readAllBytes(data.resolve("GET/WarehouseSystemSettings.json")), StandardCharsets.UTF_8));
        cr.put("allowAbortFromRelatedCount", new JSONObject().put("BR1", allowAbortFromRelatedCount));
        cr.put("stopImmediateCycleCountWhenVarianceFound", new JSONObject().put("BR1", false));
        cr.put("rfPhysicalCountQtyWarningLevel", new JSONObject().put("BR1", 100));
        cr.put("locationTypesToBeIncludedInPhysicalCount", new JSONArray().put("S - Stock").put("L - Display"));
        doc("GET", "WarehouseSystemSettings", cr.toString());
    }

    /** The dashboard, then the control record and the session's roles loaded as SplashScreen loads them for a valid session. */
    protected DashBoardActivity countingDashboard() {
        DashBoardActivity dash = dashboard();
        boolean[] loaded = new boolean[1];
        APICaller.fetchControlRecord(new IContract.IOnFinishListener() {
            @Override public void onSuccess(APISucessResponse data) { loaded[0] = true; }
            @Override public void onFailure(APIErrorResponse error) { throw new AssertionError("control record failed"); }
        });
        waitFor("control record", () -> loaded[0]);
        UserModel user = new UserModel();
        user.setUserName("JSMITH");
        user.setHostURL(server.getUrl());
        new SessionUtility().loadSessionData(user);
        waitFor("session roles", () -> InitApplication.getInstance().getValidAuthKeys() != null
                && !InitApplication.getInstance().getValidAuthKeys().isEmpty());
        return dash;
    }

    /** Types into the step field of a count screen and presses its Next/Done button. */
    protected void enter(Activity screen, String text) {
        ((EditText) screen.findViewById(R.id.scan_input)).setText(text);
        screen.findViewById(R.id.submitScan).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The row view at this position once the list is laid out. */
    protected static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Presses Yes on the latest confirmation dialog. */
    protected static void confirmYes() {
        ((AlertDialog) latestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static String text(Activity screen, int id) {
        return ((android.widget.TextView) screen.findViewById(id)).getText().toString();
    }
}
