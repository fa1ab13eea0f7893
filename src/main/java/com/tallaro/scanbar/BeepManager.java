/*
 * Plays a short beep after a successful scan, but only when the ringer is in normal mode.
 */
package com.tallaro.scanbar;

import android.app.Activity;
import android.media.AudioManager;
import android.media.ToneGenerator;

/**
 * 扫码成功的提示音（铃声模式为普通时才响）。
 */
public class BeepManager {

    private final Activity activity;

    public BeepManager(Activity activity) {
        this.activity = activity;
        // Makes the hardware volume keys adjust the music stream, the same stream the beep plays
        // on, while this activity is in front.
        activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
    }

    public void playBeepSound() {
        AudioManager audio = (AudioManager) activity.getSystemService(Activity.AUDIO_SERVICE);
        // A null service skips the check and still beeps.
        if (audio != null && audio.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
            return;
        }
        try {
            // Volume 80 on ToneGenerator's 0 to 100 scale for 150 ms. The constructor throws when
            // no audio output is available, which the catch swallows.
            ToneGenerator tone = new ToneGenerator(AudioManager.STREAM_MUSIC, 80);
            tone.startTone(ToneGenerator.TONE_PROP_BEEP, 150);
        } catch (RuntimeException e) {
            // 没有可用的音频输出
        }
    }
}
