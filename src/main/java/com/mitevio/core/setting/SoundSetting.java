/*
 * A string setting that holds a sound id. Its options, its display name and playback all go
 * through CrushSounds. The id is saved as a plain JSON string by Setting's default. open and
 * openAnim are GUI state.
 */
package com.mitevio.core.setting;

import com.mitevio.util.CrushSounds;

import java.util.List;

/** The id of a sound from CrushSounds: a built-in one or a custom file. */
public final class SoundSetting extends Setting<String> {

    public boolean open;
    public float openAnim;

    public SoundSetting(String name, String description, String soundId) {
        super(name, description, soundId);
    }

    public List<String> getOptions() {
        return CrushSounds.getOptions();
    }

    public String getDisplayName() {
        return CrushSounds.getDisplayName(value);
    }

    public void preview(float volume, float pitch) {
        // Plays the id currently stored, with the volume and pitch the caller passes in.
        CrushSounds.play(value, volume, pitch);
    }
}
