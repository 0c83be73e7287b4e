/*
 * Takes one hazard from each of stages 2 to 6 and checks that it costs exactly one life. After the
 * hit the game waits in state 21 with the wood sign at y -3, and SELECT resumes play at the
 * stage's respawn point. A last part checks that a blast started on stage 3 still hits after that
 * scene was left through its door.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Array;

import javax.microedition.lcdui.game.Sprite;

import org.junit.Test;

public class HazardsTest {

    @Test
    public void eachHazardCostsOneLifeAndPlayResumesAtTheRespawnPoint() throws Exception {
        GameDriver.start();
        GameDriver.toMenu();
        GameDriver.newGame();
        GameLoop game = GameDriver.game();
        // stage, the scene's field, where the player is put on the hazard, respawn point
        Object[][] hazards = {
            {2, "spotSprite", 60, 100, 120, 240},
            {3, "bombs", 0, 0, 120, 240},
            {4, "dogSprite", 0, 0, 112, 40},
            {5, "dogSprite", 0, 0, 64, 40},
            {6, "lasers", 0, 0, 120, 240},
        };
        for (Object[] h : hazards) {
            GameDriver.toStage((Integer) h[0]);
            Object field = GameDriver.field(GameDriver.scene(), (String) h[1]);
            // bombs and lasers are arrays, and their first element is used.
            Sprite hazard = (Sprite) (field.getClass().isArray() ? Array.get(field, 0) : field);
            int lives = GameLoop.lives;
            GameDriver.Condition touching = () -> {
                GameLoop.player.setPosition(hazard.getX() + (Integer) h[2], hazard.getY() + (Integer) h[3]);
                // For a bomb, the first contact only starts the blast, shown by bombHit, so the
                // wait also ends there.
                return PlayerSprite.state == 5 || hazard instanceof Bomb && (Boolean) GameDriver.field(GameDriver.scene(), "bombHit");
            };
            GameDriver.waitUntil(touching, 6000);
            if (hazard instanceof Bomb) {
                // a bomb hits only once its blast is over
                assertEquals(lives, GameLoop.lives);
                // The player is held on the bomb until the blast ends and the hit lands.
                GameDriver.waitUntil(touching, 2000);
                GameDriver.waitUntil(() -> PlayerSprite.state == 5, 2000);
            }
            assertEquals(lives - 1, GameLoop.lives);
            GameDriver.waitFor(21, 6000);
            GameDriver.sleep(400);
            assertEquals(-3, game.woodSign.getY());
            assertEquals(h[4], GameLoop.player.getRefPixelX());
            assertEquals(h[5], GameLoop.player.getRefPixelY());
            GameDriver.press(GameDriver.SELECT);
            assertEquals(2, GameLoop.state);
            // Lives are refilled so that no later stage can reach game over.
            GameLoop.lives = 4;
        }

        // stage 3 left through its door while a blast runs: its bombs still hit in a later scene
        GameDriver.toStage(3);
        Sprite bomb = (Sprite) Array.get(GameDriver.field(GameDriver.scene(), "bombs"), 0);
        GameDriver.waitUntil(() -> {
            GameLoop.player.setPosition(bomb.getX(), bomb.getY());
            return (Boolean) GameDriver.field(GameDriver.scene(), "bombHit");
        }, 6000);
        GameDriver.completeStage(14);
        GameDriver.sleep(600);
        GameDriver.press(GameDriver.SELECT);
        GameDriver.waitFor(2, 6000);
        GameDriver.toStage(3);
        GameDriver.touch((Sprite) Array.get(GameDriver.field(GameDriver.scene(), "bombs"), 0));
        // The loop left four lives, so three shows that this touch cost one.
        assertEquals(3, GameLoop.lives);
    }
}
