import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.game.Sprite;

import org.junit.Test;

public class LanguageTest {

    @Test
    public void languageScreenFromTheMenuSwitchesItsItemsAndEveryItemOpensItsScreen() throws Exception {
        GameDriver.start();
        GameDriver.toMenu();
        GameLoop game = GameDriver.game();
        GameDriver.choose(4);
        assertEquals(25, GameLoop.state);
        // down from English wraps round to Traditional Chinese, applied at once; the selector
        // rests beside the name of each language, drawn at 90 + 32 * language
        for (int language = 0; language < 3; language++) {
            GameDriver.press(GameDriver.DOWN);
            assertEquals(language, GameLoop.language);
            assertSelectorBeside(90 + 32 * language);
        }
        GameDriver.press(GameDriver.DOWN);
        GameDriver.press(GameDriver.LEFT_SOFT);
        assertEquals(0, GameLoop.state);
        String[] traditional = (String[]) GameDriver.field(game, "mainMenuTraditional");
        assertEquals("\u65b0\u904a\u6232", traditional[0]);
        assertEquals(game.mainMenuEnglish.length, traditional.length);
        assertEquals(game.mainMenuEnglish.length, ((String[]) GameDriver.field(game, "mainMenuSimplified")).length);
        // its items are drawn at 60 + 32 * item
        int[][] screens = {{1, 20}, {2, 8}, {3, 11}, {4, 25}, {5, 12}, {6, 18}, {7, 15}};
        for (int[] screen : screens) {
            for (int i = 0; i < screen[0]; i++) {
                GameDriver.press(GameDriver.DOWN);
            }
            assertSelectorBeside(60 + 32 * screen[0]);
            GameDriver.press(GameDriver.SELECT);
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

    // waits until the menu selector has come to rest, then checks it stands by the row drawn at y
    private static void assertSelectorBeside(int y) throws Exception {
        Sprite selector = (Sprite) GameDriver.field(GameDriver.game(), "menuSelector");
        int at;
        do {
            at = selector.getY();
            GameDriver.sleep(200);
        } while (selector.getY() != at);
        assertEquals(y, at, 8);
    }
}
