package com.google.firebase.k;

import android.content.Intent;
import android.net.Uri;

import d.c.b.d.f.i_2;

/**
 * Stand-in for Firebase Dynamic Links: there is no link service, so the link is the launching
 * intent's data; an intent without data gives a null result, as for an app opened plainly.
 */
public class a_2 {
    private static final a_2 INSTANCE = new a_2();

    /** getInstance */
    public static a_2 b() {
        return INSTANCE;
    }

    /** getDynamicLink */
    public i_2<b_2> a(Intent intent) {
        Uri data = intent != null ? intent.getData() : null;
        return i_2.forResult(data != null ? new b_2(data) : null);
    }
}
