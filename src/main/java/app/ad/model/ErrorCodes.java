/*
 * Shared numeric error codes and a local-timeout message that ad code can attach to failure
 * reports.
 */
package app.ad.model;

public class ErrorCodes {

    public static int errorCodeNoFill = 99902;

    public static int errorCodeShowFail = 99903;

    public static int errorCodeClickFail = 99904;

    public static int errorCodeUnknown = 99999;

    public static String errorMessageLocalTimeout = "sdk local timeout";
}
