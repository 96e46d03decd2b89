/*
 * Each module carries one of these constants, fixed in its constructor.
 */
package com.mitevio.core;

/** Module groups; the click GUI shows one column per category. */
public enum Category {
    COMBAT,
    VISUALS
}
