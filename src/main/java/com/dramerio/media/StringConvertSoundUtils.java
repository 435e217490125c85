/*
 * Encodes bytes as sound for the camera's sound-wave Wi-Fi setup: each half byte is a 100 ms tone
 * at 1000 + 200 * value Hz, after a 500 Hz start tone, as 16-bit mono PCM in a WAV file (44.1 kHz).
 */
package com.dramerio.media;

import java.io.ByteArrayOutputStream;

public class StringConvertSoundUtils {
    private static final int RATE = 44100, TONE = RATE / 10;
    private static final StringConvertSoundUtils instance = new StringConvertSoundUtils();

    public static StringConvertSoundUtils getInstance() {
        return instance;
    }

    /** The WAV file for the first len bytes of data, or null when there is nothing to send. */
    public byte[] stringConvertSound(byte[] data, int len) {
        if (data == null || len <= 0 || len > data.length) {
            return null;
        }
        ByteArrayOutputStream pcm = new ByteArrayOutputStream();
        tone(pcm, 500);
        for (int i = 0; i < len; i++) {
            tone(pcm, 1000 + 200 * ((data[i] >> 4) & 0xF));
            tone(pcm, 1000 + 200 * (data[i] & 0xF));
        }
        byte[] samples = pcm.toByteArray();
        ByteArrayOutputStream wav = new ByteArrayOutputStream();
        wav.write('R'); wav.write('I'); wav.write('F'); wav.write('F');
        int32(wav, 36 + samples.length);
        for (char c : "WAVEfmt ".toCharArray()) wav.write(c);
        int32(wav, 16);
        int16(wav, 1);
        int16(wav, 1);
        int32(wav, RATE);
        int32(wav, RATE * 2);
        int16(wav, 2);
        int16(wav, 16);
        for (char c : "data".toCharArray()) wav.write(c);
        int32(wav, samples.length);
        wav.write(samples, 0, samples.length);
        return wav.toByteArray();
    }

    private static void tone(ByteArrayOutputStream out, int frequency) {
        for (int i = 0; i < TONE; i++) {
            int16(out, (int) (Math.sin(2 * Math.PI * frequency * i / RATE) * 16000));
        }
    }

    private static void int16(ByteArrayOutputStream out, int v) {
        out.write(v & 0xFF);
        out.write((v >> 8) & 0xFF);
    }

    private static void int32(ByteArrayOutputStream out, int v) {
        int16(out, v & 0xFFFF);
        int16(out, (v >> 16) & 0xFFFF);
    }
}
