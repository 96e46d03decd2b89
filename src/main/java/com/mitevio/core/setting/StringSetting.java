/*
 * A text setting whose setValue keeps at most maxLength characters; editing is GUI state.
 */
package com.mitevio.core.setting;

/** Free text, cut to a maximum length. */
public final class StringSetting extends Setting<String> {

    private final int maxLength;
    public boolean editing;

    public StringSetting(String name, String description, String value, int maxLength) {
        super(name, description, value);
        this.maxLength = maxLength;
    }

    @Override
    public void setValue(String value) {
        // Example: with maxLength 5, "abcdefg" becomes "abcde". A null value throws here.
        this.value = value.length() > maxLength ? value.substring(0, maxLength) : value;
    }
}
