/*
 * Wraps the warehouse server's REST endpoints as static methods. Each one builds a URL from the
 * cached host URL, branch and user, sends it through the URLCaller singleton with a
 * MyVolleyResponseListener, and reports back through an IContract.IOnFinishListener. Results
 * arrive as an APISucessResponse holding the raw JSON, an optional parsed value (often a Gson
 * model) and the operation name. Failures arrive as an APIErrorResponse holding either the thrown
 * exception or the VolleyError. The static hostURL, branch, picker and userName fields are shared
 * by all calls and are filled from SharedPreferences or the login model, so login or session
 * validation and the dashboard load must run before calls that depend on them. Several calls
 * re-issue themselves with a larger page size or chain into a follow-up request, so one listener
 * can end up hearing from a later request than the one first sent.
 */
package com.weltador.eclipse.wmsapp.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.weltador.eclipse.wmsapp.R;
import com.weltador.eclipse.wmsapp.model.APIErrorResponse;
import com.weltador.eclipse.wmsapp.model.APISucessResponse;
import com.weltador.eclipse.wmsapp.model.AuditToteGet;
import com.weltador.eclipse.wmsapp.model.AuditTotePut;
import com.weltador.eclipse.wmsapp.model.AutoLotResult;
import com.weltador.eclipse.wmsapp.model.Carton;
import com.weltador.eclipse.wmsapp.model.CartonHeaderCreate;
import com.weltador.eclipse.wmsapp.model.CartonHeaderData;
import com.weltador.eclipse.wmsapp.model.CartonPack;
import com.weltador.eclipse.wmsapp.model.CartonReceiveOrders;
import com.weltador.eclipse.wmsapp.model.CheckCycleCountModel;
import com.weltador.eclipse.wmsapp.model.CloseTaskModel;
import com.weltador.eclipse.wmsapp.model.CompleteCycleCountTaskModel;
import com.weltador.eclipse.wmsapp.model.ConsolidateTotesModel;
import com.weltador.eclipse.wmsapp.model.ConsolidateTotesPutModel;
import com.weltador.eclipse.wmsapp.model.ControlRecordData;
import com.weltador.eclipse.wmsapp.model.ConvertTotePostModel;
import com.weltador.eclipse.wmsapp.model.CountByLocations;
import com.weltador.eclipse.wmsapp.model.DocumentImagingFile;
import com.weltador.eclipse.wmsapp.model.FutureLedgerGet;
import com.weltador.eclipse.wmsapp.model.HeatNumberPut;
import com.weltador.eclipse.wmsapp.model.HistoryLedgerGet;
import com.weltador.eclipse.wmsapp.model.ImmediatePutAwayModel;
import com.weltador.eclipse.wmsapp.model.LoadCartonModel;
import com.weltador.eclipse.wmsapp.model.LoadToteModel;
import com.weltador.eclipse.wmsapp.model.LocMaintCycleCountModel;
import com.weltador.eclipse.wmsapp.model.LocationMaintenance;
import com.weltador.eclipse.wmsapp.model.MasterCartonPack;
import com.weltador.eclipse.wmsapp.model.MoveResult;
import com.weltador.eclipse.wmsapp.model.OrderCartonStatusList;
import com.weltador.eclipse.wmsapp.model.PhysicalCount;
import com.weltador.eclipse.wmsapp.model.PhysicalCountEntry;
import com.weltador.eclipse.wmsapp.model.PhysicalSelectModel;
import com.weltador.eclipse.wmsapp.model.PhysicalSelectResult;
import com.weltador.eclipse.wmsapp.model.ProductInventoryLocationData;
import com.weltador.eclipse.wmsapp.model.ProductUPCModel;
import com.weltador.eclipse.wmsapp.model.QueueCycleCountPutModel;
import com.weltador.eclipse.wmsapp.model.RecvVerifyMainModel;
import com.weltador.eclipse.wmsapp.model.RecvVerifyMainResult;
import com.weltador.eclipse.wmsapp.model.RelatedCountPutModel;
import com.weltador.eclipse.wmsapp.model.RelatedCountTasksModel;
import com.weltador.eclipse.wmsapp.model.ReplenishmentCompleteModel;
import com.weltador.eclipse.wmsapp.model.SerialHistory;
import com.weltador.eclipse.wmsapp.model.SerialNumberPutModel;
import com.weltador.eclipse.wmsapp.model.SessionsModel;
import com.weltador.eclipse.wmsapp.model.ToteInfo;
import com.weltador.eclipse.wmsapp.model.TotePackageModel;
import com.weltador.eclipse.wmsapp.model.ToteTaskModel;
import com.weltador.eclipse.wmsapp.model.UDDataList;
import com.weltador.eclipse.wmsapp.model.UnverifiedReceiveLabelsPrintModel;
import com.weltador.eclipse.wmsapp.model.UserList;
import com.weltador.eclipse.wmsapp.model.UserModel;
import com.weltador.eclipse.wmsapp.model.UserPickModel;
import com.weltador.eclipse.wmsapp.model.UserPickMultiTote;
import com.weltador.eclipse.wmsapp.model.UserPickResult;
import com.weltador.eclipse.wmsapp.model.UserPutAwayResult;
import com.weltador.eclipse.wmsapp.model.WarehouseBackOrderAllModel;
import com.weltador.eclipse.wmsapp.rabbitmq.RabbitMQService;
import com.weltador.eclipse.wmsapp.util.Interface.IContract;
import com.weltador.eclipse.wmsapp.util.Interface.MyVolleyResponseListener;
import com.google.gson.Gson;

import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class makes all the API calls, this is used to interact with all the API
 */

public class APICaller {

    /**
     * Private preferences file named user_details that holds the session token, session id,
     * session creation time and timeout, host URL, branch, picker, user name and workstation id
     * between calls and app restarts. It is opened when the class is first loaded, so the
     * Application instance must already exist by then; the same holds for the context field below.
     */
    private static final SharedPreferences pref = InitApplication.getInstance().getSharedPreferences("user_details", Context.MODE_PRIVATE);
    /**
     * Shared Gson instance used by most methods to turn models into JSON bodies and responses back
     * into models; putToteTaskApi and putCloseTaskAPI create their own local instance instead.
     */
    private static final Gson gson = new Gson();
    /**
     * Base URL placed in front of nearly every endpoint path. It is set from preferences by
     * getServerApkBuildInformation and getDashBoardData, and from the UserModel by doLogin's
     * success callback and by isValidSession. Until one of those runs it holds null, and string
     * concatenation then renders the text null at the start of every URL built from it.
     */
    private static String hostURL;
    /**
     * Branch id used in most query strings and stamped into many payload models. Only
     * getDashBoardData assigns it, from the branch preference, so any method that reads this field
     * needs that call to have run first. fetchControlRecord, getBranchShipViaOverrides,
     * getPickTaskData and getPutAwayTaskData read the preference directly instead of this field.
     */
    private static String branch;
    /**
     * User id sent as userId or picker in queries and payloads. It is assigned by
     * getDashBoardData, doLogin and isValidSession. getOrderTotes compares each order's picker
     * against it after trimming and ignoring case, and several payload models are stamped with it
     * before serialization.
     */
    private static String picker;
    /**
     * Login name, assigned together with picker by getDashBoardData, doLogin and isValidSession.
     * getHomeBranch and getAuditToteData read it, while most other user-filtered calls use picker.
     * After a login whose name starts with E:, both fields hold ECLIPSE.
     */
    private static String userName;
    /**
     * Application context used only to resolve operation names from string resources; a few
     * methods call InitApplication.getInstance().getString directly, which resolves against the
     * same Application.
     */
    private static final Context context = InitApplication.getInstance();

    /**
     * This function calls the Services API and fetches the server APK build information.
     */
    public static void getServerApkBuildInformation(final IContract.IOnFinishListener listener) {
        // Reads the host URL fresh from preferences instead of relying on the static field, and
        // leaves it stored there for later calls. It then requests /Version/WMS. On success the
        // parsed value is a three-element String array produced by retrieveSeverApkInformation,
        // while the raw JSON is passed alongside it.
        final String operationName = context.getString(R.string.GetServerAPKVersionAPI);
        try {
            hostURL = pref.getString("hostURL", "");
            // With no stored host there is no server to ask, so the listener is told success with
            // null JSON and null data and no request is sent. Callers must therefore read a null
            // parsed value as no version information, not as a failure.
            if (hostURL == null || hostURL.isEmpty()) {
                listener.onSuccess(new APISucessResponse(null, null, operationName));
                return;
            }

            String finalUrl = hostURL + "/Version/WMS";
            Log.d("url", finalUrl);
            MyVolleyResponseListener myVolleyResponseListener = new MyVolleyResponseListener<JSONObject>() {
                @Override
                public void onSuccess(int requestCode, JSONObject result) {
                    try {
                        // The extraction runs inside the try, so a body without one of the three
                        // expected keys throws a JSONException here. That exception reaches
                        // onFailure rather than escaping the Volley callback, and the listener
                        // never sees a half-filled array.
                        String[] version = retrieveSeverApkInformation(result);
                        listener.onSuccess(new APISucessResponse(result, version, operationName));
                    } catch (Exception e) {
                        listener.onFailure(new APIErrorResponse(e, null, operationName));
                    }
                }
                @Override
                public void onFailure(int requestCode, VolleyError error) {
                    listener.onFailure(new APIErrorResponse(null, error, operationName));
                }
            };
            URLCaller.getInstance().sendRequest(Request.Method.GET, finalUrl, null, myVolleyResponseListener);
        } catch (Exception e) {
            // Catches anything thrown while building or queuing the request, such as a URLCaller
            // failure. It reports the exception with no VolleyError, which is how handlers can
            // tell a local error from a network one.
            listener.onFailure(new APIErrorResponse(e, null, operationName));
        }
    }

    /**
     * Extracts the server APK build information from the server response.
     *
     * @param result JSONObject containing the Server APK build information.
     * @return String[] containing the Server APK build information.
     * @throws Exception if any error occurs during the extraction process.
     */
    private static String[] retrieveSeverApkInformation(JSONObject result) throws Exception {
        // Returns the values in a fixed order: index 0 is Version, index 1 is FilePath and index 2
        // is FilePathMDM. JSONObject.getString throws for a missing key, and converts non-string
        // values such as numbers to text, so a numeric Version such as 12 arrives as the string
        // 12. The catch only rethrows the same exception.
        try {
            String version = result.getString("Version");
            String filePath = result.getString("FilePath");
            String mDMFilePath = result.getString("FilePathMDM");
            return new String[]{version, filePath, mDMFilePath};
        } catch (Exception e) {
            throw e;
        }
    }

    /**
     * Copies branch, picker, hostURL and userName from preferences into the static fields and
     * installs the stored session token as a request header. This makes it one of the calls that
     * prepares shared state for the rest of the class. It then asks
     * /WarehouseTasks/WarehouseTaskCount for the counts of the branch and user across pickGroup
     * All, and returns the raw JSON with no parsed value.
     */
    public static void getDashBoardData(final IContract.IOnFinishListener listener) {
        final String operationName = context.getString(R.string.DashboardAPI);
        try {
            branch = pref.getString("branch", null);
            picker = pref.getString("picker", null);
            hostURL = pref.getString("hostURL", null);
            userName = pref.getString("userName", null);
            String sessionToken = pref.getString("sessionToken", null);
            // The header is set on the URLCaller singleton, so every later request from any method
            // carries this token until logout's callback or doLogin removes it. If no token is
            // stored, the value passed is null.
            URLCaller.getInstance().addHeaders("sessionToken", sessionToken);
            // With branch 10 and picker PICK1 this yields hostURL followed by
            // /WarehouseTasks/WarehouseTaskCount?&branchId=10&userId=PICK1&pickGroup=All. None of
            // the values are percent-encoded, so ids containing spaces or ampersands go into the
            // URL as they are.
            String FinalUrl = hostURL + "/WarehouseTasks/WarehouseTaskCount" +
                    "?&branchId=" + branch + "&userId=" + picker + "&pickGroup=All";
            Log.d("url", FinalUrl);
            MyVolleyResponseListener myVolleyResponseListener = new MyVolleyResponseListener<JSONObject>() {
                @Override
                public void onSuccess(int requestCode, JSONObject result) {
                    try {
                        listener.onSuccess(new APISucessResponse(result, null, operationName));
                    } catch (Exception e) {
                        listener.onFailure(new APIErrorResponse(e, null, operationName));
                    }
                }
                @Override
                public void onFailure(int requestCode, VolleyError error) {
                    listener.onFailure(new APIErrorResponse(null, error, operationName));
                }
            };
            URLCaller.getInstance().sendRequest(Request.Method.GET, FinalUrl, null, myVolleyResponseListener);
        } catch (Exception e) {
            listener.onFailure(new APIErrorResponse(e, null, operationName));
        }
    }

    /**
     * This Function is used to Login. After logging in the sessionToken is used in future request
     */
    public static void doLogin(final UserModel userModel, final IContract.IOnFinishListener listener) {
        // Ends any earlier server session before opening a new one. A stored, non-blank sessionId
        // triggers logout with a null listener, so that DELETE reports to no one, while logout's
        // finally block still cancels the RabbitMQ notification. The new login request does not
        // wait for that DELETE to finish.
        final String prevSessionId = pref.getString("sessionId", null);
        if (prevSessionId != null && !prevSessionId.trim().isEmpty()) {
            logout(null);
        }
        final String operationName = context.getString(R.string.SessionAPI);
        // Cleared before the request is sent, so the app no longer counts as logged out while the
        // login is in flight; logout's callbacks set the flag back to true.
        InitApplication.isLoggedOut = false;
        // The POST body carries userName, password, developerKey and applicationKey. The
        // workstation id is added only when one is stored, so an empty preference leaves the key
        // out of the body entirely rather than sending an empty value.
        Map<String, String> requestParams = new HashMap<String, String>();
        requestParams.put("userName", userModel.getUserName());
        requestParams.put("password", userModel.getPassword());
        requestParams.put("developerKey", "YOUR_DEVELOPER_KEY");
        requestParams.put("applicationKey", "YOUR_APPLICATION_KEY");
        String workstationId = pref.getString("workstationId", "");
        if (!workstationId.isEmpty()) {
            requestParams.put("workstationId", workstationId);
        }
        // Drops any previous token header, so the login POST goes out without a session token. The
        // new token is installed only after the server returns one in the success callback.
        URLCaller.getInstance().removeHeaders("sessionToken");
        JSONObject jsonObject = new JSONObject(requestParams);
        MyVolleyResponseListener myVolleyResponseListener = new MyVolleyResponseListener<JSONObject>() {
            @Override
            public void onSuccess(int requestCode, JSONObject result) {
                // A user name beginning with E: is replaced by ECLIPSE on the caller's own
                // UserModel, so the model is changed in place. The stored userName and picker then
                // become ECLIPSE, while the name sent in the login body was the original one.
                if (userModel.getUserName().startsWith("E:")) {
                    userModel.setUserName("ECLIPSE");
                }
                userName = userModel.getUserName();
                picker = userModel.getUserName();
                hostURL = userModel.getHostURL();
                // commit writes synchronously, so these values are saved before the listener runs
                // and any later preference read in this class sees them. They are written before
                // the token is parsed, so they remain saved even if the response lacks a token.
                pref.edit().putString("userName", userName).commit();
                pref.edit().putString("picker", userName).commit();
                pref.edit().putString("hostURL", hostURL).commit();

                try {
                    // The response must contain sessionToken and id. If either is missing, the
                    // JSONException is reported as a failure, but the user name, picker and host
                    // URL saved just above stay in preferences and in the static fields.
                    String sessionToken = result.getString("sessionToken");
                    String sessionId = result.getString("id");
                    pref.edit().putString("sessionToken", sessionToken).commit();
                    pref.edit().putString("sessionId", sessionId).commit();
                    // The creation time is stored in epoch milliseconds next to the token and
                    // session id. fetchControlRecord later saves the sessionTimeOut setting into
                    // the same preferences file.
                    pref.edit().putLong("sessionCreatedTime", new Date().getTime()).commit();
                    // Installs the fresh token on the URLCaller singleton, so every request after
                    // a successful login carries it without the caller passing it explicitly.
                    URLCaller.getInstance().addHeaders("sessionToken", sessionToken);
                    Log.d("UserName from", pref.getString("userName", null));
                    listener.onSuccess(new APISucessResponse(result, null, operationName));
                } catch (Exception e) {
                    listener.onFailure(new APIErrorResponse(e, null, operationName));
                }
            }

            @Override
            public void onFailure(int requestCode, VolleyError error) {
                listener.onFailure(new APIErrorResponse(null, error, operationName));
            }
        };
        // Posts to the host URL from the model instead of the static field, because the static
        // field is only updated once this login succeeds.
        URLCaller.getInstance().sendRequest(Request.Method.POST, userModel.getHostURL() + "/Sessions", jsonObject, myVolleyResponseListener);
    }

    public static void fetchControlRecord(final IContract.IOnFinishListener listener) {
        // Loads the branch system settings from /WarehouseSystemSettings for the branch preference
        // and parses them into ControlRecordData. It then stores the model on the Application
        // instance, saves its API session timeout into preferences, and reports success with the
        // model as the parsed value. It uses the static hostURL, so a login, session check or
        // dashboard load must have set that field first.
        final String operationName = context.getString(R.string.ControlRecordAPI);
        try {
            String branchId = pref.getString("branch", null);
            String FinalUrl = hostURL + "/WarehouseSystemSettings" + "?branchId=" + branchId;

            MyVolleyResponseListener myVolleyResponseListener = new MyVolleyResponseListener<JSONObject>() {
                @Override
                public void onSuccess(int requestCode, JSONObject response) {
                    try {
                        ControlRecordData controlRecordData = gson.fromJson(response.toString(), ControlRecordData.class);
                        InitApplication.getInstance().setControlRecordData(controlRecordData);
                        // getApiSettings must return a non-null value. A null there throws inside
                        // the try, and the listener then gets a failure even though the settings
                        // object has already been placed on the Application instance by the line
                        // before.
                        pref.edit().putLong("sessionTimeOut", controlRecordData.getApiSettings().sessionTimeOut).commit();
                        listener.onSuccess(new APISucessResponse(response, controlRecordData, operationName));
                    } catch (Exception e) {
                        listener.onFailure(new APIErrorResponse(e, null, operationName));
                    }
                }
                @Override
                public void onFailure(int requestCode, VolleyError error) {
                    listener.onFailure(new APIErrorResponse(null, error, operationName));
                }
            };
            URLCaller.getInstance().sendRequest(Request.Method.GET, FinalUrl, null, myVolleyResponseListener);
        } catch (Exception e) {
            listener.onFailure(new APIErrorResponse(e, null, operationName));
        }
    }

    /**
     * This Function is used to Logout.
     */
    public static void logout(final IContract.IOnFinishListener listener) {
        // Deletes the server session named by the stored sessionId. The listener may be null,
        // which is how doLogin calls it; in that case neither callback reports anything or changes
        // state, so the token header and the isLoggedOut flag stay as they were. doLogin removes
        // the header itself before it posts.
        final String operationName = context.getString(R.string.LogoutAPI);
        try {
            String sessionId = pref.getString("sessionId", null);
            // When no sessionId is stored, Log.d with a null message throws a
            // NullPointerException, as would trim on the null id. Either way the catch below
            // reports the failure to a non-null listener before any request is sent.
            Log.d("SessionId ", sessionId);
            String finalUrl = hostURL + "/Sessions" + "/" + sessionId.trim();

            MyVolleyResponseListener myVolleyResponseListener = new MyVolleyResponseListener<JSONObject>() {
                @Override
                public void onSuccess(int requestCode, JSONObject result) {
                    if (listener != null) {
                        try {
                            // On success and on network failure alike, the token header is removed
                            // and the app is marked logged out, so a failed DELETE still ends the
                            // session on the device. Both steps only happen when a listener was
                            // supplied.
                            URLCaller.getInstance().removeHeaders("sessionToken");
                            InitApplication.isLoggedOut = true;
                            listener.onSuccess(new APISucessResponse(result, null, operationName));
                        } catch (Exception e) {
                            listener.onFailure(new APIErrorResponse(e, null, operationName));
                        }
                    }
                }
                @Override
                public void onFailure(int requestCode, VolleyError error) {
                    if (listener != null) {
                        URLCaller.getInstance().removeHeaders("sessionToken");
                        InitApplication.isLoggedOut = true;
                        listener.onFailure(new APIErrorResponse(null, error, operationName));
                    }
                }
            };
            URLCaller.getInstance().sendRequest(Request.Method.DELETE, finalUrl, null, myVolleyResponseListener);
        } catch (Exception e) {
            if (listener != null) {
                listener.onFailure(new APIErrorResponse(e, null, operationName));
            }
        } finally {
            // The finally block cancels the notification in every case: when the request was
            // queued, when building it threw, and when the listener is null.
            RabbitMQService.cancelNotification();
        }
    }

    public static void isValidSession(final UserModel userModel, final IContract.IOnFinishListener listener) {
        // Checks whether the stored session is still alive with a GET on /Sessions/{sessionId}.
        // Before sending, it copies the model's user name and host URL into the static fields and
        // reinstalls the stored token header. Unlike doLogin it saves nothing to preferences and
        // does not apply the E: rewrite to the name. A null listener is tolerated in every path.
        final String operationName = context.getString(R.string.IsValidSessionAPI);
        try {
            InitApplication.isLoggedOut = false;
            userName = userModel.getUserName();
            picker = userModel.getUserName();
            hostURL = userModel.getHostURL();
            String sessionId = pref.getString("sessionId", null);
            // A missing sessionId makes this Log.d throw before any request is built, and the
            // catch reports it as a failure with the exception.
            Log.d("SessionId ", sessionId);
            String finalUrl = hostURL + "/Sessions" + "/" + sessionId;
            String sessionToken = pref.getString("sessionToken", null);
            URLCaller.getInstance().addHeaders("sessionToken", sessionToken);

            MyVolleyResponseListener myVolleyResponseListener = new MyVolleyResponseListener<JSONObject>() {
                @Override
                public void onSuccess(int requestCode, JSONObject result) {
                    if (listener != null) {
                        try {
                            listener.onSuccess(new APISucessResponse(result, null, operationName));
                        } catch (Exception e) {
                            listener.onFailure(new APIErrorResponse(e, null, operationName));
                        }
                    }
                }
                @Override
                public void onFailure(int requestCode, VolleyError error) {
                    if (listener != null) {
                        // On a network failure the UserModel is attached as additional data,
                        // giving the failure handler the credentials that were checked, for
                        // example to pass straight to doLogin.
                        APIErrorResponse errorResponse = new APIErrorResponse(null, error, operationName);
                        errorResponse.setAdditionalData(userModel);
                        listener.onFailure(errorResponse);
                    }
                }
            };
            URLCaller.getInstance().sendRequest(Request.Method.GET, finalUrl, null, myVolleyResponseListener);
        } catch (Exception e) {
            if (listener != null) {
                listener.onFailure(new APIErrorResponse(e, null, operationName));
            }
        }
    }

