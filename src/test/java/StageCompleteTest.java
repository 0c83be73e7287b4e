/*
 * Places the player 20 pixels up and left of each gem in turn and waits for ticks to collect it.
 * It then checks that the door is open, the score is at least 140 and the sign has dropped.
 * Finally, entering the door and pressing SELECT should load stage two with the player back at its
 * start.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StageCompleteTest {

    @Test
    public void takingEveryGemOpensTheDoorWhichLeadsToTheNextStage() throws Exception {
        GameDriver.start();
        GameDriver.toMenu();
        GameDriver.newGame();
        PlayerSprite player = GameLoop.player;
        assertFalse(player.atDoor);
        for (int i = 0; i < GameLoop.gemCount; i++) {
            player.setPosition(GameLoop.gemSprites[i].getX() - 20, GameLoop.gemSprites[i].getY() - 20);
            // Each wait of 150 ms leaves ticks time to register the gem before the player is moved
            // on.
            GameDriver.sleep(150);
        }
        assertTrue(player.atDoor);
        assertTrue(GameLoop.score >= 140);
        // the sign drops over the stage
        GameDriver.sleep(400);
        // The dropped sign rests at y -3, the same value StartTest checks on the title.
        assertEquals(-3, GameDriver.game().woodSign.getY());
        GameDriver.enterDoor(14);
        GameDriver.sleep(600);
        GameDriver.press(GameDriver.SELECT);
        GameDriver.waitFor(2, 6000);
        assertEquals(2, GameLoop.stage);
        assertEquals(2, GameDriver.field(GameDriver.scene(), "levelIndex"));
        // The new stage clears atDoor and puts the player back at x 120.
        assertFalse(player.atDoor);
        assertEquals(120, player.getRefPixelX());
    }
}
