/*
 * Loses the last life twice. With score 50 after a saved stage, the game over screen leads to the
 * main menu, and CONTINUE then finds nothing saved (state 20). With score 150 it leads to name
 * entry (state 10).
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class GameOverTest {

    @Test
    public void lastLifeLostLeadsToTheMenuWithProgressResetOrToTheNameEntry() throws Exception {
        GameDriver.start();
        GameDriver.toMenu();
        GameDriver.newGame();
        // a completed stage is saved
        GameDriver.completeStage(14);
        GameDriver.sleep(600);
        GameDriver.press(GameDriver.SELECT);
        GameDriver.waitFor(2, 6000);
        GameDriver.loseLastLife(50);
        // Game over drops the stage scene.
        assertNull(GameDriver.scene());
        // the 500 ms guard keeps a held key from skipping the screen
        GameDriver.press(GameDriver.SELECT);
        assertEquals(6, GameLoop.state);
        GameDriver.sleep(600);
        GameDriver.press(GameDriver.SELECT);
        assertEquals(0, GameLoop.state);
        // State 20 here shows that the progress saved by the completed stage is gone.
        GameDriver.choose(1);
        assertEquals(20, GameLoop.state);
        GameDriver.press(GameDriver.LEFT_SOFT);

        GameDriver.newGame();
        GameDriver.loseLastLife(150);
        GameDriver.sleep(600);
        GameDriver.press(GameDriver.SELECT);
        assertEquals(10, GameLoop.state);
    }
}
