/*
 * Wraps a file copy as an RxJava map step: the paths are fixed at construction, and apply copies
 * source to target and passes its input through unchanged.
 */
package com.soldalin.gncolor.util;

import java.io.File;

public final class FileCopyFunction implements io.reactivex.functions.Function<Object, Object> {
    public final String sourcePath;
    public final String targetPath;

    public FileCopyFunction(String sourcePath, String targetPath) {
        this.sourcePath = sourcePath;
        this.targetPath = targetPath;
    }

    @Override
    public final Object apply(Object input) throws Exception {
        FileUtils.copyFile(new File(this.sourcePath), new File(this.targetPath));
        return input;
    }
}
