/*
 * Plays a generated WAV file through SipAudioFileManager's static API while signed in. It checks
 * the playing, paused and seek states, the length and position reported in seconds, and the state
 * events a registered listener receives once the main looper runs. A path to a file that does not
 * exist is refused. The listener appends each reported state to a list; tearDown removes it and
 * resets the engine, because both are held in static state.
 */
package com.belrozo.videobox.sip.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.belrozo.stub.SipEngine;
import com.belrozo.videobox.VideoBoxApplication;
import com.belrozo.videobox.ptapp.PTApp;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SipAudioFileManagerTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final List<Integer> states = new ArrayList<>();
    private final ISIPAudioFilePlayerEventSinkListenerUI.AudioFileListener listener = states::add;

    @After
    public void tearDown() {
        SipAudioFileManager.removeAudioFileListener(listener);
        SipEngine.reset();
    }

    /** A voicemail of the given seconds: 8 kHz mono 16-bit WAV. */
    private File voicemail(int seconds) throws Exception {
        // 16-bit mono at 8000 samples a second takes 2 bytes per sample, so 3 seconds gives 8000 *
        // 2 * 3 = 48 000 bytes of audio after the 44-byte header.
        int size = 8000 * 2 * seconds;
        ByteBuffer wav = ByteBuffer.allocate(44 + size).order(ByteOrder.LITTLE_ENDIAN);
        // Writes the standard RIFF header. The chunk size is the file length minus 8 (36 + data
        // size). The fmt chunk is 16 bytes: PCM format 1, one channel, 8000 Hz, a byte rate of
        // 16000 = 8000 * 2, block align 2 and 16 bits. Then comes the data chunk's size.
        wav.put("RIFF".getBytes()).putInt(36 + size).put("WAVEfmt ".getBytes()).putInt(16).putShort((short) 1)
                .putShort((short) 1).putInt(8000).putInt(16000).putShort((short) 2).putShort((short) 16)
                .put("data".getBytes()).putInt(size);
        File file = folder.newFile("voicemail.wav");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(wav.array());
        }
        return file;
    }

    @Test
    public void voicemailPlaysPausesAndSeeks() throws Exception {
        VideoBoxApplication.initialize(RuntimeEnvironment.getApplication(), 0);
        PTApp.getInstance().signIn("u-me", "atwork", "Lina");
        SipAudioFileManager.addAudioFileListener(listener);
        File file = voicemail(3);

        assertTrue(SipAudioFileManager.playAudioFile(file.getPath()));
        assertTrue(SipAudioFileManager.isAudioFilePlaying());
        assertTrue(SipAudioFileManager.isAudioFileActive());
        // Length is 3, which matches 48 000 bytes of data at 16 000 bytes a second.
        assertEquals(3, SipAudioFileManager.getAudioFileLength());
        assertTrue(SipAudioFileManager.pauseAudioFile());
        assertTrue(SipAudioFileManager.isAudioFilePaused());
        assertTrue(SipAudioFileManager.seekAudioFile(2));
        assertEquals(2, SipAudioFileManager.getAudioFileTime());
        assertFalse(SipAudioFileManager.isAudioFilePlaying());
        // The listener's states only appear after the main looper is idled. The exact list also
        // shows that seeking after the pause adds no event.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(ISIPAudioFilePlayerEventSinkListenerUI.PLAY_STARTED,
                ISIPAudioFilePlayerEventSinkListenerUI.PLAY_PAUSED), states);

        assertFalse(SipAudioFileManager.playAudioFile(new File(folder.getRoot(), "missing.wav").getPath()));
    }
}
