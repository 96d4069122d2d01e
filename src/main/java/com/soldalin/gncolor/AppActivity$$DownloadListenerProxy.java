/*
 * Forwards the download scheduler's task callbacks to an AppActivity. setListener stores the
 * target, and each running, complete or fail event then calls the matching activity method.
 * setListener must come first, since the events dereference the stored activity.
 */
package com.soldalin.gncolor;

import com.arialyy.aria.core.download.DownloadTask;
import com.arialyy.aria.core.inf.AbsNormalEntity;
import com.arialyy.aria.core.scheduler.AbsSchedulerListener;

public final class AppActivity$$DownloadListenerProxy extends AbsSchedulerListener<DownloadTask, AbsNormalEntity> {
    private AppActivity activity;

    @Override
    public void setListener(final Object target) {
        this.activity = (AppActivity) target;
    }

    @Override
    public void onTaskComplete(final DownloadTask task) {
        this.activity.onDownloadComplete(task);
    }

    @Override
    public void onTaskFail(final DownloadTask task, final Exception e) {
        // Only the task is forwarded, and the exception is not passed on.
        this.activity.onDownloadFail(task);
    }

    @Override
    public void onTaskRunning(final DownloadTask task) {
        this.activity.onDownloadRunning(task);
    }
}
