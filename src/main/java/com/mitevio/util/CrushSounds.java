/*
 * Lists, names, imports, removes and plays the sounds a sound setting can choose from. Ids take
 * two forms. A namespaced game id is handed to class_310.method_1551() in play. A "custom:" id is
 * a file name resolved against folder() and played through Java Sound on a daemon thread.
 * getOptions rereads the folder on each call, so a file added by pickFile or importFile, or
 * deleted by removeCustom, shows up in the next list with no cache to refresh. The picking flag is
 * the only state shared between the caller's thread and the dialog thread.
 */
package com.mitevio.util;

import com.mitevio.MiteVio;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.Consumer;
import java.util.stream.Stream;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.FloatControl;
import javax.sound.sampled.LineUnavailableException;
import javax.sound.sampled.SourceDataLine;
import javax.sound.sampled.UnsupportedAudioFileException;

import net.minecraft.class_1109;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3414;

import org.lwjgl.PointerBuffer;
import org.lwjgl.system.MemoryStack;
import org.lwjgl.util.tinyfd.TinyFileDialogs;

/**
 * Sounds a setting can pick: a few of the game's own sound events, then the player's files in
 * &lt;run directory&gt;/mitevio/sounds/, with ids "custom:&lt;file name&gt;".
 */
public final class CrushSounds {

    /**
     * Built-in ids in list order; getDefault returns the first, so reordering changes what a fresh
     * setting plays.
     */
    private static final List<String> BUILT_IN = List.of(
            "minecraft:block.note_block.pling",
            "minecraft:block.note_block.bell",
            "minecraft:block.note_block.chime",
            "minecraft:entity.experience_orb.pickup");
    /**
     * Prefix of a file id; everything after it is the file name inside folder().
     */
    private static final String CUSTOM = "custom:";

    /**
     * Written on the dialog thread and read through isPicking from other threads, hence volatile.
     */
    private static volatile boolean picking;
    /**
     * Shared by every playback thread and flipped to true once, so the missing-output warning is
     * logged a single time per run.
     */
    private static final AtomicBoolean warnedNoOutput = new AtomicBoolean();

    private CrushSounds() {
    }

    /** The built-ins, then the custom files by name. */
    public static List<String> getOptions() {
        // A mutable copy, since List.of is immutable and the custom ids are appended to it.
        List<String> options = new ArrayList<>(BUILT_IN);
        // Files.list holds the directory open until closed, hence the try-with-resources.
        try (Stream<Path> files = Files.list(folder())) {
            // Sorted, so a row keeps its index between drawing and the click on it.
            files.map(file -> file.getFileName().toString())
                    .filter(CrushSounds::isSoundFile)
                    .sorted()
                    .forEach(name -> options.add(CUSTOM + name));
        } catch (IOException e) {
            // No folder yet, or an unreadable one: no custom sounds. Runs every frame, so no log.
        }
        return options;
    }

    public static String getDefault() {
        return BUILT_IN.get(0);
    }

    /** A built-in's last id segment, a custom file's name without its extension. */
    public static String getDisplayName(String id) {
        // For "custom:rain.ogg" the name is "rain.ogg", the last dot is at index 4, and "rain" is
        // returned.
        if (isCustom(id)) {
            String name = id.substring(CUSTOM.length());
            int dot = name.lastIndexOf('.');
            // dot > 0 keeps a name whose only dot is its first character whole, instead of
            // returning an empty string.
            return dot > 0 ? name.substring(0, dot) : name;
        }
        // Cuts after whichever comes later, the last dot or the last colon.
        // "minecraft:block.note_block.pling" gives "pling" and "minecraft:foo" gives "foo". An id
        // with neither gives itself, since max(-1, -1) + 1 is 0.
        return id.substring(Math.max(id.lastIndexOf('.'), id.lastIndexOf(':')) + 1);
    }

    /** An ogg, wav or mp3 file name: the files the list shows and an import takes. */
    private static boolean isSoundFile(String name) {
        // Locale.ROOT makes "RAIN.OGG" pass under any default locale; ".+" needs at least one
        // character before the extension, so a bare ".ogg" is refused.
        return name.toLowerCase(Locale.ROOT).matches(".+\\.(ogg|wav|mp3)");
    }

