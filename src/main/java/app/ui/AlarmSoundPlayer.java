package app.ui;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;

import zenriMex.MunchEm.DeliverEm.R;

/**
 * Keeps one looping player and one beep pool in static fields so any screen can stop the alarm.
 */
public class AlarmSoundPlayer {
    public static MediaPlayer mp;
    public static SoundPool sp;

    public static void start(Context context, int audioId) {
        // Calling start again first stops the earlier player, so only one is ever kept and it
        // can be stopped through stop().
        stop();
        mp = MediaPlayer.create(context, audioId);
        mp.setLooping(true);
        sp = new SoundPool(5, AudioManager.STREAM_MUSIC, 0);
        sp.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                if (status == 0) {
                    soundPool.play(sampleId, 1, 1, 0, 0, 1);
                }
            }
        });
        int j = sp.load(context, R.raw.beep, 1);

        // The beep is played once the sample has finished loading.
        mp.start();
    }

    public static void stop() {
        // A paused or already stopped player is left alone and not released.
        if (mp != null && mp.isPlaying()) {
            mp.stop();
            mp.reset();
            mp.release();
            mp = null;
        }
        if (sp != null) {
            sp.release();
            sp = null;
        }
    }
}
