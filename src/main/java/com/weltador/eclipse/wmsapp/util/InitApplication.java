/*
 * Application-wide singleton that holds state shared between screens: session, label form maps,
 * printer locations, cycle count data and paging positions. It also owns the Volley request queue
 * and handles error reporting, scan feedback and logout. onCreate publishes the instance through
 * getInstance and registers the connectivity receiver, so other classes can reach it once the
 * process has started. Request failures go through parseVolleyError, which may end in persistData.
 * A user logout runs logout, then autoLogout, then the server call, then persistData, which clears
 * stored preferences except workstation and messaging settings and restarts at the login screen.
 * The static isLoggedOut flag silences error toasts and sounds once logout has begun.
 */
package com.weltador.eclipse.wmsapp.util;

import android.app.Application;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Vibrator;
import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.RequestQueue;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.weltador.eclipse.wmsapp.R;
import com.weltador.eclipse.wmsapp.login.LoginActivity;
import com.weltador.eclipse.wmsapp.model.APIErrorResponse;
import com.weltador.eclipse.wmsapp.model.APISucessResponse;
import com.weltador.eclipse.wmsapp.model.ControlRecordData;
import com.weltador.eclipse.wmsapp.model.CycleLoc;
import com.weltador.eclipse.wmsapp.model.ErrorResponse;
import com.weltador.eclipse.wmsapp.model.PhysicalSelectModel;
import com.weltador.eclipse.wmsapp.model.SessionsModel;
import com.weltador.eclipse.wmsapp.rabbitmq.RabbitMQUtility;
import com.weltador.eclipse.wmsapp.util.Interface.IContract;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.TimeZone;

import org.json.JSONArray;

