/*
 * Runs capture in record() on a worker thread that start() creates. stop() only updates the
 * volatile mAction and mRecording flags, which the worker polls between reads. Each chunk that is
 * read is queued on the encode thread and reported through mHandler as elapsed milliseconds and a
 * level. When the loop ends, the finally block always releases the recorder, stops and joins the
 * encoder, clears mRecording and posts MSG_STOP.
 */
package com.selmeto.app.custom;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.czt.mp3recorder.util.LameUtil;

import java.io.File;

/**
 * Records mono PCM from the microphone on its own thread and hands it to DataEncodeThreadN, which
 * writes the MP3. Callbacks arrive on the main thread; onStop comes after the file is closed.
 */
public class Mp3RecorderN {
    /**
     * Used as the capture rate, in both rate arguments of LameUtil.init, and to turn the sample
     * count into milliseconds.
     */
    private static final int SAMPLE_RATE = 44100;
    private static final int BIT_RATE = 32;
    private static final int QUALITY = 7;
    private static final int MSG_START = 1;
    private static final int MSG_RECORDING = 2;
    private static final int MSG_MAX = 3;
    private static final int MSG_STOP = 4;

    private String mOutputFile;
    private int mMaxDuration;
    private Callback mCallback;
    /**
     * Written by start and stop on the caller's thread and polled by the worker loop; volatile
     * lets the loop see a stop without locking.
     */
    private volatile boolean mRecording;
    /**
     * Written by stop() and read by the worker in its finally block, so it also needs volatile.
     */
    private volatile int mAction;
    private Thread mThread;

    /**
     * Bound to the main looper, so the worker only posts messages and every Callback method runs
     * on the main thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Messages that arrive while no callback is set are dropped, not queued.
            if (mCallback == null) return;
            switch (msg.what) {
                case MSG_START:
                    mCallback.onStart();
                    break;
                case MSG_RECORDING:
                    double[] values = (double[]) msg.obj;
                    mCallback.onRecording(values[0], values[1]);
                    break;
                case MSG_MAX:
                    mCallback.onMaxDurationReached();
                    break;
                case MSG_STOP:
                    // arg1 holds the action given to stop(), or 1 when recording failed.
                    mCallback.onStop(msg.arg1);
                    break;
            }
        }
    };

    public Mp3RecorderN setOutputFile(String outputFile) {
        mOutputFile = outputFile;
        return this;
    }

    /**
     * @param maxDuration 秒
     */
    public Mp3RecorderN setMaxDuration(int maxDuration) {
        mMaxDuration = maxDuration;
        return this;
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    /**
     * Ignored while a recording is running or the previous one is still being written.
     */
    public void start() {
        // The isAlive check covers the time after stop() when mRecording is already false but the
        // worker is still closing the file; a start() then does nothing.
        if (mRecording || (mThread != null && mThread.isAlive())) return;
        mRecording = true;
        // Reset so the action of an earlier stop() does not carry over into this recording.
        mAction = 1;
        mThread = new Thread() {
            @Override
            public void run() {
                record();
            }
        };
        mThread.start();
    }

    /**
     * @param action 1 取消, 3 结束并发送; passed back through onStop
     */
    public void stop(int action) {
        // A second stop() finds mRecording false and is ignored, so the first action given wins.
        if (!mRecording) return;
        // mAction is set before mRecording is cleared, so a worker that leaves its loop already
        // sees the new action.
        mAction = action;
        mRecording = false;
    }

    public void reset() {
        if (mCallback != null) mCallback.onReset();
    }

    private void record() {
        // getMinBufferSize gives bytes, and 16-bit mono uses two per frame, so 3528 bytes become
        // 1764 frames. A small or negative (error) result falls back to 1152 frames.
        int frames = Math.max(AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT) / 2, 1152);
        AudioRecord audioRecord = null;
        DataEncodeThreadN encodeThread = null;
        boolean failed = false;
        try {
            // The buffer holds exactly one chunk of frames*2 bytes, the same size that each read
            // asks for.
            audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE,
                    AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, frames * 2);
            LameUtil.init(SAMPLE_RATE, 1, SAMPLE_RATE, BIT_RATE, QUALITY);
            encodeThread = new DataEncodeThreadN(new File(mOutputFile), frames);
            encodeThread.start();
            // AudioRecord calls the encode thread's position listener on that thread's handler
            // once every `frames` frames.
            audioRecord.setRecordPositionUpdateListener(encodeThread, encodeThread.getHandler());
            audioRecord.setPositionNotificationPeriod(frames);
            audioRecord.startRecording();
            mHandler.sendEmptyMessage(MSG_START);
            short[] buffer = new short[frames];
            long samples = 0;
            boolean maxReached = false;
            while (mRecording) {
                int readSize = audioRecord.read(buffer, 0, frames);
                // A negative read is an AudioRecord error code; it ends the loop and marks the
                // recording as failed.
                if (readSize < 0) {
                    failed = true;
                    break;
                }
                // Once the limit is reached, reads go on but are discarded, so the file stops
                // growing and MSG_MAX is sent only once while the microphone stays open until
                // stop().
                if (readSize == 0 || maxReached) continue;
                encodeThread.addTask(buffer, readSize);
                samples += readSize;
                double sum = 0;
                for (int i = 0; i < readSize; i++) {
                    // Each square is at most 32768² = 1073741824, so it fits in an int before it
                    // is added into the double sum.
                    sum += buffer[i] * buffer[i];
                }
                // Example: 44100 samples give 1000 ms.
                double duration = samples * 1000d / SAMPLE_RATE;
                // Mean square in decibels: samples of ±1000 give 10·log10(1000000) = 60. Pure
                // silence gives 0.
                double volume = sum > 0 ? 10 * Math.log10(sum / readSize) : 0;
                mHandler.obtainMessage(MSG_RECORDING, new double[]{duration, volume}).sendToTarget();
                // mMaxDuration is in seconds, so 60 means 60000 ms. Left at 0, the first chunk
                // already reaches it.
                if (duration >= mMaxDuration * 1000d) {
                    maxReached = true;
                    mHandler.sendEmptyMessage(MSG_MAX);
                }
            }
        } catch (Exception e) {
            // Any exception, including one from setup, ends with onStop(1).
            failed = true;
        } finally {
            if (audioRecord != null) {
                try {
                    // stop() throws if recording never started; that is ignored so that release()
                    // still runs.
                    audioRecord.stop();
                } catch (IllegalStateException ignored) {
                }
                audioRecord.release();
            }
            if (encodeThread != null) {
                encodeThread.getHandler().sendEmptyMessage(DataEncodeThreadN.PROCESS_STOP);
                try {
                    // Waits until the encode thread has handled PROCESS_STOP, so the file is
                    // finished before MSG_STOP goes out.
                    encodeThread.join();
                } catch (InterruptedException ignored) {
                }
            }
            // Also cleared on the failure paths, so start() can run again once this thread ends.
            mRecording = false;
            mHandler.obtainMessage(MSG_STOP, failed ? 1 : mAction, 0).sendToTarget();
        }
    }

    /**
     * onPause and onResume are never called from this class; onReset is called only through
     * reset().
     */
    public interface Callback {
        void onStart();

        void onPause();

        void onResume();

        void onStop(int action);

        void onReset();

        /**
         * @param duration 毫秒
         */
        void onRecording(double duration, double volume);

        void onMaxDurationReached();
    }
}
