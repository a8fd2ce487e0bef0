/*
 * Plain holder pairing a joomla object with a long value.
 */
package com.BraraRel.naturewallpaper.hillwallpaper.background;

public class widely {
    public joomla pathin;
    public long adaptors;
}
