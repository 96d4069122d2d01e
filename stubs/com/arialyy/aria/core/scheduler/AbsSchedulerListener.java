package com.arialyy.aria.core.scheduler;

import com.arialyy.aria.core.inf.AbsNormalEntity;

/**
 * Stand-in for Aria's scheduler listener: the $$DownloadListenerProxy of a registered object
 * extends it and forwards each event to that object.
 */
public abstract class AbsSchedulerListener<TASK, ENTITY extends AbsNormalEntity> {
    public abstract void setListener(Object target);

    public void onTaskRunning(TASK task) {
    }

    public void onTaskComplete(TASK task) {
    }

    public void onTaskFail(TASK task, Exception e) {
    }
}
