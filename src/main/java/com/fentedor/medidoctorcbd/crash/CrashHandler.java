package com.fentedor.medidoctorcbd.crash;

import android.content.Context;

import com.fentedor.maxim.router.Routers;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;

/**
 * Uncaught-exception handler: writes the stack trace to the crash log, tells the listener, and
 * opens the error reporter screen, which offers a restart.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private static final CrashHandler instance = new CrashHandler();
    private Context mContext;
    private File logFile;
    private CrashListener listener;

    private CrashHandler() {
    }

    public static CrashHandler getInstance() {
        return instance;
    }

    public void init(Context context) {
        mContext = context.getApplicationContext();
        init(new File(mContext.getFilesDir(), "crash.log"), null);
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    public void init(File logFile, CrashListener listener) {
        this.logFile = logFile;
        this.listener = listener;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        try {
            logFile.getParentFile().mkdirs();
            PrintWriter writer = new PrintWriter(new FileWriter(logFile, true));
            ex.printStackTrace(writer);
            writer.close();
        } catch (Exception e) {
            // the log is best effort; the reporter still opens
        }
        if (listener != null) {
            listener.afterSaveCrash(logFile);
        }
        if (mContext != null) {
            Routers.open(mContext, "router://errorReporter");
        }
        // Only a crash on the main thread leaves the app frozen; after any other the reporter
        // opens in the running app and may be closed.
        if (thread == android.os.Looper.getMainLooper().getThread()) {
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }
}
