/*
 * Reaches the SIP audio file player through static calls that fetch it from the SIP call API each
 * time. When the API or the player is missing, they return false or 0 instead of throwing. The
 * singleton constructor attaches the shared event sink to the player, and listeners added here are
 * kept by that sink. Most state queries first require the player to be open and report false or 0
 * for a closed player. The playback commands issue pause when the player is not open and then
 * perform the requested action.
 */
package com.belrozo.videobox.sip.server;

import com.belrozo.videobox.ptapp.PTApp;

import us.zoom.androidlib.util.ZMLog;
import us.zoom.androidlib.utils.ZmStringUtils;

public class SipAudioFileManager {

  private static final String LOG_TAG = "CmmSIPCallManager";

  /**
   * Volatile with double-checked locking in getInstance, so another thread never sees a partly
   * built instance.
   */
  private static volatile SipAudioFileManager instance;

  public static SipAudioFileManager getInstance() {
    if (instance == null) {
      synchronized (SipAudioFileManager.class) {
        if (instance == null) {
          instance = new SipAudioFileManager();
        }
      }
    }
    return instance;
  }

  /**
   * SIP录音文件操作相关的回调
   */
  private SipAudioFileManager() {
    // Runs once per process. If the API or the player is absent at this moment, the sink is not
    // attached here, and the instance is never rebuilt to try again.
    ISIPAudioFilePlayer audioFilePlayer = getAudioFilePlayer();
    if (audioFilePlayer != null) {
      audioFilePlayer.setListener(ISIPAudioFilePlayerEventSinkListenerUI.getInstance());
    }
  }

  /**
   * Looked up on every call rather than cached, so each method sees the current API state.
   */
  private static ISIPAudioFilePlayer getAudioFilePlayer() {
    ISIPCallAPI api = PTApp.getInstance().getSipCallAPI();
    if (api == null) {
      ZMLog.i(LOG_TAG, "getRepositoryController, api null");
      return null;
    }
    return api.getAudioFilePlayer();
  }

  /**
   * Null listeners are ignored. Registration is stored by the shared sink, not by this class.
   */
  public static void addAudioFileListener(ISIPAudioFilePlayerEventSinkListenerUI.AudioFileListener listener) {
    if (listener == null) {
      return;
    }
    ISIPAudioFilePlayerEventSinkListenerUI.getInstance().addListener(listener);
  }

  public static void removeAudioFileListener(ISIPAudioFilePlayerEventSinkListenerUI.AudioFileListener listener) {
    if (listener == null) {
      return;
    }
    ISIPAudioFilePlayerEventSinkListenerUI.getInstance().removeListener(listener);
  }

  public static boolean pauseAudioFile() {
    ISIPAudioFilePlayer player = getAudioFilePlayer();
    if (player != null) {
      return player.pause();
    }
    return false;
  }

  /**
   * Same steps as playAudioFile. The result is whatever play returns for the path.
   */
  private static boolean startAudioFile(String path) {
    ISIPAudioFilePlayer player = getAudioFilePlayer();
    if (player == null) {
      return false;
    }
    if (!player.isOpen()) {
      player.pause();
    }
    return player.play(path);
  }

  public static boolean isAudioFileActive() {
    ISIPAudioFilePlayer player = getAudioFilePlayer();
    if (player == null) {
      return false;
    }
    // A closed player reports false here regardless of its other state. The same open check guards
    // the paused, looping, recording, muted, time and length queries.
    if (!player.isOpen()) {
      return false;
    }
    return player.isActive();
  }

  public static boolean isAudioFilePaused() {
    ISIPAudioFilePlayer player = getAudioFilePlayer();
    if (player == null) {
      return false;
    }
    if (!player.isOpen()) {
      return false;
    }
    return player.isPaused();
  }

  public static boolean isAudioFileLooping() {
    ISIPAudioFilePlayer player = getAudioFilePlayer();
    if (player == null) {
      return false;
    }
    if (!player.isOpen()) {
      return false;
    }
    return player.isLooping();
  }

  public static boolean isAudioFileOpen() {
    ISIPAudioFilePlayer player = getAudioFilePlayer();
    // Unlike the guarded queries, isAudioFileOpen and isAudioFilePlaying ask the player directly,
    // without the open check.
    if (player != null) {
      return player.isOpen();
    }
    return false;
  }

  public static boolean isAudioFileRecording() {
    ISIPAudioFilePlayer player = getAudioFilePlayer();
    if (player == null) {
      return false;
    }
    if (!player.isOpen()) {
      return false;
    }
    return player.isRecording();
  }

  public static boolean isAudioFileMuted() {
    ISIPAudioFilePlayer player = getAudioFilePlayer();
    if (player == null) {
      return false;
    }
    if (!player.isOpen()) {
      return false;
    }
    return player.isMuted();
  }

  public static boolean seekAudioFile(int time) {
    ISIPAudioFilePlayer player = getAudioFilePlayer();
    if (player == null) {
      return false;
    }
    if (!player.isOpen()) {
      player.pause();
    }
    return player.seek(time);
  }

  /**
   * Returns 0 for a missing or closed player as well as for position 0, so 0 alone does not show
   * that a file is playing.
   */
  public static int getAudioFileTime() {
    ISIPAudioFilePlayer player = getAudioFilePlayer();
    if (player == null) {
      return 0;
    }
    if (!player.isOpen()) {
      return 0;
    }
    return player.getTime();
  }

  /**
   * 0 has the same double meaning here as in getAudioFileTime.
   */
  public static long getAudioFileLength() {
    ISIPAudioFilePlayer player = getAudioFilePlayer();
    if (player == null) {
      return 0;
    }
    if (!player.isOpen()) {
      return 0;
    }
    return player.getLength();
  }

  public static boolean isAudioFilePlaying() {
    ISIPAudioFilePlayer player = getAudioFilePlayer();
    if (player != null) {
      return player.isPlaying();
    }
    return false;
  }

  /**
   * Differs from getAudioFileTime by skipping the open check.
   */
  private static int getCurrentTime() {
    ISIPAudioFilePlayer player = getAudioFilePlayer();
    if (player != null) {
      return player.getTime();
    }
    return 0;
  }

  public static boolean playAudioFile(String path) {
    ISIPAudioFilePlayer player = getAudioFilePlayer();
    if (player == null) {
      return false;
    }
    if (!player.isOpen()) {
      player.pause();
    }
    return player.play(path);
  }

  /**
   * When the player already has a non-empty file path, it is paused before the new path is loaded.
   */
  private static void loadAudioFile(String path) {
    ISIPAudioFilePlayer player = getAudioFilePlayer();
    if (player != null) {
      if (!player.isOpen()) {
        player.pause();
      }
      String filePath = player.getFilePath();
      if (!ZmStringUtils.isEmptyOrNull(filePath)) {
        player.isMuted();
        player.pause();
      }
      player.load(path);
    }
  }
}
