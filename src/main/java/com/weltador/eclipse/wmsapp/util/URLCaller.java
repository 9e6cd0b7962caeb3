/*
 * Sends HTTP requests through the application's shared Volley queue and reports each outcome to a
 * MyVolleyResponseListener, tagged with the caller's request type. One lazily created instance
 * owns a header map that addHeaders and removeHeaders edit and that every request built here reads
 * when Volley asks for its headers, all under a lock on that map. The variant that takes a body
 * builds a JsonObjectRequest with the given method, and the one without builds a StringRequest.
 * Both do nothing while InitApplication.isLoggedOut is set, and both turn an exception during
 * building or enqueueing into an onFailure call.
 */
package com.weltador.eclipse.wmsapp.util;

import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.weltador.eclipse.wmsapp.util.Interface.MyVolleyResponseListener;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class URLCaller {

    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static URLCaller urlCaller;
    /**
     * Shared by every request this instance builds. Each access synchronizes on this map.
     */
    private HashMap<String,String> headers;

    private URLCaller() {
        headers = new HashMap<>();
    }

    public static URLCaller getInstance(){
        if(urlCaller == null){
            urlCaller = new URLCaller();
        }
        return urlCaller;
    }

    public void addHeaders(String key, String value){
        synchronized (headers) {
            headers.put(key,value);
        }
    }

    public void removeHeaders(String key){
        synchronized (headers) {
            headers.remove(key);
        }
    }

    /**
     * A null listener is allowed; responses and errors are then dropped without a callback.
     */
    public void sendRequest(int requestType, String url, JSONObject postObj, MyVolleyResponseListener responseListener){

                try{
                    // While logged out the request is skipped silently, with no callback to the
                    // listener.
                    if(InitApplication.isLoggedOut) {
                        return;
                    }
                    // These copies are captured by the anonymous listeners below.
                    final MyVolleyResponseListener finalResponseListener = responseListener;
                    final int finalRequestType = requestType;
                    JsonObjectRequest jsonRequest = new JsonObjectRequest(requestType, url, postObj,
                            new Response.Listener<JSONObject>() {
                                @Override
                                public void onResponse(JSONObject response) {
                                    // The whole response body is written to the debug log.
                                    Log.d("Response :", response.toString());
                                    try {
                                        if (finalResponseListener != null)
                                            finalResponseListener.onSuccess(finalRequestType, response);
                                    } catch (Exception e) {
                                        // An exception thrown by the listener's own handler is
                                        // passed to parseException and goes no further.
                                        InitApplication.getInstance().parseException(e);
                                    }
                                }
                            }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            try {
                                if (finalResponseListener != null) {
                                    finalResponseListener.onFailure(finalRequestType, error);
                                }
                            } catch (Exception e) {
                                InitApplication.getInstance().parseException(e);
                            }
                        }
                    }){
                        @Override
                        public Map<String, String> getHeaders() throws AuthFailureError {
                            synchronized (headers) {
                            Log.d("headers size ","size :"+headers.size());
                            // Returns a copy of the shared map taken at dispatch, so header changes
                            // made before dispatch affect requests that are already queued. When the
                            // map is empty, Volley's default headers are used.
                            if(headers.size() > 0){
                                return new HashMap<>(headers);
                            }else{
                                return super.getHeaders();
                            }
                            }
                        }
                    };

                    // The tag is "URL:" followed by the request URL.
                    InitApplication.getInstance().addToRequestQueue(jsonRequest, "URL:" + url);
                }catch (Exception e){
                    // Failures here happen before any request is queued. The exception's message
                    // becomes a VolleyError that goes to onFailure and then to parseVolleyError,
                    // and neither runs when the listener is null.
                    VolleyError volleyError = new VolleyError(e.getMessage());
                    if(responseListener!=null) {
                        try {
                            responseListener.onFailure(requestType, volleyError);
                            InitApplication.getInstance().parseVolleyError(volleyError);
                        } catch (Exception ex) {
                            InitApplication.getInstance().parseException(ex);
                        }
                    }
                }

            }

    /**
     * Volley's StringRequest constructor without a method argument issues a GET, so requestType
     * here is only passed back to the listener.
     */
    public void sendRequest(int requestType, String url, MyVolleyResponseListener responseListener){

            try{
                if(InitApplication.isLoggedOut) {
                    return;
                }
                final MyVolleyResponseListener finalResponseListener = responseListener;
                final int finalRequestType = requestType;

                // The success callback receives the raw response string rather than a JSONObject.
                StringRequest jsonRequest = new StringRequest(
                        url,
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                Log.d("Response :", response);
                                try {
                                    if (finalResponseListener != null)
                                        finalResponseListener.onSuccess(finalRequestType,response);
                                } catch (Exception e) {
                                    InitApplication.getInstance().parseException(e);
                                }
                            }
                        }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        try {
                            if (finalResponseListener != null) {
                                finalResponseListener.onFailure(finalRequestType, error);
                            }
                        } catch (Exception e) {
                            InitApplication.getInstance().parseException(e);
                        }
                    }
                }){
                    @Override
                    public Map<String, String> getHeaders() throws AuthFailureError {
                        synchronized (headers) {
                        Log.d("headers size ","size :"+headers.size());
                        // This uses the same rule as the JSON request: a copy of the current map
                        // when it has entries, otherwise Volley's defaults.
                        if(headers.size() > 0){
                            return new HashMap<>(headers);
                        }else{
                            return super.getHeaders();
                        }
                        }
                    }
                };
                InitApplication.getInstance().addToRequestQueue(jsonRequest, "URL:" + url);
            }catch (Exception e){
                // This reports failures the same way as the JSON variant, including skipping both
                // reports when the listener is null.
                VolleyError volleyError = new VolleyError(e.getMessage());
                if(responseListener!=null) {
                    try {
                        responseListener.onFailure(requestType, volleyError);
                        InitApplication.getInstance().parseVolleyError(volleyError);
                    } catch (Exception ex) {
                        InitApplication.getInstance().parseException(ex);
                    }
                }

            }

    }
}
