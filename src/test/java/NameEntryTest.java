import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class NameEntryTest {

    @Test
    public void multiTapLettersClearAndSaveIntoTheTableInRankOrder() throws Exception {
        GameDriver.start();
        GameDriver.toMenu();
        GameLoop game = GameDriver.game();
        toNameEntry(150);
        GameDriver.press('2');
        GameDriver.press('2');
        assertEquals("B     ", new String(GameLoop.canvas.nameChars));
        // SAVE shows and acts once a slot is filled; CLEAR empties the name
        GameDriver.press(GameDriver.LEFT_SOFT);
        assertEquals("      ", new String(GameLoop.canvas.nameChars));
        GameDriver.press(GameDriver.RIGHT_SOFT);
        assertEquals(10, GameLoop.state);
        GameDriver.press('2');
        GameDriver.press('2');
        // the slot is kept until the tap time has passed, then the cursor moves on
        GameDriver.sleep(1200);
        assertEquals(1, GameLoop.canvas.nameCursor);
        GameDriver.press('3');
        // another key moves on at once
        GameDriver.press('4');
        assertEquals("BDG   ", new String(GameLoop.canvas.nameChars));
        GameDriver.press(GameDriver.RIGHT_SOFT);
        GameDriver.waitFor(8, 1000);
        GameDriver.press(GameDriver.LEFT_SOFT);

        toNameEntry(300);
        GameDriver.press('9');
        GameDriver.press('5');
        GameDriver.press(GameDriver.RIGHT_SOFT);
        GameDriver.waitFor(8, 1000);
        GameDriver.sleep(100);
        String[] names = (String[]) GameDriver.field(game, "highScoreNames");
        int[] scores = (int[]) GameDriver.field(game, "highScores");
        assertEquals("WJ    ", names[0]);
        assertEquals(300, scores[0]);
        assertEquals("BDG   ", names[1]);
        assertEquals(150, scores[1]);
        assertEquals(-1, scores[2]);
    }

    // the game over screen with this score; a key there opens the name entry
    private static void toNameEntry(int score) throws Exception {
        GameLoop.score = score;
        GameLoop.state = 6;
        GameDriver.press('1');
        assertEquals(10, GameLoop.state);
    }
}
