/*
 * Plain holder for broker connection settings: user name, password, external URI, port and virtual
 * host, each with a getter and setter and no logic.
 */
package com.weltador.eclipse.wmsapp.model;

/**
 * Broker settings of the control record ("rabbitMqSettings").
 */
public class RabbitMQSettings {
    /**
     * No field here carries Gson annotations, unlike most models in this package.
     */
    private String username;
    private String password;
    private String externalUri;
    /**
     * A primitive int, so it reads as 0 until something sets it and is never null.
     */
    private int ampqPort;
    private String virtualHost;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getExternalUri() {
        return externalUri;
    }

    public void setExternalUri(String externalUri) {
        this.externalUri = externalUri;
    }

    public int getAmpqPort() {
        return ampqPort;
    }

    public void setAmpqPort(int ampqPort) {
        this.ampqPort = ampqPort;
    }

    public String getVirtualHost() {
        return virtualHost;
    }

    public void setVirtualHost(String virtualHost) {
        this.virtualHost = virtualHost;
    }
}
