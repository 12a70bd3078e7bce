/*
 * Single callback invoked when the user asks to share a video.
 */
package com.fentedor.medidoctorcbd.widget.video;

public interface VideoShareListener {

    void onVideoShare();

}
