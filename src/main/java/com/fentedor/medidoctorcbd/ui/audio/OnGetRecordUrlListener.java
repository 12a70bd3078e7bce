/*
 * Receives an uploaded recording's URL and its audio size.
 */
package com.fentedor.medidoctorcbd.ui.audio;

public interface OnGetRecordUrlListener {
    void getRecordBean(String url, long audioSize);
}
