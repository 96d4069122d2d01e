package com.google.firebase.remoteconfig;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for a Firebase Remote Config value: a string, read as text or as a flag.
 */
public class FirebaseRemoteConfigValue {
    private static final Set<String> TRUE_VALUES = new HashSet<>(Arrays.asList("1", "true", "t", "yes", "y", "on"));
    private static final Set<String> FALSE_VALUES = new HashSet<>(Arrays.asList("0", "false", "f", "no", "n", "off", ""));

    private final String value;

    FirebaseRemoteConfigValue(String value) {
        this.value = value == null ? "" : value;
    }

    public String asString() {
        return value;
    }

    /** A value that is no flag throws. */
    public boolean asBoolean() {
        String v = value.trim().toLowerCase();
        if (TRUE_VALUES.contains(v)) {
            return true;
        }
        if (FALSE_VALUES.contains(v)) {
            return false;
        }
        throw new IllegalArgumentException("[Value: " + value + "] cannot be converted to a boolean.");
    }
}
