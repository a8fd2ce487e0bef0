/*
 * Plain holder pairing an AdRecord object with a long value.
 */
package com.BraraRel.naturewallpaper.hillwallpaper.background;

public class widely {
    public AdRecord pathin;
    public long adaptors;
}