    /**
     * This Function is used to Fetch Home Branch using userName
     */
    public static void getHomeBranch(final IContract.IOnFinishListener listener) {
        // Fetches /Users/{userName} using the static userName, so doLogin, isValidSession or
        // getDashBoardData must have run first. The raw user JSON is returned with no parsed
        // value, leaving the caller to read the fields it needs from it.
        final String operationName = context.getString(R.string.UsersAPI);
        try {
            String finalUrl = hostURL + "/Users" + "/" + userName;
            MyVolleyResponseListener myVolleyResponseListener = new MyVolleyResponseListener<JSONObject>() {
                @Override
                public void onSuccess(int requestCode, JSONObject result) {
                    try {
                        listener.onSuccess(new APISucessResponse(result, null, operationName));
                    } catch (Exception e) {
                        listener.onFailure(new APIErrorResponse(e, null, operationName));
                    }
                }
                @Override
                public void onFailure(int requestCode, VolleyError error) {
                    listener.onFailure(new APIErrorResponse(null, error, operationName));
                }
            };
            URLCaller.getInstance().sendRequest(Request.Method.GET, finalUrl, null, myVolleyResponseListener);
        } catch (Exception e) {
            listener.onFailure(new APIErrorResponse(e, null, operationName));
        }
    }

    /**
     * This function is used to fetch the workstation basic information using workstationId.
     */
    public static void getTerminalData(final IContract.IOnFinishListener listener) {

        // Looks up the workstation saved under workstationId. When no id is stored, it reports
        // success with null JSON and data and sends nothing. The check runs before the try, so a
        // failure in it reaches the caller, not the listener.
        final String operationName = context.getString(R.string.WorkStationAPI);
        final String workstationId = pref.getString("workstationId", null);
        if (workstationId == null || workstationId.isEmpty()) {
            listener.onSuccess(new APISucessResponse(null, null, operationName));
            return;
        }
        try {
            // Uri.encode percent-encodes every character outside the unreserved set, so an id such
            // as WS 01 becomes WS%2001 and stays inside the single id query value.
            String entityId = Uri.encode(workstationId);
            String finalUrl = hostURL + "/WorkStation/BasicInformation?id=" + entityId;
            MyVolleyResponseListener myVolleyResponseListener = new MyVolleyResponseListener<JSONObject>() {
                @Override
                public void onSuccess(int requestCode, JSONObject response) {
                    // The raw workstation JSON is passed unparsed. Unlike the overload further
                    // down, this version attaches no additional data.
                    listener.onSuccess(new APISucessResponse(response, null, operationName));
                }
                @Override
                public void onFailure(int requestCode, VolleyError error) {
                    listener.onFailure(new APIErrorResponse(null, error, operationName));
                }
            };
            URLCaller.getInstance().sendRequest(Request.Method.GET, finalUrl, null, myVolleyResponseListener);
        } catch (Exception e) {
            listener.onFailure(new APIErrorResponse(e, null, operationName));
        }
    }


    /**
     * This function calls the Services API and fetches the UserPick information using currentUser.
     */
    public static void getUserPickData(String currentUser, final IContract.IOnFinishListener listener) {
        // Gets the user's pick task from /WarehouseTasks/UserPick for the static branch and the
        // given user, and parses the body into UserPickModel as the parsed value. A body that Gson
        // cannot map onto the model is caught and reported as a failure. currentUser is put into
        // the URL without encoding.
        final String operationName = context.getString(R.string.GetUserPickAPI);
        try {
            String finalUrl = hostURL + "/WarehouseTasks/UserPick" +
                    "?branchId=" + branch + "&userId=" + currentUser;
            MyVolleyResponseListener myVolleyResponseListener = new MyVolleyResponseListener<JSONObject>() {
                @Override
                public void onSuccess(int requestCode, JSONObject response) {
                    try {
                        UserPickModel userPickModelData = gson.fromJson(response.toString(), UserPickModel.class);
                        listener.onSuccess(new APISucessResponse(response, userPickModelData, operationName));
                    } catch (Exception e) {
                        listener.onFailure(new APIErrorResponse(e, null, operationName));
                    }
                }
                @Override
                public void onFailure(int requestCode, VolleyError error) {
                    listener.onFailure(new APIErrorResponse(null, error, operationName));
                }
            };
            URLCaller.getInstance().sendRequest(Request.Method.GET, finalUrl, null, myVolleyResponseListener);
        } catch (Exception e) {
            listener.onFailure(new APIErrorResponse(e, null, operationName));
        }
    }

    /**
     * This function calls the Products API with branchProductListQueryParamBuilder queryParams appended and
     * loads the basic product information.
     */

    public static void getProductBasicInfo(final IContract.IOnFinishListener listener, StringBuilder branchProductListQueryParamBuilder) {
        // The caller supplies the entire query string in the builder, and it is appended after the
        // question mark unchanged. The builder's contents are read once, while the URL is built,
        // so later changes by the caller do not alter a request already queued. The response is
        // returned as raw JSON.
        final String operationName = InitApplication.getInstance().getString(R.string.ProductBasicInfoAPI);
        try {
            //Call Product API using branchProductList
            String FinalUrl = hostURL + "/Products/BasicInformation" +
                    "?" + branchProductListQueryParamBuilder;
            Log.d("Products ", FinalUrl);

            MyVolleyResponseListener myVolleyResponseListener = new MyVolleyResponseListener<JSONObject>() {
                @Override
                public void onSuccess(int requestCode, JSONObject response) {
                    try {
                        listener.onSuccess(new APISucessResponse(response, null, operationName));
                    } catch (Exception e) {
                        listener.onFailure(new APIErrorResponse(e, null, operationName));
                    }
                }
                @Override
                public void onFailure(int requestCode, VolleyError error) {
                    listener.onFailure(new APIErrorResponse(null, error, operationName));
                }
            };
            URLCaller.getInstance().sendRequest(Request.Method.GET, FinalUrl, null, myVolleyResponseListener);
        } catch (Exception e) {
            listener.onFailure(new APIErrorResponse(e, null, operationName));
        }
    }


    /**
     * This function calls the SalesOrders API to fetch the Shipping Instruction information.
     */
    public static void getSalesOrderFieldInfo(final IContract.IOnFinishListener listener, String shippingInstructionQueryParamBuilder) {
        // Requests /SalesOrders/Fields with the caller's query string and turns the response into
        // a map from order id to shipping instruction, passed as the parsed value. A result that
        // lacks the expected keys makes the helper throw, which is reported as a failure with the
        // exception.
        final String operationName = InitApplication.getInstance().getString(R.string.SalesOrderFieldInfoAPI);
        try {
            // Make API call to Fetch Shipping Instructions
            String FinalUrl = hostURL + "/SalesOrders/Fields" +
                    "?" + shippingInstructionQueryParamBuilder;
            Log.d("SalesOrders ", FinalUrl);
            MyVolleyResponseListener myVolleyResponseListener = new MyVolleyResponseListener<JSONObject>() {

                @Override
                public void onSuccess(int requestCode, JSONObject response) {
                    try {
                        // The operation name is passed to the helper, but the map depends only on
                        // the response contents.
                        HashMap<String, String> instructions = retrieveShippingInstruction(response, operationName);
                        listener.onSuccess(new APISucessResponse(response, instructions, operationName));
                    } catch (Exception e) {
                        listener.onFailure(new APIErrorResponse(e, null, operationName));
                    }
                }
                @Override
                public void onFailure(int requestCode, VolleyError error) {
                    listener.onFailure(new APIErrorResponse(null, error, operationName));
                }
            };
            URLCaller.getInstance().sendRequest(Request.Method.GET, FinalUrl, null, myVolleyResponseListener);
        } catch (Exception e) {
            listener.onFailure(new APIErrorResponse(e, null, operationName));
        }
    }

    /**
     * This function retrieves the Shipping Instructions against the orderIds from the service API response
     * "results": [
     * {
     * "orderId": "VK10006797~1",
     * "fieldData": {
     * "ShippingInstruction": ""
     * },
     * }
     * ]
     */
    private static HashMap<String, String> retrieveShippingInstruction(JSONObject result, String operationName) throws JSONException {
        // Produces one entry per result. An order whose errorMessage is non-empty maps to an empty
        // string without fieldData being read, so failed orders still appear as keys. A repeated
        // orderId replaces the earlier value. Example: A with no error and instruction CALL AHEAD,
        // and B with error NOT FOUND, give {A=CALL AHEAD, B=}.
        HashMap<String, String> shippingInstructMap = new HashMap<String, String>();
        try {
            JSONArray resultArray = result.getJSONArray("results");
            for (int i = 0; i < resultArray.length(); i++) {
                JSONObject resultObject = (JSONObject) resultArray.get(i);
                String orderId = resultObject.getString("orderId");
                // Every result must carry errorMessage, even when it is empty; getString throws
                // for a missing key, and that fails the whole map.
                String errorMessage = resultObject.getString("errorMessage");
                String shipInstruct = "";
                if (errorMessage.isEmpty()) {
                    JSONObject fieldDataObject = resultObject.getJSONObject("fieldData");
                    shipInstruct = fieldDataObject.getString("ShippingInstruction");
                }
                shippingInstructMap.put(orderId, shipInstruct);
            }
            return shippingInstructMap;

        } catch (Exception e) {
            throw e;
        }
    }

    /**
     * This function calls the SalesOrders API and fetches the LineItem Field information (suppressed/all comments) using baseAndOrderlineIds.
     */
    public static void getSalesOrderLineItemFieldInfo(final IContract.IOnFinishListener listener, StringBuilder baseAndOrderlineIds, final String cutCommentTypeId) {
        // Asks /SalesOrders/LineItemFields for the LineComment and LineCommentId fields of the
        // given line ids. retrieveLineItemComments then reduces each line's comments to one text,
        // keeping those of type 1 or of the given cut comment type. The resulting map from order
        // line id to text is the parsed value.
        final String operationName = InitApplication.getInstance().getString(R.string.SalesOrderLineItemFieldInfoAPI);
        try {
            // Make API call to Fetch LineItemFields(suppressed/all comments)
            String FinalUrl = hostURL + "/SalesOrders/LineItemFields" +
                    "?" + baseAndOrderlineIds + "&fields=" + "LineComment" + "&fields=" + "LineCommentId";
            Log.d("SalesOrders ", FinalUrl);

            MyVolleyResponseListener myVolleyResponseListener = new MyVolleyResponseListener<JSONObject>() {
                @Override
                public void onSuccess(int requestCode, JSONObject response) {
                    try {
                        HashMap<String, String> lineItemComment = retrieveLineItemComments(response, cutCommentTypeId);
                        listener.onSuccess(new APISucessResponse(response, lineItemComment, operationName));
                    } catch (Exception e) {
                        listener.onFailure(new APIErrorResponse(e, null, operationName));
                    }
                }
                @Override
                public void onFailure(int requestCode, VolleyError error) {
                    listener.onFailure(new APIErrorResponse(null, error, operationName));
                }
            };
            URLCaller.getInstance().sendRequest(Request.Method.GET, FinalUrl, null, myVolleyResponseListener);
        } catch (Exception e) {
            listener.onFailure(new APIErrorResponse(e, null, operationName));
        }
    }

    /**
     * This function retrieves the LineItem Field information (suppressed/all comments) using
     * baseOrderlineIds from the service API response
     * Example "results": [
     * {
     * "orderId": "VK10004576~VK10004576~1~1",
     * "fieldData": {
     * "LineCommentId": [
     * "5"
     * ],
     * "LineComment": [
     * "This is Bill to comment."
     * ]
     * },
     * "errorMessage": ""
     * }
     */
    private static HashMap<String, String> retrieveLineItemComments(JSONObject result, String cutCommentTypedId) throws JSONException {
        // Builds one entry per result, keyed by orderId, whose value joins the kept comments with
        // newlines in array order. A line with no matching comment maps to an empty string. A
        // later result with the same orderId replaces the earlier one.
        HashMap<String, String> lineCommentMap = new HashMap<String, String>();
        try {
            JSONArray resultArray = result.getJSONArray("results");
            int resultArrayLength = resultArray.length();
            for (int i = 0; i < resultArrayLength; i++) {
                JSONObject resultObject = (JSONObject) resultArray.get(i);
                String orderId = resultObject.getString("orderId");
                // Both arrays are read from the fieldData child of the result object.
                // The two arrays are matched by index, so they must have the same length.
                JSONObject fieldDataObject = resultObject.getJSONObject("fieldData");
                JSONArray commentTypeIDArray = fieldDataObject.getJSONArray("LineCommentId");
                JSONArray lineCommentArray = fieldDataObject.getJSONArray("LineComment");
                StringBuilder comment = new StringBuilder();
                // Example: ids [1, 5, 3], comments [A, B, C] and cut type 3 keep entries 0 and 2,
                // giving A, a newline, then C. With a null cut type only id 1 matches, because
                // equals(null) is false. A comment array shorter than the id array throws when a
                // kept index is missing.
                for (int j = 0; j < commentTypeIDArray.length(); j++) {
                    String commentTypeID = commentTypeIDArray.get(j).toString();
                    // keep only comments of type "1" or of the cut comment type
                    if (commentTypeID.equals("1") ||
                            commentTypeID.equals(cutCommentTypedId)) {
                        // The emptiness check keeps a newline from leading the text. A matching
                        // comment that is itself empty leaves the builder empty, so the next match
                        // is added without a separator.
                        if (comment.toString().isEmpty()) {
                            comment.append(lineCommentArray.get(j).toString());
                        } else {
                            comment.append("\n").append(lineCommentArray.get(j).toString());
                        }
                    }
                }
                lineCommentMap.put(orderId, comment.toString());
                Log.d("Comments", "" + lineCommentMap);
            }
            return lineCommentMap;

        } catch (Exception e) {
            throw e;
        }
    }

    /**
     * This function calls the Branches API and fetches the ShipVia using branchId
     */
    public static void getBranchShipViaOverrides(final IContract.IOnFinishListener listener) {
        // Reads the branch from preferences rather than from the static field and GETs
        // /Branches/{branch}/ShipVia, returning the raw JSON. With no stored branch, the path
        // segment becomes the text null.
        final String operationName = context.getString(R.string.BranchesAPI);
        try {
            String branchId = pref.getString("branch", null);
            String FinalUrl = hostURL + "/Branches" + "/" + branchId + "/" + "ShipVia";
            MyVolleyResponseListener myVolleyResponseListener = new MyVolleyResponseListener<JSONObject>() {
                @Override
                public void onSuccess(int requestCode, JSONObject result) {
                    try {
                        listener.onSuccess(new APISucessResponse(result, null, operationName));
                    } catch (Exception e) {
                        listener.onFailure(new APIErrorResponse(e, null, operationName));
                    }
                }
                @Override
                public void onFailure(int requestCode, VolleyError error) {
                    listener.onFailure(new APIErrorResponse(null, error, operationName));
                }
            };
            URLCaller.getInstance().sendRequest(Request.Method.GET, FinalUrl, null, myVolleyResponseListener);
        } catch (Exception e) {
            listener.onFailure(new APIErrorResponse(e, null, operationName));
        }
    }

    /**
     * This function calls the Services API and fetches the PickTask data using finalQueryParams.
     */
    public static void getPickTaskData(String finalQueryParams, String finalOperationName, final IContract.IOnFinishListener listener) {
        // The operation name comes from the caller, so one endpoint can report under different
        // names and a handler can tell its requests apart by name. The branch is read from
        // preferences, and the caller's parameters follow it after an ampersand. For example,
        // params status=Open give ...PickTasks?&branchId=10&status=Open.
        final String operationName = finalOperationName;
        try {
            String branchId = pref.getString("branch", null);
            String FinalUrl = hostURL + "/WarehouseTasks/PickTasks" +
                    "?&branchId=" + branchId + "&" + finalQueryParams;

            Log.d("url", FinalUrl);
            MyVolleyResponseListener myVolleyResponseListener = new MyVolleyResponseListener<JSONObject>() {
                @Override
                public void onSuccess(int requestCode, JSONObject result) {
                    try {
                        listener.onSuccess(new APISucessResponse(result, null, operationName));
                    } catch (Exception e) {
                        listener.onFailure(new APIErrorResponse(e, null, operationName));
                    }
                }
                @Override
                public void onFailure(int requestCode, VolleyError error) {
                    listener.onFailure(new APIErrorResponse(null, error, operationName));
                }
            };
            URLCaller.getInstance().sendRequest(Request.Method.GET, FinalUrl, null, myVolleyResponseListener);
        } catch (Exception e) {
            listener.onFailure(new APIErrorResponse(e, null, operationName));
        }
    }

    /**
     * This function calls the Services API and gets the PutAwayTask data using currentUser.
     */
    public static void getPutAwayTaskData(String currentUser, final IContract.IOnFinishListener listener) {
        // Requests up to 2000 put-away totes in a single page starting at index 0, for the
        // preference branch and the given user. No further pages are requested, so any items past
        // 2000 are not fetched. The response is returned unparsed.
        final String operationName = context.getString(R.string.GetPutAwayTasksAPI);
        try {
            String branchId = pref.getString("branch", null);
            String FinalUrl = hostURL + "/WarehouseTasks/PutAwayTote" +
                    "?&branchId=" + branchId + "&userId=" + currentUser + "&startIndex=0&pageSize=2000";
            Log.d("url", FinalUrl);
            MyVolleyResponseListener myVolleyResponseListener = new MyVolleyResponseListener<JSONObject>() {

                @Override
                public void onSuccess(int requestCode, JSONObject response) {
                    try {
                        listener.onSuccess(new APISucessResponse(response, null, operationName));
                    } catch (Exception e) {
                        listener.onFailure(new APIErrorResponse(e, null, operationName));
                    }
                }
                @Override
                public void onFailure(int requestCode, VolleyError error) {
                    listener.onFailure(new APIErrorResponse(null, error, operationName));
                }
            };
            URLCaller.getInstance().sendRequest(Request.Method.GET, FinalUrl, null, myVolleyResponseListener);
        } catch (Exception e) {
            listener.onFailure(new APIErrorResponse(e, null, operationName));
        }
    }

    /**
     * This function puts the PutAwayTask record using tote and Json payload.
     */
    public static void setPutAwayTasksData(String tote, JSONObject jsonObject, final IContract.IOnFinishListener listener) {
        // PUTs the caller's JSON to /WarehouseTasks/PutAwayTote/{tote}. The tote is encoded with
        // Uri.encode, which also encodes a slash as %2F, so the tote id stays a single path
        // segment. The caller's object is logged before sending, so a null body throws there and
        // is reported as a failure.
        final String operationName = context.getString(R.string.PutAwayTote);
        try {
            Log.d("jsonObj", jsonObject.toString());
            String finalUrl = hostURL + "/WarehouseTasks/PutAwayTote" + "/" + Uri.encode(tote);
            MyVolleyResponseListener myVolleyResponseListener = new MyVolleyResponseListener<JSONObject>() {
                @Override
                public void onSuccess(int requestCode, JSONObject result) {
                    listener.onSuccess(new APISucessResponse(result, null, operationName));
                }
                @Override
                public void onFailure(int requestCode, VolleyError error) {
                    listener.onFailure(new APIErrorResponse(null, error, operationName));
                }
            };
            URLCaller.getInstance().sendRequest(Request.Method.PUT, finalUrl, jsonObject, myVolleyResponseListener);
        } catch (Exception e) {
            listener.onFailure(new APIErrorResponse(e, null, operationName));
        }
    }

    /**
     * This function calls the Services API and fetches the Entity Name using querParameter.
     */
    public static void getEntityName(StringBuffer queryParameter, final IContract.IOnFinishListener listener) {
        // An empty query buffer returns before any request is built, and neither listener method
        // is called. A non-empty buffer is appended after the question mark exactly as given, and
        // the raw response is returned.
        final String operationName = context.getString(R.string.EntitySearchAPI);
        try {
            if (!(queryParameter.length() > 0)) {
                return;
            }
            String FinalUrl = hostURL + "/EntitySearch" + "?" + queryParameter.toString();
            Log.d("EntitySearch ", FinalUrl);

            MyVolleyResponseListener myVolleyResponseListener = new MyVolleyResponseListener<JSONObject>() {
                @Override
                public void onSuccess(int requestCode, JSONObject response) {
                    try {
                        listener.onSuccess(new APISucessResponse(response, null, operationName));
                    } catch (Exception e) {
                        listener.onFailure(new APIErrorResponse(e, null, operationName));
                    }
                }
                @Override
                public void onFailure(int requestCode, VolleyError error) {
                    listener.onFailure(new APIErrorResponse(null, error, operationName));
                }
            };
            URLCaller.getInstance().sendRequest(Request.Method.GET, FinalUrl, null, myVolleyResponseListener);
        } catch (Exception e) {
            listener.onFailure(new APIErrorResponse(e, null, operationName));
        }
    }

    /**
     * This function puts the PickTasks data using Json payload.
     */
    public static void setPickTasksData(JSONObject jsonObject, final IContract.IOnFinishListener listener) {
        // PUTs the caller's JSON to the collection path /WarehouseTasks/PickTasks with no id in
        // the URL, so any task identity travels in the body. The response is passed through raw.
        final String operationName = context.getString(R.string.SetPickTasksAPI);
        try {
            Log.d("jsonObj", jsonObject.toString());
            String finalUrl = hostURL + "/WarehouseTasks/PickTasks";
            MyVolleyResponseListener myVolleyResponseListener = new MyVolleyResponseListener<JSONObject>() {
                @Override
                public void onSuccess(int requestCode, JSONObject result) {
                    listener.onSuccess(new APISucessResponse(result, null, operationName));
                }
                @Override
                public void onFailure(int requestCode, VolleyError error) {
                    listener.onFailure(new APIErrorResponse(null, error, operationName));
                }
            };
            URLCaller.getInstance().sendRequest(Request.Method.PUT, finalUrl, jsonObject, myVolleyResponseListener);
        } catch (Exception e) {
            listener.onFailure(new APIErrorResponse(e, null, operationName));
        }
    }

