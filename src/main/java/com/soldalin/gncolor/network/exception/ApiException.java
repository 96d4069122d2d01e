package com.soldalin.gncolor.network.exception;

/**
 * An error of a request: the server's code and message, or a local code (-90000, -90001).
 */
public class ApiException extends Exception {

    private final int code;

    public ApiException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