public class InitApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first so getInstance returns this object to the connectivity receiver and to every
        // later caller; until this line runs getInstance returns null.
        instance = this;
        connectivityReceiver = new ConnectivityReceiver();
        registerWifiReceiver();
        // Static, so it starts false in each new process; the logout paths set it true and nothing
        // in this class sets it back until the next process start.
        isLoggedOut = false;
    }

    /**
     * The lock guards only the read, because the field is written only in onCreate.
     */
    public static synchronized InitApplication getInstance() {
        return instance;
    }

    private SessionsModel sessionsModel;

    public SessionsModel getSessionsModel() {
        return sessionsModel;
    }

    public void setSessionsModel(SessionsModel sessionsModel) {
        this.sessionsModel = sessionsModel;
    }

    /**
     * Created lazily by getRequestQueue from the application context, so the queue lives as long
     * as the process rather than any one activity.
     */
    private RequestQueue requestQueue;

    private ArrayList<String> validAuthKeys;
    private ArrayList<PhysicalSelectModel> productArrays;

    public LinkedHashMap<String, String> getProductLabelForms() {
        return productLabelForms;
    }

    public void setProductLabelForms(LinkedHashMap<String, String> productLabelForms) {
        this.productLabelForms = productLabelForms;
    }

    private LinkedHashMap<String, String> productLabelForms;

    public ArrayList<String> getValidAuthKeys() {
        return validAuthKeys;
    }

    public void setValidAuthKeys(ArrayList<String> validAuthKeys) {
        this.validAuthKeys = validAuthKeys;
    }

    private Vibrator scannedInputVibrate;

    public LinkedHashMap<String, String> getShippingLabelForms() {
        return shippingLabelForms;
    }

    public void setShippingLabelForms(LinkedHashMap<String, String> shippingLabelForms) {
        this.shippingLabelForms = shippingLabelForms;
    }

    private LinkedHashMap<String, String> shippingLabelForms;
    private LinkedHashMap<String, String> receivingLabelForms;
    private LinkedHashMap<String, String> transferLabelForms;

    public LinkedHashMap<String, String> getReceivingLabelForms() {
        return receivingLabelForms;
    }

    public void setReceivingLabelForms(LinkedHashMap<String, String> receivingLabelForms) {
        this.receivingLabelForms = receivingLabelForms;
    }

    public LinkedHashMap<String, String> getTransferLabelForms() {
        return transferLabelForms;
    }

    public void setTransferLabelForms(LinkedHashMap<String, String> transferLabelForms) {
        this.transferLabelForms = transferLabelForms;
    }

    private String hostURL;

    public ArrayList<PhysicalSelectModel> getProductArrays() {
        return productArrays;
    }

    public void setProductArrays(ArrayList<PhysicalSelectModel> productArrays) {
        this.productArrays = productArrays;
    }

    public String getPrinterLocationId() {
        return printerLocationId;
    }

    public void setPrinterLocationId(String printerLocationId) {
        this.printerLocationId = printerLocationId;
    }

    public HashSet<String> getValidPrinterLocationIds() {
        return validPrinterLocationIds;
    }

    public void setValidPrinterLocationIds(HashSet<String> validPrinterLocationIds) {
        this.validPrinterLocationIds = validPrinterLocationIds;
    }

    private HashSet<String> validPrinterLocationIds;

    private String printerLocationId;


    private String sessionToken;

    public boolean isUseEclipseForms() {
        return useEclipseForms;
    }

    public void setUseEclipseForms(boolean useEclipseForms) {
        this.useEclipseForms = useEclipseForms;
    }


    private boolean useEclipseForms;

    private String homeBrId;

    public int getPositionToBeRemovedForImmediate() {
        return positionToBeRemovedForImmediate;
    }

    public void setPositionToBeRemovedForImmediate(int positionToBeRemovedForImmediate) {
        this.positionToBeRemovedForImmediate = positionToBeRemovedForImmediate;
    }

    private int positionToBeRemovedForImmediate;

    private SharedPreferences pref;
    /**
     * Each field holds the most recent beep player; the play methods release the old one before
     * creating the next, so at most one player of each kind is alive.
     */
    public MediaPlayer mpPositive, mpNegative;
    private static InitApplication instance;
    /**
     * Static, so every caller shares one last-interaction timestamp, written by
     * setUserInteractionTime and read by getUserLastInteractionTime.
     */
    private static long lastInteractedTime;
    private ConnectivityReceiver connectivityReceiver;
    private ControlRecordData controlRecordData;
    public static boolean isLoggedOut;
    private JSONArray resultsArray;

    public int getCurrentPageForImmediate() {
        return currentPageForImmediate;
    }

    public void setCurrentPageForImmediate(int currentPageForImmediate) {
        this.currentPageForImmediate = currentPageForImmediate;
    }

    public int getTotalPageForImmediate() {
        return totalPageForImmediate;
    }

    public void setTotalPageForImmediate(int totalPageForImmediate) {
        this.totalPageForImmediate = totalPageForImmediate;
    }

    private int totalPageForImmediate;
    private int currentPageForImmediate;

    public ArrayList<CycleLoc> getCycleLocs() {
        return cycleLocs;
    }

    public void setCycleLocs(ArrayList<CycleLoc> cycleLocs) {
        this.cycleLocs = cycleLocs;
    }

    private ArrayList<CycleLoc> cycleLocs;

    public RequestQueue getRequestQueue() {
        // The queue is built on first use, so callers never need to create it first.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        return requestQueue;
    }

    public void addToRequestQueue(JsonObjectRequest req, String tag) {
        // Volley's DefaultRetryPolicy grows the timeout by the multiplier after each failure, so
        // one request gets up to three attempts with timeouts of 10, 20 and 40 seconds.
        req.setRetryPolicy(new DefaultRetryPolicy(10000, 2, 1.0f));
        // The tag lets cancelAllRequests drop every pending request queued under the same string.
        req.setTag(tag);
        getRequestQueue().add(req);

    }

    public void addToRequestQueue(StringRequest req, String tag) {
        req.setRetryPolicy(new DefaultRetryPolicy(10000, 2, 1.0f));
        req.setTag(tag);
        getRequestQueue().add(req);
    }


    public void cancelAllRequests(String tag) {
        getRequestQueue().cancelAll(tag);
    }


    public void parseVolleyError(VolleyError error) {
        try {
            // After logout, failures from requests still in flight are dropped without a toast or
            // sound.
            if (isLoggedOut) {
                return;
            }
            // The beep and vibration come before the error is classified, so every reported error
            // gets the same feedback.
            InitApplication.getInstance().playMediaOnInValidScan();

            // NetworkError and TimeoutError carry no server response, so they are handled before
            // networkResponse is read.
            if (error instanceof NetworkError || error instanceof TimeoutError) {
                Toast.makeText(getInstance().getApplicationContext(), "Please check your Network Connection and Try again Later !!!", Toast.LENGTH_LONG).show();
            } else if (error.networkResponse.statusCode == 419) {
                persistData(null, false);
            } else if (error.networkResponse.statusCode == 403) {
                Toast.makeText(getApplicationContext(), "Unauthorized Action!!!", Toast.LENGTH_LONG).show();
            } else {
                // Any other status has its body decoded as an ErrorResponse and the messages are
                // joined with newlines, so errors "A" and "B" give "A\nB\n". An empty body or a
                // null error list produces only the beep.
                String resultResponse = new String(error.networkResponse.data);
                String resultTxt = "";
                if (!resultResponse.trim().isEmpty()) {
                    ErrorResponse errorResponse = new Gson().fromJson(resultResponse, ErrorResponse.class);
                    if (errorResponse.getErrors() != null) {
                        for (com.weltador.eclipse.wmsapp.model.Error err : errorResponse.getErrors()) {
                            resultTxt = resultTxt + err.getMessage() + "\n";
                        }
                        Toast.makeText(getApplicationContext(), resultTxt, Toast.LENGTH_LONG).show();
                    }
                }
            }
        } catch (Exception e) {
            // Exceptions thrown here, such as an absent networkResponse or a body that is not
            // valid JSON, are reported through parseException.
            parseException(e);
        }
    }


    public void parseException(Exception e) {
        if (isLoggedOut) {
            return;
        }
        e.printStackTrace();
        Log.d("exception", "" + e);
        if (e.getMessage() != null) {
            Log.d("exception message", "" + e.getMessage().toLowerCase());
        }
        // Messages containing "decorview" are only logged, with no toast or sound. A null message
        // still shows a toast, and concatenation turns it into "Error \nnull".
        if (e.getMessage() == null || !e.getMessage().toLowerCase().contains("decorview")) {
            Toast.makeText(getApplicationContext(), "Error \n" + e.getMessage(), Toast.LENGTH_LONG).show();
            InitApplication.getInstance().playMediaOnInValidScan();

        }
    }

    /**
     * Handles Sound Output when Scanned Value is Correct.
     */
    public void playMediaOnValidScan() {
        if (mpPositive != null) {
            // Releasing before reassigning frees the previous native player even if it is still
            // playing.
            mpPositive.release();
        }
        mpPositive = MediaPlayer.create(getApplicationContext(), R.raw.positive_beep_sound);
        // MediaPlayer.create returns null when the resource cannot be prepared, so start is
        // guarded.
        if (mpPositive != null) {
            mpPositive.start();
        }

        //Stop after 20 secs(if musicPlayer is not stopped already)
        Handler handler = new Handler();
        // The no-argument Handler binds to the calling thread's Looper, so this must be called
        // from a thread that has one, normally the main thread. After 20000 ms the lambda reads
        // the field and stops whatever player it holds at that moment.
        handler.postDelayed(() -> {
            if (mpPositive != null) {
                mpPositive.stop();
            }
        }, 20000);
    }


    /**
     * Handles Sound Output when Scanned Value is Wrong.
     */
    public void playMediaOnInValidScan() {
        if (mpNegative != null) {
            mpNegative.release();
        }
        mpNegative = MediaPlayer.create(getApplicationContext(), R.raw.negative_beep_sound);
        if (mpNegative != null) {
            mpNegative.start();
        }

        //Stop after 20 secs(if musicPlayer is not stopped already)
        Handler handler = new Handler();
        handler.postDelayed(() -> {
            if (mpNegative != null) {
                mpNegative.stop();
            }
        }, 20000);
        // Only the negative path vibrates, for 400 ms, and the service is fetched again on every
        // call.
        this.scannedInputVibrate = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        scannedInputVibrate.vibrate(400);

    }


    /**
     * Asks the user to confirm. Only YES starts autoLogout, which finishes the activity once the
     * server answers; NO and Cancel just close the dialog.
     */
    public void logout(final AppCompatActivity appCompatActivity) {
        Log.d("appCompatActivity", appCompatActivity.getLocalClassName());

        DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case DialogInterface.BUTTON_POSITIVE:
                        autoLogout(appCompatActivity, "Logging Out !!!");
                        break;

                    case DialogInterface.BUTTON_NEUTRAL:
                    case DialogInterface.BUTTON_NEGATIVE:
                        break;
                }
            }
        };
        AlertDialog dialog = new AlertDialog.Builder(appCompatActivity).setTitle("LOGOUT?")
                .setMessage("Are you sure you want to logout?")
                .setNegativeButton("NO", dialogClickListener)
                .setPositiveButton("YES", dialogClickListener)
                .setNeutralButton("Cancel", dialogClickListener).create();

        dialog.show();
    }


    public void autoLogout(final AppCompatActivity appCompatActivity, String title) {
        // The dialog cannot be cancelled, so the user cannot leave the screen while the logout
        // request is pending; either callback dismisses it.
        ProgressDialog mProgress = new ProgressDialog(appCompatActivity);
        mProgress.setCancelable(false);
        mProgress.setIndeterminate(true);
        mProgress.setMessage(title);
        // Both callbacks log out locally, so the session is cleared even when the server rejects
        // the logout or cannot be reached; only the order of stopping RabbitMQ and calling
        // persistData differs.
        IContract.IOnFinishListener l = new IContract.IOnFinishListener() {
            @Override
            public void onSuccess(APISucessResponse response) {
                try {
                    // Set before persistData so failures from requests still finishing are
                    // silenced.
                    isLoggedOut = true;
                    persistData(appCompatActivity, true);
                    // The RabbitMQ service is stopped only when setIsRabbitMQSubscribed recorded a
                    // subscription.
                    if (isRabbitMQSubscribed) {
                        RabbitMQUtility.getInstance().stopService(appCompatActivity.getBaseContext());
                    }
                    mProgress.dismiss();
                } catch (Exception e) {
                }
            }

            @Override
            public void onFailure(APIErrorResponse response) {
                try {
                    isLoggedOut = true;
                    if (isRabbitMQSubscribed) {
                        RabbitMQUtility.getInstance().stopService(appCompatActivity.getBaseContext());
                    }
                    persistData(appCompatActivity, true);
                    mProgress.dismiss();
                } catch (Exception e) {
                }

            }
        };
        // Shown before APICaller.logout, so a callback that arrives at once dismisses a dialog
        // that is already visible.
        mProgress.show();
        APICaller.logout(l);
    }

    /**
     * Saves the keys to keep, clears user_details, writes them back, then opens the login screen.
     * A null activity means nothing is finished and the intent uses the application context. With
     * isClearSessionRelatedDetails true the session keys are written as empty strings and 0; with
     * false they stay absent after the clear.
     */
    private void persistData(AppCompatActivity appCompatActivity, boolean isClearSessionRelatedDetails) {
        SharedPreferences preferences = getSharedPreferences("user_details", Context.MODE_PRIVATE);
        SharedPreferences.Editor prefsEditor = preferences.edit();
        //Keep the workstation and messaging settings across the clear.
        String workStationId, workStationPriceBranch, consumerTag, queueName;
        boolean showAdvancedStCode;
        // The default is null, and putString with a null value removes the key, so a missing host
        // URL stays missing after the rewrite. This line also refreshes the hostURL field.
        hostURL = preferences.getString("hostURL", null);
        workStationId = preferences.getString("workstationId", "");
        workStationPriceBranch = preferences.getString("workstationPriceBranch", "");
        showAdvancedStCode = preferences.getBoolean("showAdvancedStageSelect", false);
        consumerTag = preferences.getString("rabbitmq_consumerTag", "");
        queueName = preferences.getString("rabbitmq_queueName", "");
        // The clear is committed before the saved values are written back, so only the keys listed
        // below survive.
        prefsEditor.clear();
        prefsEditor.commit();
        prefsEditor.putString("hostURL", hostURL).commit();
        prefsEditor.putString("workstationId", workStationId).commit();
        prefsEditor.putString("workstationPriceBranch", workStationPriceBranch).commit();

        if (isClearSessionRelatedDetails) {
            prefsEditor.putString("sessionId", "").commit();
            prefsEditor.putString("sessionToken", "").commit();
            prefsEditor.putLong("sessionCreatedTime", 0).commit();
        }
        prefsEditor.putBoolean("showAdvancedStageSelect", showAdvancedStCode).commit();
        prefsEditor.putString("rabbitmq_consumerTag", consumerTag).commit();
        prefsEditor.putString("rabbitmq_queueName", queueName).commit();
        // Also set here because the 419 path reaches this method without going through autoLogout.
        isLoggedOut = true;
        RabbitMQUtility.getInstance().removeConsumer();
        Intent i = null;
        if (appCompatActivity != null) {
            i = new Intent(appCompatActivity.getApplicationContext(), LoginActivity.class);
        } else {
            i = new Intent(getApplicationContext(), LoginActivity.class);
        }
        // NEW_TASK is required because startActivity is called on the Application rather than an
        // activity; combined with CLEAR_TASK it removes the earlier activities so Back cannot
        // return to session screens.
        i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT | Intent.FLAG_ACTIVITY_CLEAR_TASK);//Makes sure that existing task is cleared.

        startActivity(i);
        if (appCompatActivity != null) {
            appCompatActivity.finish();
        }
    }

    public void fetchPrinterForms() {
        // Sends four asynchronous requests through a PrinterUtility with no listener.
        // PrinterUtility.onSuccess stores each result in the matching map setter, so a map stays
        // null until its response arrives and keeps its old value if the request fails.
        PrinterUtility printerUtility = new PrinterUtility();
        printerUtility.getLabelForms("Shipping");
        printerUtility.getLabelForms("Receiving");
        printerUtility.getLabelForms("Transfer");
        printerUtility.getLabelForms("Product");
    }


    public ControlRecordData getControlRecordData() {
        return controlRecordData;
    }

    public void setControlRecordData(ControlRecordData controlRecordData) {
        this.controlRecordData = controlRecordData;
    }


    public void setConnectivityListener(ConnectivityReceiver.ConnectivityReceiverListener listener) {
        // The listener is a static field on ConnectivityReceiver, so there is one for the whole
        // app and each call replaces the previous one.
        ConnectivityReceiver.connectivityReceiverListener = listener;
    }


    private void registerWifiReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // The receiver is registered on the application context, so it stays active until
        // unregisterWifiReceiver is called.
        getApplicationContext().registerReceiver(connectivityReceiver, intentFilter);
    }

    public void unregisterWifiReceiver() {

        // Android throws IllegalArgumentException for a receiver that is not registered, so call
        // this at most once per registration.
        getApplicationContext().unregisterReceiver(connectivityReceiver);
    }


    public void setUserInteractionTime(long time) {
        lastInteractedTime = time;
    }

    public long getUserLastInteractionTime() {
        return lastInteractedTime;
    }

    public boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();
        // Returns false when there is no active network; a network that is still connecting counts
        // as connected.
        return ni != null && ni.isConnectedOrConnecting();
    }

    public String setStartCountTime() {
        String st;
        try {
            Date d = new Date();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
            // The Z in the pattern is a quoted literal, so the result is only correct because the
            // zone is forced to UTC here; on an exception it is reported and "" is returned.
            sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
            st = sdf.format(d);
            return st;
        } catch (Exception e) {
            InitApplication.getInstance().parseException(e);
        }
        return "";
    }

    private ArrayList<String> filteredProductsInCycleCountByLocation;

    public ArrayList<String> getFilteredProductsInCycleCountByLocation() {
        return filteredProductsInCycleCountByLocation;
    }

    public void setFilteredProductsInCycleCountByLocation(ArrayList<String> filteredProductsInCycleCountByLocation) {
        this.filteredProductsInCycleCountByLocation = filteredProductsInCycleCountByLocation;
    }

    /**
     * autoLogout reads this to decide whether to stop the RabbitMQ service.
     */
    private boolean isRabbitMQSubscribed;

    public boolean isIsRabbitMQSubscribed() {
        return isRabbitMQSubscribed;
    }

    public void setIsRabbitMQSubscribed(boolean isRabbitMQSubscribed) {
        this.isRabbitMQSubscribed = isRabbitMQSubscribed;
    }
}
