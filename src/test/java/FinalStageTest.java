import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class FinalStageTest {

    @Test
    public void stageFourteensDoorEndsTheGameAsChampionAndTheNextGameStartsAtStageOne() throws Exception {
        GameDriver.start();
        GameDriver.toMenu();
        GameDriver.newGame();
        GameDriver.toStage(14);
        GameLoop.score = 200;
        GameDriver.completeStage(6);
        assertTrue(GameDriver.game().champion);
        GameDriver.sleep(600);
        GameDriver.press(GameDriver.SELECT);
        assertEquals(10, GameLoop.state);
        GameDriver.press('2');
        GameDriver.sleep(1200);
        GameDriver.press(GameDriver.RIGHT_SOFT);
        GameDriver.waitFor(8, 1000);
        GameDriver.press(GameDriver.LEFT_SOFT);

        GameDriver.newGame();
        assertEquals(1, GameLoop.stage);
        assertEquals(1, GameDriver.field(GameDriver.scene(), "levelIndex"));
        GameDriver.sleep(500);
        assertEquals(2, GameLoop.state);
    }
}
