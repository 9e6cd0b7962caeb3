/*
 * Base activity that logs the user out after inactivity and shows a blocking dialog while the
 * network is down. Each user touch and each resume calls checkIdle, which compares the current
 * time with the last interaction time kept in InitApplication against the stored session timeout,
 * then either refreshes that time or calls autoLogout and finishes. Both onCreate variants cache
 * the preferences once, register the activity as connectivity listener, build the dialog and
 * publish the instance in wmsContext.
 */
package com.weltador.eclipse.wmsapp;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.weltador.eclipse.wmsapp.model.ControlRecordData;
import com.weltador.eclipse.wmsapp.util.ConnectivityReceiver;
import com.weltador.eclipse.wmsapp.util.InitApplication;
import com.weltador.eclipse.wmsapp.util.Tools;

import java.util.Date;

public class WMSBaseActivity extends AppCompatActivity implements ConnectivityReceiver.ConnectivityReceiverListener {

    /**
     * Static, so it is loaded once and shared by every subclass instance.
     */
    private static SharedPreferences preferences;
    /**
     * Holds the most recently created instance.
     */
    public static WMSBaseActivity wmsContext;
    private ControlRecordData controlRecordData;

    @Override
    public void onCreate(Bundle savedInstanceState, PersistableBundle persistentState) {
        super.onCreate(savedInstanceState, persistentState);
        if (preferences == null) {
            preferences = getSharedPreferences("user_details", Context.MODE_PRIVATE);
        }


        InitApplication.getInstance().setConnectivityListener(this);
        createDialog();
        wmsContext = this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (preferences == null) {
            preferences = getSharedPreferences("user_details", Context.MODE_PRIVATE);
        }


        InitApplication.getInstance().setConnectivityListener(this);
        createDialog();
        wmsContext = this;
    }

    private void createDialog() {
        dialog = new AlertDialog.Builder(WMSBaseActivity.this)
                .setTitle(getResources().getString(R.string.app_name))
                .setCancelable(false).create();
    }

    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        checkIdle();
    }

    public boolean checkIdle() {
        Log.d("lastInteractedTime", "lastInteractedTime: " + InitApplication.getInstance().getUserLastInteractionTime());
        long currentTime = new Date().getTime();
        Tools.isValidSession(preferences);
        // The timeout is stored in seconds; the default 3600 becomes 3,600,000 ms.
        long sessionTimeout = preferences.getLong("sessionTimeOut",3600) * 1000;
        // A time of 0 means no interaction has been recorded yet, so there is nothing to compare
        // against.
        if (InitApplication.getInstance().getUserLastInteractionTime() != 0) {
            // Logout happens 5 s early: with the default, any gap above 3,595,000 ms, and the
            // message then reads 60 min.
            if (currentTime - InitApplication.getInstance().getUserLastInteractionTime() > (sessionTimeout - 5000)) {
                InitApplication.getInstance().setUserInteractionTime(currentTime);
                InitApplication.getInstance().autoLogout(this, "User Inactive for last"+ sessionTimeout/60000 +" min. Redirecting to Login ");
                finish();
                return true;
            }

        }
        InitApplication.getInstance().setUserInteractionTime(currentTime);
        return false;
    }

    AlertDialog dialog = null;

    public void showToastMessage(String msg, int toastDuration) {
        Toast.makeText(getApplicationContext(), msg, toastDuration).show();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stamping the time on pause measures the idle gap on return from when the activity left
        // the foreground.
        InitApplication.getInstance().setUserInteractionTime(new Date().getTime());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registering again on resume gives the connectivity callbacks to the activity in the
        // foreground.
        InitApplication.getInstance().setConnectivityListener(this);
        checkIdle();
    }

    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        if(!isConnected){
            // The dialog cannot be cancelled, so it stays until a connected callback hides it.
            dialog.setMessage("Network Disconnected !!!");
            dialog.setCancelable(false);
            dialog.show();
        }else{
            dialog.hide();
        }
    }
}
