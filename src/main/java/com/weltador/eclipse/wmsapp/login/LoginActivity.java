/*
 * Collects host URL, user name and password, checks them and passes a UserModel to
 * LoginPresenterImpl, which reports back through the IView methods here. The button, or Enter in
 * the password field, runs login, which needs a network connection and a passing validateLogin
 * before calling presenter.onButtonClick. validateLogin trims the inputs, strips trailing slashes
 * from the host URL and saves it in the "user_details" preferences, which onCreate reads to
 * prefill the field next time. After a successful login goToNextActivity stores a device id,
 * starts the RabbitMQ service when QuickPick or ImmediateReplenishment notifications are
 * configured and opens DashBoardActivity.
 */
package com.weltador.eclipse.wmsapp.login;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.weltador.eclipse.wmsapp.R;
import com.weltador.eclipse.wmsapp.dashboard.DashBoardActivity;
import com.weltador.eclipse.wmsapp.model.UserModel;
import com.weltador.eclipse.wmsapp.rabbitmq.RabbitMQUtility;
import com.weltador.eclipse.wmsapp.util.InitApplication;
import com.weltador.eclipse.wmsapp.util.Interface.IContract;
import com.weltador.eclipse.wmsapp.util.Interface.IView;
import com.weltador.eclipse.wmsapp.util.Tools;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textview.MaterialTextView;

import java.util.UUID;

/**
 * A login screen that offers login via host URL, user name and password.
 */
public class LoginActivity extends AppCompatActivity implements IView{