    /**
     * This function calls the Services API and fetches the warehouse open totes information using userPickTote and queryParameter.
     *
     * @param userPickTote   user whose open totes are fetched from the server.
     * @param queryParameter queryParameter to add in services API call.
     * @param fetchLastTote  true to resolve the last used tote, false to collect the picker's order totes.
     * @param pageSize       pageSize to request; ignored when not greater than 0.
     */
    public static void getOpenTotes(final String userPickTote, final String queryParameter, final boolean fetchLastTote, final int pageSize, final IContract.IOnFinishListener listener) {
        // Fetches the user's open totes for the static branch, with the caller's extra query
        // appended, and then reduces them in one of two ways. With fetchLastTote, getLastTote
        // picks a single tote id and the additional data is true. Otherwise getOrderTotes collects
        // tote ids and the additional data is false. That Boolean is what tells a shared handler
        // which shape the parsed value has.
        final String operationName = context.getString(R.string.WarehouseOpenTotesAPI);
        try {
            String finalUrl = hostURL + "/WarehouseOpenTotes" + "?&userId=" + userPickTote + "&branchId="
                    + branch + "&" + queryParameter;
            // A pageSize of 0 or less leaves the server's default page in effect. getLastTote
            // passes the total item count here when it needs every tote in one response.
            if (pageSize > 0) {
                finalUrl += "&pageSize=" + pageSize;
            }
            Log.d("warehouseOpenTote ", finalUrl);
            MyVolleyResponseListener myVolleyResponseListener = new MyVolleyResponseListener<JSONObject>() {
                @Override
                public void onSuccess(int requestCode, JSONObject response) {
                    try {
                        APISucessResponse successResponse;
                        if (fetchLastTote) {
                            /* use the last tote from the server if present,
                               else the tote of the latest non-staged order by new time */
                            String lastTote = getLastTote(userPickTote, queryParameter, response, listener);
                            // A null result means a larger request has already been sent with this
                            // same listener, so returning here keeps the listener from receiving
                            // the partial first page. An empty string, which means no results or
                            // no non-staged tote, is still reported as success.
                            if (lastTote == null) {
                                return;
                            }
                            successResponse = new APISucessResponse(response, lastTote, operationName);
                            successResponse.setAdditionalData(true);
                            listener.onSuccess(successResponse);
                        } else {
                            /*loop through all the totes and collect those with orders of the current picker*/
                            ArrayList<String> orderToteList = getOrderTotes(response);
                            // Non-staged totes holding at least one order of the current picker
                            // are reported as a list of distinct ids. An empty results array gives
                            // an empty list, still reported as success.
                            successResponse = new APISucessResponse(response, orderToteList, operationName);
                            successResponse.setAdditionalData(false);
                            listener.onSuccess(successResponse);
                        }
                    } catch (Exception e) {
                        listener.onFailure(new APIErrorResponse(e, null, operationName));
                    }
                }
                @Override
                public void onFailure(int requestCode, VolleyError error) {
                    listener.onFailure(new APIErrorResponse(null, error, operationName));
                }
            };
            URLCaller.getInstance().sendRequest(Request.Method.GET, finalUrl, null, myVolleyResponseListener);
        } catch (Exception e) {
            listener.onFailure(new APIErrorResponse(e, null, operationName));
        }
    }

    /* Fetch the last tote
     *  1. If more items exist than the page size, request them all with a page size of totalItems.
     *  2. If the server returns a last tote on the first result, use it.
     *  3. Otherwise loop through the non-staged totes and use the one with the latest new time. */
    private static String getLastTote(String userPickTote, String queryParameter, JSONObject jsonObject, IContract.IOnFinishListener listener) throws JSONException, ParseException {
        // Works on a getOpenTotes response. An empty results array yields an empty string without
        // the metadata being read. Exceptions from parsing are rethrown to the callback in
        // getOpenTotes, which reports them as a failure.
        try {
            JSONArray resultArray = jsonObject.getJSONArray("results");
            String lastTote = "";
            if (resultArray == null || resultArray.length() == 0) {
                return lastTote;
            }
            JSONObject metaDataJSON = jsonObject.getJSONObject("metadata");
            int pageSize = metaDataJSON.getInt("pageSize");
            // Example: pageSize 50 and totalItems 120 send a second request with pageSize 120.
            // When that response reports pageSize 120, the comparison is false and selection runs
            // on the full list. Both keys must be present in metadata whenever there are results.
            int totalItems = metaDataJSON.getInt("totalItems");
            // When totalItems exceeds pageSize, a second full-size request is sent with the same
            // listener. This call then returns null, so only the full result reaches the listener.
            if (pageSize < totalItems) {
                getOpenTotes(userPickTote, queryParameter, true, totalItems, listener);
                return null;
            }
            String newTime;
            // Check in result for last tote
            JSONObject firstObject = (JSONObject) resultArray.get(0);
            // The first result's lastTote is the server's own choice. When it is present and not
            // blank it wins over local selection. Only the first result is checked for it.
            String serverLastTote = "";
            if (firstObject.has("lastTote")) {
                serverLastTote = firstObject.getString("lastTote");
                Log.d("lastTote", serverLastTote);
            }
            if (serverLastTote != null && !serverLastTote.trim().isEmpty()) {
                return serverLastTote;
            }

            // The pattern has a literal Z and no time zone set, so every timestamp is parsed in
            // the device's default zone. Because all newTime values are parsed the same way, their
            // order is unaffected. A newTime in any other shape throws ParseException, and the
            // whole call fails.
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
            Date date = null;
            for (int i = 0; i < resultArray.length(); i++) {
                JSONObject resultObject = (JSONObject) resultArray.get(i);
                // status, toteId and newTime are read before the staged check, so even staged
                // entries must carry all three keys. Example: A new at 10:00, B staged at 11:00
                // and C new at 09:30 select A. With equal times the earlier entry stays, because
                // before is false for equal dates.
                String toteStatus = resultObject.getString("status");
                Log.d("toteStatus", toteStatus);
                String tote = resultObject.getString("toteId");
                newTime = resultObject.getString("newTime");
                if (!toteStatus.equalsIgnoreCase("STAGED")) {
                    if (date == null) {
                        date = formatter.parse(newTime);
                        lastTote = tote;
                    } else {
                        // keep the tote with the latest newTime
                        Date newRequestTime = formatter.parse(newTime);
                        if (date.before((newRequestTime))) {
                            date = newRequestTime;
                            lastTote = tote;
                        }
                    }
                }
            }
            return lastTote;
        } catch (Exception e) {
            throw e;
        }
    }

    /*loop through all the non-staged totes and collect those with orders of the current picker*/
    private static ArrayList<String> getOrderTotes(JSONObject jsonObject) throws JSONException {
        // Returns each non-staged tote id at most once, in the order first seen, when any entry in
        // its orderLists has a picker equal to the static picker after trimming and ignoring case.
        // Non-staged entries must carry orderLists and each order a picker, or the get calls
        // throw. Staged totes are not opened at all.
        ArrayList<String> orderToteList = new ArrayList<String>();
        try {
            JSONArray resultArray = jsonObject.getJSONArray("results");
            if (resultArray.length() == 0) {
                return orderToteList;
            }
            // loop through result
            for (int i = 0; i < resultArray.length(); i++) {
                JSONObject resultObject = (JSONObject) resultArray.get(i);
                String toteStatus = resultObject.getString("status");
                Log.d("toteStatus", toteStatus);
                String tote = resultObject.getString("toteId");
                Log.d("tote", tote);
                if (!toteStatus.equalsIgnoreCase("STAGED")) {
                    // loop through orderList
                    JSONArray orderListArray = resultObject.getJSONArray("orderLists");
                    for (int j = 0; j < orderListArray.length(); j++) {
                        JSONObject orderListObject = (JSONObject) orderListArray.get(j);
                        // fetch the picker of the order
                        final String orderPicker = orderListObject.getString("picker");
                        // A null static picker makes equalsIgnoreCase return false, so nothing is
                        // collected. Example: tote T1 with orders by pick1 and PICK1, and static
                        // picker PICK1, is added once, because the contains check keeps the list
                        // free of duplicates. A blank tote id is skipped even when its orders
                        // match.
                        if (orderPicker != null && orderPicker.trim().equalsIgnoreCase(picker) && !tote.isEmpty()) {
                            if (!orderToteList.contains(tote)) {
                                orderToteList.add(tote);
                            }
                        }
                    }
                }
            }
            return orderToteList;
        } catch (Exception e) {
            throw e;
        }
    }

    /**
     * This function calls the Services API and fetches the warehouse scan search information using queryParameter.
     */
    public static void getWarehouseScanSearchAPI(String queryParameter, final IContract.IOnFinishListener listener) {
        // Searches /WarehouseScan for the static branch with the caller's query appended, and
        // passes the list of product ids from the products array as the parsed value. A response
        // without a products array is reported as a failure.
        final String operationName = context.getString(R.string.WarehouseScanSearchAPI);
        try {
            String finalUrl = hostURL + "/WarehouseScan" + "?BranchId=" + branch + "&" + queryParameter;
            Log.d("warehouseScanSearch ", finalUrl);
            MyVolleyResponseListener myVolleyResponseListener = new MyVolleyResponseListener<JSONObject>() {
                @Override
                public void onSuccess(int requestCode, JSONObject result) {
                    try {
                        ArrayList<String> products = retrieveProductInformation(result);
                        listener.onSuccess(new APISucessResponse(result, products, operationName));
                    } catch (Exception e) {
                        listener.onFailure(new APIErrorResponse(e, null, operationName));
                    }
                }
                @Override
                public void onFailure(int requestCode, VolleyError error) {
                    listener.onFailure(new APIErrorResponse(null, error, operationName));
                }
            };
            URLCaller.getInstance().sendRequest(Request.Method.GET, finalUrl, null, myVolleyResponseListener);
        } catch (Exception e) {
            listener.onFailure(new APIErrorResponse(e, null, operationName));
        }
    }

    /**
     * Add the Product ids int the List retrieved from result object.
     */
    private static ArrayList<String> retrieveProductInformation(JSONObject result) throws JSONException {
        // Copies the id of every products entry in order. A duplicated id appears twice, and an
        // entry without id makes getString throw, failing the whole list. Numeric ids come back as
        // their text form.
        ArrayList<String> productList = new ArrayList<String>();
        try {
            JSONArray productArray = result.getJSONArray("products");
            for (int i = 0; i < productArray.length(); i++) {
                String productId = productArray.getJSONObject(i).getString("id");
                productList.add(productId);
            }
            return productList;
        } catch (Exception e) {
            throw e;
        }
    }

    /**
     * This function puts the WarehouseAdjustmentTask data using postParameters.
     *
     * @param postParameters   parameters to send with the PUT Request
     * @param productInput     warehouse id appended to the url.
     */
    public static void setWarehouseAdjustmentTask(JSONObject postParameters, String productInput, final HashMap<String, Object> additionalParameters, final IContract.IOnFinishListener listener) {
        // PUTs an adjustment to /WarehouseTasks/AdjustmentTask/{productInput}, with productInput
        // not encoded. The caller's map is attached as additional data on both success and network
        // failure. An exception raised before sending yields a failure without the map.
        final String operationName = context.getString(R.string.WarehouseAdjustmentTaskAPI);
        try {
            Log.d("jsonObj", postParameters.toString());
            String finalUrl = hostURL + "/WarehouseTasks/AdjustmentTask" + "/" + productInput;
            MyVolleyResponseListener myVolleyResponseListener = new MyVolleyResponseListener<JSONObject>() {
                @Override
                public void onSuccess(int requestCode, JSONObject result) {
                    APISucessResponse response = new APISucessResponse(result, null, operationName);
                    response.setAdditionalData(additionalParameters);
                    listener.onSuccess(response);
                }
                @Override
                public void onFailure(int requestCode, VolleyError error) {
                    APIErrorResponse errorResponse = new APIErrorResponse(null, error, operationName);
                    errorResponse.setAdditionalData(additionalParameters);
                    listener.onFailure(errorResponse);
                }
            };
            URLCaller.getInstance().sendRequest(Request.Method.PUT, finalUrl, postParameters, myVolleyResponseListener);
        } catch (Exception e) {
            listener.onFailure(new APIErrorResponse(e, null, operationName));
        }

    }

    public static void getProductInventoryList(String productId, final HashMap<String, Object> additionalParameters, final IContract.IOnFinishListener listener) {
        // Fetches the product's locations in the static branch with the excludeOpen flag, and
        // converts them with retrieveProductInventoryInfo into a map keyed by location identity.
        // The caller's parameters are attached on success only. A network failure, or a body the
        // helper cannot read, reaches the listener without them.
        final String operationName = context.getString(R.string.ProductInventoryListAPI);
        try {
            String finalUrl = hostURL + "/ProductInventoryList" + "/" + productId + "/" + branch + "?excludeOpen";
            MyVolleyResponseListener myVolleyResponseListener = new MyVolleyResponseListener<JSONObject>() {

                @Override
                public void onSuccess(int requestCode, JSONObject result) {
                    try {
                        Log.d("Response", gson.toJson(result));
                        HashMap<String, ProductInventoryLocationData> productLocationList = retrieveProductInventoryInfo(result);
                        APISucessResponse response = new APISucessResponse(result, productLocationList, operationName);
                        response.setAdditionalData(additionalParameters);
                        listener.onSuccess(response);
                    } catch (Exception e) {
                        listener.onFailure(new APIErrorResponse(e, null, operationName));
                    }
                }
                @Override
                public void onFailure(int requestCode, VolleyError error) {
                    listener.onFailure(new APIErrorResponse(null, error, operationName));
                }
            };
            URLCaller.getInstance().sendRequest(Request.Method.GET, finalUrl, null, myVolleyResponseListener);
        } catch (Exception e) {
            listener.onFailure(new APIErrorResponse(e, null, operationName));
        }

    }

    private static HashMap<String, ProductInventoryLocationData> retrieveProductInventoryInfo(JSONObject result) throws JSONException {
        // Every location entry must have locationType, locationTag, location, locationLotId,
        // locationQty and locationInprocessStatus. A missing key makes getString throw, the whole
        // map is discarded, and the caller reports a failure.
        try {
            HashMap<String, ProductInventoryLocationData> productLocationList = new HashMap<String, ProductInventoryLocationData>();

            JSONArray productArray = result.getJSONArray("locations");

            for (int i = 0; i < productArray.length(); i++) {
                JSONObject productObject = productArray.getJSONObject(i);
                String locationType = productObject.getString("locationType");
                {
                    String tag = productObject.getString("locationTag");
                    String location = productObject.getString("location");
                    String lotId = productObject.getString("locationLotId");
                    // A JSON null comes back from getString as the text null, which the check
                    // below maps to quantity 0. Any other non-integer text, including an empty
                    // string, reaches parseInt.
                    String qty = productObject.getString("locationQty").trim();
                    int locationQty = 0;
                    if (qty != null && !qty.trim().equalsIgnoreCase("null")) {
                        // A quantity that is not an integer, such as "2.5", throws
                        // NumberFormatException, which the caller reports as a failure.
                        locationQty = Integer.parseInt(qty);
                    }
                    // Locations whose in-process status is I, in either case, are left out of the
                    // map entirely; all other statuses are kept.
                    if (!productObject.getString("locationInprocessStatus").toUpperCase().equalsIgnoreCase("I")) {
                        String mapKey;
                        // Non-tagged keys are type~location~lot, such as BIN~A-01~L5. Tagged keys
                        // put the tag first, such as T9~TAGGED~A-01~L5, so two tagged entries at
                        // the same location and lot stay apart. Equal keys overwrite, keeping the
                        // last entry read.
                        if (!locationType.equalsIgnoreCase("TAGGED")) {
                            mapKey = locationType + "~" + location + "~" + lotId;
                            productLocationList.put(mapKey, new ProductInventoryLocationData(location, lotId, locationQty, tag, locationType));
                        }else{
                            mapKey = tag + "~" + locationType + "~" + location + "~" + lotId;
                            productLocationList.put(mapKey, new ProductInventoryLocationData(location, lotId, locationQty, tag, locationType));

                        }
                    }
                }
            }
            return productLocationList;
        } catch (Exception e) {
            throw e;
        }
    }

    public static void setLocationTasks(String bodyParameters, JSONObject payLoad, final HashMap<String, Object> additionalParameters, final IContract.IOnFinishListener listener) {
        // PUTs the payload to /WarehouseTasks/LocationTasks/ followed by the caller's path text,
        // used as given. On success the response's warehouseID is the parsed value. A response
        // without warehouseID becomes a failure that lacks the caller's parameters, while a
        // network failure carries them.
        final String operationName = context.getString(R.string.LocationTasksAPI);
        try {
            String finalUrl = hostURL + "/WarehouseTasks/LocationTasks" + "/" + bodyParameters;
            MyVolleyResponseListener myVolleyResponseListener = new MyVolleyResponseListener<JSONObject>() {

                @Override
                public void onSuccess(int requestCode, JSONObject result) {
                    try {
                        String warehouseId = result.getString("warehouseID");
                        APISucessResponse response = new APISucessResponse(result, warehouseId, operationName);
                        response.setAdditionalData(additionalParameters);
                        listener.onSuccess(response);
                    } catch (JSONException e) {
                        listener.onFailure(new APIErrorResponse(e, null, operationName));
                    }
                }
                @Override
                public void onFailure(int requestCode, VolleyError error) {
                    APIErrorResponse errorResponse = new APIErrorResponse(null, error, operationName);
                    errorResponse.setAdditionalData(additionalParameters);
                    listener.onFailure(errorResponse);
                }
            };
            URLCaller.getInstance().sendRequest(Request.Method.PUT, finalUrl, payLoad, myVolleyResponseListener);
        } catch (Exception e) {
            listener.onFailure(new APIErrorResponse(e, null, operationName));
        }
    }

    public static void getIsValidLocation(String scannedLocation, final HashMap<String, Object> additionalParameters, final IContract.IOnFinishListener listener) {
        // Checks a scanned location against the static branch and returns the raw reply. The
        // caller's parameters are attached on success only; a network failure reaches the listener
        // without them.
        final String operationName = context.getString(R.string.WarehouseLocationCheckAPI);
        try {
            // The scanned location is percent-encoded because it is placed in a query value.
            String finalUrl = hostURL + "/WarehouseLocationCheck" + "?Location=" + Uri.encode(scannedLocation) + "&BranchId=" + branch;
            MyVolleyResponseListener myVolleyResponseListener = new MyVolleyResponseListener<JSONObject>() {

                @Override
                public void onSuccess(int requestCode, JSONObject result) {
                    APISucessResponse response = new APISucessResponse(result, null, operationName);
                    response.setAdditionalData(additionalParameters);
                    listener.onSuccess(response);
                }
                @Override
                public void onFailure(int requestCode, VolleyError error) {
                    listener.onFailure(new APIErrorResponse(null, error, operationName));
                }
            };
            URLCaller.getInstance().sendRequest(Request.Method.GET, finalUrl, null, myVolleyResponseListener);
        } catch (Exception e) {
            listener.onFailure(new APIErrorResponse(e, null, operationName));
        }
    }

    public static void setUserPick(UserPickResult userPickResult, final IContract.IOnFinishListener listener) {

        // Serializes the UserPickResult with Gson and PUTs it to
        // /WarehouseTasks/UserPick/{warehouseID}. Gson output that is not a JSON object, such as
        // null for a null model, makes the JSONObject constructor throw, and that is reported as a
        // failure before anything is sent.
        final String operationName = context.getString(R.string.SetUserPickAPI);
        try {
            JSONObject userPickObj = new JSONObject(gson.toJson(userPickResult));
            Log.d("jsonObj", userPickObj.toString());
            String finalUrl = hostURL + "/WarehouseTasks/UserPick" + "/" + userPickResult.getWarehouseID();
            MyVolleyResponseListener myVolleyResponseListener = new MyVolleyResponseListener<JSONObject>() {

                @Override
                public void onSuccess(int requestCode, JSONObject result) {
                    listener.onSuccess(new APISucessResponse(result, null, operationName));
                }
                @Override
                public void onFailure(int requestCode, VolleyError error) {
                    listener.onFailure(new APIErrorResponse(null, error, operationName));
                }
            };
            URLCaller.getInstance().sendRequest(Request.Method.PUT, finalUrl, userPickObj, myVolleyResponseListener);
        } catch (Exception e) {
            listener.onFailure(new APIErrorResponse(e, null, operationName));
        }
    }

    public static void getToteTaskAPI(String toteTypedOrScanned, boolean isStaging, final IContract.IOnFinishListener listener) {
        // Staging lookups cover the whole branch, so isStaging leaves out the userId filter;
        // otherwise the static picker is added. toteTypedOrScanned is a complete query fragment
        // such as tote=T1, appended only when non-empty. A null value throws on isEmpty and is
        // reported as a failure.
        final String operationName = context.getString(R.string.GetToteTaskAPI);
        try {
            String finalUrl = hostURL + "/WarehouseTasks/ToteTask" + "?branchId=" + branch;
            if (!isStaging) {
                finalUrl += "&userId=" + picker;
            }
            if (!toteTypedOrScanned.isEmpty()) {
                finalUrl += "&" + toteTypedOrScanned;
            }
            MyVolleyResponseListener myVolleyResponseListener = new MyVolleyResponseListener<JSONObject>() {
                @Override
                public void onSuccess(int requestCode, JSONObject result) {
                    try {
                        listener.onSuccess(new APISucessResponse(result, null, operationName));
                    } catch (Exception e) {
                        // If the listener's own onSuccess throws, the exception goes to the
                        // Application's parseException and onFailure is not called, unlike most
                        // methods here, which report it through onFailure.
                        InitApplication.getInstance().parseException(e);
                    }
                }
                @Override
                public void onFailure(int requestCode, VolleyError error) {
                    listener.onFailure(new APIErrorResponse(null, error, operationName));
                }
            };
            URLCaller.getInstance().sendRequest(Request.Method.GET, finalUrl, null, myVolleyResponseListener);
        } catch (Exception e) {
            listener.onFailure(new APIErrorResponse(e, null, operationName));
        }
    }

    public static void putToteTaskApi(ToteTaskModel toteTaskModel, final IContract.IOnFinishListener listener) {
        // PUTs the tote task to /WarehouseTasks/ToteTask/{tote} and returns the response parsed
        // back into a ToteTaskModel. A local Gson instance is created and captured by the
        // callback. A response Gson cannot map is reported as a failure.
        final String operationName = context.getString(R.string.PutToteTaskAPI);
        try {
            Gson gson = new Gson();
            String URL = hostURL + "/WarehouseTasks/ToteTask" + "/" + toteTaskModel.getTote();
            JSONObject postRequestObj = new JSONObject(gson.toJson(toteTaskModel));

            MyVolleyResponseListener myVolleyResponseListener = new MyVolleyResponseListener<JSONObject>() {

                @Override
                public void onSuccess(int requestCode, JSONObject response) {
                    try {
                        ToteTaskModel totTaskModelData = gson.fromJson(response.toString(), ToteTaskModel.class);
                        listener.onSuccess(new APISucessResponse(response, totTaskModelData, operationName));
                    } catch (Exception e) {
                        listener.onFailure(new APIErrorResponse(e, null, operationName));
                    }
                }
                @Override
                public void onFailure(int requestCode, VolleyError error) {
                    listener.onFailure(new APIErrorResponse(null, error, operationName));
                }
            };
            URLCaller.getInstance().sendRequest(Request.Method.PUT, URL, postRequestObj, myVolleyResponseListener);
        } catch (Exception e) {
            listener.onFailure(new APIErrorResponse(e, null, operationName));
        }

    }

