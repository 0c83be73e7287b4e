import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.GameCanvas;

/**
 * The full-screen canvas that GameLoop draws on. A key press is recorded in keyCode, keyPressed and
 * inputPending, which GameLoop reads and clears. On the name entry screen (state 10) the keys also
 * spell the name: each digit key cycles through its letters in the slot at nameCursor until
 * tapDeadline passes, after which GameLoop moves the cursor on; -6 clears the name and -7 saves
 * it once a slot is filled.
 */
final class GameScreen extends GameCanvas {

    public static Graphics graphics;
    public static int nameLength = 6;
    private static final String[] keyLetters = {
        "0", "1", "ABC2", "DEF3", "GHI4", "JKL5", "MNO6", "PQRS7", "TUV8", "WXYZ9"
    };
    public int keyCode;
    public boolean keyPressed;
    public boolean inputPending;
    public boolean nameEntryActive;
    public char[] nameChars = new char[nameLength];
    public int nameCursor;
    public int tapIndex;
    public long tapDeadline;

    public GameScreen(GameLoop game) {
        super(false);
        setFullScreenMode(true);
        graphics = getGraphics();
        clearName();
    }

    protected void keyPressed(int i) {
        if (GameLoop.state == 10) {
            enterName(i);
        } else if (GameLoop.state == 6) {
            // the key that leaves game over may open the name entry, which starts blank
            clearName();
        }
        keyCode = i;
        keyPressed = true;
        inputPending = true;
    }

    private void enterName(int i) {
        if (i == -6) {
            clearName();
        } else if (i == -7) {
            if (nameCursor > 0) {
                nameEntryActive = false;
            }
        } else if (i >= 48 && i <= 57) {
            String letters = keyLetters[i - 48];
            // Another key moves on to the next slot at once, without waiting for tapDeadline.
            if (nameChars[nameCursor] != ' ' && letters.indexOf(nameChars[nameCursor]) < 0 && nameCursor < nameLength - 1) {
                nameCursor++;
                tapIndex = 0;
            }
            nameChars[nameCursor] = letters.charAt(tapIndex % letters.length());
            tapIndex++;
            tapDeadline = System.currentTimeMillis() + 1000L;
        }
    }

    private void clearName() {
        for (int i = 0; i < nameLength; i++) {
            nameChars[i] = ' ';
        }
        nameCursor = 0;
        tapIndex = 0;
    }
}
