/*
 * Drives the emulated game through GameDriver to start a new game, checking stage one, lives and
 * level index, and then finishes a stage and quits so that a saved game exists. With that saved
 * game present, choosing the same menu entry asks first. RIGHT_SOFT then continues at stage two,
 * and LEFT_SOFT starts over at stage one with score zero.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class NewGameTest {

    @Test
    public void newGameBuildsStageOneAndAsksBeforeOverwritingASavedGame() throws Exception {
        GameDriver.start();
        GameDriver.toMenu();
        GameDriver.press(GameDriver.SELECT);
        // The game passes through an intermediate state before play, and the longer timeout leaves
        // time for the stage to be built.
        GameDriver.waitFor(22, 1000);
        GameDriver.waitFor(2, 6000);
        assertEquals(1, GameLoop.stage);
        assertEquals(4, GameLoop.lives);
        assertEquals(1, GameDriver.field(GameDriver.scene(), "levelIndex"));
        GameDriver.completeStage(14);
        GameDriver.sleep(600);
        // SELECT after the completed stage leads on to stage two, which is the game kept when the
        // test quits to the menu.
        GameDriver.press(GameDriver.SELECT);
        GameDriver.waitFor(2, 6000);
        GameDriver.quitToMenu();

        // NO keeps the saved game and continues it
        GameDriver.press(GameDriver.SELECT);
        // With a saved game present, SELECT stops at a question instead of starting play.
        assertEquals(19, GameLoop.state);
        GameDriver.press(GameDriver.RIGHT_SOFT);
        GameDriver.waitFor(2, 6000);
        assertEquals(2, GameLoop.stage);
        GameDriver.quitToMenu();
        // YES starts over
        GameDriver.press(GameDriver.SELECT);
        GameDriver.press(GameDriver.LEFT_SOFT);
        GameDriver.waitFor(2, 6000);
        assertEquals(1, GameLoop.stage);
        // Starting over also resets the score, so nothing from the earlier run carries over.
        assertEquals(0, GameLoop.score);
    }
}