    public static void putCloseTaskAPI(CloseTaskModel closeTaskModel, final IContract.IOnFinishListener listener) {
        // The URL is built before the try, so a null model throws straight to the caller instead
        // of reaching the listener. The serialized model is PUT to CloseTask under its invoice
        // number, and the raw response is passed on.
        final String operationName = context.getString(R.string.PutCloseTaskAPI);
        final Gson gson = new Gson();
        String FinalUrl = hostURL + "/WarehouseTasks/CloseTask" + "/" + closeTaskModel.getInvoiceNumber();

        try {
            JSONObject postRequestObj = new JSONObject(gson.toJson(closeTaskModel));
            MyVolleyResponseListener myVolleyResponseListener = new MyVolleyResponseListener<JSONObject>() {

                @Override
                public void onSuccess(int requestCode, JSONObject result) {
                    listener.onSuccess(new APISucessResponse(result, null, operationName));
                }
                @Override
                public void onFailure(int requestCode, VolleyError error) {
                    listener.onFailure(new APIErrorResponse(null, error, operationName));
                }
            };
            URLCaller.getInstance().sendRequest(Request.Method.PUT, FinalUrl, postRequestObj, myVolleyResponseListener);

        } catch (Exception e) {
            listener.onFailure(new APIErrorResponse(e, null, operationName));
        }

    }

    public static void getValidBranchList(final String queryParams, final boolean getTotalItems, final IContract.IOnFinishListener listener) {
        // Fetches the branch validation list for the caller's query. With getTotalItems it asks
        // for totalItems, and when those exceed the page size it calls itself with pageSize set to
        // the total, so the listener receives only the complete list. Example: totalItems 340 and
        // pageSize 100 repeat the call with &pageSize=340, and that response is delivered.
        final String operationName = InitApplication.getInstance().getString(R.string.ValidBranchListAPI);
        try {
            String FinalUrl = hostURL + "/Branches/ValidationList" + "?" + queryParams;
            if (getTotalItems) {
                FinalUrl += "&includeTotalItems=true";
            }
            MyVolleyResponseListener myVolleyResponseListener = new MyVolleyResponseListener<JSONObject>() {
                @Override
                public void onSuccess(int requestCode, JSONObject result) {
                    try {
                        /*if total items is greater than page size, it means that not all results are show and need to use totalItems metaData to modify the pageSize*/
                        if (getTotalItems) {
                            JSONObject metaData = result.getJSONObject("metadata");
                            int totalItems = metaData.getInt("totalItems");
                            int pageSize = metaData.getInt("pageSize");
                            if (totalItems > pageSize) {
                                // The recursive call reuses the same listener. Its URL adds
                                // includeTotalItems again after the new pageSize, so the second
                                // response carries metadata for the same comparison.
                                getValidBranchList(queryParams + "&pageSize=" + totalItems, getTotalItems, listener);
                            } else {
                                listener.onSuccess(new APISucessResponse(result, null, operationName));
                            }
                        } else {
                            listener.onSuccess(new APISucessResponse(result, null, operationName));
                        }
                    } catch (Exception e) {
                        listener.onFailure(new APIErrorResponse(e, null, operationName));
                    }
                }
                @Override
                public void onFailure(int requestCode, VolleyError error) {
                    listener.onFailure(new APIErrorResponse(null, error, operationName));
                }
            };
            URLCaller.getInstance().sendRequest(Request.Method.GET, FinalUrl, null, myVolleyResponseListener);
        } catch (Exception e) {
            listener.onFailure(new APIErrorResponse(e, null, operationName));
        }

    }

    /**
     * This Function is used to Fetch list of pickers
     */
    public static void getPickerList(final String queryString, final boolean getTotalItems, final IContract.IOnFinishListener listener) {
        // Uses the same paging scheme as getValidBranchList, against /Users/Pickers. When
        // getTotalItems is false, the first page is delivered as is, whatever the server's page
        // size.
        final String operationName = InitApplication.getInstance().getString(R.string.PickersAPI);
        try {
            String FinalUrl = hostURL + "/Users" + "/" + "Pickers" + "?" + queryString;
            if (getTotalItems) {
                FinalUrl += "&includeTotalItems=true";
            }
            // Logs the full request URL, including the caller's query string.
            Log.d("picker url", FinalUrl);

            MyVolleyResponseListener myVolleyResponseListener = new MyVolleyResponseListener<JSONObject>() {
                @Override
                public void onSuccess(int requestCode, JSONObject result) {
                    try {
                        /*if total items is greater than page size, it means that not all results are show and
                        need to use totalItems metaData to modify the pageSize*/
                        if (getTotalItems) {
                            JSONObject metaData = result.getJSONObject("metadata");
                            int totalItems = metaData.getInt("totalItems");
                            int pageSize = metaData.getInt("pageSize");
                            if (totalItems > pageSize) {
                                getPickerList(queryString + "&pageSize=" +
                                        totalItems, getTotalItems, listener);
                            } else {
                                listener.onSuccess(new APISucessResponse(result, null, operationName));
                            }
                        } else {
                            listener.onSuccess(new APISucessResponse(result, null, operationName));
                        }
                    } catch (Exception e) {
                        listener.onFailure(new APIErrorResponse(e, null, operationName));
                    }
                }
                @Override
                public void onFailure(int requestCode, VolleyError error) {
                    listener.onFailure(new APIErrorResponse(null, error, operationName));
                }
            };
            URLCaller.getInstance().sendRequest(Request.Method.GET, FinalUrl, null, myVolleyResponseListener);
        } catch (Exception e) {
            listener.onFailure(new APIErrorResponse(e, null, operationName));
        }
    }

    public static void getWorkStationList(final String queryParams, final boolean getTotalItems, final IContract.IOnFinishListener listener) {
        // Uses the same paging scheme as getValidBranchList, against /WorkStation/ValidationList.
        // The raw response of the final request is the only thing the listener receives on
        // success.
        final String operationName = InitApplication.getInstance().getString(R.string.ValidWorkstationListAPI);
        try {
            String FinalUrl = hostURL + "/WorkStation" + "/" + "ValidationList" + "?" + queryParams;
            if (getTotalItems) {
                FinalUrl += "&includeTotalItems=true";
            }
            Log.d("Workstation", FinalUrl);
            MyVolleyResponseListener myVolleyResponseListener = new MyVolleyResponseListener<JSONObject>() {
                @Override
                public void onSuccess(int requestCode, JSONObject result) {
                    try {
                        /*if total items is greater than page size, it means that not all results are show and need to use totalItems metaData to modify the pageSize*/
                        if (getTotalItems) {
                            JSONObject metaData = result.getJSONObject("metadata");
                            int totalItems = metaData.getInt("totalItems");
                            int pageSize = metaData.getInt("pageSize");
                            if (totalItems > pageSize) {
                                getWorkStationList(queryParams + "&pageSize=" + totalItems, getTotalItems, listener);
                            } else {
                                listener.onSuccess(new APISucessResponse(result, null, operationName));
                            }
                        } else {
                            listener.onSuccess(new APISucessResponse(result, null, operationName));
                        }
                    } catch (Exception e) {
                        listener.onFailure(new APIErrorResponse(e, null, operationName));
                    }
                }
                @Override
                public void onFailure(int requestCode, VolleyError error) {
                    listener.onFailure(new APIErrorResponse(null, error, operationName));
                }
            };
            URLCaller.getInstance().sendRequest(Request.Method.GET, FinalUrl, null, myVolleyResponseListener);
        } catch (Exception e) {
            listener.onFailure(new APIErrorResponse(e, null, operationName));
        }
    }

    /**
     * This function calls the Services API and fetches the workstation basic information using workstationId.
     */
    public static void getTerminalData(final JSONObject jsonObject, final IContract.IOnFinishListener listener) {
        // Overload that also hands back the caller's JSON. On success the additional data is a map
        // with userdata set to that object and workstationId set to the stored id. With no
        // workstation stored, it reports success with nulls and no additional data and sends
        // nothing.
        final String operationName = context.getString(R.string.WorkStationAPI);
        try {
            final String workstationId = pref.getString("workstationId", null);
            if (workstationId == null || workstationId.isEmpty()) {
                listener.onSuccess(new APISucessResponse(null, null, operationName));
                // don't call the Service API if no workstation is selected
            } else {
                // The id is encoded before it goes into the query value, while the unencoded id is
                // the one placed in the additional data map.
                String entityId = Uri.encode(workstationId);
                String FinalUrl = hostURL + "/WorkStation/BasicInformation?id=" + entityId;
                MyVolleyResponseListener myVolleyResponseListener = new MyVolleyResponseListener<JSONObject>() {
                    @Override
                    public void onSuccess(int requestCode, JSONObject result) {
                        try {
                            HashMap<String, Object> additionalData = new HashMap<String, Object>();
                            additionalData.put("userdata", jsonObject);
                            additionalData.put("workstationId", workstationId);
                            APISucessResponse response = new APISucessResponse(result, null, operationName);
                            response.setAdditionalData(additionalData);
                            listener.onSuccess(response);
                        } catch (Exception e) {
                            listener.onFailure(new APIErrorResponse(e, null, operationName));
                        }
                    }
                    @Override
                    public void onFailure(int requestCode, VolleyError error) {
                        listener.onFailure(new APIErrorResponse(null, error, operationName));
                    }
                };
                URLCaller.getInstance().sendRequest(Request.Method.GET, FinalUrl, null, myVolleyResponseListener);
            }
        } catch (Exception e) {
            listener.onFailure(new APIErrorResponse(e, null, operationName));
        }
    }

    public static void getUserQuickPickData(final IContract.IOnFinishListener listener) {
        // Gets quick-pick tasks for the static branch only, with no user filter, and returns the
        // raw JSON. A null branch shows up as the text null in the query.
        final String operationName = context.getString(R.string.GetUserQuickPickAPI);
        try {
            String FinalUrl = hostURL + "/WarehouseTasks/QuickPick" +
                    "?branchId=" + branch;
            MyVolleyResponseListener myVolleyResponseListener = new MyVolleyResponseListener<JSONObject>() {

                @Override
                public void onSuccess(int requestCode, JSONObject response) {
                    try {
                        listener.onSuccess(new APISucessResponse(response, null, operationName));
                    } catch (Exception e) {
                        listener.onFailure(new APIErrorResponse(e, null, operationName));
                    }
                }
                @Override
                public void onFailure(int requestCode, VolleyError error) {
                    listener.onFailure(new APIErrorResponse(null, error, operationName));
                }
            };
            URLCaller.getInstance().sendRequest(Request.Method.GET, FinalUrl, null, myVolleyResponseListener);
        } catch (Exception e) {
            listener.onFailure(new APIErrorResponse(e, null, operationName));
        }
    }

    public static void printTicketApi(final String invoiceNumber, final HashMap<String, Object> postDataMap, final IContract.IOnFinishListener listener) {
        // POSTs the caller's map as a JSON object to /WarehouseTasks/PrintTicket/{invoiceNumber}.
        // The URL is built before the try, so only the body conversion and sending are covered by
        // the catch. A null map makes the JSONObject constructor throw inside the try.
        final String operationName = context.getString(R.string.PrintTicketAPI);
        String FinalUrl = hostURL + "/WarehouseTasks/PrintTicket" + "/" + invoiceNumber;
        try {
            MyVolleyResponseListener myVolleyResponseListener = new MyVolleyResponseListener<JSONObject>() {
                @Override
                public void onSuccess(int requestCode, JSONObject result) {
                    listener.onSuccess(new APISucessResponse(result, null, operationName));
                }
                @Override
                public void onFailure(int requestCode, VolleyError error) {
                    listener.onFailure(new APIErrorResponse(null, error, operationName));
                }
            };
            URLCaller.getInstance().sendRequest(Request.Method.POST, FinalUrl, new JSONObject(postDataMap), myVolleyResponseListener);

        } catch (Exception e) {
            listener.onFailure(new APIErrorResponse(e, null, operationName));
        }

    }

    public static void putTotePackagesApi(final String tote, final TotePackageModel totePackageModel, final IContract.IOnFinishListener listener) {
        // Serializes the package model and PUTs it under the tote id, which is not encoded. The
        // raw response is passed on with no parsed value.
        final String operationName = context.getString(R.string.PutTotePackagesAPI);
        try {
            String FinalUrl = hostURL + "/WarehouseTasks/TotePackages" + "/" + tote;
            JSONObject postRequestObj = new JSONObject(gson.toJson(totePackageModel));

            MyVolleyResponseListener myVolleyResponseListener = new MyVolleyResponseListener<JSONObject>() {

                @Override
                public void onSuccess(int requestCode, JSONObject result) {
                    listener.onSuccess(new APISucessResponse(result, null, operationName));
                }
                @Override
                public void onFailure(int requestCode, VolleyError error) {
                    listener.onFailure(new APIErrorResponse(null, error, operationName));
                }
            };
            URLCaller.getInstance().sendRequest(Request.Method.PUT, FinalUrl, postRequestObj, myVolleyResponseListener);

        } catch (Exception e) {
            listener.onFailure(new APIErrorResponse(e, null, operationName));
        }
    }

    public static void getCheckStagedTotesApi(final String toteValue, final IContract.IOnFinishListener listener) {
        // toteValue is the whole query string, for example toteId=T1, and goes into the URL as
        // given; the URL is built before the try.
        final String operationName = context.getString(R.string.GetCheckStagedTotesAPI);
        String FinalUrl = hostURL + "/WarehouseTasks/CheckStagedTotes" + "?" + toteValue;
        try {
            MyVolleyResponseListener myVolleyResponseListener = new MyVolleyResponseListener<JSONObject>() {
                @Override
                public void onSuccess(int requestCode, JSONObject result) {
                    listener.onSuccess(new APISucessResponse(result, null, operationName));
                }
                @Override
                public void onFailure(int requestCode, VolleyError error) {
                    listener.onFailure(new APIErrorResponse(null, error, operationName));
                }
            };
            URLCaller.getInstance().sendRequest(Request.Method.GET, FinalUrl, null, myVolleyResponseListener);

        } catch (Exception e) {
            listener.onFailure(new APIErrorResponse(e, null, operationName));
        }

    }

    public static void getWarehouseReceiveTasksApi(String queryParameter, final IContract.IOnFinishListener listener) {
        // Lists receive tasks for the static branch plus the caller's query. The inner and outer
        // catch blocks report in the same way, so any exception reaches onFailure once, with the
        // exception and no VolleyError.
        final String operationName = InitApplication.getInstance().getString(R.string.GetWarehouseReceiveTasksAPI);

        try {
            String FinalUrl = hostURL + "/WarehouseTasks/ReceiveTasks" + "?" + "BranchId=" + branch + "&" + queryParameter;
            Log.d("WarehouseReceiveTasks", FinalUrl);
            try {
                MyVolleyResponseListener myVolleyResponseListener = new MyVolleyResponseListener<JSONObject>() {
                    @Override
                    public void onSuccess(int requestCode, JSONObject result) {
                        listener.onSuccess(new APISucessResponse(result, null, operationName));
                    }
                    @Override
                    public void onFailure(int requestCode, VolleyError error) {

                        listener.onFailure(new APIErrorResponse(null, error, operationName));

                    }
                };
                URLCaller.getInstance().sendRequest(Request.Method.GET, FinalUrl, null, myVolleyResponseListener);

            } catch (Exception e) {
                listener.onFailure(new APIErrorResponse(e, null, operationName));
            }
        } catch (Exception e) {
            listener.onFailure(new APIErrorResponse(e, null, operationName));
        }
    }

    public static void getImageUrl(final String productInput, final IContract.IOnFinishListener listener) {
        // Uses the URLCaller overload without a body and with a String-typed listener, so the
        // response is treated as plain text. The image URL arrives as the parsed value, and the
        // JSON slot is null.
        final String operationName = InitApplication.getInstance().getString(R.string.GetProductImageURLAPI);
        try {
            String FinalUrl = hostURL + "/Products" + "/" + productInput + "/" + "ImageUrl";
            Log.d("GetProductImageURLAPI", FinalUrl);
            try {
                MyVolleyResponseListener myVolleyResponseListener = new MyVolleyResponseListener<String>() {
                    @Override
                    public void onSuccess(int requestCode, String result) {
                        listener.onSuccess(new APISucessResponse(null, result, operationName));
                    }
                    @Override
                    public void onFailure(int requestCode, VolleyError error) {

                        listener.onFailure(new APIErrorResponse(null, error, operationName));

                    }
                };
                URLCaller.getInstance().sendRequest(Request.Method.GET, FinalUrl, myVolleyResponseListener);

            } catch (Exception e) {
                listener.onFailure(new APIErrorResponse(e, null, operationName));
            }
        } catch (Exception e) {
            listener.onFailure(new APIErrorResponse(e, null, operationName));
        }
    }

    public static void getPrinterInformation(String printerId, final IContract.IOnFinishListener listener) {
        // printerId is used as the whole query text after the question mark, so it must already be
        // in name=value form. The printer forms come back as raw JSON.
        final String operationName = context.getString(R.string.GetPrinterInformation);
        try {
            String FinalUrl = hostURL + "/WarehouseTasks/PrinterForms" + "?" + printerId;
            Log.d("PrinterForms", FinalUrl);
            try {
                MyVolleyResponseListener myVolleyResponseListener = new MyVolleyResponseListener<JSONObject>() {
                    @Override
                    public void onSuccess(int requestCode, JSONObject result) {
                        listener.onSuccess(new APISucessResponse(result, null, operationName));
                    }

                    @Override
                    public void onFailure(int requestCode, VolleyError error) {

                        listener.onFailure(new APIErrorResponse(null, error, operationName));

                    }
                };
                URLCaller.getInstance().sendRequest(Request.Method.GET, FinalUrl, null, myVolleyResponseListener);

            } catch (Exception e) {
                listener.onFailure(new APIErrorResponse(e, null, operationName));
            }
        } catch (Exception e) {
            listener.onFailure(new APIErrorResponse(e, null, operationName));
        }
    }

    /*
    get the label formats of a category
     */
    public static void getLabelFormat(final String category, final IContract.IOnFinishListener listener) {
        // Fetches label formats for one category and returns the category string as additional
        // data on success, so the handler knows which category the list belongs to. The category
        // is not encoded.
        final String operationName = context.getString(R.string.GetLabelForms);
        try {
            String categoryParam = "category="+category;
            String FinalUrl = hostURL + "/LabelFormat"+"?"+categoryParam;

            MyVolleyResponseListener myVolleyResponseListener = new MyVolleyResponseListener<JSONObject>() {
                @Override
                public void onSuccess(int requestCode, JSONObject result) {
                    APISucessResponse response = new APISucessResponse(result, null, operationName);
                    response.setAdditionalData(category);
                    listener.onSuccess(response);
                }
                @Override
                public void onFailure(int requestCode,VolleyError error) {
                    listener.onFailure(new APIErrorResponse(null,error, operationName));
                }
            };
            URLCaller.getInstance().sendRequest(Request.Method.GET, FinalUrl, null, myVolleyResponseListener);

        }catch (Exception e){
            listener.onFailure(new APIErrorResponse(e,null, operationName));

        }
    }

    public static void printRFLabel(JSONObject postRequestObj, final IContract.IOnFinishListener listener) {
        // POSTs the caller's request to /WarehouseTasks/PrintRFLabels. On network failure the
        // listener is told first, and then the error is also passed to the Application's
        // parseVolleyError.
        final String operationName = context.getString(R.string.PrintRfLabel);
        try {
            String finalUrl = hostURL + "/WarehouseTasks/PrintRFLabels";
            MyVolleyResponseListener myVolleyResponseListener = new MyVolleyResponseListener<JSONObject>() {
                @Override
                public void onSuccess(int requestCode, JSONObject result) {
                    listener.onSuccess(new APISucessResponse(result, null, operationName));
                }
                @Override
                public void onFailure(int requestCode, VolleyError error) {
                    listener.onFailure(new APIErrorResponse(null, error, operationName));
                    InitApplication.getInstance().parseVolleyError(error);
                }
            };
            URLCaller.getInstance().sendRequest(Request.Method.POST, finalUrl, postRequestObj, myVolleyResponseListener);
        } catch (Exception e) {
            listener.onFailure(new APIErrorResponse(e, null, operationName));
        }
    }

    public static void printCartonLabel(JSONObject postRequestObj, final IContract.IOnFinishListener listener) {
        // Reports under the same PrintRfLabel operation name as printRFLabel. It posts to
        // /PrintCartonLabels, outside the WarehouseTasks path, and passes failures to
        // parseVolleyError after the listener.
        final String operationName = context.getString(R.string.PrintRfLabel);
        try {
            String finalUrl = hostURL + "/PrintCartonLabels";
            MyVolleyResponseListener myVolleyResponseListener = new MyVolleyResponseListener<JSONObject>() {
                @Override
                public void onSuccess(int requestCode, JSONObject result) {
                    listener.onSuccess(new APISucessResponse(result, null, operationName));
                }
                @Override
                public void onFailure(int requestCode, VolleyError error) {
                    listener.onFailure(new APIErrorResponse(null, error, operationName));
                    InitApplication.getInstance().parseVolleyError(error);
                }
            };
            URLCaller.getInstance().sendRequest(Request.Method.POST, finalUrl, postRequestObj, myVolleyResponseListener);
        } catch (Exception e) {
            listener.onFailure(new APIErrorResponse(e, null, operationName));
        }
    }

    public static void printProductRFLabel(JSONObject postRequestObj, final IContract.IOnFinishListener listener) {
        // POSTs product label requests to /WarehouseTasks/PrintProductLabels. Like the other print
        // calls, network failures go to the listener and then to parseVolleyError.
        final String operationName = context.getString(R.string.PrintProductRfLabel);
        try {
            String finalUrl = hostURL + "/WarehouseTasks/PrintProductLabels";
            MyVolleyResponseListener myVolleyResponseListener = new MyVolleyResponseListener<JSONObject>() {
                @Override
                public void onSuccess(int requestCode, JSONObject result) {
                    listener.onSuccess(new APISucessResponse(result, null, operationName));
                }
                @Override
                public void onFailure(int requestCode, VolleyError error) {
                    listener.onFailure(new APIErrorResponse(null, error, operationName));
                    InitApplication.getInstance().parseVolleyError(error);
                }
            };
            URLCaller.getInstance().sendRequest(Request.Method.POST, finalUrl, postRequestObj, myVolleyResponseListener);
        } catch (Exception e) {
            listener.onFailure(new APIErrorResponse(e, null, operationName));
        }
    }

