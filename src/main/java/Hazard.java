import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * A laser, the dog or the keeper. It starts at (x, y) and patrols back and forth over range pixels
 * at speed pixels a frame: a vertical one down from y and back, a horizontal one left from x and
 * back.
 */
final class Hazard extends Sprite {

    private boolean vertical;
    private int range;
    private int step;
    private int offset;

    public Hazard(boolean vertical, int x, int y, int range, int speed, Image image, int frameWidth, int frameHeight) {
        super(image, frameWidth, frameHeight);
        this.vertical = vertical;
        this.range = range;
        step = speed;
        setPosition(x, y);
    }

    /**
     * Takes one patrol step, moves up by dy (the dog and the keeper pass the gap to the player's
     * floor over 30, so they close in on it), animates and paints.
     */
    public final void draw(Graphics g, int dy) {
        if (offset + step < 0 || offset + step > range) {
            step = -step;
        }
        offset += step;
        if (vertical) {
            move(0, step - dy);
        } else {
            move(-step, -dy);
        }
        nextFrame();
        paint(g);
    }
}
