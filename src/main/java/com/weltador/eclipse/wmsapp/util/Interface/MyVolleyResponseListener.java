package com.weltador.eclipse.wmsapp.util.Interface;

import com.android.volley.VolleyError;

/**
 * The requestCode lets one listener tell apart several requests it has made.
 */
public interface MyVolleyResponseListener<T> {

    /**
     * Success of Http request
     *
     * @param requestCode the perfomed request code
     * @param response    response of  type <T>
     */
    void onSuccess(int requestCode , T response);


    /**
     * Failure of Http request
     *
     * @param requestCode the perfomed request code
     * @param error       {@link VolleyError}
     */
    void onFailure(int requestCode, VolleyError error);
}
