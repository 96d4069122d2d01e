package com.soldalin.gncolor.network;

/**
 * Options of one API client.
 */
public class ClientOptions {
    /**
     * Adds the common parameters (HeaderInterceptor) to each request.
     */
    public boolean addCommonParams = true;

    public int timeoutSeconds = 15;
}
