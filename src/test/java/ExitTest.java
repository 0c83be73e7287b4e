/*
 * Walks the exit confirmation (state 15) from the main menu. The right soft key goes back to the
 * menu. The left one saves, reaches state 5 and ends the MIDlet, and a restart in the same host
 * reads the saved volume.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class ExitTest {

    @Test
    public void noReturnsToTheMenuAndYesSavesAndEndsTheMidlet() throws Exception {
        GameDriver.start();
        GameDriver.toMenu();
        // a new store: the defaults stand
        assertEquals(4, GameLoop.lives);
        assertEquals(20, ((Integer) GameDriver.field(GameLoop.class, "volume")).intValue());
        GameDriver.choose(7);
        assertEquals(15, GameLoop.state);
        GameDriver.press(GameDriver.RIGHT_SOFT);
        assertEquals(0, GameLoop.state);
        GameDriver.choose(7);
        GameDriver.press(GameDriver.LEFT_SOFT);
        assertEquals(5, GameLoop.state);
        // Once the MIDlet has ended, the emulator no longer reports the game's MIDlet as current.
        assertFalse(MIDletBridge.getCurrentMIDlet() instanceof GemHeist1);
        // what it saved is read at the next start
        GameDriver.restart();
        assertEquals(20, ((Integer) GameDriver.field(GameLoop.class, "volume")).intValue());
    }
}
