// Stand-in for the com.maple.recorder library, which no registry here serves: only the members
// RecordActivity calls, written from their callers.
package com.maple.recorder.recording;

import android.media.AudioRecord;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * Records from AudioRecord on a background thread into a WAV file.
 */
public final class MsRecorder {
    private MsRecorder() {
    }

    public static Recorder wav(File file, AudioRecordConfig config, PullTransport transport) {
        return new WavRecorder(file, config, transport);
    }

    private static final class WavRecorder implements Recorder, Runnable {
        private static final int HEADER_SIZE = 44;
        private final File file;
        private final AudioRecordConfig config;
        private final PullTransport transport;
        private volatile boolean running;
        private volatile boolean paused;
        private Thread thread;

        WavRecorder(File file, AudioRecordConfig config, PullTransport transport) {
            this.file = file;
            this.config = config;
            this.transport = transport;
        }

        @Override
        public synchronized void startRecording() {
            if (thread != null) {
                return;
            }
            running = true;
            paused = false;
            thread = new Thread(this, "MsRecorder");
            thread.start();
        }

        @Override
        public void pauseRecording() {
            paused = true;
        }

        @Override
        public void resumeRecording() {
            paused = false;
        }

        @Override
        public synchronized void stopRecording() {
            if (thread == null) {
                return;
            }
            running = false;
            try {
                thread.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            thread = null;
        }

        @Override
        public void run() {
            int bufferSize = AudioRecord.getMinBufferSize(config.sampleRate, config.channelConfig, config.audioFormat);
            AudioRecord audioRecord = new AudioRecord(config.audioSource, config.sampleRate,
                    config.channelConfig, config.audioFormat, bufferSize);
            try (RandomAccessFile out = new RandomAccessFile(file, "rw")) {
                out.setLength(0);
                out.write(new byte[HEADER_SIZE]);
                short[] samples = new short[bufferSize / 2];
                byte[] bytes = new byte[samples.length * 2];
                audioRecord.startRecording();
                while (running) {
                    int read = audioRecord.read(samples, 0, samples.length);
                    if (read <= 0 || paused) {
                        continue;
                    }
                    for (int i = 0; i < read; i++) {
                        bytes[2 * i] = (byte) samples[i];
                        bytes[2 * i + 1] = (byte) (samples[i] >> 8);
                    }
                    out.write(bytes, 0, read * 2);
                    transport.onChunkPulled(new AudioChunk(samples.clone(), read));
                }
                audioRecord.stop();
                writeHeader(out, (int) out.length() - HEADER_SIZE);
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                audioRecord.release();
            }
        }

        private void writeHeader(RandomAccessFile out, int dataSize) throws IOException {
            int channels = 1;
            int byteRate = config.sampleRate * channels * 2;
            out.seek(0);
            out.writeBytes("RIFF");
            out.writeInt(Integer.reverseBytes(36 + dataSize));
            out.writeBytes("WAVEfmt ");
            out.writeInt(Integer.reverseBytes(16));
            out.writeShort(Short.reverseBytes((short) 1));
            out.writeShort(Short.reverseBytes((short) channels));
            out.writeInt(Integer.reverseBytes(config.sampleRate));
            out.writeInt(Integer.reverseBytes(byteRate));
            out.writeShort(Short.reverseBytes((short) (channels * 2)));
            out.writeShort(Short.reverseBytes((short) 16));
            out.writeBytes("data");
            out.writeInt(Integer.reverseBytes(dataSize));
        }
    }
}
