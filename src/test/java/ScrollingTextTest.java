/*
 * Checks the two text screens reached from menu entries 5 and 6. Each one scrolls by itself, and a
 * key inside the guard time is ignored. A DOWN held after the guard stops the auto scroll and
 * moves the text by hand. LEFT_SOFT returns to the menu with the offset reset and scrolling
 * switched back on. The offset is read by reflection from the private scrollOffset field.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ScrollingTextTest {

    @Test
    public void helpAndAboutScrollByThemselvesUntilAKeyAfterTheGuard() throws Exception {
        GameDriver.start();
        GameDriver.toMenu();
        GameLoop game = GameDriver.game();
        // Each pair holds a menu choice and the state it should open.
        int[][] screens = {{5, 12}, {6, 18}};
        for (int[] screen : screens) {
            GameDriver.choose(screen[0]);
            assertEquals(screen[1], GameLoop.state);
            // a key within the 500 ms guard leaves the text scrolling by itself
            GameDriver.press(GameDriver.DOWN);
            assertTrue(game.scrolling);
            int offset = offset(game);
            GameDriver.sleep(600);
            // Auto scrolling lowers the offset over time.
            assertTrue(offset(game) < offset);
            GameDriver.hold(GameDriver.DOWN, 5);
            assertFalse(game.scrolling);
            offset = offset(game);
            GameDriver.sleep(300);
            // With scrolling off, the offset stays put.
            assertEquals(offset, offset(game));
            GameDriver.hold(GameDriver.UP, 5);
            // UP moves the offset the opposite way to DOWN.
            assertTrue(offset(game) > offset);
            GameDriver.press(GameDriver.LEFT_SOFT);
            assertEquals(0, GameLoop.state);
            // Both values are reset on leaving, so the second screen starts the same way as the
            // first.
            assertEquals(0, offset(game));
            assertTrue(game.scrolling);
        }
    }

    private static int offset(GameLoop game) throws Exception {
        return ((Integer) GameDriver.field(game, "scrollOffset")).intValue();
    }
}
