package com.arialyy.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Stand-in for the Aria download annotations that mark a class's download event handlers; the
 * events reach them through the class's $$DownloadListenerProxy.
 */
public @interface Download {
    @Retention(RetentionPolicy.CLASS)
    @Target(ElementType.METHOD)
    @interface onTaskRunning {
    }

    @Retention(RetentionPolicy.CLASS)
    @Target(ElementType.METHOD)
    @interface onTaskComplete {
    }

    @Retention(RetentionPolicy.CLASS)
    @Target(ElementType.METHOD)
    @interface onTaskFail {
    }
}
