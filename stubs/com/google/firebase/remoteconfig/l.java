package com.google.firebase.remoteconfig;

/**
 * Stand-in for the Firebase Remote Config settings.
 */
public class l {
    private final long minimumFetchIntervalInSeconds;

    private l(b_2 builder) {
        this.minimumFetchIntervalInSeconds = builder.minimumFetchIntervalInSeconds;
    }

    public static class b_2 {
        private long minimumFetchIntervalInSeconds = 43200L;

        /** setMinimumFetchIntervalInSeconds */
        public b_2 d(long seconds) {
            this.minimumFetchIntervalInSeconds = seconds;
            return this;
        }

        /** build */
        public l c() {
            return new l(this);
        }
    }
}