    public static void getWarehouseReceiveOpenOrdersApi(String queryParameter, final IContract.IOnFinishListener listener) {
        // Lists open receive orders for the static branch plus the caller's query. The request URL
        // is logged, and the raw response is returned.
        final String operationName = context.getString(R.string.GetReceiveOpenOrdersAPI);

        try {
            String FinalUrl = hostURL + "/WarehouseTasks/ReceiveOpenOrders" + "?" + "BranchId=" + branch + "&" + queryParameter;
            Log.d("GetReceiveOpenOrdersAPI", FinalUrl);
            try {
                MyVolleyResponseListener myVolleyResponseListener = new MyVolleyResponseListener<JSONObject>() {
                    @Override
                    public void onSuccess(int requestCode, JSONObject result) {
                        listener.onSuccess(new APISucessResponse(result, null, operationName));
                    }
                    @Override
                    public void onFailure(int requestCode, VolleyError error) {

                        listener.onFailure(new APIErrorResponse(null, error, operationName));

                    }
                };
                URLCaller.getInstance().sendRequest(Request.Method.GET, FinalUrl, null, myVolleyResponseListener);

            } catch (Exception e) {
                listener.onFailure(new APIErrorResponse(e, null, operationName));
            }
        } catch (Exception e) {
            listener.onFailure(new APIErrorResponse(e, null, operationName));
        }
    }

    public static void putSessionAPI(final SessionsModel sessionsModel, final IContract.IOnFinishListener listener) {
        // The operation name is the literal PutSessionAPI rather than a string resource, so
        // handlers must compare against that exact text. The serialized session model is PUT to
        // /Sessions/{id}.
        final String operationName = "PutSessionAPI";
        try {
            String FinalUrl = hostURL + "/Sessions" + "/" + sessionsModel.getId();
            JSONObject postRequestObj = new JSONObject(gson.toJson(sessionsModel));

            MyVolleyResponseListener myVolleyResponseListener = new MyVolleyResponseListener<JSONObject>() {

                @Override
                public void onSuccess(int requestCode, JSONObject result) {
                    listener.onSuccess(new APISucessResponse(result, null, operationName));
                }
                @Override
                public void onFailure(int requestCode, VolleyError error) {
                    listener.onFailure(new APIErrorResponse(null, error, operationName));
                }
            };
            URLCaller.getInstance().sendRequest(Request.Method.PUT, FinalUrl, postRequestObj, myVolleyResponseListener);

        } catch (Exception e) {
            listener.onFailure(new APIErrorResponse(e, null, operationName));
        }
    }

    public static void getVerifyingTask(String query, final IContract.IOnFinishListener listener) {
        // Gets the verifying task for the caller's query and parses it into RecvVerifyMainModel as
        // the parsed value. A body Gson cannot map is reported as a failure.
        final String operationName = InitApplication.getInstance().getString(R.string.GetVerifyingTaskAPI);
        try {
            String finalUrl = hostURL + "/WarehouseTasks/VerifyingTask"+"?"+query;
            MyVolleyResponseListener myVolleyResponseListener = new MyVolleyResponseListener<JSONObject>() {

                @Override
                public void onSuccess(int requestCode, JSONObject result) {
                    try {
                        RecvVerifyMainModel modelData = gson.fromJson(result.toString(), RecvVerifyMainModel.class);
                        listener.onSuccess(new APISucessResponse(result, modelData, operationName));
                    } catch (Exception e) {
                        listener.onFailure(new APIErrorResponse(e, null, operationName));
                    }
                }
                @Override
                public void onFailure(int requestCode, VolleyError error) {
                    listener.onFailure(new APIErrorResponse(null, error, operationName));
                }
            };
            URLCaller.getInstance().sendRequest(Request.Method.GET, finalUrl, null, myVolleyResponseListener);
        } catch (Exception e) {
            listener.onFailure(new APIErrorResponse(e, null, operationName));
        }
    }

    public static void putWarehouseVerifyingTaskApi(String warehouseID, RecvVerifyMainResult recvVerifyMainResult, final IContract.IOnFinishListener listener) {
        final String operationName = InitApplication.getInstance().getString(R.string.PutVerifyingTaskAPI);
        try {
            String finalUrl = hostURL + "/WarehouseTasks/VerifyingTask" + "/" + warehouseID;
            // Local alias of the shared Gson instance. The model is serialized once for the log
            // and once for the body.
            Gson gson = APICaller.gson;
            Log.d("SubmitJson", gson.toJson(recvVerifyMainResult));
            JSONObject putVerifyingTaskObj = new JSONObject(gson.toJson(recvVerifyMainResult));

            MyVolleyResponseListener myVolleyResponseListener = new MyVolleyResponseListener<JSONObject>() {
                @Override
                public void onSuccess(int requestCode, JSONObject result) {
                    try {
                        listener.onSuccess(new APISucessResponse(result, null, operationName));
                    } catch (Exception e) {
                        listener.onFailure(new APIErrorResponse(e, null, operationName));
                    }
                }
                @Override
                public void onFailure(int requestCode, VolleyError error) {
                    listener.onFailure(new APIErrorResponse(null, error, operationName));
                }
            };
            URLCaller.getInstance().sendRequest(Request.Method.PUT, finalUrl, putVerifyingTaskObj, myVolleyResponseListener);

        } catch (Exception e) {
            listener.onFailure(new APIErrorResponse(e, null, operationName));
        }
    }

    public static void putReceiveOpenOrdersApi(String warehouseID, JSONObject postRequestObj, final IContract.IOnFinishListener listener) {
        // PUTs the caller's JSON to /WarehouseTasks/ReceiveOpenOrders/{warehouseID}, with the id
        // not encoded. The raw response is passed on.
        final String operationName = InitApplication.getInstance().getString(R.string.PutReceiveOpenOrdersApi);
        try {
            String finalUrl = hostURL + "/WarehouseTasks/ReceiveOpenOrders" + "/" + warehouseID;

            MyVolleyResponseListener myVolleyResponseListener = new MyVolleyResponseListener<JSONObject>() {

                @Override
                public void onSuccess(int requestCode, JSONObject result) {
                    try {
                        listener.onSuccess(new APISucessResponse(result, null, operationName));
                    } catch (Exception e) {
                        listener.onFailure(new APIErrorResponse(e, null, operationName));
                    }
                }

                @Override
                public void onFailure(int requestCode, VolleyError error) {
                    listener.onFailure(new APIErrorResponse(null,error, operationName));
                }
            };
            URLCaller.getInstance().sendRequest(Request.Method.PUT, finalUrl, postRequestObj, myVolleyResponseListener);
        } catch (Exception e) {
            listener.onFailure(new APIErrorResponse(e, null, operationName));
        }

    }

    public static void printUnverifiedReceiveLabels(final UnverifiedReceiveLabelsPrintModel unverifiedReceiveLabelsPrintModelData, final IContract.IOnFinishListener listener) {
        // Serializes the print model and POSTs it to /WarehouseTasks/PrintUnverifiedReceiveLabels.
        // Unlike the label print calls above, a network failure is not passed to parseVolleyError.
        final String operationName = InitApplication.getInstance().getString(R.string.PrintUnverifiedReceiveLabelsAPI);
        try {
            String FinalUrl = hostURL + "/WarehouseTasks/PrintUnverifiedReceiveLabels";
            JSONObject postRequestObj = new JSONObject(gson.toJson(unverifiedReceiveLabelsPrintModelData));

            MyVolleyResponseListener myVolleyResponseListener = new MyVolleyResponseListener<JSONObject>() {

                @Override
                public void onSuccess(int requestCode, JSONObject result) {
                    try {
                        listener.onSuccess(new APISucessResponse(result, null, operationName));
                    } catch (Exception e) {
                        listener.onFailure(new APIErrorResponse(e, null, operationName));
                    }
                }
                @Override
                public void onFailure(int requestCode, VolleyError error) {
                    listener.onFailure(new APIErrorResponse(null, error, operationName));
                }
            };
            URLCaller.getInstance().sendRequest(Request.Method.POST, FinalUrl, postRequestObj, myVolleyResponseListener);
        } catch (Exception e) {
            listener.onFailure(new APIErrorResponse(e, null, operationName));
        }
    }

    public static void getPricingUpdateIdentifiers(final int productId, final int arrSize, final IContract.IOnFinishListener listener) {
        // Reads the pricing identifiers of one product into UDDataList. arrSize is attached as
        // additional data, autoboxed to an Integer, so the handler can relate this reply to the
        // caller's list size.
        final String operationName = InitApplication.getInstance().getString(R.string.getPricingUpdateIdentifiers);
        try {
            String FinalUrl = hostURL + "/Products" + "/" + productId + "/" + "PricingUpdateIdentifiers";
            MyVolleyResponseListener myVolleyResponseListener = new MyVolleyResponseListener<JSONObject>() {
                @Override
                public void onSuccess(int requestCode, JSONObject response) {
                    try {
                        UDDataList getUdData = gson.fromJson(response.toString(), UDDataList.class);
                        APISucessResponse successResponse = new APISucessResponse(response, getUdData, operationName);
                        successResponse.setAdditionalData(arrSize);
                        listener.onSuccess(successResponse);
                    } catch (Exception e) {
                        listener.onFailure(new APIErrorResponse(e, null, operationName));
                    }
                }
                @Override
                public void onFailure(int requestCode, VolleyError error) {
                    listener.onFailure(new APIErrorResponse(null, error, operationName));
                }
            };
            URLCaller.getInstance().sendRequest(Request.Method.GET, FinalUrl, null, myVolleyResponseListener);
        } catch (Exception e) {
            listener.onFailure(new APIErrorResponse(e, null, operationName));
        }
    }

    public static void putPricingUpdateIdentifiers(final int productId, final UDDataList udDataList, final int arrSize, final IContract.IOnFinishListener listener) {
        // PUTs the identifiers back to the same path as the GET and returns the response parsed
        // into UDDataList, with arrSize attached again as additional data.
        final String operationName = InitApplication.getInstance().getString(R.string.putPricingUpdateIdentifiers);
        try {
            String FinalUrl = hostURL + "/Products" + "/" + productId + "/" + "PricingUpdateIdentifiers";
            JSONObject putIdentifiersObj = new JSONObject(gson.toJson(udDataList));
            MyVolleyResponseListener myVolleyResponseListener = new MyVolleyResponseListener<JSONObject>() {
                @Override
                public void onSuccess(int requestCode, JSONObject response) {
                    try {
                        UDDataList putUdData = gson.fromJson(response.toString(), UDDataList.class);
                        APISucessResponse successResponse = new APISucessResponse(response, putUdData, operationName);
                        successResponse.setAdditionalData(arrSize);
                        listener.onSuccess(successResponse);
                    } catch (Exception e) {
                        listener.onFailure(new APIErrorResponse(e, null, operationName));
                    }
                }

                @Override
                public void onFailure(int requestCode, VolleyError error) {
                    listener.onFailure(new APIErrorResponse(null,error, operationName));
                }
            };
            URLCaller.getInstance().sendRequest(Request.Method.PUT, FinalUrl, putIdentifiersObj, myVolleyResponseListener);
        } catch (Exception e) {
            listener.onFailure(new APIErrorResponse(e, null, operationName));
        }
    }

    public static void getProductUPCs(final int productId, final IContract.IOnFinishListener listener) {
        // Loads the product's UPC codes into ProductUPCModel. The numeric product id is placed
        // straight into the path.
        final String operationName = InitApplication.getInstance().getString(R.string.GetProductUPCsAPI);
        try {
            String FinalUrl = hostURL + "/WarehouseTasks/ProductUPCs" + "/" + productId;
            MyVolleyResponseListener myVolleyResponseListener = new MyVolleyResponseListener<JSONObject>() {
                @Override
                public void onSuccess(int requestCode, JSONObject response) {
                    try {
                        ProductUPCModel getUPCData = gson.fromJson(response.toString(), ProductUPCModel.class);
                        listener.onSuccess(new APISucessResponse(response, getUPCData, operationName));
                    } catch (Exception e) {
                        listener.onFailure(new APIErrorResponse(e, null, operationName));
                    }
                }
                @Override
                public void onFailure(int requestCode, VolleyError error) {
                    listener.onFailure(new APIErrorResponse(null, error, operationName));
                }
            };
            URLCaller.getInstance().sendRequest(Request.Method.GET, FinalUrl, null, myVolleyResponseListener);
        } catch (Exception e) {
            listener.onFailure(new APIErrorResponse(e, null, operationName));
        }
    }

    public static void updateProductUPCs(final int productId, final ProductUPCModel productUPCModelData, final IContract.IOnFinishListener listener) {
        // PUTs the UPC model to the same path used by getProductUPCs and returns the server's
        // version of the model as the parsed value.
        final String operationName = InitApplication.getInstance().getString(R.string.PutProductUPCsAPI);
        try {
            String FinalUrl = hostURL + "/WarehouseTasks/ProductUPCs" + "/" + productId;
            JSONObject putProdUPCObj = new JSONObject(gson.toJson(productUPCModelData));
            MyVolleyResponseListener myVolleyResponseListener = new MyVolleyResponseListener<JSONObject>() {
                @Override
                public void onSuccess(int requestCode, JSONObject result) {
                    try {
                        ProductUPCModel putUPCData = gson.fromJson(result.toString(), ProductUPCModel.class);
                        APISucessResponse successResponse= new APISucessResponse(result, putUPCData, operationName);
                        listener.onSuccess(successResponse);
                    } catch (Exception e) {
                        listener.onFailure(new APIErrorResponse(e, null, operationName));
                    }
                }
                @Override
                public void onFailure(int requestCode, VolleyError error) {
                    listener.onFailure(new APIErrorResponse(null, error, operationName));
                }
            };
            URLCaller.getInstance().sendRequest(Request.Method.PUT, FinalUrl, putProdUPCObj, myVolleyResponseListener);
        } catch (Exception e) {
            listener.onFailure(new APIErrorResponse(e, null, operationName));
        }
    }

    public static void backOrderAll(final WarehouseBackOrderAllModel warehouseBackOrderData, final IContract.IOnFinishListener listener) {
        // Serializes with the explicit model class, so only fields of WarehouseBackOrderAllModel
        // are written. The model is PUT to /WarehouseTasks/BackOrders, and the response is parsed
        // back into the same type.
        final String operationName = InitApplication.getInstance().getString(R.string.BackOrderAllAPI);
        try {
            String FinalUrl = hostURL + "/WarehouseTasks/BackOrders";
            JSONObject putBackOrderobj = new JSONObject(gson.toJson(warehouseBackOrderData, WarehouseBackOrderAllModel.class));

            MyVolleyResponseListener myVolleyResponseListener = new MyVolleyResponseListener<JSONObject>() {
                @Override
                public void onSuccess(int requestCode, JSONObject result) {
                    try {
                        WarehouseBackOrderAllModel backOrdeData = gson.fromJson(result.toString(), WarehouseBackOrderAllModel.class);
                        APISucessResponse successResponse = new APISucessResponse(result, backOrdeData, operationName);
                        listener.onSuccess(successResponse);
                    } catch (Exception e) {
                        listener.onFailure(new APIErrorResponse(e, null, operationName));
                    }
                }
                @Override
                public void onFailure(int requestCode, VolleyError error) {
                    listener.onFailure(new APIErrorResponse(null, error, operationName));
                }
            };
            URLCaller.getInstance().sendRequest(Request.Method.PUT, FinalUrl, putBackOrderobj, myVolleyResponseListener);
        } catch (Exception e) {
            listener.onFailure(new APIErrorResponse(e, null, operationName));
        }
    }

    public static void getUserPutAway(String productID, final IContract.IOnFinishListener listener) {
        // Asks /WarehouseTasks/UserPutAway for the static branch, the static picker and a product.
        // The no-argument overload passes an empty product, which gives product= with no value.
        final String operationName = InitApplication.getInstance().getString(R.string.GetUserPutAway);
        try {
            String FinalUrl = hostURL + "/WarehouseTasks/UserPutAway" + "?branchId=" + branch + "&" + "userId" + "=" + picker +"&"+ "product" + "=" +productID ;
            MyVolleyResponseListener myVolleyResponseListener = new MyVolleyResponseListener<JSONObject>() {
                @Override
                public void onSuccess(int requestCode, JSONObject response) {
                    try {
                        listener.onSuccess(new APISucessResponse(response, null, operationName));
                    } catch (Exception e) {
                        listener.onFailure(new APIErrorResponse(e, null, operationName));
                    }
                }

                @Override
                public void onFailure(int requestCode, VolleyError error) {
                    listener.onFailure(new APIErrorResponse(null, error, operationName));
                }
            };
            URLCaller.getInstance().sendRequest(Request.Method.GET, FinalUrl, null, myVolleyResponseListener);
        } catch (Exception e) {
            listener.onFailure(new APIErrorResponse(e, null, operationName));
        }
    }

    public static void getUserPutAway(final IContract.IOnFinishListener listener) {
        // Delegates with an empty product id, so the request names no product.
        getUserPutAway("", listener);
    }

    public static void putUserPutAway(String warehouseID, final UserPutAwayResult userPutAwayResult, final HashMap<String, Object> passOnParams, final IContract.IOnFinishListener listener) {
        // PUTs the put-away result to /WarehouseTasks/UserPutAway/{warehouseID} and attaches
        // passOnParams to both success and network-failure responses. An exception before sending
        // gives a failure without them.
        final String operationName = InitApplication.getInstance().getString(R.string.PutUserPutAway);
        try {
            String FinalUrl = hostURL + "/WarehouseTasks/UserPutAway" + "/" +warehouseID;
            JSONObject putAwayJson = new JSONObject(gson.toJson(userPutAwayResult));
            Log.d("PutAwayPut", putAwayJson.toString());
            MyVolleyResponseListener myVolleyResponseListener = new MyVolleyResponseListener<JSONObject>() {
                @Override
                public void onSuccess(int requestCode, JSONObject response) {
                    try {
                        APISucessResponse successResponse = new APISucessResponse(response, null, operationName);
                        successResponse.setAdditionalData(passOnParams);
                        listener.onSuccess(successResponse);
                    } catch (Exception e) {
                        listener.onFailure(new APIErrorResponse(e, null, operationName));
                    }
                }

                @Override
                public void onFailure(int requestCode, VolleyError error) {
                    APIErrorResponse errorResponse = new APIErrorResponse(null, error, operationName);
                    errorResponse.setAdditionalData(passOnParams);

                    listener.onFailure(errorResponse);
                }
            };
            URLCaller.getInstance().sendRequest(Request.Method.PUT, FinalUrl, putAwayJson, myVolleyResponseListener);
        } catch (Exception e) {
            listener.onFailure(new APIErrorResponse(e, null, operationName));
        }
    }

    public static void getCheckTote(String warehouseId, String toteID, final IContract.IOnFinishListener listener) {
        // The tote is encoded because it is a query value, while the warehouse id goes in as
        // given. The raw check result is returned.
        final String operationName = context.getString(R.string.WarehouseTaskCheckToteAPI);
        try {
            String finalUrl = hostURL + "/WarehouseTasks/CheckTote" + "?toteId=" + Uri.encode(toteID)+"&warehouseId="+warehouseId;
            MyVolleyResponseListener myVolleyResponseListener = new MyVolleyResponseListener<JSONObject>() {

                @Override
                public void onSuccess(int requestCode, JSONObject response) {
                    try {
                        listener.onSuccess(new APISucessResponse(response, null, operationName));
                    } catch (Exception e) {
                        listener.onFailure(new APIErrorResponse(e, null, operationName));
                    }
                }
                @Override
                public void onFailure(int requestCode, VolleyError error) {
                    listener.onFailure(new APIErrorResponse(null, error, operationName));
                }
            };
            URLCaller.getInstance().sendRequest(Request.Method.GET, finalUrl, null, myVolleyResponseListener);
        } catch (Exception e) {
            listener.onFailure(new APIErrorResponse(e, null, operationName));
        }
    }

    public static void putImmediatePutAway(ImmediatePutAwayModel immediatePutAwayModelData, final IContract.IOnFinishListener listener) {
        // Stamps the static branch into the caller's model before serializing, so the model is
        // changed in place and the branch sent is whatever getDashBoardData last loaded. The URL
        // uses the model's warehouse id.
        final String operationName = context.getString(R.string.ImmediatePutAwayAPI);
        try {
            String finalUrl = hostURL + "/WarehouseTasks/ImmediatePutAway" +"/"+immediatePutAwayModelData.getWarehouseID();
            immediatePutAwayModelData.setBranchId(branch);
            JSONObject putPutAwayTaskObj = new JSONObject(gson.toJson(immediatePutAwayModelData));

            MyVolleyResponseListener myVolleyResponseListener = new MyVolleyResponseListener<JSONObject>() {
                @Override
                public void onSuccess(int requestCode, JSONObject result) {
                    try {
                        listener.onSuccess(new APISucessResponse(result, null, operationName));
                    } catch (Exception e) {
                        listener.onFailure(new APIErrorResponse(e, null, operationName));
                    }
                }
                @Override
                public void onFailure(int requestCode, VolleyError error) {
                    listener.onFailure(new APIErrorResponse(null, error, operationName));
                }
            };
            URLCaller.getInstance().sendRequest(Request.Method.PUT, finalUrl, putPutAwayTaskObj, myVolleyResponseListener);
        } catch (Exception e) {
            listener.onFailure(new APIErrorResponse(e, null, operationName));
        }
    }
    public static void getReplenishmentTask(String productID, final IContract.IOnFinishListener listener) {
        // Sends the same request with the same operation name as getUserPutAway with a product, so
        // its handler sees the GetUserPutAway name.
        final String operationName = InitApplication.getInstance().getString(R.string.GetUserPutAway);
        try {
            String FinalUrl = hostURL + "/WarehouseTasks/UserPutAway" + "?branchId=" + branch + "&" + "userId" + "=" + picker +"&"+ "product" + "=" +productID ;
            MyVolleyResponseListener myVolleyResponseListener = new MyVolleyResponseListener<JSONObject>() {
                @Override
                public void onSuccess(int requestCode, JSONObject response) {
                    try {
                        listener.onSuccess(new APISucessResponse(response, null, operationName));
                    } catch (Exception e) {
                        listener.onFailure(new APIErrorResponse(e, null, operationName));
                    }
                }

                @Override
                public void onFailure(int requestCode, VolleyError error) {
                    listener.onFailure(new APIErrorResponse(null, error, operationName));
                }
            };
            URLCaller.getInstance().sendRequest(Request.Method.GET, FinalUrl, null, myVolleyResponseListener);
        } catch (Exception e) {
            listener.onFailure(new APIErrorResponse(e, null, operationName));
        }
    }
    public static void getSerialData(String warehouseID, final IContract.IOnFinishListener listener) {
        // The warehouse id goes in the WarehouseId query value, after a trailing slash on the
        // path; the response is passed through raw.
        final String operationName = context.getString(R.string.GetSerial);
        try {
            String FinalUrl = hostURL + "/WarehouseTasks/SerialNumbers" + "/?WarehouseId=" + warehouseID;
            MyVolleyResponseListener myVolleyResponseListener = new MyVolleyResponseListener<JSONObject>() {
                @Override
                public void onSuccess(int requestCode, JSONObject result) {
                    listener.onSuccess(new APISucessResponse(result,null, operationName));
                }
                @Override
                public void onFailure(int requestCode, VolleyError error) {
                    listener.onFailure(new APIErrorResponse(null, error, operationName));
                }
            };
            URLCaller.getInstance().sendRequest(Request.Method.GET, FinalUrl, null, myVolleyResponseListener);
        } catch (Exception e) {
            listener.onFailure(new APIErrorResponse(e, null, operationName));
        }
    }
    public static void updateSerialData(String warehouseID, SerialNumberPutModel serialNumberPutModel, final HashMap<String, Object> additionalParams, final IContract.IOnFinishListener listener) {
        // PUTs serial numbers under the warehouse id. additionalParams is attached on success
        // only, so a network failure reaches the listener without them.
        final String operationName = context.getString(R.string.UpdateSerial);
        try {
            JSONObject serialNumberPutJson = new JSONObject(gson.toJson(serialNumberPutModel));
            String FinalUrl = hostURL + "/WarehouseTasks/SerialNumbers" +  "/"+warehouseID;

            MyVolleyResponseListener myVolleyResponseListener = new MyVolleyResponseListener<JSONObject>() {
                @Override
                public void onSuccess(int requestCode, JSONObject result) {
                    APISucessResponse successResponse = new APISucessResponse(result, null, operationName);
                    successResponse.setAdditionalData(additionalParams);
                    listener.onSuccess(successResponse);
                }
                @Override
                public void onFailure(int requestCode, VolleyError error) {
                    listener.onFailure(new APIErrorResponse(null, error, operationName));
                }
            };
            URLCaller.getInstance().sendRequest(Request.Method.PUT, FinalUrl, serialNumberPutJson, myVolleyResponseListener);

        } catch (Exception e) {
            listener.onFailure(new APIErrorResponse(e, null, operationName));
        }
    }

