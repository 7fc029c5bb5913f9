/*
 * Wraps one MediaPlayer behind a lazily created singleton that plays either packaged asset sounds
 * or files given by path. Each play call first stops and releases any current player, then builds
 * a fresh one with this object as completion listener, so only one sound plays at a time. All
 * public methods synchronize on the instance. mPaused records a pause made through pausePlay and
 * is cleared whenever playback starts or stops.
 */
package com.fenvonix.soundeffect.Util;

import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

import com.cody.component.util.ApplicationUtil;

public class SpeechPlayer implements MediaPlayer.OnCompletionListener {
    private MediaPlayer mediaPlayer = null;
    /**
     * Set only by playNormalSound and cleared by playAssetSound, so completion reaches a caller
     * only for path-based playback.
     */
    onPlayFinishedListener listener;
    private boolean mPaused;
    private static SpeechPlayer player;

    public interface onPlayFinishedListener{
        void onPlayFinished();
    }

    private  SpeechPlayer() {
        mPaused = false;
    }

    public static SpeechPlayer getSpeechPlayer(){
        if(player == null){
            synchronized (SpeechPlayer.class){
                player = new SpeechPlayer();
            }
        }
        return player;
    }

    public synchronized void playAssetSound(String filePath) {
        this.listener = null;
        stopPlay();
        // stopPlay has just released and nulled the player, so this branch builds a new
        // MediaPlayer on every call.
        if (null == mediaPlayer) {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setOnCompletionListener(this);
        }
        play(filePath);
    }


    public  synchronized void playNormalSound(String filePath,onPlayFinishedListener listener){
        this.listener = listener;
        stopPlay();
        if (null == mediaPlayer) {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setOnCompletionListener(this);
        }
        try {
            mediaPlayer.reset();
            mediaPlayer.setDataSource(filePath);
            mediaPlayer.prepare();
            mediaPlayer.start();
            mPaused = false;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    private synchronized  void  play(final String filePath) {
        try {
            // filePath is relative to the assets folder; the offset and length are needed because
            // an asset can sit inside the package file.
            AssetFileDescriptor  assetFileDescriptor = ApplicationUtil.getApplication().getApplicationContext().getAssets().openFd(filePath);
            mediaPlayer.reset();
            mediaPlayer.setDataSource(assetFileDescriptor.getFileDescriptor(),
                    assetFileDescriptor.getStartOffset(), assetFileDescriptor.getLength());
            assetFileDescriptor.close();
            mediaPlayer.prepare();
            mediaPlayer.start();
            mPaused = false;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public  synchronized  void  stopPlay() {
        if (null != mediaPlayer) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
            mPaused = false;
        }
    }

    public synchronized boolean isPaused() {
        return mPaused;
    }

    public synchronized  boolean isPlaying() {
        return null != mediaPlayer && mediaPlayer.isPlaying();
    }

    public synchronized  void pausePlay() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            mPaused = true;
        }
    }

    public synchronized void resumePlay() {
        if (null != mediaPlayer) {
            mediaPlayer.start();
            mPaused = false;
        }
    }

    @Override
    public synchronized  void onCompletion(MediaPlayer mp) {
        // Once the sound ends the player is released, so isPlaying reports false until the next
        // play call.
        mediaPlayer.reset();
        stopPlay();
        if(null != listener)
            listener.onPlayFinished();

    }
}
