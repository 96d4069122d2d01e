/*
 * Holds an id, an error string and a token. Each setter returns this so calls chain, e.g. new
 * ResultParams().setId(a).setToken(b). The fields are package-private.
 */
package com.soldalin.gncolor.model;

public class ResultParams {
    String id;
    String errorString;
    String token;

    public String getErrorString() {
        return errorString;
    }

    public String getId() {
        return id;
    }

    public String getToken() {
        return token;
    }

    public ResultParams setErrorString(String errorString) {
        this.errorString = errorString;
        return this;
    }

    public ResultParams setId(String id) {
        this.id = id;
        return this;
    }

    public ResultParams setToken(String token) {
        this.token = token;
        return this;
    }
}
