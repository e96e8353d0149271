package com.tencent.qcloud.tim.uikit.component;

/** Stands in for TUIKit's AudioPlayer (voice messages): nothing plays here. */
public class AudioPlayer {
    private static final AudioPlayer INSTANCE = new AudioPlayer();
    private boolean playing;

    public static AudioPlayer getInstance() {
        return INSTANCE;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void stopPlay() {
        playing = false;
    }
}
