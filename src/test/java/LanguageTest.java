import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class LanguageTest {

    @Test
    public void languageScreenFromTheMenuSwitchesItsItemsAndEveryItemOpensItsScreen() throws Exception {
        GameDriver.start();
        GameDriver.toMenu();
        GameLoop game = GameDriver.game();
        GameDriver.choose(4);
        assertEquals(25, GameLoop.state);
        // down from English wraps round to Traditional Chinese, applied at once
        GameDriver.press(GameDriver.DOWN);
        assertEquals(0, GameLoop.language);
        GameDriver.press(GameDriver.LEFT_SOFT);
        assertEquals(0, GameLoop.state);
        String[] traditional = (String[]) GameDriver.field(game, "mainMenuTraditional");
        assertEquals("\u65b0\u904a\u6232", traditional[0]);
        assertEquals(game.mainMenuEnglish.length, traditional.length);
        assertEquals(game.mainMenuEnglish.length, ((String[]) GameDriver.field(game, "mainMenuSimplified")).length);
        int[][] screens = {{1, 20}, {2, 8}, {3, 11}, {4, 25}, {5, 12}, {6, 18}, {7, 15}};
        for (int[] screen : screens) {
            GameDriver.choose(screen[0]);
            assertEquals(screen[1], GameLoop.state);
            GameDriver.press(screen[1] == 15 ? GameDriver.RIGHT_SOFT : GameDriver.LEFT_SOFT);
            assertEquals(0, GameLoop.state);
        }
        GameDriver.choose(4);
        GameDriver.press(GameDriver.UP);
        assertEquals(2, GameLoop.language);
        GameDriver.press(GameDriver.LEFT_SOFT);
        assertEquals("LANGUAGE", game.mainMenuEnglish[4]);
    }
}
