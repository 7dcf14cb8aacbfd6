/*
 * A worker thread with its own Looper that turns queued PCM chunks into MP3 data appended to a
 * file. addTask queues copies of the samples. Each AudioRecord periodic notification encodes one
 * queued chunk through LameUtil. getHandler waits until run has created the handler. Sending
 * PROCESS_STOP to that handler drains every remaining chunk, flushes and closes the encoder and
 * the file, and ends the thread's loop.
 */
package com.selmeto.app.custom;

import android.media.AudioRecord;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.czt.mp3recorder.util.LameUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;

public class DataEncodeThreadN extends Thread implements AudioRecord.OnRecordPositionUpdateListener {
    public static final int PROCESS_STOP = 1;
    /**
     * Opened once run has created mHandler.
     */
    private CountDownLatch mHandlerInitLatch = new CountDownLatch(1);
    private byte[] mMp3Buffer;
    private StopHandler mHandler;
    private FileOutputStream mFileOutputStream;

    private class Task {
        private short[] rawData;
        private short[] rightData;
        private int readSize;

        public Task(short[] rawData, int readSize) {
            // The clone lets the caller reuse its read buffer while this task waits in the queue.
            this.rawData = rawData.clone();
            this.readSize = readSize;
        }
        public Task(short[] rawData, short[] rightData, int readSize) {
            this.rawData = rawData.clone();
            this.rightData = rightData.clone();
            this.readSize = readSize;
        }
        public short[] getData() {
            return rawData;
        }

        public int getReadSize() {
            return readSize;
        }

        public short[] getRightData() {
            return rightData;
        }
    }

    /**
     * The list is synchronized, so add and remove calls from different threads do not interleave.
     */
    private List<Task> mTasks = Collections.synchronizedList(new ArrayList<Task>());

    public DataEncodeThreadN(File file, int bufferSize) throws FileNotFoundException {
        mFileOutputStream = new FileOutputStream(file);
        // For example, bufferSize 1000 gives 7200 + 1000 * 2 * 1.25 = 9700 bytes.
        mMp3Buffer = new byte[(int) (7200 + (bufferSize * 2 * 1.25))];
    }

    public void addTask(short[] rawData, int readSize) {
        mTasks.add(new Task(rawData, readSize));
    }

    public void addTask(short[] rawData, short[] rightData, int readSize) {
        mTasks.add(new Task(rawData,rightData,readSize));
    }

    /**
     * This blocks until run counts the latch down, so the thread must already be started. If
     * interrupted, it returns whatever mHandler holds, which may be null.
     */
    public Handler getHandler() {
        try {
            mHandlerInitLatch.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return mHandler;
    }

    @Override
    public void run() {
        // A Handler binds to the current thread's Looper, so prepare must run before StopHandler
        // is built.
        Looper.prepare();
        mHandler = new StopHandler(this);
        mHandlerInitLatch.countDown();
        Looper.loop();
    }

    @Override
    public void onMarkerReached(AudioRecord recorder) {
        // Do nothing
    }

    @Override
    public void onPeriodicNotification(AudioRecord recorder) {
        // Encodes one chunk per notification, and any backlog is drained when PROCESS_STOP
        // arrives.
        processData();
    }

    private int processData() {
        if (mTasks.size() > 0) {
            Task task = mTasks.remove(0);
            short[] buffer = task.getData();
            short[] right=task.getRightData();
            int readSize = task.getReadSize();
            // For mono input, the same samples are passed as both left and right.
            if (right==null||right.length <= 0) {//不是立体声
                right=task.getData();
            }
            // Returns the number of MP3 bytes placed in mMp3Buffer, and only a positive count is
            // written. A failed write is printed and that chunk's output is lost.
            int encodedSize = LameUtil.encode(buffer, right, readSize, mMp3Buffer);

            if (encodedSize > 0) {
                try {
                    mFileOutputStream.write(mMp3Buffer, 0, encodedSize);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // A nonzero return keeps the drain loop in StopHandler going. It returns 0 on an empty
            // queue.
            return readSize;
        }
        return 0;
    }

    private void flushAndRelease() {
        // Pulls the encoder's last buffered frames so the file ends with complete audio.
        final int flushResult = LameUtil.flush(mMp3Buffer);
        try {
            if (flushResult > 0) {
                mFileOutputStream.write(mMp3Buffer, 0, flushResult);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // The finally block closes the stream and LameUtil even when the final write fails.
            if (mFileOutputStream != null) {
                try {
                    mFileOutputStream.close();
                    mFileOutputStream = null;
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            LameUtil.close();
        }
    }

    static class StopHandler extends Handler {

        /**
         * A weak reference, so the handler does not keep the thread object reachable by itself.
         */
        WeakReference<DataEncodeThreadN> encodeThread;

        public StopHandler(DataEncodeThreadN encodeThread) {
            this.encodeThread = new WeakReference<DataEncodeThreadN>(encodeThread);
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == PROCESS_STOP) {
                // The queue is drained before flushing so no chunk is dropped. Quitting the looper
                // then lets run return and the thread end.
                DataEncodeThreadN threadN = encodeThread.get();
                while (threadN.processData() > 0) ;
                // Cancel any event left in the queue
                removeCallbacksAndMessages(null);
                threadN.flushAndRelease();
                getLooper().quit();
            }
            super.handleMessage(msg);
        }

    }
}