    public static boolean isCustom(String id) {
        return id.startsWith(CUSTOM);
    }

    /**
     * True while a dialog thread runs; pickFile ignores calls during that time.
     */
    public static boolean isPicking() {
        return picking;
    }

    /**
     * Opens the system file dialog on its own thread, since it blocks until closed. A chosen file
     * is imported and its id handed to the callback on the client thread; a cancel changes nothing.
     */
    public static void pickFile(Consumer<String> callback) {
        // A call while a dialog is open returns at once and queues nothing, so its callback never
        // runs.
        if (picking) return;
        picking = true;
        Thread thread = new Thread(() -> {
            try {
                String chosen = openDialog();
                // A null from the dialog means it was cancelled; the finally below still clears
                // picking.
                if (chosen == null) return;
                // importFile throws IllegalArgumentException or UncheckedIOException, both
                // RuntimeExceptions, so the catch below logs either one.
                String id = importFile(Path.of(chosen));
                // The id is captured before posting, because by the time the callback runs,
                // picking may already be false again.
                class_310.method_1551().execute(() -> callback.accept(id));
            } catch (RuntimeException e) {
                MiteVio.LOGGER.warn("Could not add a custom sound", e);
            } finally {
                // Cleared in finally, so a cancel, a refused file or a failed copy all let the
                // next pickFile open a dialog.
                picking = false;
            }
        }, "MiteVio sound picker");
        // Daemon, so an open dialog does not keep the JVM alive at shutdown.
        thread.setDaemon(true);
        thread.start();
    }

    private static String openDialog() {
        // The filter strings and the pointer array live on the LWJGL stack frame, which is popped
        // only after the dialog has returned.
        try (MemoryStack stack = MemoryStack.stackPush()) {
            // Three slots, one per pattern; flip sets the limit to the three pointers written, so
            // the dialog reads exactly those.
            PointerBuffer filters = stack.mallocPointer(3);
            filters.put(stack.UTF8("*.ogg")).put(stack.UTF8("*.wav")).put(stack.UTF8("*.mp3")).flip();
            // Returns the chosen path, or null on cancel; false allows only a single file.
            return TinyFileDialogs.tinyfd_openFileDialog("Свой звук", null, filters, "Звуки (ogg, wav, mp3)", false);
        }
    }

