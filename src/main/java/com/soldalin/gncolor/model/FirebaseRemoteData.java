/*
 * Remote config holder whose version cv starts as "0" when the constructor builds it.
 */
package com.soldalin.gncolor.model;

public class FirebaseRemoteData {

    public String cv;  // remote config version

    public FirebaseRemoteData() {
        this.cv = "0";
    }
}
