import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * The player. state is 0 standing, 1 walking, 2 riding (the camel on levels 1 and 9, the bird
 * elsewhere), 3 climbing, 4 jumping or falling, 5 falling after a hit (the stage scene moves it
 * then and respawns it) and 6 the special animation (the stage scene runs it). The reference pixel
 * is 24 pixels above the feet, so the scene's start and respawn points stand the player on its
 * floor. Floors are the cells of GameLoop.collisionLayer (8 x 8), poles those of
 * GameLoop.platformLayer (4 x 8); the player walks 4 pixels a frame, and every start and respawn x
 * and every pole lies on that grid.
 */
final class PlayerSprite extends Sprite {

    public static int state;
    public static int stateTimer;
    public static int[] standFrames = {0};
    public static int[] walkFrames = {1, 1, 2, 2};
    public static int[] climbFrames = {3, 3, 4, 4};
    public static int[] jumpFrames = {5};
    public static int[] camelFrames = {6};
    public static int[] birdFrames = {7};
    // The special animation ends when this wraps back to index 0: 36 frames, about 2.2 s.
    private static int[] danceFrames = {
        8, 8, 8, 9, 9, 9, 8, 8, 8, 9, 9, 9, 8, 8, 8, 9, 9, 9,
        8, 8, 8, 9, 9, 9, 8, 8, 8, 9, 9, 9, 8, 8, 8, 9, 9, 9
    };
    public boolean jumped;
    public boolean atDoor;
    // frames left of a jump's rise
    public int ticks;
    private GameLoop game;

    public PlayerSprite(Image image, int frameWidth, int frameHeight, GemHeist1 midlet, GameLoop game) {
        super(image, frameWidth, frameHeight);
        defineReferencePixel(frameWidth / 2, frameHeight - 24);
        this.game = game;
    }

    /**
     * One frame of play from the GameCanvas key bits (2 up, 4 left, 32 right, 0x40 down): up climbs
     * a pole or, off a pole, jumps; down climbs down a pole; otherwise the player falls until it
     * stands on a floor and walks. Then it takes the gems it touches and paints itself.
     */
    public final void update(int keys) {
        if (state == 5) {
            return;
        }
        int bottom = getY() + getHeight();
        int dx = (keys & 4) != 0 ? -4 : (keys & 32) != 0 ? 4 : 0;
        if (ticks > 0) {
            ticks--;
            walk(dx);
            move(0, -6);
        } else if ((keys & 2) != 0 && (pole(getY(), bottom) || state == 3 && floor(bottom - 1))) {
            // Up goes on while a pole stands beside the body, and on through the floor it leads to.
            setState(3, climbFrames);
            move(0, -8);
            nextFrame();
        } else if ((keys & 0x40) != 0 && pole(bottom, bottom + 1) && (state == 3 ? !surface(bottom) : !floor(bottom + 8))) {
            // Down leaves a floor one row thick (not the ground) and stops on the next floor.
            setState(3, climbFrames);
            move(0, 8);
            nextFrame();
        } else if (state != 3 || dx != 0 || !pole(getY(), bottom)) {
            int fallen = 0;
            while (fallen < 8 && !surface(getY() + getHeight())) {
                move(0, 1);
                fallen++;
            }
            walk(dx);
            if (fallen > 0) {
                setState(4, jumpFrames);
            } else if ((keys & 2) != 0) {
                jumped = true;
                ticks = 8;
                setState(4, jumpFrames);
            } else if (dx != 0) {
                setState(1, walkFrames);
                nextFrame();
            } else {
                setState(0, standFrames);
            }
        }
        int left = 0;
        for (int i = 0; i < GameLoop.gemCount; i++) {
            left += take(GameLoop.gemSprites[i], 10);
        }
        for (int i = 0; i < GameLoop.bonusGemCount; i++) {
            take(GameLoop.bonusSprites[i], 20);
        }
        if (left == 0) {
            atDoor = true;
        }
        paint(GameLoop.graphics);
    }

    /**
     * Takes one life and starts the fall, once: a falling or animating player is not hit again.
     */
    public final void hit() {
        if (state == 5 || state == 6) {
            return;
        }
        GameLoop.lives--;
        ticks = 0;
        setState(5, jumpFrames);
        game.playAudio(9);
    }

    /**
     * One frame of the special animation, which the stage scene plays from stateTimer 3 on. The
     * first frame starts the dance in the middle of the screen with the energize sound; the dance
     * bobs up and down. GameLoop.resumeGame() stops the sound when it ends.
     */
    public final void stepAnimation() {
        if (stateTimer == 3) {
            setFrameSequence(danceFrames);
            setRefPixelPosition(120, 160);
            game.playAudio(6);
        }
        move(0, getFrame() % 6 < 3 ? -2 : 2);
    }

    private void setState(int newState, int[] frames) {
        if (state != newState) {
            state = newState;
            setFrameSequence(frames);
        }
    }

    // keeps the reference pixel on the screen
    private void walk(int dx) {
        if (getRefPixelX() + dx >= 0 && getRefPixelX() + dx <= 236) {
            move(dx, 0);
        }
    }

    /**
     * Returns 1 while the gem is still to be taken; 10 or 20 points when it is taken.
     */
    private int take(GemSprite gem, int points) {
        if (!gem.collected && collidesWith(gem, true)) {
            gem.collected = true;
            GameLoop.score += points;
            game.playAudio(2);
        }
        return gem.collected ? 0 : 1;
    }

    private boolean floor(int y) {
        return y >= 0 && y < 320 && GameLoop.collisionLayer.getCell(getRefPixelX() / 8, y / 8) != 0;
    }

    // the top row of a floor
    private boolean surface(int y) {
        return floor(y) && !floor(y - 1);
    }

    // a pole cell in the player's column between y0 and y1 - 1
    private boolean pole(int y0, int y1) {
        for (int y = Math.max(y0, 0); y < y1 && y < 320; y += 8 - y % 8) {
            if (GameLoop.platformLayer.getCell(getRefPixelX() / 4, y / 8) != 0) {
                return true;
            }
        }
        return false;
    }
}
