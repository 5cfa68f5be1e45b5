/*
 * Audio-session controls (ultrasound detection, loudspeaker routing, mic level, voice playback and
 * recording and playing state) are exposed through one shared instance. Each public method passes
 * its work straight to a native counterpart and returns that result unchanged. Building the
 * instance also runs IMAudioSessionMgrUI's init.
 */
package com.belrozo.videobox.ptapp.mm;

public class IMAudioSessionMgr {
	final private static String TAG = "IMAudioSessionMgr";

	/**
	 * Built eagerly when the class loads, so the constructor's UI init has already been attempted
	 * before getInstance can return anything.
	 */
	private static IMAudioSessionMgr instance = new IMAudioSessionMgr();

	private IMAudioSessionMgr() {
		IMAudioSessionMgrUI.getInstance().init();
	}

	public synchronized static IMAudioSessionMgr getInstance() {
		return instance;
	}

	public int StartUltraSoundDetection() {
		return StartUltraSoundDetectionImpl();
	}
	
	public int stopUltraSoundDetection() {
		return StopUltraSoundDetectionImpl();
	}

	/**
	 * The native call takes the inverse of the given flag.
	 * 
	 * @param isEarphoneStatus
	 */
	public boolean setLoudspeakerStatus(boolean isEarphoneStatus) {
		// For example, passing true hands false to the native call, and passing false hands it
		// true.
		return setLoudspeakerStatusImpl(!isEarphoneStatus);
	}
	
	public int getMicLevel() {
		return getMicLevelImpl();
	}
	
	public boolean stopPlaySoundFile() {
		return stopPlaySoundFileImpl();
	}
	
	public boolean playVoice(String filePath) {
		return playVoiceImpl(filePath);
	}
	
	public boolean isInRecording() {
		return isInRecordingImpl();
	}
	public boolean isInPlayingVoice() {
		return isInPlayingVoiceImpl();
	}
	private native int StartUltraSoundDetectionImpl();
	private native int StopUltraSoundDetectionImpl();
	private native boolean playVoiceImpl(String filePath);
	private native boolean startRecordImpl(String filePath);
	private native boolean stopRecordImpl();

	private native boolean setLoudspeakerStatusImpl(boolean loudspeaker);
	
	private native int getMicLevelImpl(); 

	private native boolean stopPlaySoundFileImpl(); 
	private native boolean isInRecordingImpl();
	private native boolean isInPlayingVoiceImpl();
}//end of class
