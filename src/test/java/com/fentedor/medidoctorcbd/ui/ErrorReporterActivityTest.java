/*
 * Throws an uncaught exception on a separate thread, then reads the crash log from the app's files
 * directory and checks it holds the exception's class and message. Among all the activities that
 * were started, one must be the error reporter, and its intent must carry FLAG_ACTIVITY_NEW_TASK.
 * That intent is used to build the screen, whose message and button texts are checked; pressing
 * cancel must finish it.
 */
package com.fentedor.medidoctorcbd.ui;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.fentedor.medidoctorcbd.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * An uncaught crash on any thread is written to the crash log and opens the error report
 * ("errorReporter"), which the user may close. (Its restart button ends the process, which the
 * test host cannot survive, so it is not pressed here.)
 */
@RunWith(RobolectricTestRunner.class)
public class ErrorReporterActivityTest {

    @Test
    public void aCrashIsLoggedAndTheErrorReportOpens() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Thread worker = new Thread(() -> {
            throw new IllegalStateException("处方数据异常");
        }, "worker");
        worker.start();
        // join returns only after the thread has died, so the uncaught-exception handling is done
        // before the log file is read.
        worker.join();

        String log = new String(Files.readAllBytes(new File(app.getFilesDir(), "crash.log").toPath()), StandardCharsets.UTF_8);
        assertTrue(log.contains("java.lang.IllegalStateException: 处方数据异常"));
        Intent report = null;
        Intent next;
        // Drains every started activity and keeps the last one aimed at the error reporter, so
        // other activities started along the way do not matter.
        while ((next = shadowOf(app).getNextStartedActivity()) != null) {
            if (ErrorReporterActivity.class.getName().equals(next.getComponent().getClassName())) {
                report = next;
            }
        }
        assertNotNull("error report opened", report);
        // An activity started from a context that is not an activity needs this flag, so the
        // report intent must carry it.
        assertTrue((report.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        ErrorReporterActivity screen = Robolectric.buildActivity(ErrorReporterActivity.class, report).setup().get();
        assertEquals("尊敬的用户，非常抱歉，程序异常崩溃出错，是否重启医家医生版app",
                ((TextView) screen.findViewById(R.id.tvMessage)).getText().toString());
        assertEquals("重启", ((TextView) screen.findViewById(R.id.tvReport)).getText().toString());
        screen.findViewById(R.id.tvCancel).performClick();
        assertTrue(screen.isFinishing());
    }
}
