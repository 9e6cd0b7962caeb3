/*
 * Decides at launch whether to offer an app update or go straight into the app. When a host URL is
 * stored, onCreate shows a progress dialog and asks the server for build information, and this
 * activity receives the answer in onSuccess or onFailure. A newer server version leads to a
 * confirmation dialog and then a DownloadFile task that saves the package in the app's external
 * downloads folder and opens the installer. Other outcomes, including exceptions in onSuccess and
 * download errors, end in showLogin, which waits three seconds and then opens the dashboard for a
 * valid session or the login screen otherwise. apkFileName is shared by the download task and
 * onDestroy, which deletes the saved file.
 */
package com.weltador.eclipse.wmsapp;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.weltador.eclipse.wmsapp.dashboard.DashBoardActivity;
import com.weltador.eclipse.wmsapp.login.LoginActivity;
import com.weltador.eclipse.wmsapp.model.APIErrorResponse;
import com.weltador.eclipse.wmsapp.model.APISucessResponse;
import com.weltador.eclipse.wmsapp.model.UserModel;
import com.weltador.eclipse.wmsapp.rabbitmq.RabbitMQUtility;
import com.weltador.eclipse.wmsapp.util.APICaller;
import com.weltador.eclipse.wmsapp.util.InitApplication;
import com.weltador.eclipse.wmsapp.util.Interface.IContract;
import com.weltador.eclipse.wmsapp.util.SessionUtility;
import com.weltador.eclipse.wmsapp.util.Tools;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

public class SplashScreen extends AppCompatActivity implements IContract.IOnFinishListener {

    /**
     * Delay in milliseconds before showLogin leaves the splash.
     */
    private static final int SPLASH_TIME_OUT = 3000;
    private Context context;
    /**
     * Package file name, taken from the part of its server path after the last slash; used by
     * DownloadFile to write the file and by onDestroy to delete it.
     */
    private String apkFileName;
    public long downloadReference = 0;
    public DownloadManager downloadManager;
    private String versionName;
    /**
     * Full server path of the package chosen for this build; DownloadFile receives it as its URL.
     */
    private String apkLocation;
    private ProgressDialog mProgress;
    private String hostURL;
    /**
     * The "user_details" preferences that hold the host URL, session data and picker name.
     */
    private SharedPreferences preferences;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        context = this;
        apkFileName = "";

