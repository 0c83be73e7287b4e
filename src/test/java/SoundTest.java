/*
 * Checks the volume on the sound screen. It starts at 20, and each RIGHT or LEFT moves it by ten
 * within 0 to 100. The value that was set is read back after the MIDlet exits and starts again in
 * the same emulated phone.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class SoundTest {

    /**
     * The volume field is static, so it is read from the class rather than an instance.
     */
    private static int volume() throws Exception {
        return ((Integer) GameDriver.field(GameLoop.class, "volume")).intValue();
    }

    @Test
    public void volumeMovesInStepsOfTenWithinRangeAndIsReadBackAtTheNextStart() throws Exception {
        GameDriver.start();
        GameDriver.toMenu();
        assertEquals(20, volume());
        GameDriver.choose(3);
        assertEquals(11, GameLoop.state);
        // From 20, eight steps reach 100, so the four extra presses show the upper bound holds.
        for (int i = 0; i < 12; i++) {
            GameDriver.press(GameDriver.RIGHT);
        }
        assertEquals(100, volume());
        // From 100, ten steps reach 0, and the two extra presses show the lower bound.
        for (int i = 0; i < 12; i++) {
            GameDriver.press(GameDriver.LEFT);
        }
        assertEquals(0, volume());
        GameDriver.press(GameDriver.RIGHT);
        int stored = volume();
        assertTrue(stored > 0 && stored % 10 == 0);
        GameDriver.press(GameDriver.LEFT_SOFT);
        assertEquals(0, GameLoop.state);
        // exit, and start again in the same phone
        GameDriver.choose(7);
        GameDriver.press(GameDriver.LEFT_SOFT);
        GameDriver.restart();
        // After the restart the stored value must come back, not the starting 20.
        assertEquals(stored, volume());
    }
}
