/*
 * Reacts to changes on whatever content it is registered to observe. On each change it compares
 * the music stream volume with the last value seen and logs whether the volume went down or up.
 * The constructor records the starting volume, so the first change has a baseline.
 */
package com.britera.framework.contentObservers;

import android.content.Context;
import android.database.ContentObserver;
import android.media.AudioManager;
import android.os.Handler;
import android.util.Log;

public class ObserverVolumeKeys extends ContentObserver {

    private String TAG = ObserverVolumeKeys.class.getSimpleName() ;

    Context context;
    int previousVolume;


    public ObserverVolumeKeys(Context c, Handler handler) {
        super(handler);
        context = c;

        AudioManager audio = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
        previousVolume = audio.getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    @Override
    public boolean deliverSelfNotifications() {
        return super.deliverSelfNotifications();
    }

    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);

        Log.e(TAG,"Observer triggered onChange");

        AudioManager audio = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
        int currentVolume = audio.getStreamVolume(AudioManager.STREAM_MUSIC);
        // A positive delta means the volume dropped: a previous value of 7 and a current value of
        // 5 give 2. Equal volumes leave the stored value unchanged and log nothing.
        int delta=previousVolume-currentVolume;

        if(delta>0)
        {
            Log.e(TAG,"Vol > 0");
            previousVolume=currentVolume;
        }
        else if(delta<0)
        {
            Log.e(TAG,"Vol < 0");
            previousVolume=currentVolume;
        }
    }
}
