/*
 * Plays a 150 ms beep on the music stream at volume 80. The ToneGenerator is created lazily on the
 * first play and created again after close releases it.
 */
package com.fenvivia.android.main.scan.capture;

import android.app.Activity;
import android.media.AudioManager;
import android.media.ToneGenerator;

/**
 * 扫描成功的提示音
 */
public final class BeepManager {

    private static final int BEEP_VOLUME = 80;
    private static final int BEEP_DURATION_MS = 150;

    private ToneGenerator toneGenerator = null;

    public BeepManager(Activity activity) {

        // The volume keys adjust the beep's stream while scanning.
        activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
    }

    /** 播放提示音 **/
    public final void playBeepSound() {

        try {

            // Made again after close(), as the scan screen keeps this object across pauses.
            if (toneGenerator == null) {

                toneGenerator = new ToneGenerator(AudioManager.STREAM_MUSIC, BEEP_VOLUME);
            }
            // The tone stops by itself after BEEP_DURATION_MS. If creating the generator throws,
            // the field stays null, so the next play tries again.
            toneGenerator.startTone(ToneGenerator.TONE_PROP_BEEP, BEEP_DURATION_MS);
        }
        catch (RuntimeException e) {

            // 音频不可用时不响
            e.printStackTrace();
        }
    }

    /** 释放 **/
    public final void close() {

        if (toneGenerator != null) {

            toneGenerator.release();
            toneGenerator = null;
        }
    }
}
