// Stand-in for the com.maple.recorder library, which no registry here serves: only the members
// RecordActivity calls, written from their callers.
package com.maple.recorder.recording;

/**
 * A recording into one file: start, pause, resume and stop.
 */
public interface Recorder {
    void startRecording();

    void pauseRecording();

    void resumeRecording();

    void stopRecording();
}
