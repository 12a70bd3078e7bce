/*
 * Callback interface that receives the crash log file once a crash report has been saved.
 */
package com.fentedor.medidoctorcbd.crash;

import java.io.File;

public interface CrashListener {
	void afterSaveCrash(File crashLogFile);
}
