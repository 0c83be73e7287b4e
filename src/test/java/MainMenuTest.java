/*
 * Checks the main menu on a fresh store. Up wraps from item 0 to item 7, and digit keys move and
 * select (8 down, 2 up, 5 select). The high score screen (state 8) holds five empty slots, and
 * CONTINUE without a saved game opens state 20.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class MainMenuTest {

    @Test
    public void selectorWrapsMovesWithDigitsAndOpensTheItem() throws Exception {
        GameDriver.start();
        GameDriver.toMenu();
        GameLoop game = GameDriver.game();
        GameDriver.press(GameDriver.UP);
        assertEquals(7, game.menuIndex);
        GameDriver.press(GameDriver.DOWN);
        assertEquals(0, game.menuIndex);
        GameDriver.press('8');
        GameDriver.press('8');
        GameDriver.press('2');
        // From item 0, two presses of 8 reach item 2, and the 2 brings it back to item 1.
        assertEquals(1, game.menuIndex);
        GameDriver.press('8');
        GameDriver.press('5');
        assertEquals(8, GameLoop.state);
        // a new store has five empty slots: no rows are drawn
        GameDriver.sleep(100);
        assertArrayEquals(new int[] {-1, -1, -1, -1, -1}, (int[]) GameDriver.field(game, "highScores"));
        GameDriver.press(GameDriver.LEFT_SOFT);
        assertEquals(0, GameLoop.state);
        // continue with no saved game
        GameDriver.choose(1);
        assertEquals(20, GameLoop.state);
        GameDriver.press(GameDriver.LEFT_SOFT);
        assertEquals(0, GameLoop.state);
    }
}
