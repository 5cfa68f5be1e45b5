/*
 * Exercises the audio session manager against the conference stub. Voice playback starts only for
 * an existing file and stops on request. The speaker flag is applied inverted to the engine. The
 * mic level follows the meeting's input until the user's audio is off. Ultrasound detection
 * reports the nearby room's pair code.
 */
package com.belrozo.videobox.ptapp.mm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.belrozo.stub.ConfEngine;
import com.belrozo.videobox.VideoBoxApplication;
import com.belrozo.videobox.ptapp.ZmZRDetectManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class IMAudioSessionMgrTest {

    @Test
    public void voicePlaysUntilStoppedAndTheDeviceFollowsTheCalls() throws Exception {
        VideoBoxApplication.initialize(RuntimeEnvironment.getApplication(), 0);
        IMAudioSessionMgr mgr = IMAudioSessionMgr.getInstance();
        File voice = File.createTempFile("voice", ".amr");

        // A path with no file behind it fails to play. The existing temporary file plays until
        // stopped.
        assertFalse(mgr.playVoice(voice.getPath() + ".missing"));
        assertTrue(mgr.playVoice(voice.getPath()));
        assertTrue(mgr.isInPlayingVoice());
        assertTrue(mgr.stopPlaySoundFile());
        assertFalse(mgr.isInPlayingVoice());

        // the flag says whether the earphone is used: the loudspeaker is its opposite
        mgr.setLoudspeakerStatus(false);
        assertTrue(ConfEngine.loudspeaker);
        mgr.setLoudspeakerStatus(true);
        assertFalse(ConfEngine.loudspeaker);

        ConfEngine.startMeeting("812345678", "Weekly", "secret", "Ann");
        ConfEngine.setMicInput(42);
        assertEquals(42, mgr.getMicLevel());
        // Turning off the user's own audio makes the reported mic level 0, whatever the input
        // level is.
        ConfEngine.setAudio(ConfEngine.myNodeId, false);
        assertEquals(0, mgr.getMicLevel());
        ConfEngine.endMeeting();
    }

    @Test
    public void ultrasoundDetectionReportsTheRoomInRange() {
        VideoBoxApplication.initialize(RuntimeEnvironment.getApplication(), 0);
        IMAudioSessionMgr mgr = IMAudioSessionMgr.getInstance();
        ConfEngine.setNearbyRoom("ZR-4711");

        assertEquals(0, mgr.StartUltraSoundDetection());
        // The pair code reported after detection starts is the nearby room the stub was given.
        assertEquals("ZR-4711", ZmZRDetectManager.getInstance().getDetectedPairCode());
        assertEquals(0, mgr.stopUltraSoundDetection());
        // The first stop returns 0, and a second stop with detection already off returns 1.
        assertEquals(1, mgr.stopUltraSoundDetection());
        ConfEngine.setNearbyRoom(null);
    }
}
