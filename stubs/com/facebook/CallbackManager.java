package com.facebook;

/**
 * Stand-in for Facebook's callback manager: the share stand-in reports its result directly, so
 * there are no activity results to route.
 */
public interface CallbackManager {
    final class Factory {
        public static CallbackManager create() {
            return new CallbackManager() {
            };
        }
    }
}
