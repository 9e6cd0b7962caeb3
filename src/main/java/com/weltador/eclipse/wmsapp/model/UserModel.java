package com.weltador.eclipse.wmsapp.model;

/**
 * The credentials and host URL typed on the login screen.
 */
public class UserModel {
    private String userName;
    private String password;
    private String hostURL;

    public UserModel() {
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getHostURL() {
        return hostURL;
    }

    public void setHostURL(String hostURL) {
        this.hostURL = hostURL;
    }
}
