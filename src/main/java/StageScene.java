/*
 * Builds and runs one level of a side-view game drawn with MIDP lcdui game sprites. The
 * constructor loads the level's foreground, door, arrow and that level's hazards (spotlight,
 * bombs, lasers or a patrolling hazard) for level indexes 1 to 14, then resets the shared player
 * and prize state and places everything. The game loop then calls update(keyStates) once per
 * frame. Each call draws the scene, runs the player, the falling prize, the door hint and the
 * level's hazards, and returns a state code. Most state lives in statics on GameLoop and
 * PlayerSprite, and the returned code sits in the static nextState, which each new scene resets to
 * 2.
 */
import java.io.IOException;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class StageScene {

	/**
	 * Player reference point recorded when the prize is caught; update() puts the player back here
	 * when the state 6 animation ends.
	 */
	private int savedX;
	private int savedY;
	/**
	 * Player state at the moment of the catch, restored together with savedX and savedY after the
	 * animation.
	 */
	private int savedState;

	/**
	 * Horizontal column of the falling prize, fixed once per drop as 120 + (ticks % 8) * 10. For
	 * non-negative ticks this gives 120 to 190 in steps of 10; for example, 13 ticks gives 13 % 8
	 * = 5, so the column is 170.
	 */
	private int flyX;
	/**
	 * Frames since the drop began. Each frame the prize moves down flyTimer >> 4 pixels, so it
	 * stands still for frames 1 to 15, moves 1 px per frame for frames 16 to 31, then 2 px, and so
	 * on.
	 */
	private int flyTimer;
	/**
	 * flying is true while the prize is falling. landed turns true once the prize is caught or has
	 * dropped past y 264, and only the constructor clears it, so each scene drops the prize at
	 * most once.
	 */
	private boolean flying;
	private boolean landed;
	/**
	 * Fall accumulator for state 5. The player moves down fallSpeed >> 2 pixels per frame, so
	 * speeds 1 to 3 give 0 px, 4 to 7 give 1 px and 8 gives 2 px.
	 */
	private int fallSpeed;
	
	private Sprite doorSprite, spotSprite;
	private Hazard[] lasers;
	private Hazard dogSprite;
	private Bomb[] bombs;
	/**
	 * Idle bomb sequence of 5 entries, so an idle bomb's frame index never goes above 4. That
	 * keeps the blast-end test (index 12) from firing on idle bombs.
	 */
	private int[] bombFrames = { 0, 1, 2, 3, 4 };
	/**
	 * Blast sequence of 13 entries. The blast is over when getFrame() reaches index 12, which is
	 * 12 updates after the switch, because setFrameSequence restarts the index at 0.
	 */
	private int[] bombBlastFrames = { 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16,17};
	private Sprite arrowSprite;
	
	/**
	 * Chooses assets, start and respawn positions, door hint group and hazard logic. Only 1 to 14
	 * have cases in every switch.
	 */
	private int levelIndex;
	
	/**
	 * GameLoop instance that owns the prize sprite, the wood sign, message drawing, audio and
	 * stage reset used by this scene.
	 */
	private GameLoop hud;
	
	public Image background;
	/**
	 * One flag for the whole bombs array, so only one bomb can be blasting at a time. Each
	 * StageScene starts with none.
	 */
	private boolean bombHit = false;
	/**
	 * Set once the player touches the door. While it is true, each update advances the door sprite
	 * one frame until the last one, then the level-complete steps run.
	 */
	private boolean exiting = false;
	
	public Image foreground;
	/**
	 * Holds the spotlight sheet that level 2 loads. The other spotlight levels load their own copy
	 * straight into spotSprite.
	 */
	private Image frameCache;
	
	/**
	 * Loads the images and sprites of the given level and places the player.
	 * @param levelIndex
	 * @param hud
	 */
	public StageScene(int levelIndex, GameLoop hud) {
		
		
		this.levelIndex = levelIndex;
		this.hud = hud;
		
		// A single try covers both loads. If the background fails, the foreground is not attempted
		// and both images can stay null.
		try {
			if (background == null)
				background = Image.createImage("/bg.png");
			
			// Foregrounds are shared between levels: 1, 9 and 12 use f1; 2 and 11 use f2; 3, 6 and
			// 13 use f3_f6; 4 and 14 use f4; 5 and 10 use f5. Any other index leaves foreground
			// unset.
			switch (levelIndex) {
			
			case 1:
				foreground = Image.createImage("/f1.png");
				break;
				
			case 2:
				foreground = Image.createImage("/f2.png");
				break;
				
			case 3:
				foreground = Image.createImage("/f3_f6.png");
				break;
				
			case 4:
				foreground  = Image.createImage("/f4.png");
				break;
				
			case 5:
				foreground = Image.createImage("/f5.png");
				break;
				
			case 6:
				foreground = Image.createImage("/f3_f6.png");
				break;
				
			case 7:
				foreground = Image.createImage("/f7.png");
				break;
				
			case 8:
				foreground = Image.createImage("/f8.png");
				break;
				
			case 9:
				
				foreground = Image.createImage("/f1.png");
				break;
				
			case 10:
				foreground = Image.createImage("/f5.png");
				break;
				
			case 11:
				foreground = Image.createImage("/f2.png");
				break;
				
			case 12:
				foreground = Image.createImage("/f1.png");
				break;
				
			case 13:
				foreground = Image.createImage("/f3_f6.png");
				break;
				
			case 14:
				foreground = Image.createImage("/f4.png");
				break;
			}

		} catch (IOException e) {
			// The error is only printed, so construction goes on with whichever images did load.
			System.out.println("didnt get the background Image");
		}
		
		
		
		// Arrow blink: frame 0 for four ticks, then frame 1 for four ticks, repeated twice.
		int[] arrowFrames = { 0, 0, 0, 0, 1, 1, 1, 1, 0, 0, 0, 0, 1, 1, 1, 1 };
		int[] laserFrames = { 0, 1, 2, 3, 4 };
		// The spotlight sweeps its frames 10 down to 0 and back up twice, holding each frame for
		// two ticks, with longer holds at the turning points. The sheet therefore needs at least
		// 11 frames of 150×150.
		int[] spotFrames = {
				10,10,9,9,8,8,7,7,6,6,5,5,4,4,3,3,2,2,1,1,0,0,1,1,2,2,3,3,4,4,5,5,6,6,7,7,8,8,9,9,10,10,10,
				10,9,9,8,8,7,7,6,6,5,5,4,4,3,3,2,2,1,1,0,0,0,0,1,1,2,2,3,3,4,4,5,5,6,6,7,7,8,8,9,9,10,10};
		// 19 entries over door frames 0 to 6, each held longer as the door opens. The exit code
		// waits for index 18, the last entry, before finishing the level.
		int[] doorFrames = {0,0,1,1,2,2,3,3,3,4,4,4,5,5,5,6,6,6,6};
		
		// Each case loads its own sprites inside its own try. A failed load stops that case
		// partway, leaving later sprites of the level null. Cases 7 to 14 catch any Exception, not
		// only IOException.
		switch (levelIndex) {

		// 1st Object:
		case 1:
			try {
				// Arrow
				arrowSprite = new Sprite(Image.createImage("/ar1.png"), 20, 12);
				arrowSprite.setFrameSequence(arrowFrames);
				// Door
				doorSprite = new Sprite(Image.createImage("/door.png"), 26, 45);
				doorSprite.setFrameSequence(doorFrames);
			} catch (IOException ex) {
				System.err.println(" 1st level resource not found....." + ex);
			}
				
			
			
			break;

		// 2nd Object
		case 2:
			try {
				// Door
				doorSprite = new Sprite(Image.createImage("/door.png"), 26, 45);
				doorSprite.setFrameSequence(doorFrames);
				
				// Loads the spotlight sheet into frameCache only when it is still empty, then
				// builds the level 2 spotlight from it.
				if (frameCache == null)
					frameCache = Image.createImage("/spotLight.png");
				
				spotSprite = new Sprite(frameCache, 150, 150);
				spotSprite.setFrameSequence(spotFrames);
				// With the default reference pixel at the frame's top-left, this puts the 150×150
				// frame's corner at (40, 16). Levels 7, 11, 13 and 14 use y -16 with x 40, 64, 104
				// and 128.
				spotSprite.setRefPixelPosition(40, 16);
				// Arrow
				arrowSprite = new Sprite(Image.createImage("/ar1.png"), 20, 12);
				arrowSprite.setFrameSequence(arrowFrames);
				System.out.println("Initialized level assets");
				
			} catch (IOException ex) {
				System.out.println(" 2nd level resource not found");
			}
			break;
		// 3rd Object
		case 3:
			try {
				// Door
				doorSprite = new Sprite(Image.createImage("/door.png"), 26, 45);
				doorSprite.setFrameSequence(doorFrames);
				// Arrow
				arrowSprite = new Sprite(Image.createImage("/ar1.png"), 20, 12);
				arrowSprite.setFrameSequence(arrowFrames);

				// Bombs
				bombs = new Bomb[2];
				bombs[0] = new Bomb(Image.createImage("/bombBlast.png"), 15, 32);
				bombs[0].setFrameSequence(bombFrames);
				bombs[1] = new Bomb(Image.createImage("/bombBlast.png"), 15, 32);
				bombs[1].setFrameSequence(bombFrames);

			} catch (IOException ex) {
				System.out.println(" 3rd level resource not found");
			}
			break;
		// 4th Object
		case 4:
			try {
				// Door
				doorSprite = new Sprite(Image.createImage("/door.png"), 26, 45);
				doorSprite.setFrameSequence(doorFrames);
				// Dog
				dogSprite = new Hazard(false,236,-72,328,8,Image.createImage("/dog.png"), 48, 32);
				// Arrow
				arrowSprite = new Sprite(Image.createImage("/ar1.png"), 20, 12);
				arrowSprite.setFrameSequence(arrowFrames);
			} catch (IOException ex) {
				System.err.println("4th level resource not found....." + ex);
			}

			break;
		// 5th Object
		case 5:
			try {
				// Door
				doorSprite = new Sprite(Image.createImage("/door.png"), 26, 45);
				doorSprite.setFrameSequence(doorFrames);
				// Hazard
				dogSprite = new Hazard(false,200,-8,200,8,Image.createImage("/keeper.png"), 45, 60);
				// Arrow
				arrowSprite = new Sprite(Image.createImage("/ar1.png"), 20, 12);
				arrowSprite.setFrameSequence(arrowFrames);
			} catch (IOException ex) {
				System.err.println("5th level resource not found....." + ex);
			}

			break;
		// 6th Object:
		case 6:
			try {
				// Door
				doorSprite = new Sprite(Image.createImage("/door.png"), 26, 45);
				doorSprite.setFrameSequence(doorFrames);
				// Arrow
				arrowSprite = new Sprite(Image.createImage("/ar1.png"), 20, 12);
				arrowSprite.setFrameSequence(arrowFrames);
				// Hazards:
				int bombNo = 2;
				bombs = new Bomb[bombNo];
				bombs[0] = new Bomb(Image.createImage("/bombBlast.png"), 15, 32);
				bombs[0].setFrameSequence(bombFrames);
				bombs[1] = new Bomb(Image.createImage("/bombBlast.png"), 15, 32);
				bombs[1].setFrameSequence(bombFrames);
				int laserNo = 1;
				lasers = new Hazard[laserNo];
				// Limits this laser's collision box to offset (16, 0), 16×16 in frame coordinates.
				// With pixel-level checks, only opaque pixels inside both that box and the 30×5
				// frame can register.
				lasers[0] = new Hazard(true,104,40,128,2,Image.createImage("/laserNew.png"), 30, 5);
				lasers[0].setFrameSequence(laserFrames);
				lasers[0].defineCollisionRectangle(16, 0,16,16);
			} catch (IOException ex) {
				System.out.println("6th level resource not found");
			}
			
			break;
		// 7th Object
		case 7:
			try {
				// Door
				doorSprite = new Sprite(Image.createImage("/door.png"), 26, 45);
				doorSprite.setFrameSequence(doorFrames);
				// Arrow
				arrowSprite = new Sprite(Image.createImage("/ar1.png"), 20, 12);
				arrowSprite.setFrameSequence(arrowFrames);
				// Hazards
				int bombNo = 2;
				bombs = new Bomb[bombNo];
				bombs[0] = new Bomb(Image.createImage("/bombBlast.png"), 15, 32);
				bombs[0].setFrameSequence(bombFrames);
				bombs[1] = new Bomb(Image.createImage("/bombBlast.png"), 15, 32);
				bombs[1].setFrameSequence(bombFrames);
				// Light
				spotSprite = new Sprite(Image.createImage("/spotLight.png"),150, 150);
				spotSprite.setRefPixelPosition(40, -16);
				spotSprite.setFrameSequence(spotFrames);
			} catch (Exception ex) {
				System.out.println(" 7th level res not found");
			}
			break;
		// 8th Object
		case 8:
			try {
				// Arrow
				arrowSprite = new Sprite(Image.createImage("/ar1.png"), 20, 12);
				arrowSprite.setFrameSequence(arrowFrames);
				// Hazards:
				int laserNo = 2;
				lasers = new Hazard[laserNo];
			
				// Level 8 creates its lasers before the door and defines their collision boxes
				// last. If the door image fails to load, both lasers keep their default full-frame
				// collision box.
				lasers[0] = new Hazard(true,96,112,80,1,Image.createImage("/laserNew.png"), 30, 5);
				lasers[0].setFrameSequence(laserFrames);
					
				lasers[1] = new Hazard(true,184,40,80,2,Image.createImage("/laserNew.png"), 30, 5);
				lasers[1].setFrameSequence(laserFrames);

				// Dog
				dogSprite = new Hazard(false,236,-72,328,8,Image.createImage("/dog.png"), 48, 32);
				// Door
				doorSprite = new Sprite(Image.createImage("/door.png"), 26, 45);
				doorSprite.setFrameSequence(doorFrames);
				
				// Laser collision areas
				lasers[0].defineCollisionRectangle(16, 0,16,16);
				lasers[1].defineCollisionRectangle(16, 0,16,16);
			} catch (Exception ex) {
				System.out.println(" 8th level res not found");
			}
			break;
		// 9th Object
		case 9:
			try {
				// Door
				doorSprite = new Sprite(Image.createImage("/door.png"), 26, 45);
				doorSprite.setFrameSequence(doorFrames);
				// Arrow
				arrowSprite = new Sprite(Image.createImage("/ar1.png"), 20, 12);
				arrowSprite.setFrameSequence(arrowFrames);
				// Hazards
				int bombNo = 2;
				bombs = new Bomb[bombNo];
				bombs[0] = new Bomb(Image.createImage("/bombBlast.png"), 15, 32);
				bombs[0].setFrameSequence(bombFrames);
				bombs[1] = new Bomb(Image.createImage("/bombBlast.png"), 15, 32);
				bombs[1].setFrameSequence(bombFrames);
				
				int lasNo =2;
				lasers = new Hazard[lasNo];
				// Level 9's first laser passes false as its first flag and level 12 passes 3
				// instead of 2 as its fifth value. The other lasers on these levels pass true.
				lasers[0] = new Hazard(false,128,40,192,2,Image.createImage("/laserNew.png"), 30, 5);
				lasers[0].setFrameSequence(laserFrames);
				lasers[1] = new Hazard(true,40,112,80,2,Image.createImage("/laserNew.png"), 30, 5);
				lasers[1].setFrameSequence(laserFrames);
				
				lasers[0].defineCollisionRectangle(16, 0,16,16);
				lasers[1].defineCollisionRectangle(16, 0,16,16);
				
				
			} catch (Exception ex) {
				System.out.println(" 9th level res not found");
			}
			break;
		// 10th Object
		case 10:
			try {
				// Door
				doorSprite = new Sprite(Image.createImage("/door.png"), 26, 45);
				doorSprite.setFrameSequence(doorFrames);
				// Arrow
				arrowSprite = new Sprite(Image.createImage("/ar1.png"), 20, 12);
				arrowSprite.setFrameSequence(arrowFrames);
				// Hazards
				dogSprite = new Hazard(false,200,-8,200,8,Image.createImage("/keeper.png"), 45, 60);
				int bombNo = 2;
				bombs = new Bomb[bombNo];
				bombs[0] = new Bomb(Image.createImage("/bombBlast.png"), 15, 32);
				bombs[0].setFrameSequence(bombFrames);
				bombs[1] = new Bomb(Image.createImage("/bombBlast.png"), 15, 32);
				bombs[1].setFrameSequence(bombFrames);
			} catch (Exception ex) {
				System.out.println(" 10th level res not found");
			}
			break;
		// 11th Object
		case 11:
			try {
				// Door
				doorSprite = new Sprite(Image.createImage("/door.png"), 26, 45);
				doorSprite.setFrameSequence(doorFrames);
				// Arrow
				arrowSprite = new Sprite(Image.createImage("/ar1.png"), 20, 12);
				arrowSprite.setFrameSequence(arrowFrames);
				// Hazards
				int bombNo = 3;
				bombs = new Bomb[bombNo];
				bombs[0] = new Bomb(Image.createImage("/bombBlast.png"), 15, 32);
				bombs[0].setFrameSequence(bombFrames);
				bombs[1] = new Bomb(Image.createImage("/bombBlast.png"), 15,32);
				bombs[1].setFrameSequence(bombFrames);
				bombs[2] = new Bomb(Image.createImage("/bombBlast.png"), 15,32);
				bombs[2].setFrameSequence(bombFrames);
				// Light
				spotSprite = new Sprite(Image.createImage("/spotLight.png"), 150, 150);
				spotSprite.setRefPixelPosition(64, -16);
				spotSprite.setFrameSequence(spotFrames);

			} catch (Exception ex) {
				System.out.println(" 11th level res not found");
			}
			break;
		// 12th Object
		case 12:
			try {
				// Door
				doorSprite = new Sprite(Image.createImage("/door.png"), 26, 45);
				doorSprite.setFrameSequence(doorFrames);
				// Arrow
				arrowSprite = new Sprite(Image.createImage("/ar1.png"), 20, 12);
				arrowSprite.setFrameSequence(arrowFrames);
				// Lasers
				int lasNo =2;
				lasers = new Hazard[lasNo];
				lasers[0] = new Hazard(false,128,40,192,3,Image.createImage("/laserNew.png"), 30, 5);
				lasers[0].setFrameSequence(laserFrames);
				lasers[1] = new Hazard(true,40,112,80,2,Image.createImage("/laserNew.png"), 30, 5);
				lasers[1].setFrameSequence(laserFrames);
				lasers[0].defineCollisionRectangle(16, 0,16,16);
				lasers[1].defineCollisionRectangle(16, 0,16,16);
				// Hazards
				int bombNo = 2;
				bombs = new Bomb[bombNo];
				bombs[0] = new Bomb(Image.createImage("/bombBlast.png"), 15,32);
				bombs[0].setFrameSequence(bombFrames);
				bombs[1] = new Bomb(Image.createImage("/bombBlast.png"), 15,32);
				bombs[1].setFrameSequence(bombFrames);

			} catch (Exception ex) {
				System.out.println(" 12th level res not found");
			}
			break;
		// 13th Object
		case 13:
			try {
				// Door
				doorSprite = new Sprite(Image.createImage("/door.png"), 26, 45);
				doorSprite.setFrameSequence(doorFrames);
				// Arrow
				arrowSprite = new Sprite(Image.createImage("/ar1.png"), 20, 12);
				arrowSprite.setFrameSequence(arrowFrames);
				// Hazards
				int bombNo = 2;
				bombs = new Bomb[bombNo];
				bombs[0] = new Bomb(Image.createImage("/bombBlast.png"), 15,32);
				bombs[0].setFrameSequence(bombFrames);
				bombs[1] = new Bomb(Image.createImage("/bombBlast.png"), 15,32);
				bombs[1].setFrameSequence(bombFrames);
				// Lasers
				int lasNo =1;
				lasers = new Hazard[lasNo];
				lasers[0] = new Hazard(true,8,112,112,4,Image.createImage("/laserNew.png"), 30, 5);
				lasers[0].setFrameSequence(laserFrames);
				// Level 13's laser moves the collision box to x offset 8, where every other laser
				// uses 16.
				lasers[0].defineCollisionRectangle(8, 0,16,16);
				// Light
				spotSprite = new Sprite(Image.createImage("/spotLight.png"),150, 150);
				spotSprite.setRefPixelPosition(104, -16);
				spotSprite.setFrameSequence(spotFrames);

			} catch (Exception ex) {
				System.out.println(" 13th level res not found");
			}
			break;
		// 14th Object
		case 14:
			try {
				// Door
				doorSprite = new Sprite(Image.createImage("/door.png"), 26, 45);
				doorSprite.setFrameSequence(doorFrames);
				// Arrow
				arrowSprite = new Sprite(Image.createImage("/ar1.png"), 20, 12);
				arrowSprite.setFrameSequence(arrowFrames);
				// Keeper
				dogSprite = new Hazard(false,200,-8,200,8,Image.createImage("/keeper.png"), 45, 60);
				// Hazards
				int bombNo = 2;
				bombs = new Bomb[bombNo];
				bombs[0] = new Bomb(Image.createImage("/bombBlast.png"), 15,32);
				bombs[0].setFrameSequence(bombFrames);
				bombs[1] = new Bomb(Image.createImage("/bombBlast.png"), 15,32);
				bombs[1].setFrameSequence(bombFrames);
				// Light
				spotSprite = new Sprite(Image.createImage("/spotLight.png"),150, 150);
				spotSprite.setRefPixelPosition(128, -16);
				spotSprite.setFrameSequence(spotFrames);

			} catch (Exception ex) {
				System.out.println(" 10th level res not found");
			}
			break;
		}
		
		// Resets the player and the prize before placing them. A scene built after a previous
		// level must not inherit a jump, a door flag or an animation state.
		GameLoop.player.jumped = false;
		// The prize starts above the screen (y = -20). It begins to fall only after the first
		// jump in update().
		hud.prizeSprite.setPosition(100, -20);
		// Makes the prize visible again, since the previous scene may have hidden it on a catch or
		// a miss.
		hud.prizeSprite.setVisible(true);
		// Clears both drop flags so this scene can run its single prize drop.
		landed = flying = false;
		GameLoop.player.ticks = 0;
		GameLoop.player.atDoor = false;
		// State 0 goes with standFrames, matching the mapping update() uses when it restores a
		// saved state.
		PlayerSprite.state = 0;
		GameLoop.player.setFrameSequence(PlayerSprite.standFrames);
		// Start positions for each level. The arrow and door are at (168, 224) and (208, 224) on
		// every level. The respawn table in update() is separate and differs for several levels
		// (for example level 3 starts at y 232 but respawns at y 240), so changing one does not
		// change the other.
		switch (levelIndex) {
		
		case 1:
			GameLoop.player.setRefPixelPosition(88, 240);
			arrowSprite.setRefPixelPosition(168, 224);
			doorSprite.setRefPixelPosition(208, 224);
			break;
		case 2:
			GameLoop.player.setRefPixelPosition(120, 240);
			arrowSprite.setRefPixelPosition(168, 224);
			doorSprite.setRefPixelPosition(208, 224);
			break;
		case 3:
			GameLoop.player.setRefPixelPosition(120, 232);
			arrowSprite.setRefPixelPosition(168, 224);
			doorSprite.setRefPixelPosition(208, 224);
			break;
		case 4:
			GameLoop.player.setRefPixelPosition(120, 48);
			arrowSprite.setRefPixelPosition(168, 224);
			doorSprite.setRefPixelPosition(208, 224);
			break;
		case 5:
			GameLoop.player.setRefPixelPosition(64, 48);
			arrowSprite.setRefPixelPosition(168, 224);
			doorSprite.setRefPixelPosition(208, 224);
			break;
		case 6:
			GameLoop.player.setRefPixelPosition(120, 240);
			arrowSprite.setRefPixelPosition(168, 224);
			doorSprite.setRefPixelPosition(208, 224);
			break;
		case 7:
			GameLoop.player.setRefPixelPosition(120, 232);
			arrowSprite.setRefPixelPosition(168, 224);
			doorSprite.setRefPixelPosition(208, 224);
			break;
		case 8:
			GameLoop.player.setRefPixelPosition(32, 40);
			arrowSprite.setRefPixelPosition(168, 224);
			doorSprite.setRefPixelPosition(208, 224);
			break;
		case 9:
			GameLoop.player.setRefPixelPosition(120, 240);
			arrowSprite.setRefPixelPosition(168, 224);
			doorSprite.setRefPixelPosition(208, 224);
			break;
		case 10:
			GameLoop.player.setRefPixelPosition(48, 40);
			arrowSprite.setRefPixelPosition(168, 224);
			doorSprite.setRefPixelPosition(208, 224);
			break;
		case 11:
			GameLoop.player.setRefPixelPosition(120, 240);
			arrowSprite.setRefPixelPosition(168, 224);
			doorSprite.setRefPixelPosition(208, 224);
			break;
		case 12:
			GameLoop.player.setRefPixelPosition(120, 240);
			arrowSprite.setRefPixelPosition(168, 224);
			doorSprite.setRefPixelPosition(208, 224);
			break;
		case 13:
			GameLoop.player.setRefPixelPosition(120, 232);
			arrowSprite.setRefPixelPosition(168, 224);
			doorSprite.setRefPixelPosition(208, 224);
			break;
		case 14:
			GameLoop.player.setRefPixelPosition(128, 48);
			arrowSprite.setRefPixelPosition(168, 224);
			doorSprite.setRefPixelPosition(208, 224);
			break;
		}
		
		// nextState is static, so this resets the code that update() returns for whichever scene
		// is running. It stays 2 until a door exit sets 14 (or 6 on level 14).
		nextState = 2;
	}

	/**
	 * Shared by all StageScene instances. update() returns it every frame except when a fall ends,
	 * which returns 21 directly.
	 */
	private static int nextState;
	
	/**
	 * Runs one frame and returns the next state code. State 6 is handled first and returns early;
	 * otherwise the order is: draw the scene, handle a fall, hide collected gems, update the
	 * player, drop the prize, show the door hint, then run the level's door or hazards. Sprites
	 * painted later cover earlier ones.
	 */
	public final int update(int keyStates) {
		
		// State 6: play the player's special animation, then restore the saved state and position
		if (PlayerSprite.state == 6) {
			// For stateTimer 1 and 2, only the side strips are drawn, without redrawing the
			// background. The strips are 16 tiles of logoImages[2] at x 0 and x 200, 20 px apart
			// from y 0 to y 300.
			PlayerSprite.stateTimer++;
			if (PlayerSprite.stateTimer < 3) {
				for (int i = 0; i < 16; i++) {
					GameLoop.graphics.drawImage(GameLoop.logoImages[2], 0, i * 20, 0);
					GameLoop.graphics.drawImage(GameLoop.logoImages[2], 200, i * 20, 0);
				}
			} else {

				GameLoop.graphics.drawImage(background, 0, 0, 0);

				GameLoop.graphics.drawImage(foreground, 0, 0, 0);

				for (int i = 0; i < 16; i++) {
					GameLoop.graphics.drawImage(GameLoop.logoImages[2], 0, i * 20, 0);
					GameLoop.graphics.drawImage(GameLoop.logoImages[2], 200, i * 20, 0);
				}

				// Both timers are paused on every frame of the animation and resumed only when it
				// ends, so neither counts the animation time.
				GameLoop.gameTimer.pause();
				GameLoop.stageTimer.pause();
				GameLoop.player.stepAnimation();

				GameLoop.player.paint(GameLoop.graphics);
				GameLoop.player.nextFrame();

				// The animation ends once nextFrame() brings the frame index back to 0, which
				// means the sequence has run through once.
				if (GameLoop.player.getFrame() == 0) {
					GameLoop.gameTimer.resume();
					GameLoop.stageTimer.resume();
					hud.resumeGame();

					// Gives the restored state its frame sequence. State 2 uses camel frames on
					// levels 1 and 9 and bird frames elsewhere; a saved state outside 0 to 4 keeps
					// the current sequence.
					switch (savedState) {
					case 0:
						GameLoop.player.setFrameSequence(PlayerSprite.standFrames);
						break;
					case 1:
						GameLoop.player.setFrameSequence(PlayerSprite.walkFrames);
						break;
					case 2:
						if (levelIndex == 1 || levelIndex == 9) {
							GameLoop.player.setFrameSequence(PlayerSprite.camelFrames);
						} else {
							GameLoop.player.setFrameSequence(PlayerSprite.birdFrames);
						}
						break;
					case 3:
						GameLoop.player.setFrameSequence(PlayerSprite.climbFrames);
						break;
					case 4:
						GameLoop.player.setFrameSequence(PlayerSprite.jumpFrames);
						break;
					}
					PlayerSprite.state = savedState;
					// savedX and savedY are the reference point recorded when the prize was
					// caught, so the player returns exactly there.
					GameLoop.player.setRefPixelPosition(savedX, savedY);
				}
			}
			// While in state 6 the frame skips input, the prize, the door and all hazards.
			return nextState;
		}

		// Normal frame: background, foreground and gems are drawn first so the player, prize, sign
		// and hazards painted later appear on top.
		GameLoop.graphics.drawImage(background, 0, 0, 0);

		GameLoop.graphics.drawImage(foreground, 0, 0, 0);
		
		// Paints only the first gemCount gems, while the hiding loop below walks the whole
		// gemSprites array.
		for (int i = 0; i < GameLoop.gemCount; i++) {
			GameLoop.gemSprites[i].paint(GameLoop.graphics);
		}
		
		for (int i = 0; i < GameLoop.bonusGemCount; i++) {
			GameLoop.bonusSprites[i].paint(GameLoop.graphics);
		}
		
		// State 5: the player falls; once at the bottom it is put back at the level start
		if (PlayerSprite.state == 5 && PlayerSprite.state != 0) {
			fallSpeed++;
			if(GameLoop.player.getX()>224)
				GameLoop.player.setPosition(224, GameLoop.player.getY() + (fallSpeed >> 2));
			else
				GameLoop.player.setPosition(GameLoop.player.getX(), GameLoop.player.getY() + (fallSpeed >> 2));

			// The player is drawn only while above y 224, so between 224 and 231 it still moves
			// but is not shown.
			if (GameLoop.player.getY() < 224) {
				GameLoop.player.paint(GameLoop.graphics);
				GameLoop.player.nextFrame();
			}

			// Reaching y 232 ends the fall. With lives left, the player goes back to standing at
			// the level's respawn point. With none, state and position are left as they are, and
			// 21 is returned in both cases.
			if (GameLoop.player.getY() >= 232) {

				if (GameLoop.player.getY() >= 232 && GameLoop.lives > 0) {
					
					fallSpeed = 0;
					
					PlayerSprite.state = 0;
					
					// Respawn points by level, separate from the start positions set in the
					// constructor.
					switch (levelIndex) {
					case 1: case 9: case 12:
						GameLoop.player.setRefPixelPosition(88, 240);
						break;
					case 2: case 3: case 6: case 7: case 11: case 13:
						GameLoop.player.setRefPixelPosition(120, 240);
						break;
					case 4: case 14:
						GameLoop.player.setRefPixelPosition(112, 40);
						break;
					case 5:
						GameLoop.player.setRefPixelPosition(64, 40);
						break;
					case 8:
						GameLoop.player.setRefPixelPosition(32, 40);
						break;
					case 10:
						GameLoop.player.setRefPixelPosition(16, 48);
						break;
					}
						
						
				}
				
				// Returning 21 directly ends this frame before the player update, prize, door hint
				// and hazards run.
				nextState = 2;
				return 21;

			}
		}
		
		
		// Handle Collectibles
		for (int i = 0; i < GameLoop.gemSprites.length; i++) {

			// Sprite.paint draws nothing for an invisible sprite, so a collected gem stops showing
			// from the next frame's paint loop on.
			if (GameLoop.gemSprites[i].collected)
				GameLoop.gemSprites[i].setVisible(false);

		}
		
		for (int i = 0; i < GameLoop.bonusSprites.length; i++) {

			if (GameLoop.bonusSprites[i].collected)
				GameLoop.bonusSprites[i].setVisible(false);

		}
						
		// Update the player accordingly..
		GameLoop.player.update(keyStates);
		
		// Start dropping the prize after the first jump
		if (GameLoop.player.jumped && !flying && !landed) {
			// jumped is cleared so the same jump is not read again. The flag also feeds the catch
			// test below.
			GameLoop.player.jumped = false;
			flying = true;
			flyX = 120 + (GameLoop.gameTimer.getTicks() % 8) * 10;
		}
		
		// Drop the prize
		if (flying && !landed) {
			hud.prizeSprite.setVisible(true);
			flyTimer++;
			// Example: from y -20, the prize holds there for frames 1 to 15, reaches y -4 by frame
			// 31 and y 28 by frame 47.
			hud.prizeSprite.setPosition(flyX,
					hud.prizeSprite.getY() + (flyTimer >> 4));
			hud.prizeSprite.paint(GameLoop.graphics);
			// A catch is not counted while the state 6 animation is already playing.
			if (GameLoop.player.collidesWith(hud.prizeSprite, true) && PlayerSprite.state != 6) {
				flying = false;
				landed = true;
				flyTimer = 0;
				hud.prizeSprite.setVisible(false);
				GameLoop.graphics.setColor(0);
				// Save the position where it hit:
				savedX = GameLoop.player.getRefPixelX();
				savedY = GameLoop.player.getRefPixelY();
				// The state is recorded before being switched to 6, so the animation can restore
				// the player's pose afterwards.
				savedState = PlayerSprite.state;
				// and play the special animation from here
				PlayerSprite.state = 6;
				PlayerSprite.stateTimer = 0;
				// Increment the score:
				GameLoop.score += 50;
				GameLoop.player.jumped = false;
			} else if (hud.prizeSprite.getY() > 264) {
				GameLoop.player.jumped = false;
				flying = false;
				landed = true;
				flyTimer = 0;
				hud.prizeSprite.setVisible(false);
			}
		}
		
		// Door hint in the selected language
		if (GameLoop.player.atDoor) {
			// The hint text depends on the level group ({1,6,9,12}, {2,3,5,7,10,11,13} or
			// {4,8,14}) and on GameLoop.language. Languages 0 and 1 get one escaped line; any
			// other language gets the same two English lines in every group.
			String topLine = null, bottomLine = null;
			
			switch (levelIndex) {
				case 1: case 6: case 9: case 12:
					switch (GameLoop.language) {
					case 0:
						topLine = "\u8df3\u4e0a\u99f1\u99dd";
						break;

					case 1:
						topLine = "\u8df3\u4e0a\u9a86\u9a7c";
						break;

					default:
						topLine = "REACH";
						bottomLine = "THE DOOR";
						break;
					}
					break;
					
				case 2: case 3: case 5: case 7: case 10: case 11: case 13:
					switch (GameLoop.language) {
					case 0:
						topLine = "\u9a0e\u4e0a\u5c0f\u9ce5";
						break;

					case 1:
						topLine = "\u9a91\u4e0a\u5c0f\u9e1f ";
						break;

					default:
						topLine = "REACH";
						bottomLine = "THE DOOR";
						break;
					}
					break;
					
				case 4: case 8: case 14:
					switch (GameLoop.language) {
					case 0:
						topLine = "\u5230\u9054\u9580";
						break;

					case 1:
						topLine = "\u5230\u8fbe\u95e8";
						break;

					default:
						topLine = "REACH";
						bottomLine = "THE DOOR";
						break;
					}
					break;
			}
				
				// While the sign's y is below -30, it moves down 30 px per frame and is centred on
				// x 120. For example, from y -100 it goes to -70, then -40, then -10, where it
				// stops. Text is drawn only once it has stopped.
				if(hud.woodSign.getY() < -30 ) {
					hud.woodSign.setPosition(120 - hud.woodSign.getWidth()/2, hud.woodSign.getY() + 32 -2);
					hud.woodSign.paint(GameLoop.graphics);
					
				}	else {
					hud.woodSign.paint(GameLoop.graphics);
					// Draws the top line at y 8. The second line at y 25 is drawn only for
					// language 2, because bottomLine stays null for languages 0 and 1.
					hud.drawMessage(topLine,8,true);
				if(GameLoop.language == 2)
					hud.drawMessage(bottomLine, 25, true);
					
					
					
				}
			
		}
	
		// Level specific door and hazards
		switch (levelIndex) {
		case 1:
			if (GameLoop.player.atDoor) {
				// The arrow advances and is drawn only while the player is at the door.
				arrowSprite.nextFrame();
				arrowSprite.paint(GameLoop.graphics);
				doorSprite.paint(GameLoop.graphics);
				// Handle closing the doors here and then switch the scene:
				if (exiting) {

					// Advances the door one entry per update until index 18. With exiting already
					// set, the door then finishes opening in about 18 frames before the level
					// ends.
					if (doorSprite.getFrame() < doorSprite
							.getFrameSequenceLength() - 1)
						doorSprite.nextFrame();
					else {
						exiting = false;
						hud.resetStage();
						// Sets the time 500 ms from now in GameLoop.nextInputTime.
						GameLoop.nextInputTime = System.currentTimeMillis()+500;
						// 14 is what update() returns from now on, until a new scene resets
						// nextState. Level 14 sets 6 instead.
						nextState = 14;
						// Even levels play clip 5 and odd levels clip 6; for example level 7 plays
						// 6 and level 8 plays 5.
						if(levelIndex%2==0)
							hud.playAudio(5);
						else
							hud.playAudio(6);
					}
				}
				// The non-short-circuit & always calls collidesWith, but a falling player cannot
				// enter. MIDP collisions are false for an invisible sprite, so once the player is
				// hidden this stops re-arming exiting. The door animation starts on the next
				// update, because the exiting block above has already run this frame.
				if (GameLoop.player.collidesWith(doorSprite, true) & PlayerSprite.state != 5) {
					GameLoop.player.setVisible(false);
					exiting = true;
				}
			}
			
			break;
		case 2:
			if (GameLoop.player.atDoor) {
				arrowSprite.nextFrame();
				arrowSprite.paint(GameLoop.graphics);
				doorSprite.paint(GameLoop.graphics);
				if (exiting) {

					if (doorSprite.getFrame() < doorSprite
							.getFrameSequenceLength() - 1)
						doorSprite.nextFrame();
					else {
						exiting = false;
						hud.resetStage();
						GameLoop.nextInputTime = System.currentTimeMillis()+500;
						nextState = 14;
						if(levelIndex%2==0)
							hud.playAudio(5);
						else
							hud.playAudio(6);
					}
				}
				if (GameLoop.player.collidesWith(doorSprite, true) & PlayerSprite.state != 5) {
					GameLoop.player.setVisible(false);
					exiting = true;
				}
			} else {
				// The spotlight sweeps on every frame away from the door. Any opaque pixel overlap
				// calls hit(), once per frame for as long as the overlap lasts.
				spotSprite.nextFrame();
				spotSprite.paint(GameLoop.graphics);

				if (GameLoop.player.collidesWith(spotSprite, true)) {
					GameLoop.player.hit();
				}
			}
			break;
		case 3:
			if (GameLoop.player.atDoor) {
				arrowSprite.nextFrame();
				arrowSprite.paint(GameLoop.graphics);
				doorSprite.paint(GameLoop.graphics);
				if (exiting) {

					if (doorSprite.getFrame() < doorSprite
							.getFrameSequenceLength() - 1)
						doorSprite.nextFrame();
					else {
						exiting = false;
						hud.resetStage();
						GameLoop.nextInputTime = System.currentTimeMillis()+500;
						nextState = 14;
						if(levelIndex%2==0)
							hud.playAudio(5);
						else
							hud.playAudio(6);
					}
				}
				if (GameLoop.player.collidesWith(doorSprite, true) & PlayerSprite.state != 5) {
					GameLoop.player.setVisible(false);
					exiting = true;
				}
			} else {
				// Bombs
				for (int i = 0; i < bombs.length; i++) {
					bombs[i].nextFrame();

					if (GameLoop.player.collidesWith(bombs[i], true) && !bombHit && PlayerSprite.state != 5) {
						bombs[i].draw(GameLoop.graphics, 0);
						bombs[i].setFrameSequence(bombBlastFrames);
						bombHit = true;
					}

					if (bombHit) {

						// The blast has finished: the bomb is hidden, which also stops collisions
						// with it, the player is hit, and the idle sequence is restored for the
						// next time.
						if (bombs[i].getFrame() == bombBlastFrames.length - 1) {
							bombHit = false;
							bombs[i].setVisible(false);
							GameLoop.player.hit();
							bombs[i].setFrameSequence(bombFrames);
						}

						bombs[i].paint(GameLoop.graphics);

					} else
						bombs[i].draw(GameLoop.graphics, 3);
				}
			}
			break;
		case 4:
			if (GameLoop.player.atDoor) {
				arrowSprite.nextFrame();
				arrowSprite.paint(GameLoop.graphics);
				doorSprite.paint(GameLoop.graphics);
				if (exiting) {

					if (doorSprite.getFrame() < doorSprite
							.getFrameSequenceLength() - 1)
						doorSprite.nextFrame();
					else {
						exiting = false;
						hud.resetStage();
						GameLoop.nextInputTime = System.currentTimeMillis()+500;
						nextState = 14;
						if(levelIndex%2==0)
							hud.playAudio(5);
						else
							hud.playAudio(6);
					}
				}
				if (GameLoop.player.collidesWith(doorSprite, true) & PlayerSprite.state != 5) {
					GameLoop.player.setVisible(false);
					exiting = true;
				}
			} else {
				// Render the dog:
				if (PlayerSprite.state != 5) {
					if (GameLoop.gameTimer.getTicks() % 13 == 0)
						hud.playAudio(4);
					// The second argument is the vertical gap to the player divided by 30 with
					// truncation. For example, dog y 100 and player y 40 give 2; dog y 10 and
					// player y 40 give -1.
					dogSprite.draw(GameLoop.graphics, ((dogSprite.getY()-GameLoop.player.getY())/30));
				}
				// Handle the collisions here:
				if (GameLoop.player.collidesWith(dogSprite, true)) {
					GameLoop.player.hit();
				}
			}
			
			break;
		case 5:
			if (GameLoop.player.atDoor) {
				arrowSprite.nextFrame();
				arrowSprite.paint(GameLoop.graphics);
				doorSprite.paint(GameLoop.graphics);
				if (exiting) {

					if (doorSprite.getFrame() < doorSprite
							.getFrameSequenceLength() - 1)
						doorSprite.nextFrame();
					else {
						exiting = false;
						hud.resetStage();
						GameLoop.nextInputTime = System.currentTimeMillis()+500;
						nextState = 14;
						if(levelIndex%2==0)
							hud.playAudio(5);
						else
							hud.playAudio(6);
					}
				}
				if (GameLoop.player.collidesWith(doorSprite, true) & PlayerSprite.state != 5) {
					GameLoop.player.setVisible(false);
					exiting = true;
				}
			} else {
				// Render the keeper:
				dogSprite.draw(GameLoop.graphics, ((dogSprite.getY()-GameLoop.player.getY())/30));

				// Handle the collisions here:
				if (GameLoop.player.collidesWith(dogSprite, true)) {
					GameLoop.player.hit();
				}

			}
			break;
		case 6:
			if (GameLoop.player.atDoor) {

				arrowSprite.nextFrame();
				arrowSprite.paint(GameLoop.graphics);
				doorSprite.paint(GameLoop.graphics);
				// Handle closing the doors here and then switch the scene:
				if (exiting) {

					if (doorSprite.getFrame() < doorSprite
							.getFrameSequenceLength() - 1)
						doorSprite.nextFrame();
					else {
						exiting = false;
						hud.resetStage();
						GameLoop.nextInputTime = System.currentTimeMillis()+500;
						nextState = 14;
						if(levelIndex%2==0)
							hud.playAudio(5);
						else
							hud.playAudio(6);
					}
				}
				if (GameLoop.player.collidesWith(doorSprite, true) & PlayerSprite.state != 5) {
					GameLoop.player.setVisible(false);
					exiting = true;
				}
			} else {

				// Render the bomb here:
				for (int i = 0; i < bombs.length; i++) {
					bombs[i].nextFrame();

					if (GameLoop.player.collidesWith(bombs[i], true) && !bombHit && PlayerSprite.state != 5) {
						bombs[i].draw(GameLoop.graphics, 0);
						bombs[i].setFrameSequence(bombBlastFrames);
						bombHit = true;
					}

					if (bombHit) {

						if (bombs[i].getFrame() == bombBlastFrames.length - 1) {
							bombHit = false;
							bombs[i].setVisible(false);
							GameLoop.player.hit();
							bombs[i].setFrameSequence(bombFrames);
						}

						bombs[i].paint(GameLoop.graphics);

					} else
						bombs[i].draw(GameLoop.graphics, 3);
				}

				// Render the laser here:
				
				lasers[0].draw(GameLoop.graphics, 0);

				// Loop throough the lasers for collision relevancy:
				for (int i = 0; i < lasers.length; i++) {

					if (GameLoop.player.collidesWith(lasers[i], true))
						GameLoop.player.hit();
				}

			}
			break;
		case 7:
			if (GameLoop.player.atDoor) {

				arrowSprite.nextFrame();
				arrowSprite.paint(GameLoop.graphics);
				doorSprite.paint(GameLoop.graphics);
				// Handle closing the doors here and then switch the scene:
				if (exiting) {

					if (doorSprite.getFrame() < doorSprite
							.getFrameSequenceLength() - 1)
						doorSprite.nextFrame();
					else {
						exiting = false;
						hud.resetStage();
						GameLoop.nextInputTime = System.currentTimeMillis()+500;
						nextState = 14;
						if(levelIndex%2==0)
							hud.playAudio(5);
						else
							hud.playAudio(6);
					}
				}
				if (GameLoop.player.collidesWith(doorSprite, true) & PlayerSprite.state != 5) {
					GameLoop.player.setVisible(false);
					exiting = true;
				}
			} else {
				// Render the bomb here:
				for (int i = 0; i < bombs.length; i++) {
					bombs[i].nextFrame();

					if (GameLoop.player.collidesWith(bombs[i], true) && !bombHit && PlayerSprite.state != 5) {
						bombs[i].draw(GameLoop.graphics, 0);
						bombs[i].setFrameSequence(bombBlastFrames);
						bombHit = true;
					}

					if (bombHit) {

						if (bombs[i].getFrame() == bombBlastFrames.length - 1) {
							bombHit = false;
							bombs[i].setVisible(false);
							GameLoop.player.hit();
							bombs[i].setFrameSequence(bombFrames);
						}

						bombs[i].paint(GameLoop.graphics);

					} else
						bombs[i].draw(GameLoop.graphics, 3);
				}

				// Handle the lights here:
				// Moving light:
				spotSprite.nextFrame();
				spotSprite.paint(GameLoop.graphics);
				
				if (GameLoop.player.collidesWith(spotSprite, true)) {
					GameLoop.player.hit();
				}
			}
			break;
		case 8:
			if (GameLoop.player.atDoor) {

				arrowSprite.nextFrame();
				arrowSprite.paint(GameLoop.graphics);
				doorSprite.paint(GameLoop.graphics);

				// Handle closing the doors here and then switch the scene:
				if (exiting) {

					if (doorSprite.getFrame() < doorSprite
							.getFrameSequenceLength() - 1)
						doorSprite.nextFrame();
					else {
						exiting = false;
						hud.resetStage();
						GameLoop.nextInputTime = System.currentTimeMillis()+500;
						nextState = 14;
						if(levelIndex%2==0)
							hud.playAudio(5);
						else
							hud.playAudio(6);
					}
				}
				if (GameLoop.player.collidesWith(doorSprite, true) & PlayerSprite.state != 5) {
					GameLoop.player.setVisible(false);
					exiting = true;
				}
			} else {

				// Render the enemy and handle the colliding of it:
				if (PlayerSprite.state != 5) {
					if (GameLoop.gameTimer.getTicks() % 13 == 0)
						hud.playAudio(4);
					dogSprite.draw(GameLoop.graphics, ((dogSprite.getY()-GameLoop.player.getY())/30));
				}

				// Render the laser here:
				for (int i = 0; i < lasers.length; i++) {

					lasers[i].draw(GameLoop.graphics, 0);

					// Loop throough the lasers for collision relevancy:
					if (GameLoop.player.collidesWith(lasers[i], true))
						GameLoop.player.hit();
				}

				// Handle the collisions here:
				if (GameLoop.player.collidesWith(dogSprite, true)) {
					GameLoop.player.hit();
				}

			}
			break;
		case 9:
			if (GameLoop.player.atDoor) {

				arrowSprite.nextFrame();
				arrowSprite.paint(GameLoop.graphics);
				doorSprite.paint(GameLoop.graphics);
				// Handle closing the doors here and then switch the scene:
				if (exiting) {

					if (doorSprite.getFrame() < doorSprite
							.getFrameSequenceLength() - 1)
						doorSprite.nextFrame();
					else {
						exiting = false;
						hud.resetStage();
						GameLoop.nextInputTime = System.currentTimeMillis()+500;
						nextState = 14;
						if(levelIndex%2==0)
							hud.playAudio(5);
						else
							hud.playAudio(6);
					}
				}
				if (GameLoop.player.collidesWith(doorSprite, true) & PlayerSprite.state != 5) {
					GameLoop.player.setVisible(false);
					exiting = true;
				}
			} else {
				// Render the laser here:
				lasers[0].draw(GameLoop.graphics, 0);
				lasers[1].draw(GameLoop.graphics, 0);
				// Loop throough the lasers for collision relevancy:
				for (int i = 0; i < lasers.length; i++) {
					if (GameLoop.player.collidesWith(lasers[i], true))
						GameLoop.player.hit();
				}
				// Render the bomb here:
				for (int i = 0; i < bombs.length; i++) {
					bombs[i].nextFrame();

					if (GameLoop.player.collidesWith(bombs[i], true) && !bombHit && PlayerSprite.state != 5) {
						bombs[i].draw(GameLoop.graphics, 0);
						bombs[i].setFrameSequence(bombBlastFrames);
						bombHit = true;
					}

					if (bombHit) {

						if (bombs[i].getFrame() == bombBlastFrames.length - 1) {
							bombHit = false;
							bombs[i].setVisible(false);
							GameLoop.player.hit();
							bombs[i].setFrameSequence(bombFrames);
						}

						bombs[i].paint(GameLoop.graphics);

					} else
						bombs[i].draw(GameLoop.graphics, 3);
				}
			}
			
			break;
		case 10:
			if (GameLoop.player.atDoor) {

				arrowSprite.nextFrame();
				arrowSprite.paint(GameLoop.graphics);
				doorSprite.paint(GameLoop.graphics);
				// Handle closing the doors here and then switch the scene:
				if (exiting) {

					if (doorSprite.getFrame() < doorSprite
							.getFrameSequenceLength() - 1)
						doorSprite.nextFrame();
					else {
						exiting = false;
						hud.resetStage();
						GameLoop.nextInputTime = System.currentTimeMillis()+500;
						nextState = 14;
						if(levelIndex%2==0)
							hud.playAudio(5);
						else
							hud.playAudio(6);
					}
				}
				if (GameLoop.player.collidesWith(doorSprite, true) & PlayerSprite.state != 5) {
					GameLoop.player.setVisible(false);
					exiting = true;
				}
			} else {

				// Render the keeper here..:
				dogSprite.draw(GameLoop.graphics, ((dogSprite.getY()-GameLoop.player.getY())/30));

				// Handle the collisions here:
				if (GameLoop.player.collidesWith(dogSprite, true)) {
					GameLoop.player.hit();
				}

				// Render the bomb here:
				for (int i = 0; i < bombs.length; i++) {
					bombs[i].nextFrame();

					if (GameLoop.player.collidesWith(bombs[i], true) && !bombHit && PlayerSprite.state != 5) {
						bombs[i].draw(GameLoop.graphics, 0);
						bombs[i].setFrameSequence(bombBlastFrames);
						bombHit = true;
					}

					if (bombHit) {

						if (bombs[i].getFrame() == bombBlastFrames.length - 1) {
							bombHit = false;
							bombs[i].setVisible(false);
							GameLoop.player.hit();
							bombs[i].setFrameSequence(bombFrames);
						}

						bombs[i].paint(GameLoop.graphics);

					} else
						bombs[i].draw(GameLoop.graphics, 3);
				}

			}
			break;
		case 11:
			if (GameLoop.player.atDoor) {

				arrowSprite.nextFrame();
				arrowSprite.paint(GameLoop.graphics);
				doorSprite.paint(GameLoop.graphics);
				// Handle closing the doors here and then switch the scene:
				if (exiting) {

					if (doorSprite.getFrame() < doorSprite
							.getFrameSequenceLength() - 1)
						doorSprite.nextFrame();
					else {
						exiting = false;
						hud.resetStage();
						GameLoop.nextInputTime = System.currentTimeMillis()+500;
						nextState = 14;
						if(levelIndex%2==0)
							hud.playAudio(5);
						else
							hud.playAudio(6);
					}
				}
				if (GameLoop.player.collidesWith(doorSprite, true) & PlayerSprite.state != 5) {
					GameLoop.player.setVisible(false);
					exiting = true;
				}
			} else {
				// Render the bomb here:
				for (int i = 0; i < bombs.length; i++) {
					bombs[i].nextFrame();

					if (GameLoop.player.collidesWith(bombs[i], true) && !bombHit && PlayerSprite.state != 5) {
						bombs[i].draw(GameLoop.graphics, 0);
						bombs[i].setFrameSequence(bombBlastFrames);
						bombHit = true;
					}

					if (bombHit) {

						if (bombs[i].getFrame() == bombBlastFrames.length - 1) {
							bombHit = false;
							bombs[i].setVisible(false);
							GameLoop.player.hit();
							bombs[i].setFrameSequence(bombFrames);
						}

						bombs[i].paint(GameLoop.graphics);

					} else
						bombs[i].draw(GameLoop.graphics, 3);
				}

				// Handle the lights here:
				// Moving light:
				spotSprite.nextFrame();
				spotSprite.paint(GameLoop.graphics);
				if (GameLoop.player.collidesWith(spotSprite, true)) {
					GameLoop.player.hit();
				}
			}
			
			break;
		case 12:
			if (GameLoop.player.atDoor) {
			
			arrowSprite.nextFrame();
			arrowSprite.paint(GameLoop.graphics);
			doorSprite.paint(GameLoop.graphics);

			// Handle closing the doors here and then switch the scene:
			if (exiting) {

				if (doorSprite.getFrame() < doorSprite
						.getFrameSequenceLength() - 1)
					doorSprite.nextFrame();
				else {
					exiting = false;
					hud.resetStage();
					GameLoop.nextInputTime = System.currentTimeMillis()+500;
					nextState = 14;
					if(levelIndex%2==0)
						hud.playAudio(5);
					else
						hud.playAudio(6);
				}
			}
			if (GameLoop.player.collidesWith(doorSprite, true) & PlayerSprite.state != 5) {
				GameLoop.player.setVisible(false);
				exiting = true;
			}
		} else {
			// Render the bomb here:
			for (int i = 0; i < bombs.length; i++) {
				bombs[i].nextFrame();

				// Level 12's bomb loop differs from the others: no draw() call on contact, and
				// idle bombs are drawn with argument 4 instead of 3.
				if (GameLoop.player.collidesWith(bombs[i], true) && !bombHit && PlayerSprite.state != 5) {
					bombs[i].setFrameSequence(bombBlastFrames);
					bombHit = true;
				}

				if (bombHit) {

					if (bombs[i].getFrame() == bombBlastFrames.length - 1) {
						bombHit = false;
						bombs[i].setVisible(false);
						GameLoop.player.hit();
						bombs[i].setFrameSequence(bombFrames);
					}

					bombs[i].paint(GameLoop.graphics);

				} else
					bombs[i].draw(GameLoop.graphics, 4);
			}

			// Render the laser here:
			
			lasers[0].draw(GameLoop.graphics, 0);
			lasers[1].draw(GameLoop.graphics, 0);
			// Loop throough the lasers for collision relevancy:
			for (int i = 0; i < lasers.length; i++) {

				if (GameLoop.player.collidesWith(lasers[i], true))
					GameLoop.player.hit();
			}

		}
			break;
		case 13:
			if (GameLoop.player.atDoor) {

				arrowSprite.nextFrame();
				arrowSprite.paint(GameLoop.graphics);
				doorSprite.paint(GameLoop.graphics);

				// Handle closing the doors here and then switch the scene:
				if (exiting) {

					if (doorSprite.getFrame() < doorSprite
							.getFrameSequenceLength() - 1)
						doorSprite.nextFrame();
					else {
						exiting = false;
						hud.resetStage();
						GameLoop.nextInputTime = System.currentTimeMillis()+500;
						nextState = 14;
						if(levelIndex%2==0)
							hud.playAudio(5);
						else
							hud.playAudio(6);
					}
				}
				if (GameLoop.player.collidesWith(doorSprite, true) & PlayerSprite.state != 5) {
					GameLoop.player.setVisible(false);
					exiting = true;
				}
			} else {
				// Render the bomb here:
				for (int i = 0; i < bombs.length; i++) {
					bombs[i].nextFrame();

					if (GameLoop.player.collidesWith(bombs[i], true) && !bombHit && PlayerSprite.state != 5) {
						bombs[i].draw(GameLoop.graphics, 0);
						bombs[i].setFrameSequence(bombBlastFrames);
						bombHit = true;
					}

					if (bombHit) {

						if (bombs[i].getFrame() == bombBlastFrames.length - 1) {
							bombHit = false;
							bombs[i].setVisible(false);
							GameLoop.player.hit();
							bombs[i].setFrameSequence(bombFrames);
						}

						bombs[i].paint(GameLoop.graphics);

					} else
						bombs[i].draw(GameLoop.graphics, 3);
				}

				// Lasers Handle
				for (int i = 0; i < lasers.length; i++) {
					lasers[i].draw(GameLoop.graphics, 0);

					// Loop throough the lasers for collision relevancy:
					if (GameLoop.player.collidesWith(lasers[i], true))
						GameLoop.player.hit();

				}

				// Handle the lights here:
				// Moving light:
				spotSprite.nextFrame();
				spotSprite.paint(GameLoop.graphics);

				if (GameLoop.player.collidesWith(spotSprite, true)) {
					GameLoop.player.hit();
				}
			}
			break;
		case 14:
			if (GameLoop.player.atDoor) {

				arrowSprite.nextFrame();
				arrowSprite.paint(GameLoop.graphics);
				doorSprite.paint(GameLoop.graphics);

				// Handle closing the doors here and then switch the scene:
				if (exiting) {

					if (doorSprite.getFrame() < doorSprite
							.getFrameSequenceLength() - 1)
						doorSprite.nextFrame();
					else {
						exiting = false;
						hud.resetStage();
						GameLoop.nextInputTime = System.currentTimeMillis()+500;
						// The last level returns 6 instead of 14 and sets hud.champion. Level 14
						// is even, so the clip played is 5.
						nextState = 6;
						hud.champion=true;
						if(levelIndex%2==0)
							hud.playAudio(5);
						else
							hud.playAudio(6);
					}
				}
				if (GameLoop.player.collidesWith(doorSprite, true) & PlayerSprite.state != 5) {
					GameLoop.player.setVisible(false);
					exiting = true;
				}
			} else {
				// Render the enemy and handle the colliding of it:
				if (PlayerSprite.state != 5) {
					if (GameLoop.gameTimer.getTicks() % 13 == 0)
						hud.playAudio(4);
					dogSprite.draw(GameLoop.graphics, ((dogSprite.getY()-GameLoop.player.getY())/30));
				}

				// Handle the collisions here:
				if (GameLoop.player.collidesWith(dogSprite, true)) {
					GameLoop.player.hit();
				}

				// Render the bomb here:
				for (int i = 0; i < bombs.length; i++) {
					bombs[i].nextFrame();

					if (GameLoop.player.collidesWith(bombs[i], true) && !bombHit && PlayerSprite.state != 5) {
						bombs[i].draw(GameLoop.graphics, 0);
						bombs[i].setFrameSequence(bombBlastFrames);
						bombHit = true;
					}

					if (bombHit) {

						if (bombs[i].getFrame() == bombBlastFrames.length - 1) {
							bombHit = false;
							bombs[i].setVisible(false);
							GameLoop.player.hit();
							bombs[i].setFrameSequence(bombFrames);
						}

						bombs[i].paint(GameLoop.graphics);

					} else
						bombs[i].draw(GameLoop.graphics, 3);
				}

				// Render the lights:
				spotSprite.nextFrame();
				spotSprite.paint(GameLoop.graphics);

				if (GameLoop.player.collidesWith(spotSprite, true)) {
					GameLoop.player.hit();
				}
			}
			break;

		}
		// Returns 2 during play, or the code set by a finished door exit.
		return nextState;
	}
	

}
