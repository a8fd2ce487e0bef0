/*
 * Parses a comma-separated config string into eight settings: six numbers and two text values,
 * read by position. If there are fewer than eight parts, or the first checks fail, every field
 * falls back to zero or an empty string instead of keeping partial values. Spaces are stripped
 * from every part before it is used.
 */
package com.BraraRel.naturewallpaper.hillwallpaper.background;

public class AdSlotConfig {
    long untitledLimit;
    long gangeshLimit;
    long sohailFirst;
    long sohailSecond;
    long sohailThird;
    String weblogsArg;
    String chicArg;
    long parameterId;

    /**
     * Returns true only when the whole string parses as a long. A leading sign such as "-5"
     * passes; an empty string or one over the long range fails.
     */
    public boolean isNumeric(String str) {
        try {
            Long.parseLong(str);
        } catch (NumberFormatException nfe) {
            return false;
        }
        return true;
    }

    /**
     * For example, "10,5,3,2,0,7,Abc,x" gives untitledLimit 10, parameterId 5, gangeshLimit 3,
     * sohailFirst 2, sohailSecond 1 (raised from 0), sohailThird 7, weblogsArg "abc" and chicArg
     * "x". Parts past index 7 are ignored.
     */
    public AdSlotConfig(String config) {
        String[] parts = config.split(",");
        if (parts.length > 7) {
            // Parts 0 to 5 must each parse as a number, so each must also be
            // non-empty once spaces are removed.
            if ((!isNumeric(parts[0].replace(" ", ""))) || (!isNumeric(parts[1].replace(" ", ""))) || (!isNumeric(parts[2].replace(" ", ""))) || (!isNumeric(parts[3].replace(" ", ""))) || (!isNumeric(parts[4].replace(" ", ""))) || (!isNumeric(parts[5].replace(" ", "")))) {
                untitledLimit = 0;
                parameterId = 0;
                gangeshLimit = 0;
                sohailFirst = 0;
                sohailSecond = 0;
                sohailThird = 0;
                weblogsArg = "";
                chicArg = "";
            } else {
                untitledLimit = Long.parseLong(parts[0].replace(" ", ""));
                parameterId = Long.parseLong(parts[1].replace(" ", ""));
                gangeshLimit = Long.parseLong(parts[2].replace(" ", ""));
                sohailFirst = Long.parseLong(parts[3].replace(" ", ""));
                sohailSecond = Long.parseLong(parts[4].replace(" ", ""));
                // sohailSecond is kept at 1 or more whenever the config is accepted.
                if (sohailSecond < 1) {
                    sohailSecond = 1;
                }
                sohailThird = Long.parseLong(parts[5].replace(" ", ""));
                weblogsArg = parts[6].replace(" ", "").toLowerCase();
                chicArg = parts[7].replace(" ", "");
            }
        } else {
            untitledLimit = 0;
            parameterId = 0;
            gangeshLimit = 0;
            sohailFirst = 0;
            sohailSecond = 0;
            sohailThird = 0;
            weblogsArg = "";
            chicArg = "";
        }

    }
}
