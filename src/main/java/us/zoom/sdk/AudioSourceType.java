/*
 * Integer codes for audio routes: -1 means no source, and 0 to 3 name the listed routes.
 */
package us.zoom.sdk;

/**
 * The interface declare the audio source type
 */
public interface AudioSourceType {

    public static final int AUDIO_SOURCE_NONE         				= -1;
    public static final int AUDIO_SOURCE_SPEAKER_PHONE    			= 0;
    public static final int AUDIO_SOURCE_EAR_PHONE   				= 1;
    public static final int AUDIO_SOURCE_WIRED   					= 2;
    public static final int AUDIO_SOURCE_BLUETOOTH         			= 3;

}
