import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.game.Sprite;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class StartTest {

    @Test
    public void splashThenTitleWhoseKeyOpensTheMainMenu() throws Exception {
        GameDriver.launch();
        assertEquals(17, GameLoop.state);
        // the splash takes no key
        GameDriver.press(GameDriver.SELECT);
        assertEquals(17, GameLoop.state);
        // the host pausing the MIDlet before any music has played
        MIDletBridge.getMIDletAccess().pauseApp();
        MIDletBridge.getMIDletAccess().startApp();
        GameDriver.waitFor(9, 6000);
        Sprite sign = GameDriver.game().woodSign;
        assertTrue(sign.getY() < -30);
        GameDriver.sleep(600);
        // dropped: the prompt shows below it
        assertEquals(-3, sign.getY());
        GameDriver.press('7');
        assertEquals(0, GameLoop.state);
    }
}