    public static void getUserReplenishmentData(String queryParams, final IContract.IOnFinishListener listener) {
        // The caller's text is the full query string. Both catch blocks report an exception the
        // same way.
        final String operationName = context.getString(R.string.GetUserReplenishmentTask);
        try{
            String FinalUrl = hostURL+ "/WarehouseTasks/UserReplenishment"+"?"+queryParams;
            Log.d("UserReplenishment", FinalUrl);
            try {
                MyVolleyResponseListener myVolleyResponseListener = new MyVolleyResponseListener<JSONObject>() {
                    @Override
                    public void onSuccess(int requestCode, JSONObject result) {
                        listener.onSuccess(new APISucessResponse(result, null, operationName));
                    }
                    @Override
                    public void onFailure(int requestCode, VolleyError error) {
                        listener.onFailure(new APIErrorResponse(null, error, operationName));
                    }
                };
                URLCaller.getInstance().sendRequest(Request.Method.GET, FinalUrl, null, myVolleyResponseListener);
            } catch (Exception e){
                listener.onFailure(new APIErrorResponse(e, null, operationName));
            }
        } catch (Exception e){
            listener.onFailure(new APIErrorResponse(e, null, operationName));
        }
    }

    public static void getReplenishTask(String queryParams, final IContract.IOnFinishListener listener){
        // If onFailure itself throws while the first exception is being reported, it is called
        // again with that new exception; a second throw leaves this method.
        final String operationName = context.getString(R.string.GetReplenishmentTask);
        try {
            String finalUrl = hostURL + "/WarehouseTasks/ReplenishmentTasks" + "?"+queryParams;

            MyVolleyResponseListener myVolleyResponseListener = new MyVolleyResponseListener<JSONObject>() {

                @Override
                public void onSuccess(int requestCode, JSONObject response) {
                    listener.onSuccess(new APISucessResponse(response,null, operationName));
                }

                @Override
                public void onFailure(int requestCode, VolleyError error) {
                    listener.onFailure(new APIErrorResponse(null,error, operationName));
                }
            };
            URLCaller.getInstance().sendRequest(Request.Method.GET, finalUrl, null, myVolleyResponseListener);

        }catch (Exception e){
            try {
                listener.onFailure(new APIErrorResponse(e,null, operationName));
            } catch (Exception e1) {
                listener.onFailure(new APIErrorResponse(e1,null, operationName));
            }
        }
    }

    public static void setReplenishTasksData(String jobId, JSONObject jsonObject, final IContract.IOnFinishListener listener){
        // PUTs the caller's JSON to /WarehouseTasks/ReplenishmentTasks/{jobId} and passes the raw
        // response on.
        final String operationName = context.getString(R.string.SetReplenishmentTask);
        try {
            String finalUrl = hostURL + "/WarehouseTasks/ReplenishmentTasks" + "/"+jobId;

            MyVolleyResponseListener myVolleyResponseListener = new MyVolleyResponseListener<JSONObject>() {
                @Override
                public void onSuccess(int requestCode, JSONObject result) {
                    listener.onSuccess(new APISucessResponse(result,null, operationName));
                }
                @Override
                public void onFailure(int requestCode, VolleyError error) {
                    listener.onFailure(new APIErrorResponse(null,error, operationName));
                }
            };
            URLCaller.getInstance().sendRequest(Request.Method.PUT, finalUrl, jsonObject, myVolleyResponseListener);
        }catch (Exception e){
            listener.onFailure(new APIErrorResponse(e,null, operationName));
        }
    }

    public static void completeReplenishmentTask(String productId, final ReplenishmentCompleteModel replenishmentCompleteModelData, final HashMap<String, Object> additionalParams, final IContract.IOnFinishListener listener) {
        // Serializes the completion model, PUTs it under the product id, and attaches
        // additionalParams to the success response only.
        final String operationName = context.getString(R.string.PutUserReplenishmentTask);
        try {
            JSONObject completeTaskObj = new JSONObject(gson.toJson(replenishmentCompleteModelData));
            String finalUrl = hostURL+ "/WarehouseTasks/UserReplenishment"+"/"+productId;

            MyVolleyResponseListener myVolleyResponseListener = new MyVolleyResponseListener<JSONObject>() {
                @Override
                public void onSuccess(int requestCode, JSONObject result) {
                    APISucessResponse successResponse = new APISucessResponse(result, null, operationName);
                    successResponse.setAdditionalData(additionalParams);
                    listener.onSuccess(successResponse);
                }
                @Override
                public void onFailure(int requestCode, VolleyError error) {
                    listener.onFailure(new APIErrorResponse(null, error, operationName));
                }
            };
            URLCaller.getInstance().sendRequest(Request.Method.PUT, finalUrl, completeTaskObj, myVolleyResponseListener);
        } catch (Exception e){
            listener.onFailure(new APIErrorResponse(e, null, operationName));
        }
    }

    public static void completeMoveProducttask(String productId, final MoveResult moveData, final IContract.IOnFinishListener listener) {
        // PUTs the move result to /WarehouseTasks/LocationMove/{productId} and returns the raw
        // response with no parsed value.
        final String operationName = context.getString(R.string.moveProductPutTaskAPI);
        try {
            JSONObject putMoveData = new JSONObject(gson.toJson(moveData));
            String finalUrl = hostURL+ "/WarehouseTasks"+"/"+"LocationMove"+"/"+productId;
            MyVolleyResponseListener responseListener = new MyVolleyResponseListener<JSONObject>() {
                @Override
                public void onSuccess(int requestCode, JSONObject result) {
                    APISucessResponse successResponse = new APISucessResponse(result, null, operationName);
                    listener.onSuccess(successResponse);
                }
                @Override
                public void onFailure(int requestCode, VolleyError error) {
                    listener.onFailure(new APIErrorResponse(null, error, operationName));
                }
            };
            URLCaller.getInstance().sendRequest(Request.Method.PUT, finalUrl, putMoveData, responseListener);
        } catch (Exception e){
            listener.onFailure(new APIErrorResponse(e, null, operationName));
        }
    }

    public static void getLocations(int productId, final IContract.IOnFinishListener listener) {

        // Loads location maintenance data for the product in the static branch. Parsing happens
        // outside any try, so a Gson exception is not turned into onFailure.
        final String operationName = context.getString(R.string.LocationMaintenanceGet);
        try {

            String FinalUrl = hostURL + "/WarehouseTasks/LocationMaintenance" + "?branchId=" + branch + "&productId=" + productId;

            MyVolleyResponseListener myVolleyResponseListener = new MyVolleyResponseListener<JSONObject>() {
                @Override
                public void onSuccess(int requestCode, JSONObject response) {
                    LocationMaintenance modelData = gson.fromJson(response.toString(), LocationMaintenance.class);
                    listener.onSuccess(new APISucessResponse(response, modelData, operationName));
                }

                @Override
                public void onFailure(int requestCode, VolleyError error) {
                    listener.onFailure(new APIErrorResponse(null, error, operationName));
                }
            };
            URLCaller.getInstance().sendRequest(Request.Method.GET, FinalUrl, null, myVolleyResponseListener);
        } catch (Exception e){
            listener.onFailure(new APIErrorResponse(e, null, operationName));
        }
    }

    public static void putLocationMaintenanceAPI(final LocationMaintenance locationMaintenanceModelData, final IContract.IOnFinishListener listener) {

        // PUTs the model under its own product id and returns the server's updated
        // LocationMaintenance as the parsed value.
        final String operationName = context.getString(R.string.LocationMaintenancePutApi);
        try {

            JSONObject postLocMaintObj = new JSONObject(gson.toJson(locationMaintenanceModelData));

            String FinalUrl = hostURL + "/WarehouseTasks/LocationMaintenance" + "/" + locationMaintenanceModelData.getProductId();
            MyVolleyResponseListener myVolleyResponseListener = new MyVolleyResponseListener<JSONObject>() {
                @Override
                public void onSuccess(int requestCode, JSONObject response) {
                    LocationMaintenance modelData = gson.fromJson(response.toString(), LocationMaintenance.class);
                    APISucessResponse successResponse = new APISucessResponse(response, modelData, operationName);
                    listener.onSuccess(successResponse);
                }
                @Override
                public void onFailure(int requestCode, VolleyError error) {
                    listener.onFailure(new APIErrorResponse(null, error, operationName));
                }
            };
            URLCaller.getInstance().sendRequest(Request.Method.PUT, FinalUrl, postLocMaintObj, myVolleyResponseListener);
        }catch (Exception e){
            listener.onFailure(new APIErrorResponse(e, null, operationName));
        }
    }

    public static void locMaintCycleCounting(String productId, final LocMaintCycleCountModel locMaintCycleCountModelData, final IContract.IOnFinishListener listener) {

        // The product id goes in the id query value of
        // /WarehouseTasks/LocationMaintenance/CycleCount. The response is returned without
        // parsing.
        final String operationName = context.getString(R.string.locMaintCycleCountPutAPI);
        try {

            JSONObject postLocMaintObj = new JSONObject(gson.toJson(locMaintCycleCountModelData));
            String FinalUrl = hostURL + "/WarehouseTasks/LocationMaintenance/CycleCount" + "?id=" + productId;
            MyVolleyResponseListener myVolleyResponseListener = new MyVolleyResponseListener<JSONObject>() {
                @Override
                public void onSuccess(int requestCode, JSONObject response) {
                    APISucessResponse successResponse = new APISucessResponse(response, null, operationName);
                    listener.onSuccess(successResponse);
                }
                @Override
                public void onFailure(int requestCode, VolleyError error) {
                    listener.onFailure(new APIErrorResponse(null, error, operationName));
                }
            };
            URLCaller.getInstance().sendRequest(Request.Method.PUT, FinalUrl, postLocMaintObj, myVolleyResponseListener);
        } catch (Exception e){
            listener.onFailure(new APIErrorResponse(e, null, operationName));
        }
    }

    public static void getOpenBoxes(final IContract.IOnFinishListener listener){
        // Lists the receive boxes of the static branch and returns the raw JSON.
        final String operationName = context.getString(R.string.GetOpenBoxesAPI);
        try {
            String FinalUrl = hostURL + "/WarehouseTasks/GetReceiveBoxes" + "?" + "branchId=" + branch;
            MyVolleyResponseListener myVolleyResponseListener = new MyVolleyResponseListener<JSONObject>() {
                @Override
                public void onSuccess(int requestCode, JSONObject response) {
                    APISucessResponse successResponse = new APISucessResponse(response, null, operationName);
                    listener.onSuccess(successResponse);
                }
                @Override
                public void onFailure(int requestCode,VolleyError error) {
                    listener.onFailure(new APIErrorResponse(null,error, operationName));
                }
            };
            URLCaller.getInstance().sendRequest(Request.Method.GET, FinalUrl, null, myVolleyResponseListener);
        } catch (Exception e){
            listener.onFailure(new APIErrorResponse(e,null, operationName));
        }
    }

    public static void putContainerReceiveOrders(final CartonReceiveOrders cartonReceiveOrdersData, final IContract.IOnFinishListener listener) {

        // Stamps the static branch into the caller's model before serializing it.
        final String operationName = context.getString(R.string.PutContainerReceiveOrdersAPI);
        try {

            cartonReceiveOrdersData.setBranchId(branch);

            JSONObject receiveOrderPutObj = new JSONObject(gson.toJson(cartonReceiveOrdersData));
            // URLEncoder uses form encoding, so a space becomes a plus sign rather than %20,
            // unlike the Uri.encode used elsewhere in this class. A null container id throws and
            // is reported as a failure.
            String finalUrl = hostURL + "/WarehouseTasks/ContainerReceiveOrders" + "/" + URLEncoder.encode(cartonReceiveOrdersData.getContainerId(), "UTF-8");

            MyVolleyResponseListener myVolleyResponseListener = new MyVolleyResponseListener<JSONObject>() {
                @Override
                public void onSuccess(int requestCode, JSONObject result) {
                    CartonReceiveOrders putRecvOrdersData = gson.fromJson(result.toString(), CartonReceiveOrders.class);

                    listener.onSuccess(new APISucessResponse(result,putRecvOrdersData, operationName));

                }
                @Override
                public void onFailure(int requestCode, VolleyError error) {

                    listener.onFailure(new APIErrorResponse(null, error, operationName));
                }
            };
            URLCaller.getInstance().sendRequest(Request.Method.PUT, finalUrl, receiveOrderPutObj, myVolleyResponseListener);

        } catch (Exception e) {
            listener.onFailure(new APIErrorResponse(e, null, operationName));
        }

    }

    public static void callCycleCountLocationApi(String queryParams, String productInput, IContract.IOnFinishListener listener) {
        // productInput is checked before the try, so a null value throws to the caller. Blank
        // input sets productFiltered to false on the parsed model. queryParams are appended
        // directly after the branch, so they must start with an ampersand.
        final String operationName = context.getString(R.string.GetCycleCountLocationAPI);
        final boolean finalIsProductScanned = !productInput.trim().isEmpty();
        try {

            String finalUrl = hostURL + "/WarehouseTasks/CycleCountLocations" + "?branchId=" + branch + queryParams;
            MyVolleyResponseListener myVolleyResponseListener = new MyVolleyResponseListener<JSONObject>() {

                @Override
                public void onSuccess(int requestCode, JSONObject response) {
                    try {
                        CountByLocations modelData = gson.fromJson(response.toString(), CountByLocations.class);
                        modelData.setProductFiltered(finalIsProductScanned);
                        listener.onSuccess(new APISucessResponse(response, modelData, operationName));

                    } catch (Exception e) {
                        listener.onFailure(new APIErrorResponse(e, null, operationName));
                    }
                }

                @Override
                public void onFailure(int requestCode, VolleyError error) {
                    listener.onFailure(new APIErrorResponse(null,error, operationName));
                }
            };
            URLCaller.getInstance().sendRequest(Request.Method.GET, finalUrl, null, myVolleyResponseListener);
        } catch (Exception e) {
            listener.onFailure(new APIErrorResponse(e, null, operationName));
        }
    }

    public static void getCheckCountsApi(String queryParams,IContract.IOnFinishListener listener) {
        // queryParams follow the userId with no separator, so they must begin with an ampersand. A
        // parse failure is passed to parseException and then to onFailure with neither an
        // exception nor a VolleyError.
        final String operationName = context.getString(R.string.GetCheckCountsAPI);

        try {
            String queryString = "branchId=" + branch + "&" + "userId=" + picker + queryParams;
            String finalUrl = hostURL + "/WarehouseTasks/CycleCountTask" + "?" + queryString;
            MyVolleyResponseListener myVolleyResponseListener = new MyVolleyResponseListener<JSONObject>() {
                @Override
                public void onSuccess(int requestCode, JSONObject response) {
                    try {
                        CheckCycleCountModel checkCycleCountModel = gson.fromJson(response.toString(), CheckCycleCountModel.class);
                        listener.onSuccess(new APISucessResponse(response, checkCycleCountModel, operationName));
                    } catch (Exception e) {
                        InitApplication.getInstance().parseException(e);
                        listener.onFailure(new APIErrorResponse(null,null, operationName));
                    }

                }

                @Override
                public void onFailure(int requestCode, VolleyError error) {
                    listener.onFailure(new APIErrorResponse(null, error, operationName));
                }
            };

            URLCaller.getInstance().sendRequest(Request.Method.GET,finalUrl,null,myVolleyResponseListener);

        }catch (Exception e){
            listener.onFailure(new APIErrorResponse(e,null, operationName));
        }
    }

    public static void completeCycleCountTask(final CompleteCycleCountTaskModel completeCycleCountTaskModelData, IContract.IOnFinishListener listener){
        // Stamps the static branch, PUTs the task under its product id, and passes only the
        // productId from the parsed response as the parsed value.
        final String operationName = context.getString(R.string.PutCycleCountTaskAPI);
        try {
            completeCycleCountTaskModelData.setBranchId(branch);
            JSONObject cycleCountObj = new JSONObject(gson.toJson(completeCycleCountTaskModelData));
            Log.d("cycleCountObj",completeCycleCountTaskModelData.toString());
            String finalUrl = hostURL + "/WarehouseTasks/CycleCountTask" + "/"+ completeCycleCountTaskModelData.getProductId();

            MyVolleyResponseListener myVolleyResponseListener = new MyVolleyResponseListener<JSONObject>() {

                @Override
                public void onSuccess(int requestCode, JSONObject response) {
                    CompleteCycleCountTaskModel completeCycleCountTaskModelData = gson.fromJson(response.toString(), CompleteCycleCountTaskModel.class);
                    listener.onSuccess(new APISucessResponse(response, completeCycleCountTaskModelData.getProductId(), operationName));
                }

                @Override
                public void onFailure(int requestCode, VolleyError error) {
                    listener.onFailure(new APIErrorResponse(null,error, operationName));
                }
            };
            URLCaller.getInstance().sendRequest(Request.Method.PUT, finalUrl, cycleCountObj, myVolleyResponseListener);

        } catch (Exception e) {
            listener.onFailure(new APIErrorResponse(e, null, operationName));
        }
    }

    public static void getRelatedCountTasks(String productId, String fullLocation, IContract.IOnFinishListener listener) {
        // Builds the query from the static branch and picker plus the product and full location.
        // The location is not encoded.
        final String operationName = context.getString(R.string.GetRelatedCountsAPI);

        try{
            String queryParams = "branchId=" + branch + "&" + "userId=" + picker + "&" + "productId=" +
                    productId + "&" + "fullLocation" + "=" + fullLocation;

            String finalUrl = hostURL+ "/WarehouseTasks" + "/"+ "CycleCountTask"+"/"+ "RelatedCountTasks"+"?"+queryParams;

            MyVolleyResponseListener myVolleyResponseListener = new MyVolleyResponseListener<JSONObject>() {
                @Override
                public void onSuccess(int requestCode, JSONObject response) {
                    RelatedCountTasksModel relatedCountTasksModel = gson.fromJson(response.toString(), RelatedCountTasksModel.class);
                    listener.onSuccess(new APISucessResponse(response, relatedCountTasksModel, operationName));
                }
                @Override
                public void onFailure(int requestCode, VolleyError error) {
                    listener.onFailure(new APIErrorResponse(null,error, operationName));

                }
            };
            URLCaller.getInstance().sendRequest(Request.Method.GET, finalUrl, null, myVolleyResponseListener);

        }catch (Exception e){
            listener.onFailure(new APIErrorResponse(e, null, operationName));
        }
    }

    public static void queueCycleCounts(final QueueCycleCountPutModel queueCycleCountPutModelData, IContract.IOnFinishListener listener) {
        // PUTs the queue request under its product id and returns only the productId parsed from
        // the response.
        final String operationName = context.getString(R.string.QueueCycleCountAPI);
        try {
            JSONObject queueCycleCountObj = new JSONObject(gson.toJson(queueCycleCountPutModelData));

            String finalUrl = hostURL + "/WarehouseTasks"+"/" + "CycleCountTask"+"/"
                    +"QueueCycleCounts"+"/"+ queueCycleCountPutModelData.getProductId();
            MyVolleyResponseListener myVolleyResponseListener = new MyVolleyResponseListener<JSONObject>() {
                @Override
                public void onSuccess(int requestCode, JSONObject response) {
                    QueueCycleCountPutModel queuePutModelData = gson.fromJson(response.toString(), QueueCycleCountPutModel.class);
                    listener.onSuccess(new APISucessResponse(response, queuePutModelData.getProductId(), operationName));
                }
                @Override
                public void onFailure(int requestCode, VolleyError error) {

                    listener.onFailure(new APIErrorResponse(null,error, operationName));
                }
            };
            URLCaller.getInstance().sendRequest(Request.Method.PUT, finalUrl, queueCycleCountObj, myVolleyResponseListener);

        } catch (Exception e) {
            listener.onFailure(new APIErrorResponse(e, null, operationName));
        }
    }