        preferences = getSharedPreferences("user_details", MODE_PRIVATE);
        hostURL = preferences.getString("hostURL", "");
        mProgress = new ProgressDialog(this);
        // With no server to ask, the version check is skipped.
        if(hostURL == null || hostURL.trim().isEmpty()){
            showLogin();
        }else {
            mProgress.setTitle("Checking the version...");
            mProgress.setMessage("Please wait...");
            mProgress.setCancelable(false);
            mProgress.setIndeterminate(true);
            mProgress.show();
            // The result arrives later in this activity's onSuccess or onFailure, and each path
            // either hides the progress dialog or reuses it.
            APICaller.getServerApkBuildInformation(this);
        }
    }

    private void showLogin(){
        mProgress.hide();
        // After the splash delay, routes by session: a valid session requests the control record
        // and opens the dashboard, anything else opens the login screen.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (Tools.isValidSession(preferences)) {
                    APICaller.fetchControlRecord(new IContract.IOnFinishListener() {
                        @Override
                        public void onSuccess(APISucessResponse apiSucessResponse) {
                            // The user model is rebuilt from the stored picker name and host URL
                            // so SessionUtility can reload the session data.
                            UserModel userModel = new UserModel();
                            userModel.setUserName(preferences.getString("picker", null));
                            userModel.setHostURL(hostURL);
                            new SessionUtility().loadSessionData(userModel);
                            InitApplication.getInstance().fetchPrinterForms();
                            boolean isQuickPickLabelConfigured = Tools.isPickerNotificationConfigured(preferences, "QuickPick");
                            boolean isImmediateReplenishmentConfigured = Tools.isPickerNotificationConfigured(preferences,"ImmediateReplenishment");
                            // The message service is started only when at least one of the two
                            // picker notification types is configured, and each flag is then set
                            // from its own check.
                            if(isQuickPickLabelConfigured || isImmediateReplenishmentConfigured) {
                                RabbitMQUtility.getInstance().startService(SplashScreen.this);
                                RabbitMQUtility.getInstance().setQuickPickEnabled(isQuickPickLabelConfigured);
                                RabbitMQUtility.getInstance().setImmediateReplenishmentEnabled(isImmediateReplenishmentConfigured);
                            }
                        }

                        @Override
                        public void onFailure(APIErrorResponse apiErrorResponse) {
                            // With no error object there is nothing to report.
                            if (apiErrorResponse == null) {
                                return;
                            }
                            // Both kinds of error can be present; each goes to its own parser.
                            if (apiErrorResponse.getVolleyError() != null) {
                                InitApplication.getInstance().parseVolleyError(apiErrorResponse.getVolleyError());
                            }
                            if (apiErrorResponse.getException() != null) {
                                InitApplication.getInstance().parseException(apiErrorResponse.getException());
                            }
                        }
                    });
                    Intent dashboard = new Intent(SplashScreen.this, DashBoardActivity.class);
                    startActivity(dashboard);
                } else {
                    Intent intent = new Intent(SplashScreen.this, LoginActivity.class);
                    startActivity(intent);
                }
                // Finishing removes the splash from the back stack, so Back does not return to it.
                finish();
            }
        }, SPLASH_TIME_OUT);
    }
    @Override
    public void onSuccess(APISucessResponse response) {
        try {
            // A null response is handled like a failed check.
            if(response == null){
                showLogin();
            }
            else {
                if (response.getResponseDto() != null) {
                    // The array is read as version name, WMS package path and MDM package path in
                    // that order; a shorter array or another type throws, and the catch below
                    // sends the user on to showLogin.
                    String[] responseDto = ((String[]) response.getResponseDto());
                    versionName = responseDto[0];
                    String apkPathWMS = responseDto[1];
                    String apkPathMDM = responseDto[2];

                    if (isUpdateRequired(versionName)) {
                        // Builds whose package name contains ".mdm" get the MDM package, others
                        // the WMS one; a path ending in "builds/app-release.apk" gives apkFileName
                        // "app-release.apk".
                        if (context.getPackageName().contains(".mdm")) {
                            apkFileName = apkPathMDM.substring(apkPathMDM.lastIndexOf("/") + 1);
                            Log.d("apkFileName", apkFileName);
                            apkLocation = apkPathMDM;
                            autoDownloadapk();
                        } else {
                            apkFileName = apkPathWMS.substring(apkPathWMS.lastIndexOf("/") + 1);
                            Log.d("apkFileName", apkFileName);
                            apkLocation = apkPathWMS;
                            autoDownloadapk();
                        }
                    } else {
                        showLogin();
                    }
                } else {
                    showLogin();
                }
            }
        }catch (Exception e){
            showLogin();
        }
    }

    private void autoDownloadapk() {
        mProgress.hide();
        // The dialog's only button starts the download, reusing mProgress as a download indicator.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("There is newer version of this application available, click OK to upgrade now")
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        mProgress.setTitle("Downloading ....");
                        mProgress.setMessage("Downloading the latest apk");
                        mProgress.show();
                        Uri.parse(apkLocation);
                        // The download runs off the UI thread and is given the full server path.
                        new DownloadFile().execute(apkLocation);
                    }
                    });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    @Override
    public void onFailure(APIErrorResponse apiErrorResponse) {
        // A failed version check leads on to the normal session routing.
        showLogin();
    }

    // Versions are compared by their dot-separated parts, as numbers, left to right.
    private boolean isUpdateRequired(String versionName)  {
        // Missing parts count as 0. Example: server 2023.2.0 against 2023.1.31 has equal first
        // parts, then 2 > 1, so true; 2023.1 against 2023.1.0 finds all parts equal and returns
        // false.
        try {
            Log.d("Version Name", "202310031");
            Log.d("Server Version Name", versionName);
            String[] serverVersion = versionName.split("\\.");
            String[] currentVersion = "2023.1.31".split("\\.");
            for (int i = 0; i < Math.max(serverVersion.length, currentVersion.length); i++) {
                long serverPart = i < serverVersion.length ? Long.parseLong(serverVersion[i]) : 0;
                long currentPart = i < currentVersion.length ? Long.parseLong(currentVersion[i]) : 0;
                if (serverPart != currentPart) {
                    return serverPart > currentPart;
                }
            }
        }catch (Exception e){
            // A non-numeric part throws while parsing, and no update is then required.
            Log.e("Error", "Considering the default version as proper version");
        }
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Deletes the downloaded package when the splash is destroyed.
        File folder = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        new File(folder, apkFileName).delete();
    }


    /**
     * Takes one URL string, copies its content into apkFileName in the downloads folder, and when
     * any bytes arrived opens the package installer.
     */
    public class DownloadFile extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... stringURL) {
            int count;
            try {

                URL url = new URL(stringURL[0]);
                URLConnection connection = url.openConnection();
                connection.connect();
                connection.getContentLength();

                // The data is read through a stream opened from the URL and copied in 1 KB chunks.
                InputStream inputStream = new BufferedInputStream(url.openStream(), 8192);

                File folder = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
                File file = new File(folder, apkFileName);
                OutputStream output = new FileOutputStream(file.getAbsolutePath());
                byte data[] = new byte[1024];
                long total = 0;
                while ((count = inputStream.read(data)) != -1) {
                    total += count;

                    output.write(data, 0, count);
                }




                output.flush();

                output.close();

                inputStream.close();

                // Only a non-empty download is handed to the installer.
                if (total > 0) {
                    file.setReadable(true, false);
                    Uri doc = Uri.fromFile(file);
                    Log.d("File", doc + "");
                    // From API 24 a file URI cannot be passed to another app, so a FileProvider
                    // content URI with the package name as authority is used, and the
                    // read-permission flag below lets the installer open it.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        doc = FileProvider.getUriForFile(context, context.getPackageName(), file);
                    }
                    Log.d("File", doc + "");
                    Intent intent = new Intent(Intent.ACTION_VIEW, doc);
                    intent.putExtra(Intent.EXTRA_NOT_UNKNOWN_SOURCE, true);
                    intent.setDataAndType(doc,"application/vnd.android.package-archive");
                    // NEW_TASK with CLEAR_TASK starts the installer as the root of a fresh task.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    context.startActivity(intent);
                }


            } catch (Exception e) {
                // Any download or install-launch error sends the user on into the app; showLogin
                // uses dialogs and a Handler, so it is posted to the UI thread.
                Log.e("Error: ", String.valueOf(e.getMessage()));
                runOnUiThread(() -> showLogin());
            }

            return null;
        }

    }

}
