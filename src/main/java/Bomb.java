import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * A falling bomb. It places itself at a random x above the screen, and comes back there once it
 * has fallen off the screen or been hidden at the end of its blast. The stage scene animates it.
 */
final class Bomb extends Sprite {

    public Bomb(Image image, int frameWidth, int frameHeight) {
        super(image, frameWidth, frameHeight);
        place();
    }

    /**
     * Falls by speed pixels and paints the bomb.
     */
    public final void draw(Graphics g, int speed) {
        if (!isVisible() || getY() >= 320) {
            place();
            setVisible(true);
        }
        move(0, speed);
        paint(g);
    }

    private void place() {
        setPosition(GameLoop.random.nextInt(240 - getWidth()), -getHeight() - GameLoop.random.nextInt(160));
    }
}
