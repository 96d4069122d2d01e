package com.norrovex.admob;

import ad.callback.VideoCallback;

/**
 * What the reward video timeout message reports to: the load's callback, its ad unit id and the
 * serving network once known.
 */
class RewardTimeoutInfo {
    VideoCallback callback;
    String posId;
    String vendor;
}
