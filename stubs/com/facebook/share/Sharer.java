package com.facebook.share;

/**
 * Stand-in for Facebook's sharer and its result.
 */
public interface Sharer {
    final class Result {
    }
}