    /**
     * Copies the file into the sounds folder (replacing one of the same name) and returns its id.
     * Any other file than ogg, wav or mp3 is refused, since the list would not show it.
     */
    public static String importFile(Path source) {
        // Only the file name is kept, so two files of the same name from different folders end up
        // as one, the later import winning.
        String name = source.getFileName().toString();
        if (!isSoundFile(name)) throw new IllegalArgumentException("Not an ogg, wav or mp3 file: " + name);
        try {
            // createDirectories returns the folder and does nothing if it already exists, so the
            // first import also creates mitevio/sounds.
            Path folder = Files.createDirectories(folder());
            Files.copy(source, folder.resolve(name), StandardCopyOption.REPLACE_EXISTING);
            // The name keeps its case, so the id matches what getOptions lists for the copied
            // file.
            return CUSTOM + name;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Deletes a custom file, which drops it from the options; built-ins stay. */
    public static void removeCustom(String id) {
        // Built-in ids are ignored, so the built-in part of the options never shrinks.
        if (!isCustom(id)) return;
        try {
            // deleteIfExists makes removing an already missing file a no-op; other IO errors are
            // only logged.
            Files.deleteIfExists(folder().resolve(id.substring(CUSTOM.length())));
        } catch (IOException e) {
            MiteVio.LOGGER.warn("Could not delete sound {}", id, e);
        }
    }

    /** A built-in through the game's sound manager, a custom file on its own thread. */
    public static void play(String id, float volume, float pitch) {
        if (!isCustom(id)) {
            // For "minecraft:block.note_block.bell" colon is 9, giving namespace "minecraft" and
            // path "block.note_block.bell". With no colon, colon + 1 is 0 and the whole id becomes
            // the path.
            int colon = id.indexOf(':');
            // Like the game's own id parsing, no namespace means minecraft.
            class_2960 sound = class_2960.method_60655(colon < 0 ? "minecraft" : id.substring(0, colon), id.substring(colon + 1));
            // Built-ins start no thread of their own; the call hands the sound over and returns.
            class_310.method_1551().method_1483().method_4873(class_1109.method_4757(class_3414.method_47908(sound), pitch, volume));
            return;
        }
        // Resolved on the calling thread, because folder() reads the client; decoding and playback
        // happen on the new thread.
        Path file = folder().resolve(id.substring(CUSTOM.length()));
        // One thread per call, so overlapping plays sound together instead of queueing.
        Thread thread = new Thread(() -> playFile(file, volume, pitch), "MiteVio sound");
        thread.setDaemon(true);
        thread.start();
    }

    /** Decodes to 16-bit PCM; the ogg and mp3 decoders are Java Sound providers on the classpath. */
    private static void playFile(Path file, float volume, float pitch) {
        // The outer stream is in the file's own format; its sample rate and channel count carry
        // over into the PCM conversion.
        try (AudioInputStream encoded = AudioSystem.getAudioInputStream(file.toFile())) {
            AudioFormat in = encoded.getFormat();
            float rate = in.getSampleRate();
            int channels = in.getChannels();
            // Frame size is channels × 2 bytes, little-endian, at the source rate: stereo at 44100
            // Hz gives 4-byte frames, 44100 per second.
            AudioFormat pcm = new AudioFormat(AudioFormat.Encoding.PCM_SIGNED, rate, 16, channels, channels * 2, rate, false);
            try (AudioInputStream decoded = AudioSystem.getAudioInputStream(pcm, encoded)) {
                // Pitch as the game does it: the same samples played faster or slower.
                output(decoded, new AudioFormat(rate * pitch, 16, channels, true, false), volume);
            }
        } catch (UnsupportedAudioFileException | IOException | IllegalArgumentException e) {
            // Only the exception's text is logged, not its trace, and nothing plays.
            MiteVio.LOGGER.warn("Could not read sound file {}: {}", file, e.toString());
        }
    }

    private static void output(AudioInputStream pcm, AudioFormat format, float volume) throws IOException {
        // The line closes when this try ends, after drain; the decoded stream closes in the
        // caller's try.
        try (SourceDataLine line = AudioSystem.getSourceDataLine(format)) {
            line.open(format);
            if (line.isControlSupported(FloatControl.Type.MASTER_GAIN)) {
                FloatControl gain = (FloatControl) line.getControl(FloatControl.Type.MASTER_GAIN);
                // Linear volume to decibels: 1 gives 0 dB, 0.5 about -6 dB, 0.1 gives -20 dB. The
                // 0.0001 floor (-80 dB) keeps zero or negative volume away from log10 of zero.
                float decibels = 20f * (float) Math.log10(Math.max(volume, 0.0001f));
                // Clamped to the control's own range, since FloatControl.setValue rejects values
                // outside it.
                gain.setValue(MathUtil.clamp(decibels, gain.getMinimum(), gain.getMaximum()));
            }
            // Started before writing, because write blocks while the line's buffer is full and
            // only a running line empties it.
            line.start();
            byte[] buffer = new byte[8192];
            // Ends when read reports -1 at end of stream; each write may block, so this thread
            // lives as long as the sound plays.
            for (int read; (read = pcm.read(buffer)) > 0; ) line.write(buffer, 0, read);
            // drain waits for the buffered tail to play; closing without it would cut the end off.
            line.drain();
        } catch (LineUnavailableException | IllegalArgumentException e) {
            // No sound device (a server or a headless machine): say so once, then stay quiet.
            if (warnedNoOutput.compareAndSet(false, true))
                MiteVio.LOGGER.warn("Custom sounds cannot play, no usable sound output: {}", e.toString());
        }
    }

    /**
     * Resolved fresh on each call from the client's run directory; nothing is cached.
     */
    private static Path folder() {
        return class_310.method_1551().field_1697.toPath().resolve("mitevio").resolve("sounds");
    }
}
