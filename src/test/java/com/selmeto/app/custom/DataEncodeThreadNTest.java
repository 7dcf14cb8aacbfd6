/*
 * Encodes a generated tone into an MP3 file in the app's cache with DataEncodeThreadN, then
 * decodes that file with jump3r's LameDecoder and checks that the sound is still loud. The order
 * matters: the encoder thread is started, fed the blocks, sent the stop message and joined, and
 * only then is the file read.
 */
package com.selmeto.app.custom;

import static org.junit.Assert.assertTrue;

import com.czt.mp3recorder.util.LameUtil;

import de.sciss.jump3r.lowlevel.LameDecoder;

import java.io.File;
import java.nio.ByteBuffer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DataEncodeThreadNTest {
    @Test
    public void queuedPcmIsWrittenAsAnMp3ThatDecodesBackToTheTone() throws Exception {
        File mp3 = new File(RuntimeEnvironment.getApplication().getCacheDir(), "tone.mp3");
        LameUtil.init(16000, 1, 16000, 32, 7);
        DataEncodeThreadN encoder = new DataEncodeThreadN(mp3, 1024);
        encoder.start();
        // 32 blocks of 1024 samples give 32768 samples in all; n keeps counting across blocks, so
        // the sine has no break between them: 440 cycles per 16000 samples at amplitude 8000.
        short[] pcm = new short[1024];
        for (int block = 0, n = 0; block < 32; block++) {
            for (int i = 0; i < pcm.length; i++, n++) {
                pcm[i] = (short) (8000 * Math.sin(2 * Math.PI * 440 * n / 16000));
            }
            encoder.addTask(pcm, pcm.length);
        }
        encoder.getHandler().sendEmptyMessage(DataEncodeThreadN.PROCESS_STOP);
        // The file is read only once the encoder thread has ended or 10 s have passed.
        encoder.join(10000);

        LameDecoder decoder = new LameDecoder(mp3.getPath());
        ByteBuffer frame = ByteBuffer.allocate(4608);
        double energy = 0;
        for (int f = 0; f < 20; f++) {
            frame.clear();
            decoder.decode(frame, true);
            // The first 1152 bytes of each decoded frame are read as 576 little-endian 16-bit
            // samples: the low byte is masked to 0..255 and the high byte is shifted with its
            // sign.
            for (int i = 0; i + 1 < 1152; i += 2) {
                short v = (short) ((frame.get(i) & 255) | (frame.get(i + 1) << 8));
                energy += v * (double) v;
            }
        }
        decoder.close();
        // This is the RMS over 20 × 576 samples; a full sine of amplitude 8000 has an RMS of about
        // 5657, so 2000 allows for coding loss but fails on silence.
        assertTrue("decoded sound has the tone's energy", Math.sqrt(energy / (20 * 576)) > 2000);
    }
}