    private Button btnLogin;
    /**
     * Filled in login just before it goes to the presenter; the text listeners also set its user
     * name early.
     */
    private UserModel userModel;
    private TextInputEditText userNameEditText, passwordEditText, hostURLEditText;
    private IContract.IPresenter presenter;
    /**
     * Trimmed copies of the inputs made in validateLogin; login itself reads the fields again.
     */
    private String hostURL, userName, password;
    /**
     * The "user_details" store, holding the saved host URL and the device id.
     */
    private SharedPreferences preferences;
    private MaterialTextView buildVersion;
    private ProgressDialog mProgress;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        // Non-cancelable spinner the presenter shows and hides through showProgress and
        // dismissProgress.
        mProgress = new ProgressDialog(this, R.style.ProgressDialogStyle);
        mProgress.setMessage("Loading...");
        mProgress.setCancelable(false);
        mProgress.setIndeterminate(true);
        userModel = new UserModel();
        hostURLEditText = (TextInputEditText) findViewById(R.id.hostURL);
        hostURLEditText.setInputType(InputType.TYPE_CLASS_TEXT);
        hostURLEditText.requestFocus();
        userNameEditText = (TextInputEditText) findViewById(R.id.email);
        passwordEditText = (TextInputEditText) findViewById(R.id.password);
        btnLogin = (Button) findViewById(R.id.btnLogin);
        buildVersion = (MaterialTextView) findViewById(R.id.buildVersion);
        // The label joins a fixed build string with the PoweredByValue string resource.
        buildVersion.setText("V2023.1.31 " + InitApplication.getInstance().getString(R.string.PoweredByValue));
        preferences = this.getSharedPreferences("user_details",Context.MODE_PRIVATE);
        // A saved host URL is prefilled and focus moves on to the user name; with none, focus
        // stays on the host field.
        hostURL = preferences.getString("hostURL", ""); // default set to empty string
        if(hostURL!=null && !hostURL.isEmpty()) {
            hostURLEditText.setText(hostURL);
            userNameEditText.requestFocus();
        }else{
            hostURLEditText.requestFocus();
        }
        // The presenter gets this activity as its view and receives the model in onButtonClick.
        presenter = new LoginPresenterImpl(this);
        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                login();
            }
        });
        userNameEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // A run of six spaces after the first character ends the user name entry, for
                // example "ABC      " (index 3): the text is trimmed, stored and written back, and
                // focus moves to the password. A run at index 0 is ignored.
                String spaces = "      ";

                if(s.toString().indexOf(spaces) > 0) {
                    userName = userNameEditText.getText().toString().trim();
                    userModel.setUserName(userName);
                    userNameEditText.setText(userName);
                    passwordEditText.requestFocus();
                }
            }
        });
        userNameEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Enter pressed down or the IME send action only stores the trimmed user name;
                // returning true consumes the key so the field does not handle it further.
                if((event!=null && (event.getAction() == KeyEvent.ACTION_DOWN) &&
                        (event.getKeyCode() == KeyEvent.KEYCODE_ENTER))
                        ||actionId == EditorInfo.IME_ACTION_SEND) {
                    // Perform action on key press
                    userName = userNameEditText.getText().toString().trim();
                    userModel.setUserName(userName);
                    return true;
                }
                return false;
            }
        });

        passwordEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Enter or send in the password field logs in directly, with no button press.
                if((event!=null && (event.getAction() == KeyEvent.ACTION_DOWN) &&
                        (event.getKeyCode() == KeyEvent.KEYCODE_ENTER))
                        ||actionId == EditorInfo.IME_ACTION_SEND) {
                    password = passwordEditText.getText().toString().trim();
                    login();
                    return true;
                }
                return false;
            }
        });
        // The hint changes with focus: the server and port hint while editing, the host URL hint
        // otherwise.
        hostURLEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus){
                if(hasFocus){
                    hostURLEditText.setHint(InitApplication.getInstance().getString(R.string.http_server_port));
                }else{
                    hostURLEditText.setHint(InitApplication.getInstance().getString(R.string.host_url));
                }
            }
        });
        // Resets the shared user interaction time when the login screen opens.
        InitApplication.getInstance().setUserInteractionTime(0L);
    }

    private void login() {
        // Without a network connection only a toast is shown and validation is skipped.
        if(InitApplication.getInstance().isNetworkConnected()) {
            if(this.validateLogin()) {
                // Clears the application-wide logged-out flag before a new login attempt.
                if(InitApplication.isLoggedOut) {
                    InitApplication.isLoggedOut = false;
                }
                // The model takes the fields' own text with the user name upper-cased; the
                // password is not trimmed here.
                userModel.setUserName(userNameEditText.getText().toString().toUpperCase());
                userModel.setHostURL(hostURLEditText.getText().toString());
                userModel.setPassword(passwordEditText.getText().toString());
                presenter.onButtonClick(userModel);
            }
        }else{
            showToastMessage("Network Failure, please contact your supervisor.", Toast.LENGTH_LONG);
        }
    }

    private boolean validateLogin() {
        hostURL = hostURLEditText.getText().toString().trim();
        userName = userNameEditText.getText().toString().trim();
        password = passwordEditText.getText().toString().trim();
        // Checks user name, then password, then host URL; the first empty one shows a toast, takes
        // focus and stops validation.
        if (userName == null || userName.trim().isEmpty()) {
            Toast.makeText(this, "userName is required", Toast.LENGTH_LONG).show();
            userNameEditText.requestFocus();
            return false;
        }else if (password == null || password.trim().isEmpty()) {
            Toast.makeText(this, "Password is required", Toast.LENGTH_LONG).show();
            passwordEditText.requestFocus();
            return false;
        }else if (hostURL == null || hostURL.trim().isEmpty()) {
            Toast.makeText(this, "HostURL is required", Toast.LENGTH_LONG).show();
            hostURLEditText.requestFocus();
            return false;
        }
        if(hostURL.endsWith("/")){
            hostURL = hostURL.replaceFirst("/*$", "");
            hostURLEditText.setText(hostURL);
        }
        // commit writes synchronously, so the URL is saved before the login request starts.
        preferences.edit().putString("hostURL", hostURL).commit();
        return true;
    }



    @Override
    public void showProgress(String msg) {
        // Reuses the one dialog built in onCreate, changing only its message.
        mProgress.setMessage(msg);
        mProgress.show();
    }

    @Override
    public void dismissProgress() {
        mProgress.dismiss();
    }

    @Override
    public void showToastMessage(String message, int length) {
        Toast.makeText(getApplicationContext(), message, length).show();
    }

    @Override
    public void clearText() {

    }

    @Override
    public void showDialogWindow(final String errorMessage, boolean isNetworkRequest) {

    }

    @Override
    public void goToNextActivity(Object data) {
        // Finishes the login screen first so it is not left behind DashBoardActivity.
        finish();
        // Falls back to a random UUID when the system gives no Android id; the value is stored as
        // "deviceId" either way.
        String deviceId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        if( deviceId == null || deviceId.trim().isEmpty()) {
            deviceId = UUID.randomUUID().toString();
        }
        preferences.edit().putString("deviceId",  deviceId).commit();
        // Each notification type is checked in the preferences; the service is started only if at
        // least one is configured, and is told which.
        boolean quickPickEnabled = Tools.isPickerNotificationConfigured(preferences, "QuickPick");
        boolean immediateReplenishmentEnabled = Tools.isPickerNotificationConfigured(preferences, "ImmediateReplenishment");
        if(quickPickEnabled || immediateReplenishmentEnabled) {
            RabbitMQUtility.getInstance().startService(this);
            RabbitMQUtility.getInstance().setQuickPickEnabled(quickPickEnabled);
            RabbitMQUtility.getInstance().setImmediateReplenishmentEnabled(immediateReplenishmentEnabled);
        }
        Intent intent = new Intent(getApplicationContext(), DashBoardActivity.class);
        // data is cast to Boolean for the hasRFShipVias extra, so the presenter must pass a
        // Boolean or null.
        if(data != null) {
            intent.putExtra("hasRFShipVias", ((Boolean) data).booleanValue());
        }
        intent.putExtra("isFromLogin", true);
        startActivity(intent);
    }

    @Override
    public void goToPreviousActivity() {

    }

    @Override
    public void showSnackBar(String messsage) {

    }

    @Override
    public void onActionComplete(Object object, String responseType) {

    }

    @Override
    public void onBackPressed() {
        // Back closes every activity in this task instead of returning to an earlier screen.
        finishAffinity();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
