package com.arialyy.aria.core.download;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.arialyy.aria.core.inf.AbsNormalEntity;
import com.arialyy.aria.core.scheduler.AbsSchedulerListener;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for Aria's download receiver. register() loads the registered object's listener proxy
 * by name (its class name + "$$DownloadListenerProxy") and hands it the object; load(url) gives a
 * target that downloads to a file path (see DownloadTask). Every task's running, complete and
 * fail events go to each registered proxy on the main looper.
 */
public class DownloadReceiver {
    static final String TAG = "Aria";
    private static final Map<Object, AbsSchedulerListener<DownloadTask, AbsNormalEntity>> LISTENERS = new IdentityHashMap<>();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final Object target;

    public DownloadReceiver(Object target) {
        this.target = target;
    }

    @SuppressWarnings("unchecked")
    public void register() {
        String proxyName = target.getClass().getName() + "$$DownloadListenerProxy";
        try {
            AbsSchedulerListener<DownloadTask, AbsNormalEntity> proxy =
                    (AbsSchedulerListener<DownloadTask, AbsNormalEntity>) Class.forName(proxyName).getDeclaredConstructor().newInstance();
            proxy.setListener(target);
            synchronized (LISTENERS) {
                LISTENERS.put(target, proxy);
            }
        } catch (ReflectiveOperationException e) {
            Log.e(TAG, "no listener proxy " + proxyName, e);
        }
    }

    public void unRegister() {
        synchronized (LISTENERS) {
            LISTENERS.remove(target);
        }
    }

    public DownloadTarget load(String url) {
        return new DownloadTarget(url);
    }

    static void dispatch(DownloadTask task, int event, Exception e) {
        MAIN.post(() -> {
            List<AbsSchedulerListener<DownloadTask, AbsNormalEntity>> listeners;
            synchronized (LISTENERS) {
                listeners = new ArrayList<>(LISTENERS.values());
            }
            for (AbsSchedulerListener<DownloadTask, AbsNormalEntity> listener : listeners) {
                if (event == DownloadTask.RUNNING) {
                    listener.onTaskRunning(task);
                } else if (event == DownloadTask.COMPLETE) {
                    listener.onTaskComplete(task);
                } else {
                    listener.onTaskFail(task, e);
                }
            }
        });
    }
}
