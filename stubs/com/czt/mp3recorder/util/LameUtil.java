// Stand-in for AndroidMp3Recorder's LameUtil (native libmp3lame): encodes with de.sciss jump3r.
package com.czt.mp3recorder.util;

import de.sciss.jump3r.lowlevel.LameEncoder;

import java.util.HashMap;
import java.util.Map;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioSystem;

public class LameUtil {
    private static LameEncoder sEncoder;
    private static int sChannels;

    public static void init(int inSamplerate, int inChannel, int outSamplerate, int outBitrate, int quality) {
        sChannels = inChannel;
        Map<String, Object> props = new HashMap<>();
        props.put(LameEncoder.P_BITRATE, outBitrate);
        props.put(LameEncoder.P_QUALITY, quality);
        props.put(LameEncoder.P_CHMODE, inChannel == 1 ? "mono" : "jointstereo");
        int any = AudioSystem.NOT_SPECIFIED;
        sEncoder = new LameEncoder(new AudioFormat(inSamplerate, 16, inChannel, true, false),
                new AudioFormat(LameEncoder.MPEG1L3, outSamplerate, any, inChannel, any, any, false, props));
    }

    /** Encodes samples of 16-bit PCM (the left buffer only when mono) into mp3buf; returns the bytes written. */
    public static int encode(short[] bufferLeft, short[] bufferRight, int samples, byte[] mp3buf) {
        byte[] pcm = new byte[samples * sChannels * 2];
        for (int i = 0, j = 0; i < samples; i++) {
            for (int c = 0; c < sChannels; c++) {
                short s = c == 0 ? bufferLeft[i] : bufferRight[i];
                pcm[j++] = (byte) s;
                pcm[j++] = (byte) (s >> 8);
            }
        }
        return sEncoder.encodeBuffer(pcm, 0, pcm.length, mp3buf);
    }

    public static int flush(byte[] mp3buf) {
        return sEncoder.encodeFinish(mp3buf);
    }

    public static void close() {
        sEncoder.close();
        sEncoder = null;
    }
}
