import java.lang.reflect.Field;

import javax.microedition.lcdui.game.Sprite;

import org.microemu.MIDletBridge;
import org.microemu.app.Common;
import org.microemu.app.Headless;

/**
 * Runs the game in MicroEmulator's Headless host, in this JVM, and presses keys through the
 * emulator as a phone would. One game per JVM: the game's state is static.
 */
final class GameDriver {

    static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, SELECT = -5, LEFT_SOFT = -6, RIGHT_SOFT = -7;

    /** Starts the MIDlet in the host. */
    static void launch() {
        Headless.main(new String[] {"--appclassloader", "system", "GemHeist1"});
    }

    /** Starts the MIDlet and waits for the title screen with its sign down. */
    static void start() throws Exception {
        launch();
        waitFor(9, 10000);
        sleep(600);
    }

    /** Starts the MIDlet again in the same host, which keeps its record stores. */
    static void restart() throws Exception {
        ((Common) MIDletBridge.getMicroEmulator()).initMIDlet(true);
        waitFor(9, 10000);
        sleep(600);
    }

    /** From the title screen to the main menu, past its 500 ms key guard. */
    static void toMenu() throws Exception {
        press('5');
        waitFor(0, 2000);
        sleep(600);
    }

    /** Moves the main menu selector from item 0 to item and selects it. */
    static void choose(int item) throws Exception {
        for (int i = 0; i < item; i++) {
            press(DOWN);
        }
        press(SELECT);
    }

    /** New game from the main menu: waits until stage 1 is revealed. */
    static void newGame() throws Exception {
        press(SELECT);
        waitFor(2, 6000);
    }

    /** From play, builds stage n through the pause menu and the next-stage setup (state 4). */
    static void toStage(int n) throws Exception {
        press(LEFT_SOFT);
        waitFor(1, 1000);
        GameLoop.stage = n - 1;
        GameLoop.state = 4;
        waitFor(2, 6000);
    }

    /** From play, through the pause menu's MAIN MENU and its YES, back to the main menu. */
    static void quitToMenu() throws Exception {
        press(LEFT_SOFT);
        press(DOWN);
        press(DOWN);
        press(SELECT);
        press(LEFT_SOFT);
        waitFor(0, 1000);
    }

    /** Puts the player on a hazard of the stage until it is hit. */
    static void touch(Sprite hazard) throws Exception {
        waitUntil(() -> {
            GameLoop.player.setPosition(hazard.getX(), hazard.getY());
            return PlayerSprite.state == 5;
        }, 6000);
    }

    /** From play, ends the game on stage 4's dog with this score: the game over screen. */
    static void loseLastLife(int score) throws Exception {
        toStage(4);
        GameLoop.lives = 1;
        GameLoop.score = score;
        touch((Sprite) field(scene(), "dogSprite"));
        waitFor(6, 6000);
    }

    /** Marks every gem of the stage taken, then stands the player in the door until it has closed. */
    static void completeStage(int nextState) throws Exception {
        for (int i = 0; i < GameLoop.gemCount; i++) {
            GameLoop.gemSprites[i].collected = true;
        }
        enterDoor(nextState);
    }

    static void enterDoor(int nextState) throws Exception {
        waitUntil(() -> GameLoop.player.atDoor, 1000);
        Sprite door = (Sprite) field(scene(), "doorSprite");
        GameLoop.player.setPosition(door.getX() - 20, door.getY() - 10);
        waitFor(nextState, 4000);
    }

    static Object scene() throws Exception {
        return field(game(), "stageScene");
    }

    static GameLoop game() throws Exception {
        return (GameLoop) field(MIDletBridge.getCurrentMIDlet(), "game");
    }

    /** Reads a field that the game keeps private; target is an object, or a class for a static. */
    static Object field(Object target, String name) throws Exception {
        Class<?> c = target instanceof Class ? (Class<?>) target : target.getClass();
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(target instanceof Class ? null : target);
    }

    /** Presses and releases a key, and waits until the game has handled it. */
    static void press(int code) throws Exception {
        MIDletBridge.getMIDletAccess().getDisplayAccess().keyPressed(code);
        for (int i = 0; i < 300 && GameLoop.canvas.inputPending; i++) {
            sleep(10);
        }
        sleep(70);
        MIDletBridge.getMIDletAccess().getDisplayAccess().keyReleased(code);
        sleep(70);
    }

    /** Holds a key down for a number of game ticks (60 ms each). */
    static void hold(int code, int ticks) throws Exception {
        MIDletBridge.getMIDletAccess().getDisplayAccess().keyPressed(code);
        sleep(ticks * 60L);
        MIDletBridge.getMIDletAccess().getDisplayAccess().keyReleased(code);
        sleep(70);
    }

    static void waitFor(int state, long ms) throws Exception {
        try {
            waitUntil(() -> GameLoop.state == state, ms);
        } catch (AssertionError e) {
            throw new AssertionError("state " + GameLoop.state + ", expected " + state);
        }
    }

    interface Condition {
        boolean holds() throws Exception;
    }

    static void waitUntil(Condition c, long ms) throws Exception {
        long end = System.currentTimeMillis() + ms;
        while (!c.holds()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            sleep(10);
        }
    }

    static void sleep(long ms) throws InterruptedException {
        Thread.sleep(ms);
    }
}
