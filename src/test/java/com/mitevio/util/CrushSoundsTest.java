/*
 * Imports a WAV file into the sound list, then picks, previews and deletes entries through the
 * settings row built for a SoundSetting. It also checks which sounds reach the game's sound
 * manager. JUnit creates a new instance for each test, so each test gets a fresh setting and row.
 */
package com.mitevio.util;

import static org.junit.jupiter.api.Assertions.*;

import com.mitevio.HostTest;
import com.mitevio.core.setting.SoundSetting;
import com.mitevio.ui.clickgui.component.SettingComponent;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;

import net.minecraft.class_1109;

import org.junit.jupiter.api.Test;

class CrushSoundsTest extends HostTest {

    private static final String BELL = "minecraft:block.note_block.bell";

    private final SoundSetting sound = new SoundSetting("Звук", "", CrushSounds.getDefault());
    private final SettingComponent row = SettingComponent.create(sound);

    private static Path wav() throws Exception {
        Path file = runDir.resolve("beep.wav");
        // At 8000 Hz, 16-bit mono, 1600 bytes are 800 two-byte frames, a tenth of a second.
        AudioFormat format = new AudioFormat(8000f, 16, 1, true, false);
        AudioSystem.write(new AudioInputStream(new ByteArrayInputStream(new byte[1600]), format, 800),
                AudioFileFormat.Type.WAVE, file.toFile());
        return file;
    }

    /** Clicks option i of the list at x, opening the list from its header first. */
    private void option(String id, float x) {
        // The row is 160 wide. Its header is clicked at (20, 9), and option i sits at y 28 + 16i,
        // so option 2 is hit at y 60. A click at x 40 picks and plays the option; x 140 hits its
        // trash button.
        row.setBounds(0, 0, 160);
        if (!sound.open) row.mouseClicked(20, 9, 0);
        row.mouseClicked(x, 28 + 16 * sound.getOptions().indexOf(id), 0);
    }

    @Test
    void customFileIsCopiedInAndItsTrashButtonDeletesItBackToDefault() throws Exception {
        String id = CrushSounds.importFile(wav());
        // A file of the same name is replaced.
        assertEquals(id, CrushSounds.importFile(wav()));
        Path copy = runDir.resolve("mitevio/sounds/beep.wav");
        assertTrue(Files.exists(copy));
        // The dialog's "All files" can pick another file: it is refused, as the list would not show it.
        Path notes = Files.writeString(runDir.resolve("notes.txt"), "notes");
        assertThrows(IllegalArgumentException.class, () -> CrushSounds.importFile(notes));
        // The refused file is not copied into the sounds folder.
        assertFalse(Files.exists(copy.resolveSibling("notes.txt")));
        List<String> options = sound.getOptions();
        assertEquals(id, options.get(options.size() - 1));
        // Plays on its own thread; without a sound device that only logs a warning.
        PrintStream err = System.err;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        System.setErr(new PrintStream(log, true));
        try {
            option(id, 40);
            // The sound plays on a thread named MiteVio sound. Joining it, for at most 5 s,
            // ensures its warning is in the log before System.err is put back.
            for (Thread t : Thread.getAllStackTraces().keySet()) if (t.getName().equals("MiteVio sound")) t.join(5000);
        } finally {
            System.setErr(err);
        }
        assertTrue(log.toString().contains("WARN MiteVio - Custom sounds cannot play"), log.toString());
        assertEquals(id, sound.get());
        // Picking an option selects it and closes the list.
        assertFalse(sound.open);
        // The trash button deletes the copy and its option, and because that sound was selected,
        // the setting falls back to the default.
        option(id, 140);
        assertFalse(Files.exists(copy));
        assertFalse(sound.getOptions().contains(id));
        assertEquals(CrushSounds.getDefault(), sound.get());
    }

    @Test
    void builtInPreviewReachesTheGameAndDeletingAnotherFileKeepsIt() throws Exception {
        var played = client.method_1483().played;
        played.clear();
        option(BELL, 40);
        // A click at (143, 9) on the header plays the selected sound again, at pitch 1, without
        // opening the list.
        row.mouseClicked(143, 9, 0);
        assertEquals(List.of(BELL, BELL), played.stream().map(s -> ((class_1109) s).sound().id().toString()).toList());
        assertEquals(1f, ((class_1109) played.get(1)).pitch());
        assertFalse(sound.open);
        // Deleting a file that is not selected leaves BELL chosen and plays nothing more.
        option(CrushSounds.importFile(wav()), 140);
        assertEquals(BELL, sound.get());
        assertEquals(2, played.size());
    }
}
