/*
 * Relays connectivity broadcasts to one statically held listener, reading the current state from
 * the application rather than from the broadcast intent; with no listener registered the broadcast
 * is dropped.
 */
package com.weltador.eclipse.wmsapp.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class ConnectivityReceiver extends BroadcastReceiver {
    /**
     * Holds one listener at a time; assigning it replaces any earlier one.
     */
    public static ConnectivityReceiverListener connectivityReceiverListener;

    @Override
    public void onReceive(Context context, Intent intent) {
        boolean isConnected = InitApplication.getInstance().isNetworkConnected();
        if (connectivityReceiverListener != null) {
            connectivityReceiverListener.onNetworkConnectionChanged(isConnected);
        }
    }

    public interface ConnectivityReceiverListener {
        void onNetworkConnectionChanged(boolean isConnected);
    }
}
