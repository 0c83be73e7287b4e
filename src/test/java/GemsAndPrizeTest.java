/*
 * Plays stage 1 to check scoring. The gem under the start point adds 10 and walking right takes a
 * bonus gem for 20. Catching the prize that the first jump drops adds 50 and runs the special
 * animation (player state 6) before play goes on.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;

public class GemsAndPrizeTest {

    @Test
    public void gemsAddTenBonusGemsTwentyAndTheCaughtPrizeFiftyWithTheAnimation() throws Exception {
        GameDriver.start();
        GameDriver.toMenu();
        GameDriver.newGame();
        PlayerSprite player = GameLoop.player;
        // stage 1 starts on a gem
        GameDriver.sleep(200);
        assertEquals(10, GameLoop.score);
        assertFalse(GameLoop.gemSprites[1].isVisible());
        GameDriver.hold(GameDriver.RIGHT, 40);
        assertEquals(30, GameLoop.score);
        assertFalse(GameLoop.bonusSprites[1].isVisible());
        assertFalse(player.atDoor);

        // the first jump drops the prize; stand under it on the upper floor
        GameDriver.press(GameDriver.UP);
        GameLoop game = GameDriver.game();
        GameDriver.waitUntil(() -> game.prizeSprite.getY() > -20, 2000);
        // Rounding x down to a multiple of 4 keeps the player on the grid it walks on.
        int x = game.prizeSprite.getX() / 4 * 4;
        player.setRefPixelPosition(x, 112);
        GameDriver.sleep(300);
        int score = GameLoop.score;
        GameDriver.waitUntil(() -> PlayerSprite.state == 6, 6000);
        assertEquals(score + 50, GameLoop.score);
        assertFalse(game.prizeSprite.isVisible());
        GameDriver.sleep(500);
        // While the dance runs, the player is centred at reference x 120.
        assertEquals(120, player.getRefPixelX());
        // afterwards play goes on where the prize was caught
        GameDriver.waitUntil(() -> PlayerSprite.state != 6, 4000);
        assertEquals(0, PlayerSprite.state);
        // The position from before the dance is restored, not the dance's last position.
        assertEquals(x, player.getRefPixelX());
        assertEquals(112, player.getRefPixelY());
        assertEquals(2, GameLoop.state);
    }
}
