/*
 * Event handing a VoicePlayButton reference to subscribers through a public field.
 */
package com.fentedor.medidoctorcbd.bean.event;

import com.fentedor.medidoctorcbd.widget.view.VoicePlayButton;

/**
 * 播放音频控制
 */

public class AudioViewEvent {
    public VoicePlayButton audionView;
}
