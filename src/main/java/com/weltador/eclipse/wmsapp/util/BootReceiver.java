/*
 * On device boot, restores the saved user session and, when notifications are enabled, starts the
 * RabbitMQ messaging service. If the application's control record isn't loaded yet, it rebuilds
 * the session from the "user_details" preferences, fetches the control record and calls onReceive
 * again once that succeeds, so the second pass finds the record present. The service starts only
 * for a valid session with the QuickPick or ImmediateReplenishment notification enabled, and the
 * RabbitMQUtility singleton is told which of the two are active.
 */
package com.weltador.eclipse.wmsapp.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.util.Log;
import android.widget.Toast;

import com.weltador.eclipse.wmsapp.model.APIErrorResponse;
import com.weltador.eclipse.wmsapp.model.APISucessResponse;
import com.weltador.eclipse.wmsapp.model.UserModel;
import com.weltador.eclipse.wmsapp.rabbitmq.RabbitMQService;
import com.weltador.eclipse.wmsapp.rabbitmq.RabbitMQUtility;
import com.weltador.eclipse.wmsapp.util.Interface.IContract;

public class BootReceiver extends BroadcastReceiver {
    public BootReceiver() {
    }

    public void onReceive(Context context, Intent intent) {
        // Other broadcast actions do nothing.
        if (intent.getAction().equals(Intent.ACTION_BOOT_COMPLETED)) {
            boolean isPickerNotificationConfigured, isImmediateNotificationFlag;
            SharedPreferences sharedPref = context.getSharedPreferences("user_details", Context.MODE_PRIVATE);
            // A fresh process at boot has no control record in memory: restore the session and load it first.
            if (InitApplication.getInstance().getControlRecordData() == null) {
                if (Tools.isValidSession(sharedPref)) {
                    // The saved "picker" value serves as the user name, and "hostURL" defaults to
                    // an empty string.
                    UserModel userModel = new UserModel();
                    userModel.setUserName(sharedPref.getString("picker", null));
                    userModel.setHostURL(sharedPref.getString("hostURL", ""));
                    new SessionUtility().loadSessionData(userModel);
                    APICaller.fetchControlRecord(new IContract.IOnFinishListener() {
                        @Override
                        public void onSuccess(APISucessResponse response) {
                            onReceive(context, intent);
                        }

                        @Override
                        public void onFailure(APIErrorResponse response) {
                        }
                    });
                }
                // Returns whether or not a fetch was started; with no valid session or a failed
                // fetch nothing more happens for this boot.
                return;
            }
            isPickerNotificationConfigured = Tools.isPickerNotificationConfigured(sharedPref, "QuickPick");
            isImmediateNotificationFlag = Tools.isPickerNotificationConfigured(sharedPref, "ImmediateReplenishment");
            if (Tools.isValidSession(sharedPref) && (isPickerNotificationConfigured || isImmediateNotificationFlag)) {
                // From API 26, a service launched from a background receiver must be started with
                // startForegroundService, and that service must then call startForeground shortly
                // afterwards.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    //In version >= Oreo
                    Log.d("version ", "Starting the service in >=26 Mode");
                    context.startForegroundService(new Intent(context, RabbitMQService.class));
                } else {
                    Log.d("version ", "Starting the service in < 26 Mode");
                    context.startService(new Intent(context, RabbitMQService.class));
                }
                RabbitMQUtility.getInstance().setQuickPickEnabled(isPickerNotificationConfigured);
                RabbitMQUtility.getInstance().setImmediateReplenishmentEnabled(isImmediateNotificationFlag);
                Toast.makeText(context, "Subscribed for WMS app Notifications", Toast.LENGTH_LONG).show();
            }
        }
    }
}
