/*
 * Checks the in-play pause menu, which is driven by soft keys and arrows. RESUME returns to the
 * same scene object, the second item opens the sound screen, and the third item asks before
 * leaving. Answering yes returns to the main menu with no scene. It then checks that a host
 * pauseApp during play pauses the game, and that a key pressed before startApp stays pending until
 * ticks run again.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class PauseTest {

    @Test
    public void pauseMenuResumesOpensSoundAndLeavesTheStageAfterAsking() throws Exception {
        GameDriver.start();
        GameDriver.toMenu();
        GameDriver.newGame();
        Object scene = GameDriver.scene();
        GameDriver.press(GameDriver.RIGHT_SOFT);
        assertEquals(1, GameLoop.state);
        GameDriver.press(GameDriver.SELECT);
        assertEquals(2, GameLoop.state);
        // Resuming keeps the scene object rather than rebuilding the stage.
        assertSame(scene, GameDriver.scene());

        // LEFT_SOFT from play also opens the pause menu, since one DOWN then selects the sound
        // screen.
        GameDriver.press(GameDriver.LEFT_SOFT);
        GameDriver.press(GameDriver.DOWN);
        GameDriver.press(GameDriver.SELECT);
        assertEquals(11, GameLoop.state);
        GameDriver.press(GameDriver.LEFT_SOFT);
        assertEquals(1, GameLoop.state);
        GameDriver.press(GameDriver.DOWN);
        GameDriver.press(GameDriver.DOWN);
        GameDriver.press(GameDriver.SELECT);
        assertEquals(16, GameLoop.state);
        // RIGHT_SOFT answers no and goes back to the pause menu.
        GameDriver.press(GameDriver.RIGHT_SOFT);
        assertEquals(1, GameLoop.state);
        // SELECT opens the question again and LEFT_SOFT answers yes, which drops the scene.
        GameDriver.press(GameDriver.SELECT);
        GameDriver.press(GameDriver.LEFT_SOFT);
        assertEquals(0, GameLoop.state);
        assertNull(GameDriver.scene());

        // the host pausing the MIDlet during play
        GameDriver.newGame();
        MIDletBridge.getMIDletAccess().pauseApp();
        assertEquals(1, GameLoop.state);
        // no tick runs until startApp: RESUME waits
        GameDriver.press(GameDriver.SELECT);
        assertTrue(GameLoop.canvas.inputPending);
        MIDletBridge.getMIDletAccess().startApp();
        // Once ticks run, the pending SELECT is handled and play resumes.
        GameDriver.waitFor(2, 1000);
    }
}
