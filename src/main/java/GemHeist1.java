import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * The MIDlet. The first startApp builds the game, which starts its own timer, and shows its canvas;
 * a later startApp lets a paused game tick again.
 */
public class GemHeist1 extends MIDlet {

    private GameLoop game;

    protected void startApp() {
        if (game == null) {
            game = new GameLoop(this);
            Display.getDisplay(this).setCurrent(GameLoop.canvas);
        } else {
            game.resume();
        }
    }

    /**
     * During play this opens the pause menu; see GameLoop.pause().
     */
    protected void pauseApp() {
        game.pause();
    }

    /**
     * Called by GameLoop's exit (state 5) before notifyDestroyed(); the game has already saved
     * and stopped its timer and music, so there is nothing left to release.
     */
    protected void destroyApp(boolean unconditional) {
    }
}
