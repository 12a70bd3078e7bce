/*
 * Callbacks for a video reaching the start, pause and completed states.
 */
package com.fentedor.medidoctorcbd.widget.video;

public interface VideoPlayListener {

    void start();

    void pause();

    void completed();

}
