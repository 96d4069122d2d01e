package com.google.firebase.k;

import android.net.Uri;

/**
 * Stand-in for Firebase's pending dynamic link data: holds the link.
 */
public class b_2 {
    private final Uri link;

    public b_2(Uri link) {
        this.link = link;
    }

    /** getLink */
    public Uri a() {
        return link;
    }
}
