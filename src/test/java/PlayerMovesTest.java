import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class PlayerMovesTest {

    @Test
    public void walkClimbJumpAndFallOntoFloors() throws Exception {
        GameDriver.start();
        GameDriver.toMenu();
        GameDriver.newGame();
        PlayerSprite player = GameLoop.player;
        // stage 1 starts on the ground
        assertEquals(88, player.getRefPixelX());
        assertEquals(240, player.getRefPixelY());
        GameDriver.hold(GameDriver.LEFT, 40);
        assertEquals(0, player.getRefPixelX());
        assertEquals(240, player.getRefPixelY());
        GameDriver.hold(GameDriver.RIGHT, 3);
        assertTrue(player.getRefPixelX() > 0 && player.getRefPixelX() % 4 == 0);

        // the pole at x 20 leads up to the floor at y 200
        player.setRefPixelPosition(20, 240);
        GameDriver.hold(GameDriver.UP, 3);
        assertEquals(3, PlayerSprite.state);
        int y = player.getRefPixelY();
        assertTrue(y < 240);
        GameDriver.sleep(200);
        assertEquals(y, player.getRefPixelY());
        GameDriver.hold(GameDriver.DOWN, 12);
        assertEquals(240, player.getRefPixelY());
        GameDriver.hold(GameDriver.UP, 12);
        GameDriver.sleep(1000);
        assertEquals(176, player.getRefPixelY());

        // up off a pole jumps, and the player lands where it was
        player.jumped = false;
        GameDriver.press(GameDriver.UP);
        assertEquals(4, PlayerSprite.state);
        assertTrue(player.getRefPixelY() < 176);
        GameDriver.sleep(1000);
        assertEquals(176, player.getRefPixelY());
        assertEquals(0, PlayerSprite.state);
        // walking off the floor falls to the ground
        GameDriver.hold(GameDriver.RIGHT, 14);
        GameDriver.sleep(500);
        assertEquals(240, player.getRefPixelY());
    }
}
