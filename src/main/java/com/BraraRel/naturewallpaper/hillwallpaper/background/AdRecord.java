/*
 * Holds one ad configuration as public fields with no behavior: string identifiers, slot values
 * and a placement, plus long count, interval, limit, offset and threshold values.
 */
package com.BraraRel.naturewallpaper.hillwallpaper.background;

public class AdRecord {

    public String source;
    public String adType;
    public String adUnitId;
    public String slot11;
    public String slot12;
    public String slot21;
    public String slot22;
    public String slot31;
    public String slot32;
    public String slot41;
    public String slot42;
    public long count;
    public long interval;
    public long limit;
    public long offset;
    public long threshold;
    public String placement;

}
