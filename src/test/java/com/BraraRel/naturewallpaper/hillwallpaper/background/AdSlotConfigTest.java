/*
 * Checks AdSlotConfig's positional parsing. parsed joins the eight fields in the order the
 * constructor reads them, so one string compares them all.
 */
package com.BraraRel.naturewallpaper.hillwallpaper.background;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class AdSlotConfigTest {

    private static String parsed(String line) {
        AdSlotConfig config = new AdSlotConfig(line);
        return config.untitledLimit + "," + config.parameterId + "," + config.gangeshLimit + "," + config.sohailFirst + ","
                + config.sohailSecond + "," + config.sohailThird + "," + config.weblogsArg + "," + config.chicArg;
    }

    @Test
    public void readsTheEightPartsByPosition() {
        // Spaces go, " AdMob " is lowercased, "Unit-1" keeps its case, and the ninth part is
        // ignored.
        assertEquals("10,5,3,2,4,7,admob,Unit-1", parsed(" 10, 5,3,2,4,7, AdMob ,Unit-1,extra"));
    }

    @Test
    public void aShortOrNonNumericLineGivesAllZero() {
        assertEquals("0,0,0,0,0,0,,", parsed("10,5,3,2,4,7,admob"));
        assertEquals("0,0,0,0,0,0,,", parsed("x,5,3,2,4,7,admob,unit"));
        assertEquals("0,0,0,0,0,0,,", parsed("10,5,3,x,4,7,admob,unit"));
        // A part holding only a space is empty once stripped, so it fails to parse.
        assertEquals("0,0,0,0,0,0,,", parsed("10,5,3,2,4, ,admob,unit"));
    }

    @Test
    public void raisesTheIntervalToOne() {
        assertEquals(1, new AdSlotConfig("10,5,3,2,0,7,admob,unit").sohailSecond);
    }
}
