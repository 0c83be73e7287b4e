/*
 * Plays stage 14 to its door, which sets champion, and follows the game to name entry (state 10)
 * or back to the main menu (state 0). It also checks that a new game after a champion starts again
 * at stage 1, and that its next game over clears champion.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class FinalStageTest {

    @Test
    public void stageFourteensDoorEndsTheGameAsChampionAndTheNextGameStartsAtStageOneAndIsNoChampion() throws Exception {
        GameDriver.start();
        GameDriver.toMenu();
        GameDriver.newGame();
        finishStageFourteen(200);
        GameDriver.press(GameDriver.SELECT);
        assertEquals(10, GameLoop.state);
        saveName();

        GameDriver.newGame();
        assertEquals(1, GameLoop.stage);
        // levelIndex on the new stage scene shows that stage 1's layout was built, not just the
        // counter reset.
        assertEquals(1, GameDriver.field(GameDriver.scene(), "levelIndex"));
        GameDriver.sleep(500);
        assertEquals(2, GameLoop.state);
        // the next game's name entry shows the level completed, not CHAMPION
        nameEntryAfterGameOver();
        saveName();

        // a champion's score too low for the table leads back to the main menu
        GameDriver.newGame();
        finishStageFourteen(100);
        GameDriver.press(GameDriver.SELECT);
        assertEquals(0, GameLoop.state);
        GameDriver.newGame();
        nameEntryAfterGameOver();
    }

    private static void finishStageFourteen(int score) throws Exception {
        GameDriver.toStage(14);
        GameLoop.score = score;
        GameDriver.completeStage(6);
        assertTrue(GameDriver.game().champion);
        // The pause lets the screen's key guard pass, so the SELECT that follows is acted on.
        GameDriver.sleep(600);
    }

    private static void nameEntryAfterGameOver() throws Exception {
        GameDriver.loseLastLife(300);
        GameDriver.sleep(600);
        GameDriver.press(GameDriver.SELECT);
        assertEquals(10, GameLoop.state);
        assertFalse(GameDriver.game().champion);
    }

    /**
     * Types one letter with key 2 and waits past the 1000 ms tap deadline. It then saves with the
     * right soft key, which is -7 in GameScreen, and leaves the high score screen (state 8) with
     * the left soft key.
     */
    private static void saveName() throws Exception {
        GameDriver.press('2');
        GameDriver.sleep(1200);
        GameDriver.press(GameDriver.RIGHT_SOFT);
        GameDriver.waitFor(8, 1000);
        GameDriver.press(GameDriver.LEFT_SOFT);
    }
}
