/*
 * Stand-in for the phone engine's native audio-file player (part of SipEngine's stand-in).
 */
package com.belrozo.stub;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

import com.belrozo.videobox.sip.server.ISIPAudioFilePlayerEventSinkListenerUI;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Plays a recording or voicemail file from disk through an AudioTrack: a WAV file as its header describes it, any
 * other file as raw 16-bit mono PCM at 16 kHz. Time and length are in seconds; the play position advances with the
 * audio written, at the file's own rate.
 */
public final class AudioFilePlayer {

    private String path;
    private byte[] data;
    private int sampleRate, channels, bytesPerSecond;
    private volatile int position;
    private volatile boolean playing, paused;
    private AudioTrack track;
    private Thread writer;
    private volatile Object listener;

    public void setListener(Object sink) {
        listener = sink;
    }

    public synchronized boolean load(String filePath) {
        close();
        try (RandomAccessFile file = new RandomAccessFile(filePath, "r")) {
            byte[] bytes = new byte[(int) file.length()];
            file.readFully(bytes);
            sampleRate = 16000;
            channels = 1;
            int bits = 16;
            data = bytes;
            ByteBuffer header = ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);
            if (bytes.length >= 12 && new String(bytes, 0, 4, "US-ASCII").equals("RIFF")) {
                for (int at = 12; at + 8 <= bytes.length; at += 8 + header.getInt(at + 4)) {
                    String chunk = new String(bytes, at, 4, "US-ASCII");
                    int size = header.getInt(at + 4);
                    if (chunk.equals("fmt ")) {
                        channels = header.getShort(at + 10);
                        sampleRate = header.getInt(at + 12);
                        bits = header.getShort(at + 22);
                    } else if (chunk.equals("data")) {
                        data = new byte[Math.min(size, bytes.length - at - 8)];
                        System.arraycopy(bytes, at + 8, data, 0, data.length);
                        break;
                    }
                }
            }
            bytesPerSecond = sampleRate * channels * bits / 8;
        } catch (IOException | RuntimeException e) {
            data = null;
            return false;
        }
        path = filePath;
        position = 0;
        return true;
    }

    public synchronized boolean play(String filePath) {
        if ((!filePath.equals(path) || data == null) && !load(filePath)) {
            return false;
        }
        if (playing) {
            return true;
        }
        if (position >= data.length) {
            position = 0;
        }
        track = new AudioTrack(AudioManager.STREAM_MUSIC, sampleRate,
                channels == 2 ? AudioFormat.CHANNEL_OUT_STEREO : AudioFormat.CHANNEL_OUT_MONO,
                AudioFormat.ENCODING_PCM_16BIT, Math.max(bytesPerSecond / 10, 2048), AudioTrack.MODE_STREAM);
        track.play();
        playing = true;
        paused = false;
        final AudioTrack out = track;
        writer = new Thread(() -> write(out), "sip-audio-file");
        writer.start();
        notifyState(ISIPAudioFilePlayerEventSinkListenerUI.PLAY_STARTED);
        return true;
    }

    /** Writes a tenth of a second at a time, no faster than the audio plays. */
    private void write(AudioTrack out) {
        long start = System.nanoTime();
        int written = 0;
        int chunk = Math.max(bytesPerSecond / 10 / 2 * 2, 2);
        while (playing && out == track && position < data.length) {
            int n = Math.min(chunk, data.length - position);
            out.write(data, position, n);
            position += n;
            written += n;
            long due = start + written * 1000_000_000L / bytesPerSecond;
            long wait = due - System.nanoTime();
            if (wait > 0) {
                try {
                    Thread.sleep(wait / 1000_000, (int) (wait % 1000_000));
                } catch (InterruptedException e) {
                    return;
                }
            }
        }
        synchronized (this) {
            if (playing && out == track) {
                stopTrack();
                notifyState(ISIPAudioFilePlayerEventSinkListenerUI.PLAY_COMPLETED);
            }
        }
    }

    public synchronized boolean pause() {
        if (!playing) {
            return false;
        }
        stopTrack();
        paused = true;
        notifyState(ISIPAudioFilePlayerEventSinkListenerUI.PLAY_PAUSED);
        return true;
    }

    public synchronized boolean seek(int seconds) {
        if (data == null || seconds < 0) {
            return false;
        }
        int to = (int) Math.min((long) seconds * bytesPerSecond, data.length);
        boolean wasPlaying = playing;
        stopTrack();
        position = to - to % 2;
        return !wasPlaying || play(path);
    }

    private void stopTrack() {
        playing = false;
        if (track != null) {
            track.stop();
            track.release();
            track = null;
        }
    }

    synchronized void close() {
        stopTrack();
        paused = false;
        data = null;
        path = null;
    }

    private void notifyState(final int state) {
        final Object sink = listener;
        if (sink != null) {
            SipEngine.post(() -> ((ISIPAudioFilePlayerEventSinkListenerUI) sink).OnPlayStateChanged(state));
        }
    }

    public boolean isOpen() {
        return data != null;
    }

    public boolean isPlaying() {
        return playing;
    }

    public boolean isPaused() {
        return paused && !playing;
    }

    public int getTime() {
        return bytesPerSecond == 0 ? 0 : position / bytesPerSecond;
    }

    public long getLength() {
        return data == null ? 0 : data.length / bytesPerSecond;
    }

    public String getFilePath() {
        return path;
    }
}
