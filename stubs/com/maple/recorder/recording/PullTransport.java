// Stand-in for the com.maple.recorder library, which no registry here serves: only the members
// RecordActivity calls, written from their callers.
package com.maple.recorder.recording;

import android.os.Handler;
import android.os.Looper;

/**
 * Hands each chunk that the recorder pulls from AudioRecord on to a listener.
 */
public interface PullTransport {

    interface OnAudioChunkPulledListener {
        void onAudioChunkPulled(AudioChunk audioChunk);
    }

    /**
     * Called on the recording thread for each chunk written.
     */
    void onChunkPulled(AudioChunk chunk);

    /**
     * Runs the listener on the main thread.
     */
    class Default implements PullTransport {
        private final Handler handler = new Handler(Looper.getMainLooper());
        private OnAudioChunkPulledListener listener;

        public Default setOnAudioChunkPulledListener(OnAudioChunkPulledListener listener) {
            this.listener = listener;
            return this;
        }

        @Override
        public void onChunkPulled(AudioChunk chunk) {
            if (listener != null) {
                handler.post(() -> listener.onAudioChunkPulled(chunk));
            }
        }
    }
}
