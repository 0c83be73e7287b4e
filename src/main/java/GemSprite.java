import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * A gem of a stage. The player marks it collected, and the stage scene then hides it.
 */
final class GemSprite extends Sprite {

    public boolean collected;

    public GemSprite(Image image, int frameWidth, int frameHeight, Graphics g) {
        super(image, frameWidth, frameHeight);
    }
}
