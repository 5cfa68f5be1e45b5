package com.belrozo.videobox.confapp;

/**
 * Device type codes, numbered consecutively from 0 to 3.
 */
public interface SSB_MC_DEVICE_TYPE {
    final int SSB_MC_DEVICE_TYPE_AUDIO_RENDERER = 0;	// play audio, such as audio output device.
    final int SSB_MC_DEVICE_TYPE_AUDIO_CAPTURE = 1;	// capture audio, such as microphone device.
    final int SSB_MC_DEVICE_TYPE_CAMERA = 2;	// capture video, such as camera device.
    final int SSB_MC_DEVICE_TYPE_AUDIO_RING = 3;
}