    public static void putRelatedCountsAPI(final RelatedCountPutModel relatedCountPutModelData, boolean isFromCountByLocations, IContract.IOnFinishListener listener) {
        // Fills in the branch and picker before deciding warehouseOP. From count-by-locations it
        // is empty; otherwise it is branch~productId, so branch 10 and product 4521 give 10~4521.
        final String operationName = context.getString(R.string.PutRelatedCountsAPI);
        try {
            relatedCountPutModelData.setBranchId(branch);
            relatedCountPutModelData.setPickerId(picker);
            if (isFromCountByLocations) {
                relatedCountPutModelData.setWarehouseOP("");
            } else {
                relatedCountPutModelData.setWarehouseOP(branch + "~" + relatedCountPutModelData.getProductId());
            }
            JSONObject putRelatedCountsJson = new JSONObject(gson.toJson(relatedCountPutModelData));

            Log.d("relatedCounts", putRelatedCountsJson.toString());
            String finalUrl = hostURL + "/WarehouseTasks" + "/" + "CycleCountTask" + "/"
                    + "RelatedCountTasks" + "/" + relatedCountPutModelData.getProductId();

            MyVolleyResponseListener myVolleyResponseListener = new MyVolleyResponseListener<JSONObject>() {
                @Override
                public void onSuccess(int requestCode, JSONObject response) {
                    // The response is parsed as CompleteCycleCountTaskModel, and only its product
                    // id reaches the listener.
                    CompleteCycleCountTaskModel completeCycleCountTaskModelData = gson.fromJson(response.toString(), CompleteCycleCountTaskModel.class);

                    listener.onSuccess(new APISucessResponse(response, completeCycleCountTaskModelData.getProductId(), operationName));
                }
                @Override
                public void onFailure(int requestCode, VolleyError error) {
                    listener.onFailure(new APIErrorResponse(null, error, operationName));
                }
            };
            URLCaller.getInstance().sendRequest(Request.Method.PUT, finalUrl, putRelatedCountsJson, myVolleyResponseListener);

        } catch (Exception e) {
            listener.onFailure(new APIErrorResponse(e, null, operationName));
        }
    }
    public static void getOrderCartonStatus(String invoiceNumber, final IContract.IOnFinishListener listener) {

        // Gets carton status for an invoice in the static branch and parses it into
        // OrderCartonStatusList.
        final String operationName = context.getString(R.string.GetCartonStatus);
        try {

            String finalUrl = hostURL + "/CartonStatus" + "?BranchId=" + branch + "&InvoiceNumber="
                    + invoiceNumber;

            MyVolleyResponseListener myVolleyResponseListener = new MyVolleyResponseListener<JSONObject>() {
                @Override
                public void onSuccess(int requestCode, JSONObject response) {
                    OrderCartonStatusList orderCartonStatusList = gson.fromJson(response.toString(), OrderCartonStatusList.class);

                    APISucessResponse successResponse = new APISucessResponse(response, orderCartonStatusList, operationName);
                    listener.onSuccess(successResponse);
                }

                @Override
                public void onFailure(int requestCode, VolleyError error) {
                    listener.onFailure(new APIErrorResponse(null, error, operationName));
                }
            };
            URLCaller.getInstance().sendRequest(Request.Method.GET, finalUrl, null, myVolleyResponseListener);
        } catch (Exception e) {
            listener.onFailure(new APIErrorResponse(e, null, operationName));
        }
    }

    public static void getWarehouseLoadCartons(String inputParam, final IContract.IOnFinishListener listener){
        // The scanned carton input is encoded as the id query value. The response is parsed into
        // LoadCartonModel.
        final String operationName = context.getString(R.string.WarehouseLoadCartonAPI);
        try {
            String finalUrl = hostURL + "/WarehouseLoadTasks" + "/" + "LoadCarton" + "?id=" + Uri.encode(inputParam) + "&branchId="+ branch;

            MyVolleyResponseListener myVolleyResponseListener = new MyVolleyResponseListener<JSONObject>() {
                @Override
                public void onSuccess(int requestCode, JSONObject response) {

                    LoadCartonModel loadCartonModelData = gson.fromJson(response.toString(), LoadCartonModel.class);
                    APISucessResponse successResponse = new APISucessResponse(response, loadCartonModelData, operationName);
                    listener.onSuccess(successResponse);
                }
                @Override
                public void onFailure(int requestCode, VolleyError error) {
                    listener.onFailure(new APIErrorResponse(null,error, operationName));
                }
            };

            URLCaller.getInstance().sendRequest(Request.Method.GET,finalUrl,null,myVolleyResponseListener);

        } catch (Exception e){
            listener.onFailure(new APIErrorResponse(e,null,operationName));

        }
    }

    public static void putWareHouseLoadCarton(final Carton cartonModelData, final IContract.IOnFinishListener listener) {

        // Stamps the static branch into the carton, then PUTs it under its carton id and parses
        // the reply as LoadCartonModel.
        final String operationName = context.getString(R.string.PutWarehouseLoadCartonAPI);
        try {

            cartonModelData.setBranchId(branch);

            JSONObject loadCartonObj = new JSONObject(gson.toJson(cartonModelData));
            String finalUrl = hostURL + "/WarehouseLoadTasks" + "/" + "LoadCarton" + "/"+ cartonModelData.getCartonId();

            MyVolleyResponseListener myVolleyResponseListener = new MyVolleyResponseListener<JSONObject>() {

                @Override
                public void onSuccess(int requestCode, JSONObject result) {
                    LoadCartonModel putLoadCartoModelData = gson.fromJson(result.toString(), LoadCartonModel.class);
                    APISucessResponse successResponse = new APISucessResponse(result,putLoadCartoModelData, operationName);
                    listener.onSuccess(successResponse);
                }

                @Override
                public void onFailure(int requestCode, VolleyError error) {

                    listener.onFailure(new APIErrorResponse(null, error, operationName));
                }
            };
            URLCaller.getInstance().sendRequest(Request.Method.PUT, finalUrl, loadCartonObj, myVolleyResponseListener);

        } catch (Exception e) {
            listener.onFailure(new APIErrorResponse(e, null, operationName));
        }

    }

    public static void callPhysicalCycleCountApi(String countId, final IContract.IOnFinishListener listener) {
        // Loads one physical count for the static branch into the PhysicalCount model.
        final String operationName = context.getString(R.string.GetPhysicalCycleCountAPI);
        try {
            String finalUrl = hostURL + "/WarehouseTasks" + "/" + "PhysicalCycleCountTask"+"?branchId="+branch+"&countId="+countId;

            MyVolleyResponseListener myVolleyResponseListener = new MyVolleyResponseListener<JSONObject>() {

                @Override
                public void onSuccess(int requestCode, JSONObject response) {
                    PhysicalCount modelData = gson.fromJson(response.toString(), PhysicalCount.class);
                    listener.onSuccess(new APISucessResponse(response, modelData, operationName));
                }

                @Override
                public void onFailure(int requestCode, VolleyError error) {
                    listener.onFailure(new APIErrorResponse(null, error, operationName));
                }
            };
            URLCaller.getInstance().sendRequest(Request.Method.GET, finalUrl, null, myVolleyResponseListener);
        } catch (Exception e) {
            listener.onFailure(new APIErrorResponse(e, null, operationName));
        }
    }

    public static void callPhysicalSelectCountApi(String physicalCountQuery, final IContract.IOnFinishListener listener) {

        // The caller supplies the whole query string. The result is parsed into
        // PhysicalSelectResult.
        final String operationName = context.getString(R.string.GetPhysicalCycleCountLoadInAPI);
        try {
            String finalUrl = hostURL + "/WarehouseTasks" + "/" + "PhysicalCycleCountLoadIn"+"?"+physicalCountQuery;

            MyVolleyResponseListener myVolleyResponseListener = new MyVolleyResponseListener<JSONObject>() {

                @Override
                public void onSuccess(int requestCode, JSONObject result) {
                    PhysicalSelectResult physicalSelectResultData = gson.fromJson(result.toString(), PhysicalSelectResult.class);
                    listener.onSuccess(new APISucessResponse(result, physicalSelectResultData, operationName));
                }

                @Override
                public void onFailure(int requestCode, VolleyError error) {
                    listener.onFailure(new APIErrorResponse(null, error, operationName));
                }
            };
            URLCaller.getInstance().sendRequest(Request.Method.GET, finalUrl, null, myVolleyResponseListener);
        } catch (Exception e) {
            listener.onFailure(new APIErrorResponse(e, null, operationName));
        }
    }

    public static void putPhysicalCountEntry(final PhysicalCountEntry physicalCountEntry, final IContract.IOnFinishListener listener) {

        // Stamps the static branch into the entry and PUTs it under its count id. The reply is
        // parsed as PhysicalSelectModel, not as the entry type that was sent.
        final String operationName = context.getString(R.string.PutPhysicalCountEntryAPI);
        try {
            physicalCountEntry.setBranchId(branch);
            JSONObject putPhysicalCountEntryObj = new JSONObject(gson.toJson(physicalCountEntry));

            String finalUrl = hostURL + "/WarehouseTasks" + "/" + "PhysicalCycleCountTask"+"/"+physicalCountEntry.getPhysicalCycleCountId();

            MyVolleyResponseListener myVolleyResponseListener = new MyVolleyResponseListener<JSONObject>() {

                @Override
                public void onSuccess(int requestCode, JSONObject result) {
                    PhysicalSelectModel physicalSelectModel = gson.fromJson(result.toString(), PhysicalSelectModel.class);
                    listener.onSuccess(new APISucessResponse(result, physicalSelectModel, operationName));
                }

                @Override
                public void onFailure(int requestCode, VolleyError error) {

                    listener.onFailure(new APIErrorResponse(null, error, operationName));
                }
            };
            URLCaller.getInstance().sendRequest(Request.Method.PUT, finalUrl, putPhysicalCountEntryObj, myVolleyResponseListener);

        } catch (Exception e) {
            listener.onFailure(new APIErrorResponse(e, null, operationName));
        }

    }

    public static void createCarton(String invoiceNumber,String packageType,String tote,boolean createMasterCarton,final IContract.IOnFinishListener listener) {

        // Builds the body by hand, with createMasterCarton as a JSON boolean and the static branch
        // included. The response is parsed into CartonHeaderCreate.
        final String operationName = context.getString(R.string.CreateCarton);
        try {

            String finalUrl = hostURL + "/CartonPacking";
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("invoiceNumber", invoiceNumber);
                jsonObject.put("branchId", branch);
                jsonObject.put("typeOfPackage", packageType);
                jsonObject.put("tote", tote);
                jsonObject.put("createMasterCarton", createMasterCarton);
            MyVolleyResponseListener myVolleyResponseListener = new MyVolleyResponseListener<JSONObject>() {

                @Override
                public void onSuccess(int requestCode, JSONObject result) {

                    CartonHeaderCreate getCartonHdrData = gson.fromJson(result.toString(), CartonHeaderCreate.class);
                    APISucessResponse successResponse = new APISucessResponse(result, getCartonHdrData, operationName);

                    listener.onSuccess(successResponse);
                }

                @Override
                public void onFailure(int requestCode, VolleyError error) {
                    listener.onFailure(new APIErrorResponse(null, error, operationName));
                }
            };
            URLCaller.getInstance().sendRequest(Request.Method.POST, finalUrl, jsonObject, myVolleyResponseListener);

        } catch (Exception e) {
            listener.onFailure(new APIErrorResponse(e, null, operationName));
        }

    }

    public static void getCartonHeader(String cartonId,boolean isDeleteRequest, final IContract.IOnFinishListener listener) {

        // With isDeleteRequest false, the header model is returned. With true, the header only
        // starts a delete chain: the pack is fetched, flagged for deletion and PUT back, and the
        // listener then receives that last update's response under the update's operation name.
        final String operationName = context.getString(R.string.GetCartonHeader);
        try {

            String finalUrl = hostURL + "/CartonPacking"+ "/"+"CartonHeader"+"?BranchId=" + branch + "&CartonId=" + Uri.encode(cartonId);

            MyVolleyResponseListener myVolleyResponseListener = new MyVolleyResponseListener<JSONObject>() {
                @Override
                public void onSuccess(int requestCode, JSONObject result) {

                    CartonHeaderData getCartonHdrData = gson.fromJson(result.toString(), CartonHeaderData.class);
                    if(isDeleteRequest != false) {
                        // '1' at index 2 of the carton number marks a master carton, as everywhere else
                        if(getCartonHdrData.getCartonNumber() != null) {
                            // The third character of the carton number picks the pack type: '1'
                            // means a master carton, anything else a single carton. A null carton
                            // number produces no callback at all.
                            if (getCartonHdrData.getCartonNumber().charAt(2) != '1') {
                                getCartonPack(getCartonHdrData.getInvoiceNumber(),getCartonHdrData.getCartonNumber(),true,listener);
                            } else {
                                getMasterCartonPack(getCartonHdrData.getInvoiceNumber(),getCartonHdrData.getCartonNumber(),true,listener);
                            }
                        }
                    }else{
                        APISucessResponse successResponse = new APISucessResponse(result, getCartonHdrData, operationName);
                        listener.onSuccess(successResponse);
                    }
                }
                @Override
                public void onFailure(int requestCode, VolleyError error) {
                    APIErrorResponse response = new APIErrorResponse(null, error, operationName);
                    HashMap<String,Object> map = new HashMap<>();
                    // The failure response carries the requested carton id under the key cartonId.
                    map.put("cartonId",cartonId);
                    response.setAdditionalData(map);
                    listener.onFailure(response);
                }
            };
            URLCaller.getInstance().sendRequest(Request.Method.GET, finalUrl, null, myVolleyResponseListener);

        } catch (Exception e) {
            listener.onFailure(new APIErrorResponse(e, null, operationName));
        }

    }

   public static void updateCartonHeader(final CartonHeaderData cartonHeaderData, final IContract.IOnFinishListener listener) {

        // PUTs the header under its carton id and returns the server's updated CartonHeaderData.
        final String operationName = context.getString(R.string.UpdateCatonHeader);
        try {
            String finalUrl = hostURL + "/CartonPacking" + "/" + "CartonHeader" + "/" + cartonHeaderData.getCartonId();

            JSONObject cartonheaderPutObj = new JSONObject(gson.toJson(cartonHeaderData));

            MyVolleyResponseListener myVolleyResponseListener = new MyVolleyResponseListener<JSONObject>() {

                @Override
                public void onSuccess(int requestCode, JSONObject result) {

                    CartonHeaderData putCartonHdrData = gson.fromJson(result.toString(), CartonHeaderData.class);
                    APISucessResponse successResponse = new APISucessResponse(result, putCartonHdrData, operationName);
                    listener.onSuccess(successResponse);

                }

                @Override
                public void onFailure(int requestCode, VolleyError error) {

                    listener.onFailure(new APIErrorResponse(null, error, operationName));
                }
            };
            URLCaller.getInstance().sendRequest(Request.Method.PUT, finalUrl, cartonheaderPutObj, myVolleyResponseListener);

        } catch (Exception e) {
            listener.onFailure(new APIErrorResponse(e, null, operationName));
        }

    }

    public static void getCartonPack(final String invoiceNumber,final String cartonId,boolean isDeleteRequest, final IContract.IOnFinishListener listener) {

        // With isDeleteRequest, the parsed pack is marked for deletion and passed straight to
        // updateCartonPack with no extra parameters, so the listener only hears the update's
        // result. Otherwise the pack is returned as the parsed value.
        final String operationName = context.getString(R.string.GetCartonPacking);
        try {
            String finalUrl = hostURL + "/CartonPacking" + "/" + "PackUnpack" + "?InvoiceNumber="
                    + invoiceNumber + "&BranchId=" + branch + "&CartonId=" + cartonId;
            MyVolleyResponseListener myVolleyResponseListener = new MyVolleyResponseListener<JSONObject>() {

                @Override
                public void onSuccess(int requestCode, JSONObject response) {
                    CartonPack cartonPackData = gson.fromJson(response.toString(), CartonPack.class);
                    if(isDeleteRequest == true) {
                        cartonPackData.setDeleteCartonFlag(true);
                        updateCartonPack(cartonPackData, null, listener);
                    }else {
                        APISucessResponse successResponse = new APISucessResponse(response,cartonPackData, operationName);
                        listener.onSuccess(successResponse);
                    }
                }
                @Override
                public void onFailure(int requestCode, VolleyError error) {
                    listener.onFailure(new APIErrorResponse(null, error, operationName));
                }
            };
            URLCaller.getInstance().sendRequest(Request.Method.GET, finalUrl, null, myVolleyResponseListener);

        } catch (Exception e) {
            listener.onFailure(new APIErrorResponse(e, null, operationName));
        }

    }



    public static void updateCartonPack(final CartonPack cartonPackModelData, final HashMap<String,Object> additionalParameter, final IContract.IOnFinishListener listener) {

        // PUTs to the PackUnpack collection path with no id in the URL, so the carton is
        // identified only by the body. additionalParameter is attached on success and on network
        // failure.
        final String operationName = context.getString(R.string.UpdateCartonPack);
        try {
            String finalUrl = hostURL + "/CartonPacking" + "/" + "PackUnpack";

            JSONObject cartonPackPutObj = new JSONObject(gson.toJson(cartonPackModelData));

            MyVolleyResponseListener myVolleyResponseListener = new MyVolleyResponseListener<JSONObject>() {
                @Override
                public void onSuccess(int requestCode, JSONObject result) {

                    CartonPack updateCartonPackData = gson.fromJson(result.toString(), CartonPack.class);
                    APISucessResponse successResponse = new APISucessResponse(result, updateCartonPackData, operationName);
                    successResponse.setAdditionalData(additionalParameter);
                    listener.onSuccess(successResponse);
                }
                @Override
                public void onFailure(int requestCode, VolleyError error) {
                    APIErrorResponse errorResponse = new APIErrorResponse(null,error, operationName);
                    errorResponse.setAdditionalData(additionalParameter);
                    listener.onFailure(errorResponse);
                }
            };
            URLCaller.getInstance().sendRequest(Request.Method.PUT, finalUrl, cartonPackPutObj, myVolleyResponseListener);

        } catch (Exception e) {

            listener.onFailure(new APIErrorResponse(e, null, operationName));
        }

    }

    public static void getMasterCartonPack(final String invoiceNumber,final String masterCartonId,boolean requestFromDeleteCarton, final IContract.IOnFinishListener listener) {

        // This is the master carton counterpart of getCartonPack. On a delete request it hands the
        // flagged pack to updateMasterCartonPack.
        final String operationName = context.getString(R.string.GetMasterCartonPacking);
        try {
            String finalUrl = hostURL + "/CartonPacking" + "/" + "MasterPackUnpack" + "?InvoiceNumber="
                    + invoiceNumber + "&BranchId=" + branch + "&CartonId=" + masterCartonId;
            MyVolleyResponseListener myVolleyResponseListener = new MyVolleyResponseListener<JSONObject>() {

                @Override
                public void onSuccess(int requestCode, JSONObject response) {
                    MasterCartonPack masterCartonPackData = gson.fromJson(response.toString(), MasterCartonPack.class);
                    if(requestFromDeleteCarton == true) {
                        masterCartonPackData.setDeleteCartonFlag(true);
                        updateMasterCartonPack(masterCartonPackData,null, listener);
                    }else {
                        APISucessResponse successResponse = new APISucessResponse(response, masterCartonPackData, operationName);
                        listener.onSuccess(successResponse);
                    }
                }
                @Override
                public void onFailure(int requestCode, VolleyError error) {
                    listener.onFailure(new APIErrorResponse(null, error, operationName));
                }
            };
            URLCaller.getInstance().sendRequest(Request.Method.GET, finalUrl, null, myVolleyResponseListener);

        } catch (Exception e) {
            listener.onFailure(new APIErrorResponse(e, null, operationName));
        }

    }



    public static void updateMasterCartonPack(final MasterCartonPack masterCartonPackModelData, final HashMap<String,Object> additionalParameter, final IContract.IOnFinishListener listener) {

        // PUTs to MasterPackUnpack and attaches additionalParameter, which is null when the call
        // comes from the delete chain, to both outcomes.
        final String operationName = context.getString(R.string.UpdateMasterCartonPack);
        try {
            String finalUrl = hostURL + "/CartonPacking" + "/" + "MasterPackUnpack";

            JSONObject masterCartonPackPutObj = new JSONObject(gson.toJson(masterCartonPackModelData));

            MyVolleyResponseListener myVolleyResponseListener = new MyVolleyResponseListener<JSONObject>() {
                @Override
                public void onSuccess(int requestCode, JSONObject result) {

                    MasterCartonPack updatedCartonPackData = gson.fromJson(result.toString(), MasterCartonPack.class);
                    APISucessResponse successResponse = new APISucessResponse(result, updatedCartonPackData, operationName);
                    successResponse.setAdditionalData(additionalParameter);
                    listener.onSuccess(successResponse);
                }
                @Override
                public void onFailure(int requestCode, VolleyError error) {
                    APIErrorResponse errorResponse = new APIErrorResponse(null, error, operationName);
                    errorResponse.setAdditionalData(additionalParameter);
                    listener.onFailure(errorResponse);
                }
            };
            URLCaller.getInstance().sendRequest(Request.Method.PUT, finalUrl, masterCartonPackPutObj, myVolleyResponseListener);

        } catch (Exception e) {

            listener.onFailure(new APIErrorResponse(e, null, operationName));
        }

    }

    public static void convertTote(ConvertTotePostModel convertTotePostModel, IContract.IOnFinishListener listener) {

        // Stamps the static branch into the model and POSTs it. The reply is parsed into the same
        // ConvertTotePostModel type.
        final String operationName = context.getString(R.string.ConvertTotePostAPI);
        try {

            convertTotePostModel.setBranchId(branch);

            String finalUrl = hostURL + "/CartonPacking" + "/" + "ConvertTote";

            JSONObject convertTotePostObj = new JSONObject(gson.toJson(convertTotePostModel));

            MyVolleyResponseListener myVolleyResponseListener = new MyVolleyResponseListener<JSONObject>() {
                @Override
                public void onSuccess(int requestCode, JSONObject result) {

                    ConvertTotePostModel convertTotePostData = gson.fromJson(result.toString(), ConvertTotePostModel.class);
                    APISucessResponse successResponse = new APISucessResponse(result, convertTotePostData, operationName);
                    listener.onSuccess(successResponse);
                }

                @Override
                public void onFailure(int requestCode, VolleyError error) {

                    listener.onFailure(new APIErrorResponse(null, error, operationName));
                }
            };
            URLCaller.getInstance().sendRequest(Request.Method.POST, finalUrl, convertTotePostObj, myVolleyResponseListener);

        } catch (Exception e) {

            listener.onFailure(new APIErrorResponse(e, null, operationName));
        }

    }

    public static void loadTote(String inputParam,boolean undirectedWaveFlag, final IContract.IOnFinishListener listener){
        // The boolean is appended as the text true or false. The input is encoded as the id query
        // value.
        final String operationName = context.getString(R.string.WareHouseLoadToteGetAPI);
        try {
            String finalUrl = hostURL + "/WarehouseLoadTasks" + "/" + "LoadTote" + "?id=" + Uri.encode(inputParam) + "&branchId="+ branch+"&undirected="+undirectedWaveFlag;

            MyVolleyResponseListener myVolleyResponseListener = new MyVolleyResponseListener<JSONObject>() {
                @Override
                public void onSuccess(int requestCode, JSONObject response) {

                    LoadToteModel loadToteModelData = gson.fromJson(response.toString(), LoadToteModel.class);
                    APISucessResponse successResponse = new APISucessResponse(response, loadToteModelData, operationName);
                    listener.onSuccess(successResponse);
                }
                @Override
                public void onFailure(int requestCode, VolleyError error) {
                    listener.onFailure(new APIErrorResponse(null,error, operationName));
                }
            };

            URLCaller.getInstance().sendRequest(Request.Method.GET,finalUrl,null,myVolleyResponseListener);

        } catch (Exception e){
            listener.onFailure(new APIErrorResponse(e,null,operationName));

        }
    }

