/*
 * Holds API configuration values: session and refresh-token timeouts, an internal API address, and
 * two check intervals. The fields are public and also have getters and setters. No units are fixed
 * here, and each long stays 0 until it is set.
 */
package com.weltador.eclipse.wmsapp.model;

public class APISettings {
    public long sessionTimeOut;
    public long refreshTokenTimeOut;

    public String internalAPIAddress;
    public long checkInterval;
    public long logCheckInterval;

    public String getInternalAPIAddress() {
        return internalAPIAddress;
    }

    public void setInternalAPIAddress(String internalAPIAddress) {
        this.internalAPIAddress = internalAPIAddress;
    }

    public long getCheckInterval() {
        return checkInterval;
    }

    public void setCheckInterval(long checkInterval) {
        this.checkInterval = checkInterval;
    }

    public long getLogCheckInterval() {
        return logCheckInterval;
    }

    public void setLogCheckInterval(long logCheckInterval) {
        this.logCheckInterval = logCheckInterval;
    }

    public long getSessionTimeOut() {
        return sessionTimeOut;
    }

    public void setSessionTimeOut(long sessionTimeOut) {
        this.sessionTimeOut = sessionTimeOut;
    }

    public long getRefreshTokenTimeOut() {
        return refreshTokenTimeOut;
    }

    public void setRefreshTokenTimeOut(long refreshTokenTimeOut) {
        this.refreshTokenTimeOut = refreshTokenTimeOut;
    }
}
