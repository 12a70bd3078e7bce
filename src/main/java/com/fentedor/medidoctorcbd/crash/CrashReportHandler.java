/*
 * Eager singleton that installs a CrashHandler as the process-wide default uncaught exception
 * handler. The handler is pointed at a fixed crash.log file and registered with this object as its
 * listener. That listener's after-save hook is empty, so nothing follows the save.
 */
package com.fentedor.medidoctorcbd.crash;

import android.content.Context;

import com.fentedor.medidoctorcbd.common.data.StrRes;

import java.io.File;

/**
 * 错误报告处理器
 */
public class CrashReportHandler implements CrashListener {
    private CrashReportHandler() {
    }

    private static CrashReportHandler instance = new CrashReportHandler();

    public static CrashReportHandler getInstance() {
        return instance;
    }

    /**
     * 设置未捕获异常处理器
     */
    public void init(Context mContext) {

        // The handler is configured before it is installed, so it already knows the log file and
        // listener when the first uncaught exception reaches it.
        CrashHandler handler = CrashHandler.getInstance();
        handler.init(getLogDir(), this);
        Thread.setDefaultUncaughtExceptionHandler(handler);
    }

    /**
     * 异常捕获器保存错误日志后的后续操作
     */
    @Override
    public void afterSaveCrash(File crashLogFile) {

    }

    /**
     * Only builds the path under the crash cache directory; constructing a File does not create
     * anything on disk.
     */
    private File getLogDir() {
        String crashLogFileName = "crash.log";
        return new File(StrRes.IMAGE_CACHE_PATH_CRASH, crashLogFileName);
    }

}
