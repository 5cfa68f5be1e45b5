/*
 * Plays a raw PCM resource over and over on a background thread at 8000 Hz, 16-bit mono, through
 * an AudioTrack on the chosen stream type. start2 starts a PlayThread only when none is alive.
 * stop asks the running thread to end and drops the reference, and isPlaying reports whether a
 * thread is still alive. The thread reads the whole resource into memory, then writes it in 100 ms
 * chunks, wrapping back to the start until a stop is requested.
 */
package com.belrozo.videobox.view;

import android.media.AudioFormat;
import android.media.AudioTrack;

import androidx.annotation.AnyThread;

import com.belrozo.videobox.VideoBoxApplication;

import java.io.InputStream;

import us.zoom.androidlib.util.ZMLog;

public final class AudioClip {

  private static final String TAG = "AudioClip";

  private int resId = 0;
  private int streamType = 0;

  private AudioClip.PlayThread playThread = null;

  @AnyThread
  public AudioClip(int resId, int streamType) {
    this.resId = resId;
    this.streamType = streamType;
    // Negative stream types are clamped to 0, so the AudioTrack constructor never receives one.
    if (streamType < 0) {
      this.streamType = 0;
    }
  }

  @AnyThread
  private void startPlayThread() {
    ZMLog.i(TAG, "startPlay");
    // A thread that is still alive is kept, so a second call while playing does not start a second
    // overlapping track.
    if (playThread == null || !playThread.isAlive()) {
      playThread = new AudioClip.PlayThread(this);
      playThread.start();
    }
  }

  @AnyThread
  public final boolean isPlaying() {
    return playThread != null && playThread.isAlive();
  }

  @AnyThread
  public final void stop() {
    ZMLog.i(TAG, "stopRing");
    if (playThread != null && playThread.isAlive()) {
      playThread.requestStop();
    }
    // The reference is cleared at once, even though the thread may still be finishing its current
    // chunk, so isPlaying returns false right after stop.
    playThread = null;
  }

  @AnyThread
  public final int getResId() {
    return resId;
  }

  @AnyThread
  public final int getStreamType() {
    return streamType;
  }

  /**
   * Public entry that starts playback, with the same effect as startPlayThread.
   */
  public final void start2(){
    ZMLog.i(TAG, "startPlay");
    if (playThread == null || !playThread.isAlive()) {
      playThread = new AudioClip.PlayThread(this);
      playThread.start();
    }
  }

  // thread for play 8000Hz mode ring
  static class PlayThread extends Thread {

    AudioTrack track;
    AudioClip owner;
    /**
     * Volatile, so a stop request set from the caller's thread is seen by the play loop.
     */
    volatile boolean stopRequested;
    int loopCount;

    @AnyThread
    PlayThread(AudioClip owner) {
      super("PlayThread");
      stopRequested = false;
      this.owner = owner;
      // -1 means no limit: the loop-count exit at the wrap-around fires only for positive values,
      // so playback repeats until a stop is requested.
      loopCount = -1;
    }

    @AnyThread
    private void requestStop() {
      stopRequested = true;
    }

    @AnyThread
    @Override
    public void run() {
      ZMLog.i(TAG, "PlayThread, run");
      final int sampleRate = 8000; //8000Hz, 8KHz
      final int buffersPerSec = 10;
      final int dataSizePerSec = sampleRate * 2;
      // 16-bit mono at 8000 Hz is 16000 bytes per second, so each chunk is 1600 bytes, or 100 ms
      // of audio.
      final int bufferSize = dataSizePerSec / buffersPerSec;
      final int minBuffSize =
          AudioTrack.getMinBufferSize(sampleRate, AudioFormat.CHANNEL_OUT_MONO,
              AudioFormat.ENCODING_PCM_16BIT);
      // A non-positive result means no usable buffer size, so playback ends before any track is
      // created.
      if (minBuffSize <= 0) {
        ZMLog.w(TAG, "call getMinBufferSize() failed");
        stopRequested = true;
        return;
      }
      try {
        track = new AudioTrack(owner.getStreamType(), sampleRate, AudioFormat.CHANNEL_OUT_MONO,
            AudioFormat.ENCODING_PCM_16BIT, minBuffSize, AudioTrack.MODE_STREAM);
        track.play();
      } catch (Exception e) {
        ZMLog.e(TAG, e, "play failure");
        stopRequested = true;
        if (track != null) {
          track.release();
        }
        return;
      }

      byte[] wavData = null;
      int wavDataSize = 0;
      int pos = 0;
      try (InputStream pcm = VideoBoxApplication.getNonNullInstance().getResources()
          .openRawResource(owner.getResId())) {
        // The byte count from read replaces the available() estimate, and a 0 or -1 result ends
        // playback at the size check below.
        wavDataSize = pcm.available();
        wavData = new byte[wavDataSize];
        wavDataSize = pcm.read(wavData);
      } catch (Exception e) {
        ZMLog.w(TAG, e, "audio play exception");
        track.stop();
        track.release();
        return;
      }

      if (wavDataSize <= 0) {
        track.stop();
        track.release();
        return;
      }

      int looped = 0;
      while (wavDataSize > 0) {
        int playSize = 0;
        // Example: a 4000-byte clip is written as 1600, 1600 and 800 bytes, then pos reaches 4000
        // and wraps to 0.
        int s = wavDataSize - pos;
        if (s >= bufferSize) {
          playSize = bufferSize;
        } else {
          playSize = s;
        }

        if (playSize > 0) {
          if (track.getState() == AudioTrack.STATE_INITIALIZED &&
              track.getPlayState() == AudioTrack.PLAYSTATE_PLAYING) {
            track.write(wavData, pos, playSize);
          } else {
            try {
              // When the track is not playing, the thread sleeps for about the chunk's duration
              // instead of writing, keeping the pacing: 800 bytes gives 800*100/1600 = 50 ms.
              Thread.sleep(playSize * 100 / bufferSize);
            } catch (InterruptedException ignored) {
            }
          }
        }

        pos += playSize;
        if (pos >= wavDataSize) {
          pos = 0;
          looped++;
          if (loopCount > 0 && loopCount <= looped) {
            stopRequested = true;
            break;
          }
        }
        if (stopRequested) {
          break;
        }
      }
      // Pause and flush drop any queued audio so playback ends without draining the buffer, and
      // the track is released on both the normal and the failure path.
      try {
        track.pause();
        track.flush();
        track.stop();
      } catch (IllegalStateException e) {
        ZMLog.e(TAG, e, "stopPlay failure");
        track.release();
        return;
      }
      track.release();
    }
  }
}
