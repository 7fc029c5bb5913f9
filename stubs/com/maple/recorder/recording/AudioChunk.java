// Stand-in for the com.maple.recorder library, which no registry here serves: only the members
// RecordActivity calls, written from their callers.
package com.maple.recorder.recording;

/**
 * The 16-bit samples of one read.
 */
public class AudioChunk {
    private final short[] samples;
    private final int length;

    AudioChunk(short[] samples, int length) {
        this.samples = samples;
        this.length = length;
    }

    /**
     * The largest absolute sample of this chunk.
     */
    public int maxAmplitude() {
        int max = 0;
        for (int i = 0; i < length; i++) {
            max = Math.max(max, Math.abs(samples[i]));
        }
        return max;
    }
}