    public static void putWareHouseLoadTote(final ToteInfo toteInfo, final IContract.IOnFinishListener listener) {

        // Stamps the static branch into the tote info, then PUTs it under its tote name, which is
        // not encoded.
        final String operationName = context.getString(R.string.PutWarehouseLoadToteAPI);
        try {

            toteInfo.setBranchId(branch);

            JSONObject postLoadToteObj = new JSONObject(gson.toJson(toteInfo));
            String finalUrl = hostURL + "/WarehouseLoadTasks" + "/" + "LoadTote" + "/"+ toteInfo.getToteName();

            MyVolleyResponseListener myVolleyResponseListener = new MyVolleyResponseListener<JSONObject>() {

                @Override
                public void onSuccess(int requestCode, JSONObject result) {
                    LoadToteModel putLoadToteModelData = gson.fromJson(result.toString(), LoadToteModel.class);
                    APISucessResponse successResponse = new APISucessResponse(result,putLoadToteModelData, operationName);
                    listener.onSuccess(successResponse);
                }

                @Override
                public void onFailure(int requestCode, VolleyError error) {

                    listener.onFailure(new APIErrorResponse(null, error, operationName));
                }
            };
            URLCaller.getInstance().sendRequest(Request.Method.PUT, finalUrl, postLoadToteObj, myVolleyResponseListener);

        } catch (Exception e) {
            listener.onFailure(new APIErrorResponse(e, null, operationName));
        }

    }

    public static void loadUserList(int pageSize,final IContract.IOnFinishListener listener){
        // Pages like the list calls above, but it always requests totalItems. When totalItems
        // exceeds pageSize, it calls itself again with the total. A response without metadata only
        // prints the stack trace, and neither listener method is called.
        final String operationName = context.getString(R.string.GetUserList);

        try{
            String finalUrl = hostURL + "/Users"+"/"+"UsersList"+"?"+"branchId="+branch+"&"+"branchFilter=AuthorizedBranch"+"&"+"includeTotalItems=true";
            if(pageSize >0){
                finalUrl += "&pageSize="+pageSize;
            }

            MyVolleyResponseListener myVolleyResponseListener = new MyVolleyResponseListener<JSONObject>() {

                @Override
                public void onSuccess(int requestCode, JSONObject result) {

                    try {
                        JSONObject metaDataJson = result.getJSONObject("metadata");
                        int totalItems = metaDataJson.getInt("totalItems");
                        int pageSize = metaDataJson.getInt("pageSize");
                        if(totalItems > pageSize) {
                            loadUserList(totalItems,listener);
                        }else{//if all items in metadata matches the pagesize the result should be contained the entire list of records
                            UserList userList = gson.fromJson(result.toString(), UserList.class);
                            APISucessResponse successResponse = new APISucessResponse(result, userList, operationName);
                            listener.onSuccess(successResponse);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(int requestCode, VolleyError error) {

                    listener.onFailure(new APIErrorResponse(null,error, operationName));


                }
            };
            URLCaller.getInstance().sendRequest(Request.Method.GET, finalUrl, null, myVolleyResponseListener);
        }
        catch (Exception e){
            listener.onFailure(new APIErrorResponse(e, null, operationName));

        }
    }

    public static void autoGenerateLotPut(final JSONObject postLotData, String productId, final IContract.IOnFinishListener listener){

        // PUTs the caller's JSON to /WarehouseTasks/ProductLotLabel/{productId} and parses the
        // reply into AutoLotResult.
        final String operationName = context.getString(R.string.autoGenerateLotPutAPI);
        try{
            String finalUrl = hostURL + "/WarehouseTasks" + "/" + "ProductLotLabel"+"/"+productId;

            MyVolleyResponseListener myVolleyResponseListener = new MyVolleyResponseListener<JSONObject>() {

                @Override
                public void onSuccess(int requestCode, JSONObject response) {
                    AutoLotResult autoLotAutoData = gson.fromJson(response.toString(), AutoLotResult.class);
                    APISucessResponse successResponse = new APISucessResponse(response, autoLotAutoData, operationName);
                    listener.onSuccess(successResponse);
                }

                @Override
                public void onFailure(int requestCode, VolleyError error) {
                    listener.onFailure(new APIErrorResponse(null,error, operationName));
                }
            };
            URLCaller.getInstance().sendRequest(Request.Method.PUT, finalUrl, postLotData, myVolleyResponseListener);
        } catch (Exception e) {
            listener.onFailure(new APIErrorResponse(e, null, operationName));

        }
    }

    public static void printLotLabel(JSONObject postRequestObj, final IContract.IOnFinishListener listener) {
        // Posts lot label requests. Network failures go to the listener first and then to
        // parseVolleyError.
        final String operationName = context.getString(R.string.print_Lot_Label);
        try {
            String finalUrl = hostURL + "/WarehouseTasks" + "/" + "PrintLotLabels";
            MyVolleyResponseListener myVolleyResponseListener = new MyVolleyResponseListener<JSONObject>() {
                @Override
                public void onSuccess(int requestCode, JSONObject result) {
                    listener.onSuccess(new APISucessResponse(result,null, operationName));
                }
                @Override
                public void onFailure(int requestCode, VolleyError error) {
                    listener.onFailure(new APIErrorResponse(null, error, operationName));
                    InitApplication.getInstance().parseVolleyError(error);
                }
            };
            URLCaller.getInstance().sendRequest(Request.Method.POST, finalUrl, postRequestObj, myVolleyResponseListener);
        } catch (Exception e) {
            listener.onFailure(new APIErrorResponse(e, null, operationName));
        }
    }

    public static void getAuditToteData(String tote,final IContract.IOnFinishListener listener) {

        // Filters by the static userName, not picker. The tote is encoded, and the reply is parsed
        // into AuditToteGet.
        final String operationName = context.getString(R.string.ToteAuditGetAPI);
        try {
            String finalUrl = hostURL + "/WarehouseTasks" + "/" + "ToteAudit"+"?branchId="+branch+"&"+"userId=" + userName+"&"+"tote="+Uri.encode(tote);

            MyVolleyResponseListener myVolleyResponseListener = new MyVolleyResponseListener<JSONObject>() {
                @Override
                public void onSuccess(int requestCode, JSONObject response) {
                    AuditToteGet auditToteModelData = gson.fromJson(response.toString(), AuditToteGet.class);
                    APISucessResponse successResponse = new APISucessResponse(response, auditToteModelData, operationName);
                    listener.onSuccess(successResponse);
                }
                @Override
                public void onFailure(int requestCode, VolleyError error) {
                    listener.onFailure(new APIErrorResponse(null,error, operationName));
                }
            };
            URLCaller.getInstance().sendRequest(Request.Method.GET, finalUrl, null, myVolleyResponseListener);
        } catch (Exception e){
            listener.onFailure(new APIErrorResponse(e,null, operationName));
        }
    }

    public static void submitAuditTote(AuditTotePut auditTotePutModelData,final IContract.IOnFinishListener listener) {
        // Stamps picker and branch into the caller's model before serializing it. The reply is
        // parsed as AuditToteGet.
        final String operationName = context.getString(R.string.AuditTotePutAPI);
        try {

            auditTotePutModelData.setPicker(picker);
            auditTotePutModelData.setBranchId(branch);

            JSONObject putRequestObj = new JSONObject(gson.toJson(auditTotePutModelData));
            Log.d("putRequestObj",putRequestObj.toString());

            String finalUrl = hostURL + "/WarehouseTasks" + "/" + "ToteAudit";

            MyVolleyResponseListener myVolleyResponseListener = new MyVolleyResponseListener<JSONObject>() {
                @Override
                public void onSuccess(int requestCode, JSONObject response) {
                    AuditToteGet putAuditToteModelData = gson.fromJson(response.toString(), AuditToteGet.class);
                    APISucessResponse successResponse = new APISucessResponse(response, putAuditToteModelData, operationName);
                    listener.onSuccess(successResponse);
                }
                @Override
                public void onFailure(int requestCode, VolleyError error) {
                    listener.onFailure(new APIErrorResponse(null,error, operationName));
                }
            };
            URLCaller.getInstance().sendRequest(Request.Method.PUT, finalUrl, putRequestObj, myVolleyResponseListener);
        } catch (Exception e){
            listener.onFailure(new APIErrorResponse(e,null, operationName));
        }
    }

    public static void getConsolidateTotes(String fromTote,final IContract.IOnFinishListener listener) {
        // Looks up consolidation data for the source tote, which is encoded, together with the
        // static branch and picker.
        final String operationName = context.getString(R.string.consolidate_tote_GetAPI);
        try {
            String finalUrl = hostURL + "/WarehouseTasks" + "/" +"ToteConsolidate"+"?branchId="+branch+"&"+"userId="+ picker+"&"+"fromTote="+ Uri.encode(fromTote);
            MyVolleyResponseListener myVolleyResponseListener = new MyVolleyResponseListener<JSONObject>() {
                @Override
                public void onSuccess(int requestCode, JSONObject response) {
                    ConsolidateTotesModel consolidateToteModelData = gson.fromJson(response.toString(), ConsolidateTotesModel.class);
                    listener.onSuccess(new APISucessResponse(response, consolidateToteModelData, operationName));
                }
                @Override
                public void onFailure(int requestCode, VolleyError error) {
                    listener.onFailure(new APIErrorResponse(null,error, operationName));
                }
            };
            URLCaller.getInstance().sendRequest(Request.Method.GET, finalUrl, null, myVolleyResponseListener);
        }catch (Exception e){
            listener.onFailure(new APIErrorResponse(e,null, operationName));
        }
    }
    public static void completeToteConsolidationTask(ConsolidateTotesPutModel consolidateTotesPutModelData, final IContract.IOnFinishListener listener){
        // PUTs the consolidation to a path with no id and returns the raw reply.
        final String operationName = context.getString(R.string.consolidate_tote_PutAPI);
        try{
            JSONObject consolidateToteJson = new JSONObject(gson.toJson(consolidateTotesPutModelData));
            String finalUrl = hostURL + "/WarehouseTasks" + "/" + "ToteConsolidate";

            MyVolleyResponseListener myVolleyResponseListener = new MyVolleyResponseListener<JSONObject>() {
                @Override
                public void onSuccess(int requestCode, JSONObject response) {
                    APISucessResponse successResponse = new APISucessResponse(response, null, operationName);
                    listener.onSuccess(successResponse);
                }
                @Override
                public void onFailure(int requestCode, VolleyError error) {
                    listener.onFailure(new APIErrorResponse(null,error, operationName));
                }
            };
            URLCaller.getInstance().sendRequest(Request.Method.PUT, finalUrl, consolidateToteJson, myVolleyResponseListener);
        } catch (Exception e) {
            listener.onFailure(new APIErrorResponse(e, null, operationName));
        }
    }

    public static void getHistoryLedgerData(String warehouseOP, String date,final IContract.IOnFinishListener listener) {
        // The date text is the whole query string. The warehouse product id and the static branch
        // form the path.
        final String operationName = context.getString(R.string.HistoryLedgerGetAPI);
        try {
            String finalUrl = hostURL + "/ProductInquiry"+"/"+"HistoryLedger"+"/"+ warehouseOP+"/"+ branch+"?"+date;
            MyVolleyResponseListener myVolleyResponseListener = new MyVolleyResponseListener<JSONObject>() {

                @Override
                public void onSuccess(int requestCode, JSONObject response) {
                    HistoryLedgerGet historyLedgerUpdateMdlData = gson.fromJson(response.toString(), HistoryLedgerGet.class);
                    listener.onSuccess(new APISucessResponse(response, historyLedgerUpdateMdlData, operationName));
                }
                @Override
                public void onFailure(int requestCode, VolleyError error) {
                    listener.onFailure(new APIErrorResponse(null,error, operationName));
                }
            };
            URLCaller.getInstance().sendRequest(Request.Method.GET, finalUrl, null, myVolleyResponseListener);
        } catch (Exception e){
            listener.onFailure(new APIErrorResponse(e,null, operationName));
        }
    }

    public static void getFutureLedgerData(String warehouseOP, String date,final IContract.IOnFinishListener listener) {
        // Reuses the HistoryLedgerGetAPI operation name, so handlers see the same name for history
        // and future ledger calls.
        final String operationName = context.getString(R.string.HistoryLedgerGetAPI);
        try {
            String finalUrl = hostURL + "/ProductInquiry"+"/"+"FutureLedger"+"/"+ warehouseOP+"/"+ branch+"?"+date;
            MyVolleyResponseListener myVolleyResponseListener = new MyVolleyResponseListener<JSONObject>() {
                @Override
                public void onSuccess(int requestCode, JSONObject response) {
                    FutureLedgerGet futureLedgerGet = gson.fromJson(response.toString(), FutureLedgerGet.class);
                    listener.onSuccess(new APISucessResponse(response, futureLedgerGet, operationName));
                }
                @Override
                public void onFailure(int requestCode, VolleyError error) {
                    listener.onFailure(new APIErrorResponse(null,error, operationName));
                }
            };
            URLCaller.getInstance().sendRequest(Request.Method.GET, finalUrl, null, myVolleyResponseListener);
        } catch (Exception e){
            listener.onFailure(new APIErrorResponse(e,null, operationName));
        }
    }

    public static void getCheckCountsApiForTotal(String queryParams,IContract.IOnFinishListener listener) {
        // Sends the same request as getCheckCountsApi, with the same ampersand rule for
        // queryParams, under a different operation name.
        final String operationName = context.getString(R.string.CheckCountsApiForTotal);

        try {
            String queryString = "branchId=" + branch + "&" + "userId=" + picker + queryParams;
            String finalUrl = hostURL + "/WarehouseTasks/CycleCountTask" + "?" + queryString;
            MyVolleyResponseListener myVolleyResponseListener = new MyVolleyResponseListener<JSONObject>() {
                @Override
                public void onSuccess(int requestCode, JSONObject response) {
                    try {
                        CheckCycleCountModel checkCycleCountModel = gson.fromJson(response.toString(), CheckCycleCountModel.class);
                        listener.onSuccess(new APISucessResponse(response, checkCycleCountModel, operationName));
                    } catch (Exception e){
                        InitApplication.getInstance().parseException(e);
                        listener.onFailure(new APIErrorResponse(null,null, operationName));
                    }
                }
                @Override
                public void onFailure(int requestCode, VolleyError error) {
                    listener.onFailure(new APIErrorResponse(null,error, operationName));
                }
            };
            URLCaller.getInstance().sendRequest(Request.Method.GET,finalUrl,null,myVolleyResponseListener);

        }catch (Exception e){
            listener.onFailure(new APIErrorResponse(e,null, operationName));
        }
    }

    public static void getSerialHistory(String productId, String serialNumber,IContract.IOnFinishListener listener) {
        // The serial number is not encoded. A parse failure goes to parseException and then to
        // onFailure with neither an exception nor a VolleyError.
        final String operationName = context.getString(R.string.SerialNumberHistoryAPI);

        try {
            String finalUrl = hostURL + "/WarehouseTasks" + "/" + "SerialNumberHistory" + "?" + "branchId=" + branch + "&" +"productId="+productId+"&"+"serialNumber="+serialNumber;
            MyVolleyResponseListener myVolleyResponseListener = new MyVolleyResponseListener<JSONObject>() {
                @Override
                public void onSuccess(int requestCode, JSONObject response) {
                    try {
                        SerialHistory serialHistory = gson.fromJson(response.toString(), SerialHistory.class);
                        listener.onSuccess(new APISucessResponse(response, serialHistory, operationName));
                    } catch (Exception e){
                        InitApplication.getInstance().parseException(e);
                        listener.onFailure(new APIErrorResponse(null,null, operationName));
                    }
                }
                @Override
                public void onFailure(int requestCode, VolleyError error) {
                    listener.onFailure(new APIErrorResponse(null,error, operationName));
                }
            };
            URLCaller.getInstance().sendRequest(Request.Method.GET,finalUrl,null,myVolleyResponseListener);

        }catch (Exception e){
            listener.onFailure(new APIErrorResponse(e,null, operationName));
        }
    }

    public static void validateMultiTote(String toteId, String warehouseId, IContract.IOnFinishListener listener) {
        // The tote is encoded, while the warehouse id is sent as given. The raw response is
        // returned.
        final String operationName = context.getString(R.string.PickMultiToteValidateAPI);
        try{
            String finalUrl = hostURL + "/WarehouseTasks" + "/" + "PickMultiToteValidate" + "?" +"toteId" +
                    "=" + Uri.encode(toteId) +"&"+"warehouseId"+"="+ warehouseId;

            MyVolleyResponseListener myVolleyResponseListener = new MyVolleyResponseListener<JSONObject>() {
                @Override
                public void onSuccess(int requestCode, JSONObject response) {
                    listener.onSuccess(new APISucessResponse(response,null,operationName));
                }
                @Override
                public void onFailure(int requestCode, VolleyError error) {
                    listener.onFailure(new APIErrorResponse(null,error, operationName));
                }
            };
            URLCaller.getInstance().sendRequest(Request.Method.GET,finalUrl,null,myVolleyResponseListener);
        } catch (Exception e){
            listener.onFailure(new APIErrorResponse(e,null, operationName));
        }
    }

    public static void userPickMultiTotePut(final UserPickMultiTote userPickMultiToteData, IContract.IOnFinishListener listener) {
        // Stamps picker and branch into the model, then PUTs it under its warehouse id.
        final String operationName = context.getString(R.string.userPickMultiToteAPI);
        try {

            userPickMultiToteData.setPicker(picker);
            userPickMultiToteData.setBranchId(branch);

            JSONObject putRequestObj = new JSONObject(gson.toJson(userPickMultiToteData));

            String finalUrl = hostURL + "/WarehouseTasks"+"/"+ "UserPickMultitote"+"/"+userPickMultiToteData.getWarehouseID();

            MyVolleyResponseListener myVolleyResponseListener = new MyVolleyResponseListener<JSONObject>() {

                @Override
                public void onSuccess(int requestCode, JSONObject response) {
                    listener.onSuccess(new APISucessResponse(response, null, operationName));
                }
                @Override
                public void onFailure(int requestCode, VolleyError error) {
                    listener.onFailure(new APIErrorResponse(null,error, operationName));
                }
            };
            URLCaller.getInstance().sendRequest(Request.Method.PUT, finalUrl, putRequestObj, myVolleyResponseListener);
        } catch (Exception e){
            listener.onFailure(new APIErrorResponse(e,null, operationName));
        }
    }

    public static void getProductMTRs(String productId, final IContract.IOnFinishListener listener) {
        final String operationName = InitApplication.getInstance().getString(R.string.GetProductMTRsAPI);
        // This conversion runs before the try, so a non-numeric id throws NumberFormatException to
        // the caller. An id of 007 is sent as 7.
        int actualProductId = Integer.valueOf(productId);
        try {
            String finalUrl = hostURL + "/WarehouseTasks" + "/" + "GetProductMTRs" + "?productId=" + actualProductId;
            MyVolleyResponseListener myVolleyResponseListener = new MyVolleyResponseListener<JSONObject>() {
                @Override
                public void onSuccess(int requestCode, JSONObject response) {
                    // The parsed value is a list of heat numbers as text, in the order of the
                    // heatNumbers array.
                    ArrayList<String> heatNumberList = new ArrayList<>();
                    try {
                        JSONArray heatNumberArray = response.getJSONArray("heatNumbers");
                        for (int i = 0; i < heatNumberArray.length(); i++) {
                            String heatNumber = heatNumberArray.get(i).toString();
                            heatNumberList.add(heatNumber);
                        }
                        listener.onSuccess(new APISucessResponse(response, heatNumberList, operationName));
                    } catch (Exception e) {
                        listener.onFailure(new APIErrorResponse(e, null, operationName));
                    }
                }

                @Override
                public void onFailure(int requestCode, VolleyError error) {
                    listener.onFailure(new APIErrorResponse(null, error, operationName));
                }
            };
            URLCaller.getInstance().sendRequest(Request.Method.GET, finalUrl, null, myVolleyResponseListener);
        } catch (Exception e) {
            listener.onFailure(new APIErrorResponse(e, null, operationName));
        }
    }

    public static void updateProductMTRs(final HeatNumberPut heatNumberPutData, final IContract.IOnFinishListener listener) {
        // PUTs the heat number model under its warehouse id and returns the raw reply.
        final String operationName = context.getString(R.string.productMTRs);
        try {

            JSONObject putHeatNumberObj = new JSONObject(gson.toJson(heatNumberPutData));
            String finalUrl = hostURL + "/WarehouseTasks" + "/" + "ProductMTRs" + "/" + heatNumberPutData.getWarehouseID();

            MyVolleyResponseListener myVolleyResponseListener = new MyVolleyResponseListener<JSONObject>() {
                @Override
                public void onSuccess(int requestCode, JSONObject result) {
                    listener.onSuccess(new APISucessResponse(result,null, operationName));
                }
                @Override
                public void onFailure(int requestCode,VolleyError error) {
                    listener.onFailure(new APIErrorResponse(null,error, operationName));
                }
            };
            URLCaller.getInstance().sendRequest(Request.Method.PUT,finalUrl,putHeatNumberObj,myVolleyResponseListener);

        }catch (Exception e){
            listener.onFailure(new APIErrorResponse(e,null, operationName));
        }
    }

    public static void postAttachedImages(DocumentImagingFile documentImagingFile, final IContract.IOnFinishListener listener) {
        // The literal operation name is AttachImagesAPI.
        final String operationName = "AttachImagesAPI";
        // Runs before the try, so a null file information object throws to the caller rather than
        // to the listener.
        documentImagingFile.getFileInformation().setAttachUserId(picker);
        try {
            JSONObject postRequestObj = new JSONObject(gson.toJson(documentImagingFile));

            String finalUrl = hostURL + "/DocumentImagingFiles";
            MyVolleyResponseListener myVolleyResponseListener = new MyVolleyResponseListener<JSONObject>() {
                @Override
                public void onSuccess(int requestCode, JSONObject response) {
                    Log.d("Image Attached", "Status - success");
                    listener.onSuccess(new APISucessResponse(response, null, operationName));
                }
                @Override
                public void onFailure(int requestCode, VolleyError error) {
                    Log.d("Image Attached", "Status - Failure");
                    listener.onFailure(new APIErrorResponse(null, error, operationName));
                }
            };
            URLCaller.getInstance().sendRequest(Request.Method.POST, finalUrl, postRequestObj, myVolleyResponseListener);
        } catch (Exception e) {
            listener.onFailure(new APIErrorResponse(e, null, operationName));
        }
    }


}
