// Stand-in for the com.maple.recorder library, which no registry here serves: only the members
// RecordActivity calls, written from their callers.
package com.maple.recorder.recording;

import android.media.AudioFormat;
import android.media.MediaRecorder;

/**
 * What AudioRecord records: the microphone, 16-bit PCM, mono, 44100 Hz.
 */
public class AudioRecordConfig {
    final int audioSource = MediaRecorder.AudioSource.MIC;
    final int sampleRate = 44100;
    final int channelConfig = AudioFormat.CHANNEL_IN_MONO;
    final int audioFormat = AudioFormat.ENCODING_PCM_16BIT;
}
