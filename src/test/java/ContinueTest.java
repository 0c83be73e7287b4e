/*
 * Completes stage 1 with three lives and checks that CONTINUE resumes stage 2 with that score and
 * those lives. It checks this once in the same run, and once after exiting and restarting the
 * MIDlet in the same host.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ContinueTest {

    @Test
    public void continueResumesTheNextStageWithTheSavedScoreAndLivesAlsoAfterARestart() throws Exception {
        GameDriver.start();
        GameDriver.toMenu();
        GameDriver.newGame();
        GameLoop.lives = 3;
        GameDriver.completeStage(14);
        int score = GameLoop.score;
        GameDriver.sleep(600);
        GameDriver.press(GameDriver.SELECT);
        GameDriver.waitFor(2, 6000);
        GameDriver.quitToMenu();
        for (int run = 0; run < 2; run++) {
            // Score and lives are overwritten first, so the asserts pass only if continue reloads
            // the saved values.
            GameLoop.score = 0;
            GameLoop.lives = 4;
            GameDriver.choose(1);
            GameDriver.waitFor(2, 6000);
            assertEquals(2, GameLoop.stage);
            assertEquals(score, GameLoop.score);
            assertEquals(3, GameLoop.lives);
            GameDriver.quitToMenu();
            // exit and start again
            GameDriver.choose(7);
            GameDriver.press(GameDriver.LEFT_SOFT);
            GameDriver.restart();
            GameDriver.toMenu();
        }
    }
}
