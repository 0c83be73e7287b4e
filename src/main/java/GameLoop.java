/*
 * Runs a 240 by 320 MIDP game as a state machine: a java.util.Timer calls run() every 60 ms, which
 * passes any pending key from the GameScreen canvas to handleInput, then draws one frame for the
 * static state value and flushes it. During play, StageScene.update runs the stage and returns the
 * next state. Stage setup builds the collision and platform layers and places gems, then a clip
 * wipe reveals the stage. Public static fields such as state, stage, score and lives are reachable
 * from the other game classes. Progress and volume persist in monkeyDB and five high scores in
 * scoresDB, one decimal digit per byte.
 */
import java.io.InputStream;
import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.lcdui.game.TiledLayer;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;
import javax.microedition.rms.RecordStore;

/**
 * A TimerTask, so run() executes on the Timer's own thread rather than the UI thread. The
 * constructor schedules it, and state 5 calls cancel() so no further ticks run while the MIDlet is
 * destroyed.
 */
final class GameLoop extends TimerTask {

    /**
     * Current size in pixels of the reveal clip used by state 22. It grows by 8 each tick and goes
     * back to 0 when the wipe hands over to play.
     */
    private int wipeStep;
    /**
     * Which wipe state 22 plays: 0 grows a square from the top-left corner, 1 grows the width and
     * 2 the height. It is set by Math.abs(random.next() % 3), which stays in 0..2 even when next()
     * is negative, because the remainder is then -2, -1 or 0.
     */
    private int wipeType;
    /**
     * Names for the five score rows, built from the first six bytes of each scoresDB record. A
     * null value tells state 8 to reload the table before drawing, which is how the name-entry and
     * back handlers force a fresh read.
     */
    private String[] highScoreNames;
    /**
     * Scores matching highScoreNames, filled in place by loadHighScores. An empty slot decodes to
     * -1 and is not drawn. Slot 4, the lowest, is the bar the game-over handler compares against
     * before offering name entry.
     */
    private int[] highScores;
    /**
     * Set when the whole game has been completed (state 13). The next loadProgress then starts
     * from stage 0 with 4 lives and score 0, keeping only the stored volume, and clears the flag
     * again.
     */
    private boolean loadPending;
    /**
     * Current stage number. monkeyDB stores the stage last completed, and loadProgress adds 1 when
     * it reads it back, so a saved 3 resumes at stage 4.
     */
    public static int stage;
    /**
     * Running score. saveProgress keeps its low seven decimal digits, and the high score table
     * keeps its low eight.
     */
    public static int score;
    /**
     * Lives left. A new game starts with 4, and drawHud shows one icon for each life beyond the
     * first.
     */
    public static int lives;
    /**
     * Level used by applyVolume and playAudio. The sound screen keeps it between 0 and 100 in
     * steps of 10. It defaults to 20 when no progress record exists yet.
     */
    private static int volume;
    /**
     * Ticks spent on the splash (state 17). It counts up until the splash moves to the title at
     * tick 71 and is never reset, so the splash plays once per launch.
     */
    private int splashTicks;
    /**
     * True while the help and about screens scroll on their own. The first held key after
     * nextInputTime turns it off, and the back handlers turn it on again.
     */
    boolean scrolling;
    /**
     * Shared generator created in the static initializer. It picks the wipe type, decides when the
     * menu selector advances a frame, and sets the firework start positions.
     */
    public static RandomSource random;
    public static RandomSource seededRandom;
    // Stage play time; StageScene pauses both while the special animation plays.
    public static GameTimer gameTimer;
    public static GameTimer stageTimer;
    private int textX;
    /**
     * Grid of 40 by 40 cells of 8 by 8 pixels. It is created once and then cleared and refilled by
     * buildCollisions for every stage.
     */
    public static TiledLayer collisionLayer;
    /**
     * Grid of 60 columns by 40 rows of 4 by 8 pixel cells. buildPlatforms rebuilds it for each
     * stage from the same tile image as the collision layer.
     */
    public static TiledLayer platformLayer;
    /**
     * Number of gem sprites in use on the current stage. placeGems sets it to that stage's count,
     * and state 2 animates only that many entries of gemSprites.
     */
    public static int gemCount;
    /**
     * Number of bonus gem sprites in use on the current stage, set by placeGems. It is 1 on stages
     * 4 and 14 and 2 on the others that have a layout.
     */
    public static int bonusGemCount;
    /**
     * Pool of 18 gem sprites, created on first use and reused for every stage. placeGems hides
     * them all and then shows and positions the first gemCount.
     */
    public static GemSprite[] gemSprites;
    public static GemSprite[] bonusSprites;
    /**
     * Four animation sequences over the 15 by 15 gem sheet. Sequence k holds frame 8k three times
     * and then frames 8k+4 to 8k+7; for example, sequence 1 is 8, 8, 8, 12, 13, 14, 15.
     */
    private static int[][] frameSequences;
    private static Font bigFont;
    private static Font smallFont;
    private int scrollOffset;
    private boolean paused;
    /**
     * Time in milliseconds before which the guarded keys are ignored. Screens set it 500 ms ahead
     * on entry, so a key still held from the previous screen is not taken as input on the new one.
     */
    static long nextInputTime;
    /**
     * Screen and game state that run() and handleInput switch on. During play it takes whatever
     * value StageScene.update returns, so other classes can also move the game between screens.
     */
    public static int state;
    /**
     * Started at the end of the constructor with a 60 ms delay and a 60 ms period.
     */
    private Timer timer;
    /**
     * Scene for the current stage, or null between games. Stage setup builds a new scene only when
     * this is null, so code that starts a fresh game or stage sets it to null first.
     */
    private StageScene stageScene;
    /**
     * The GameScreen this loop draws to. It also carries the input that run() and handleInput
     * read: inputPending, keyCode, keyPressed and the name-entry fields.
     */
    public static GameScreen canvas;
    private GemHeist1 midlet;
    public static PlayerSprite player;
    /**
     * Graphics read from GameScreen after the canvas is built. All drawing in this class goes
     * through it, and canvas.flushGraphics puts the result on the display.
     */
    public static Graphics graphics;
    private Sprite lifeSprite;
    /**
     * Five 12 by 12 indicator sprites shared by the sound, help and about screens. Entries 2 and 3
     * are painted only on ticks where a key actually moves the value, and each screen sets the
     * transforms and positions it needs on entry.
     */
    public Sprite[] monkeySprites;
    private Sprite helpIconA;
    private Sprite helpIconB;
    private Sprite gameOverSprite;
    private Sprite helpIconC;
    /**
     * Animated 20 by 24 marker that glides toward the selected row in the main, pause and language
     * menus, closing part of the gap on each tick.
     */
    private Sprite menuSelector;
    private Sprite background;
    private Sprite levelCompleteSprite;
    /**
     * Sign that drops into view on the title screen and in state 21. It starts at y -153, and
     * resetStage puts it back there before the next drop.
     */
    public Sprite woodSign;
    public Sprite prizeSprite;
    private Image fireworkImage;
    private Image gemImage;
    private Image tileImage;
    private Sprite[] fireworkSprites;
    public Font mainFont;
    private Font helpFont;
    private Font labelFont;
    /**
     * Splash logo, title picture and the image tiled down the splash screen, in that order.
     */
    public static Image[] logoImages;
    private Image playerImage;
    private Image groundImage;
    private static boolean assetsLoaded;
    private static String[] soundLabels;
    private static String[] instructionLabels;
    private static String[] howToPlayLabels;
    private static String[] highScoresLabel;
    private static String[] languageLabel;
    private static String[] backLabel;
    private static String[] pauseLabel;
    private static String[] goodJobLabel;
    private static String[] saveLabel;
    private static String[] clearLabel;
    private static String[] gamePausedLabel;
    private static String[] gemHeistTitle;
    private static String[] yesLabel;
    private static String[] noLabel;
    private static String[] creditsLabel;
    private static String[] levelLabel;
    private static String[] completedLabel;
    private static String[] scoreLabel;
    private static String[] championLabel;
    private static String[] playerNameLabel;
    private static String[] pressAnyKeyLabel;
    private static String[] continueLabel;
    private Player[] audioPlayers;
    /**
     * Looping background song. startMusic creates it when it is absent, closed or unrealized, and
     * stopMusic stops and closes it.
     */
    private Player songPlayer;
    /**
     * Index of the last effect passed to playAudio, which stopAudio stops. It is -1 until the
     * first call.
     */
    private int currentAudioIndex;
    private int audioLoopIndex;
    /**
     * Height of mainFont. Bottom labels are drawn at 320 - fontHeight so they sit on the last text
     * row of the screen.
     */
    private int fontHeight;
    /**
     * Width of 'B' in smallFont, used as an estimated width per character for right-aligned
     * labels. For example, a four-letter label is drawn at x = 240 - 4 * charWidth.
     */
    private int charWidth;
    private String[] audioFiles;
    private static VolumeControl volumeControl;
    /**
     * Index into every label array: 0, 1 or 2, in the order given by languageNamesEnglish
     * (TRADITIONAL, SIMPLIFIED, ENGLISH). It is not written to monkeyDB.
     */
    public static int language;
    public static int menuMode;
    private static int pendingMenu;
    boolean champion;
    /**
     * Selected row of whichever menu is showing. The sound screen's back key also reads it: it is
     * still 1 when that screen was opened from the pause menu, because the main menu sets it back
     * to 0 after every choice.
     */
    public int menuIndex;
    private String[] mainMenuTraditional;
    private String[] mainMenuSimplified;
    public String[] mainMenuEnglish;
    private String[] pauseMenuTraditional;
    private String[] pauseMenuSimplified;
    private String[] pauseMenuEnglish;
    private String[] languageNamesTraditional;
    private String[] languageNamesSimplified;
    private String[] languageNamesEnglish;
    private RecordStore recordStore;
    /**
     * The 12-byte monkeyDB record. loadProgress replaces it with the stored bytes and saveProgress
     * writes it back, so any byte a save does not update keeps its last loaded value.
     */
    private byte[] recordBuffer;
    private int textCount;
    
    
    /**
     * Builds the canvas, makes sure scoresDB holds five records, loads every image and sprite,
     * reads the high scores and saved progress, and starts the timer last. The timer has to come
     * last because run() uses all of these fields from the timer thread as soon as it fires.
     */
    public GameLoop(GemHeist1 midlet) {
        highScoreNames = null;
        highScores = new int[5];
        loadPending = false;
        scrolling = true;
        textX = 116;
        splashTicks = 0;
        paused = false;

        playerImage = null;

        currentAudioIndex = -1;
        // Effect files indexed by playAudio; for example, index 1 is the sound played when the
        // game is lost. Index 0 is the same tune as songPlayer, and initAudio sets it to loop.
        audioFiles = new String[]{
            "/mgsong9.mid", "/over.mid", "/point.mid", "level_up.mid", "/bark.mid", "/Macarena.mid", "/energize.mid", "/trip.mid", "/gone.mid", "/death.mid"
        };
        // The main menu's row count and its wrap-around both come from this array's length, so the
        // other two language arrays must have the same number of entries.
        mainMenuTraditional = new String[]{
     "\u65b0\u904a\u6232"
       , "\u7e7c\u7e8c"
         , "\u5206\u6578"
   
         , "\u8072\u97f3"
      
         , "\u8a9e\u8a00"
      
         , "\u5e6b\u52a9"
    
         , "\u95dc\u65bc"
    
         , "\u9000\u51fa"};

        mainMenuSimplified = new String[]{
   "\u65b0\u6e38\u620f"
    , "\u7ee7\u7eed"
         , "\u5206\u6570"
        
           , "\u58f0\u97f3"
       
            , "\u8a9e\u8a00"
         
            , "\u5e2e\u52a9"
           
            , "\u5173\u4e8e"
           
            , "\u9000\u51fa"};

        mainMenuEnglish = new String[]{
             "NEW GAME"
             , "CONTINUE"
            , "HIGH SCORES"
          
            , "SOUND"
            , "LANGUAGE"
             , "HELP"
            , "ABOUT"
       
            , "EXIT"};

        // Three items chosen by index in updatePauseMenu: 0 returns to play, 1 opens the sound
        // screen and 2 asks whether to quit. The wrap-around uses the length of pauseMenuEnglish.
        pauseMenuTraditional = new String[]{
            "\u91cd\u65b0\u958b\u59cb"
            , "\u8072\u97f3"
            , "\u56de\u4e0a\u9801"};
        pauseMenuSimplified = new String[]{
            "\u91cd\u65b0\u5f00\u59cb"
            , "\u58f0\u97f3"
            , "\u4e3b\u76ee\u5f55"};
        pauseMenuEnglish = new String[]{
            "RESUME"
            , "SOUND"
            , "MAIN MENU"};

        // Choosing row i of the language menu sets language to i. The order of these names
        // therefore decides which column of every label array each language uses.
        languageNamesTraditional = new String[]{
            "\u7E41\u9AD4\u4E2D\u6587"
            
            , "\u7C21\u9AD4\u4E2D\u6587"
            , "\u82F1\u6587"};
        languageNamesSimplified = new String[]{
            "\u7E41\u4F53\u4E2D\u6587"
            , "\u7B80\u4F53\u4E2D\u6587"
            , "\u82F1\u6587"};
        languageNamesEnglish = new String[]{
            "TRADITIONAL"
            , "SIMPLIFIED"
            , "ENGLISH"};
        // Allocated before loadProgress runs, so that its error path has a buffer to store the
        // default volume in.
        recordBuffer = new byte[12];
        canvas = new GameScreen(this);
        try {
            // With createIfNecessary true, the store is made on first launch. Five empty records
            // are then added, so later reads of record ids 1 to 5 find them.
            recordStore = RecordStore.openRecordStore("scoresDB", true);
            if (recordStore.getNumRecords() > 0) {
                recordStore.closeRecordStore();
            } else {
                // five empty high score slots: 6 name bytes followed by 8 score digits
                byte emptySlot[] = new byte[14];
                // Every other byte is zero, so the last score digit of -1 makes the slot decode to
                // -1. That is below any real score, and state 8 skips rows with negative scores.
                emptySlot[13] = -1;
                recordStore.addRecord(emptySlot, 0, 14);
                recordStore.addRecord(emptySlot, 0, 14);
                recordStore.addRecord(emptySlot, 0, 14);
                recordStore.addRecord(emptySlot, 0, 14);
                recordStore.addRecord(emptySlot, 0, 14);
                recordStore.closeRecordStore();
            }
        } catch (Exception e) {
            System.out.println("cant write into rs : " + e);
        }
        graphics = GameScreen.graphics;
        this.midlet = midlet;
        audioPlayers = new Player[audioFiles.length + 2];
        logoImages = new Image[3];
        monkeySprites = new Sprite[5];
        fireworkSprites = new Sprite[6];
        initAudio();
        // Clears the full 240 by 320 buffer to black before the splash state (17) draws its first
        // frame.
        graphics.setColor(0);
        graphics.fillRect(0, 0, 240, 320);
        state = 17;
        if(playerImage==null){
        try {
            // Font.getFont(0, 1, 8) is the system face in bold and large size; (0, 0, 8) is plain
            // large and (0, 1, 0) is bold medium.
            mainFont = Font.getFont(0, 1, 8);
            helpFont = Font.getFont(0, 0, 8);
            labelFont = Font.getFont(0, 1, 8);
            smallFont = Font.getFont(0, 1, 0);
            graphics.getFont();
            fontHeight = mainFont.getHeight();
            charWidth = smallFont.charWidth('B');

            // The sign uses 173 by 46 frames. It is centred on x 120 and placed far above the
            // screen so that state 9 can slide it down.
            woodSign = new Sprite(Image.createImage("/wood.png"), 173, 46);
            woodSign.setPosition(120 - (woodSign.getWidth() / 2), -153);

            // Frame sequences for the 15 by 15 firework sheet. Each one climbs to a peak frame and
            // falls back. Each sprite gets a random start at x 0 to 209 and y -99 to 0.
            int fireworkFrames0[] = {
                0, 0, 0, 1, 1, 1, 2, 2, 2, 3, 
                3, 3, 4, 4, 4, 3, 3, 3, 2, 2, 
                2, 1, 1, 1, 0, 0
            };
            int fireworkFrames1[] = {
                5, 6, 6, 7, 7, 8, 8, 9, 9, 9, 
                9, 8, 8, 7, 7, 7, 5, 5
            };
            int fireworkFrames2[] = {
                10, 11, 11, 12, 12, 13, 13, 14, 14, 13, 
                13, 12, 12, 11, 11, 11, 10, 10
            };
            int fireworkFrames3[] = {
                15, 16, 16, 17, 17, 18, 18, 19, 19, 18, 
                18, 17, 17, 16, 16, 16, 15, 15
            };
            
            fireworkImage = Image.createImage("/fw.png");
            fireworkSprites[0] = new Sprite(fireworkImage, 15, 15);
            fireworkSprites[0].setFrameSequence(fireworkFrames0);
            fireworkSprites[0].setPosition(random.nextInt(210), -random.nextInt(100));
            fireworkSprites[1] = new Sprite(fireworkImage, 15, 15);
            fireworkSprites[1].setFrameSequence(fireworkFrames1);
            fireworkSprites[1].setPosition(random.nextInt(210), -random.nextInt(100));
            fireworkSprites[2] = new Sprite(fireworkImage, 15, 15);
            fireworkSprites[2].setFrameSequence(fireworkFrames2);
            fireworkSprites[2].setPosition(random.nextInt(210), -random.nextInt(100));
            fireworkSprites[3] = new Sprite(fireworkImage, 15, 15);
            fireworkSprites[3].setFrameSequence(fireworkFrames3);
            fireworkSprites[3].setPosition(random.nextInt(210), -random.nextInt(100));
            
            groundImage = Image.createImage("/st.png");
            Image image = Image.createImage("/12.png");
            // Five sprites share one 12 by 12 sheet. The frames set here stay fixed, and the
            // screens change only their transforms and positions.
            monkeySprites[0] = new Sprite(image, 12, 12);
            monkeySprites[1] = new Sprite(image, 12, 12);
            monkeySprites[2] = new Sprite(image, 12, 12);
            monkeySprites[3] = new Sprite(image, 12, 12);
            monkeySprites[4] = new Sprite(image, 12, 12);
            monkeySprites[0].setFrame(11);
            monkeySprites[1].setFrame(11);
            monkeySprites[2].setFrame(10);
            monkeySprites[3].setFrame(10);
            monkeySprites[4].setFrame(12);

            playerImage = Image.createImage("/player.png");
            player = new PlayerSprite(playerImage, 55, 55, midlet, this);

            menuSelector = new Sprite(Image.createImage("/selector.png"), 20, 24);
            
            background = new Sprite(Image.createImage("/tr.png"));

            levelCompleteSprite = new Sprite(Image.createImage("/level-complete.png"));

            lifeSprite = new Sprite(Image.createImage("/life.png"));


            logoImages[0] = Image.createImage("/logo.png");
            logoImages[1] = Image.createImage("/spl.png");
            logoImages[2] = Image.createImage("/b.png");
            
            // The sprites below take frameSequences 0 to 3 in turn, so their order decides which
            // gem each help icon and the prize sprite shows.
            int sequence = 0;

            if (gemImage == null) {
                gemImage = Image.createImage("/gem.png");

            }
            helpIconB = new Sprite(gemImage, 15, 15);
            helpIconB.setFrameSequence(frameSequences[sequence++]);
            prizeSprite = new Sprite(gemImage, 15, 15);
            prizeSprite.setFrameSequence(frameSequences[sequence++]);
            helpIconA = new Sprite(gemImage, 15, 15);
            helpIconA.setFrameSequence(frameSequences[sequence++]);
            helpIconC = new Sprite(gemImage, 15, 15);
            helpIconC.setFrameSequence(frameSequences[sequence++]);
            // helpIconB ends with sequence 0. It serves both as a help icon and as the repeated
            // volume icon on the sound screen.
            helpIconB = new Sprite(gemImage, 15, 15);
            helpIconB.setFrameSequence(frameSequences[0]);

            gameOverSprite = new Sprite(Image.createImage("/game-over.png"));
            bigFont = Font.getFont(0, 1, 8);
            graphics.setFont(bigFont);
        } catch (Exception e) {
            System.out.println("some res not found");
        }
        }
        // loadHighScores fills highScores in place and returns the matching names.
        highScoreNames = loadHighScores(highScores);
        System.gc();
        // Reads stage, score, lives and volume now, so the volume is right from the first note and
        // the menu can offer Continue.
        loadProgress();
        timer = new Timer();
        // Timer.schedule with a period repeats with a fixed delay, so a slow frame pushes later
        // frames back instead of making them run in a burst.
        timer.schedule(this, 60L, 60L);
    }

    /**
     * One tick. It does nothing while the canvas is hidden or the game is paused. Otherwise it
     * handles a pending key first, so a state change shows on the same tick, then draws the
     * current state and flushes the buffer.
     */
    public final void run() {
        if (!canvas.isShown()) {
            return;
        }
        if (paused) {
            return;
        }

        if (canvas.inputPending) {
            handleInput();
        }
        // getKeyStates returns the GameCanvas game-key bits, for example 2 for UP_PRESSED, 4 for
        // LEFT_PRESSED, 32 for RIGHT_PRESSED and 0x40 for DOWN_PRESSED. Several screens below test
        // these bits.
        int keyStates = canvas.getKeyStates();
        graphics.setColor(0xffffff);

        // one frame of the current screen state
        switch (state) {
            case 1:
                // The pause menu is redrawn with step 0; moves and choices arrive through
                // handleInput.
                updatePauseMenu(0);
            	
                drawCenteredLabel(56, gamePausedLabel);
                break;

            case 17:
                // At 60 ms per tick, the logo shows for ticks 1 to 39, about 2.3 s. After that
                // only the tiled image shows, until tick 71 moves to the title, about 4.3 s in
                // total.
                splashTicks++;
               
                if (splashTicks < 40) {
                    graphics.drawImage(logoImages[0], 120, 160, 3);
                    // Sixteen copies of the image are placed every 20 pixels from y 0 to 300, with
                    // anchor 17 (TOP|HCENTER) on x 120.
                    for (int i = 0; i < 16; i++) {
                        graphics.drawImage(logoImages[2], 120, i * 20, 17);
                    }
                    
                } else {
                    for (int i = 0; i < 16; i++) {
                        graphics.drawImage(logoImages[2], 120, i * 20, 17);
                    }
                    
                }
                if (splashTicks > 70) {
                    state = 9;
                }
                break;

            case 14:
              
                // Stage-complete screen. When stage is 14 it shows the game-over image instead and
                // sets champion, which makes name entry show the champion label in place of the
                // level reached.
                if (stage == 14) {
                    gameOverSprite.paint(graphics);
                    champion = true;
                } else {
                    levelCompleteSprite.paint(graphics);
                }
                graphics.setColor(0xffffff);
                graphics.setColor(0);
               
                graphics.drawString("     " + score, 80, 192, 0);
                graphics.setColor(0xffffff);
                
                drawMessage(pressAnyKeyLabel[language], 256, false);
                drawMessage(continueLabel[language], 272, false);
                break;

            case 10:
                // Once nameEntryActive goes false the name is finished. The score must be ranked
                // before it is zeroed below. The game is then reset to stage 0 and saved, so
                // Continue finds nothing. highScoreNames is cleared so the high score screen
                // reloads it, and champion so the next game's name entry shows its level.
                if (!canvas.nameEntryActive) {
                    insertHighScore();
                    champion = false;
                    canvas.nameEntryActive = true;
                    highScoreNames = null;
                    startMusic();
                    stage = 0;
                    lives = 4;
                    score = 0;
                    saveProgress(false);
                    state = 8;
                    break;
                }
                background.paint(graphics);
               
                graphics.setColor(0xffffff);
                drawCenteredLabel(56, goodJobLabel);
                graphics.setColor(0xffffff);
                // Double outline around the name field at (56, 104). The letters drawn below start
                // at x 72 and are 8 pixels apart.
                graphics.drawRect(56, 104, 120, 24);
                graphics.drawRect(58, 106, 116, 20);
                drawLabelAt(64, 80, playerNameLabel);
                if (champion) {
                    drawCenteredLabel(152, championLabel);
                } else {
                    graphics.setColor(0xffffff);
                    
                    drawLabelAt(64, 144, levelLabel);
                    graphics.drawString("" + stage, 152, 144, 24);
                    // In English, the completed label goes on its own line at y 168. The other
                    // languages continue the level line at x 96.
                    if (language == 2) {
                        drawLabelAt(64, 168, completedLabel);
                    } else {
                        drawLabelAt(96, 144, completedLabel);
                    }
                }
                graphics.setColor(0xffffff);
       
                drawLabelAt(64, 208, scoreLabel);
                graphics.drawString("   " + score, 112, 208, 20);
                for (int i = 0; i < canvas.nameChars.length; i++) {
                    graphics.drawChar(canvas.nameChars[i], 72 + i * 8, 108, 20);
                }

                // One underscore per language index, because drawLabelAt always draws entry
                // [language].
                String cursorLabel[] = {
                    "_", "_", "_"
                };
                drawLabelAt(75 + canvas.nameCursor * 8, 110, cursorLabel);
                // Auto-advance: once the current position holds a character other than space and
                // canvas.tapDeadline has passed, the cursor moves on and tapIndex restarts for the
                // next letter. The last position, nameLength - 1, never advances.
                if (canvas.nameCursor < GameScreen.nameLength - 1 && canvas.nameChars[canvas.nameCursor] != ' ' && canvas.tapDeadline < System.currentTimeMillis()) {
                    canvas.nameCursor++;
                    canvas.tapIndex = 0;
                }
                // The save label is drawn only after the cursor has moved past the first position.
                if (canvas.nameCursor > 0) {
                    drawLabelAt(240 - (saveLabel[language].length() * charWidth), 320 - fontHeight, saveLabel);
                }
                drawLabelAt(1, 320 - fontHeight, clearLabel);
                
                break;

            // Title screen. Worked example of the sign drop: y goes -153, -123, -93, -63, -33, -3.
            // At -3 the test fails, the sign stays put, and the yellow prompt appears.
            case 9:
                graphics.drawImage(logoImages[1], 0, 0, 0);
                if (woodSign.getY() < -30) {
                    woodSign.setPosition(120 - (woodSign.getWidth() / 2), woodSign.getY() + 30);
                    woodSign.paint(graphics);
                } else {
                    woodSign.paint(graphics);
                    drawMessage(pressAnyKeyLabel[language], 10, true);
                    drawMessage(continueLabel[language], 25, true);
                }
                break;

            // startMusic runs on every tick here. Once the song is playing it only calls
            // applyVolume, so each volume change is heard at once.
            case 11:
                startMusic();
                background.paint(graphics);
                monkeySprites[0].paint(graphics);
                monkeySprites[1].paint(graphics);
                monkeySprites[4].paint(graphics);
                // A key event from the canvas moves the level one step. Without one, a held key
                // moves it on every tick, so holding a key sweeps the level by 10 every 60 ms.
                if (canvas.keyPressed) {
                    canvas.keyPressed = false;
                    switch (canvas.keyCode) {
                        default:
                            break;

                        case -3:
                            // volume - 10 > -10 holds only when volume is above 0, and volume + 10
                            // < 101 only when it is 90 or less. Together they keep the level
                            // within 0 to 100.
                            if (volume - 10 > -10) {
                                graphics.setColor(255, 255, 255);
                                monkeySprites[2].paint(graphics);
                                volume -= 10;
                                startMusic();
                            }
                            break;

                        case -4:
                            if (volume + 10 < 101) {
                                monkeySprites[3].paint(graphics);
                                volume += 10;
                                startMusic();
                            }
                            break;
                    }
                } else {
                    // keyStates is compared for equality with 4 (LEFT_PRESSED) and 32
                    // (RIGHT_PRESSED). A held key therefore counts only when no other game key is
                    // held with it.
                    switch (keyStates) {
                        default:
                            break;

                        case 4:
                            if (volume - 10 > -10) {
                                graphics.setColor(255, 255, 255);
                                monkeySprites[2].paint(graphics);
                                volume -= 10;
                                startMusic();
                            }
                            break;

                        case 32:
                            if (volume + 10 < 101) {
                                monkeySprites[3].paint(graphics);
                                volume += 10;
                                startMusic();
                            }
                            break;
                    }
                }
                int icons;
                // One icon is drawn for each 10 of volume, 12 pixels apart starting at x 60. For
                // example, volume 50 draws five icons at x 60, 72, 84, 96 and 108; volume 0 draws
                // none.
                if ((icons = volume / 10) > 0) {
                    for (int i = 1; i <= icons; i++) {
                        helpIconB.setPosition(48 + (i * 12), 128);
                        helpIconB.paint(graphics);
                    }

                }
                drawCenteredLabel(56, soundLabels);
                graphics.setColor(0xffffff);
                graphics.drawRect(56, 123, 130, 24);
                graphics.drawRect(58, 125, 126, 20);
                // Anchor 24 is TOP|RIGHT, so the number ends at x 120 whatever its width.
                graphics.drawString("" + volume, 120, 168, 24);
                graphics.setColor(0xffffff);
        
                drawLabelAt(2, 320 - fontHeight, backLabel);
                
                break;

            // Help screen. Every text line and icon position below is offset by scrollOffset.
            case 12:
                background.paint(graphics);
               
                graphics.setColor(0xffffff);
                monkeySprites[0].paint(graphics);
                monkeySprites[1].paint(graphics);
                // Auto-scroll moves the page up one pixel per tick and wraps back to 0 after
                // passing -440. That is 441 ticks, about 26 s per cycle.
                if (scrolling) {
                    scrollOffset--;
                    if (scrollOffset < -440) {
                        scrollOffset = 0;
                    }
                } else 
                if(!scrolling){
                // Manual scroll: a key event from the canvas moves the page 2 pixels; otherwise
                // the held UP (2) or DOWN (0x40) bits do, once per tick. The limits let
                // scrollOffset reach 2 at the top and -442 at the bottom.
                if (canvas.keyPressed) {
                    canvas.keyPressed = false;
                    switch (canvas.keyCode) {
                        default:
                            break;

                        case -3:
                            if (scrollOffset <= 0) {
                                monkeySprites[2].paint(graphics);
                                scrollOffset += 2;
                            }
                            break;

                        case -4:
                            if (scrollOffset >= -440) {
                                monkeySprites[3].paint(graphics);
                                scrollOffset -= 2;
                            }
                            break;
                    }
                } else {
                    if ((keyStates & 2) != 0 && scrollOffset <= 0) {
                        monkeySprites[2].paint(graphics);
                        scrollOffset += 2;
                    }
                    if ((keyStates & 0x40) != 0 && scrollOffset >= -440) {
                        monkeySprites[3].paint(graphics);
                        scrollOffset -= 2;
                    }
                }
                }
                drawCenteredLabel(56 + scrollOffset, instructionLabels);
                // The two non-English branches share one layout with the how-to-play block at y
                // 352. The English text has more lines, so its block starts at 440 and its icons
                // sit lower.
                if (language == 0) {
                    graphics.setFont(helpFont);
                    graphics.drawString("\u5e6b\u52a9\u9019\u96bb\u9811\u76ae\u5f4c\u7334\u5728", 116, 80 + scrollOffset, 17);
                    graphics.drawString("\u4e0d\u540c\u7684\u95dc\u5361\u88e1,\u5403\u5230\u6700", 116, 96 + scrollOffset, 17);
                    graphics.drawString("\u65b0\u9bae\u7684\u6c34\u679c.\u5403\u5230\u9999\u8549", 116, 112 + scrollOffset, 17);
                    graphics.drawString("\u5c31\u53ef\u5f97\u5230\u984d\u5916\u7684\u9ede\u6578.", 116, 128 + scrollOffset, 17);
                    graphics.drawString("\u5047\u5982\u4f60\u5728\u540c\u4e00\u95dc\u5361\u5167", 116, 144 + scrollOffset, 17);
                    graphics.drawString("\u5df2\u7d93\u6536\u96c6\u5230\u6240\u6709\u7684\u8292", 116, 160 + scrollOffset, 17);
                    graphics.drawString("\u679c\u4f60\u53ef\u63d0\u524d\u5230\u4e0b\u4e00\u95dc.", 116, 176 + scrollOffset, 17);
                    graphics.drawString("\u4e0d\u540c\u95dc\u5361\u6709\u4e0d\u540c\u7684\u6575\u4eba", 116, 192 + scrollOffset, 17);
                    graphics.drawString("\u5982\u8718\u86db,\u871c\u8702,\u7375\u72ac..\u7b49.", 116, 208 + scrollOffset, 17);
                    graphics.drawString("\u7576\u5230\u4e0b\u4e00\u95dc\u6642\u9700\u99f1\u99dd\u6216", 116, 224 + scrollOffset, 17);
                    graphics.drawString("\u9e1a\u9d61\u5e36\u4f60\u5230\u4e0b\u4e00\u95dc,\u722c\u4e0a", 116, 240 + scrollOffset, 17);
                    graphics.drawString("\u99f1\u99dd\u6216\u9e1a\u9d61\u8981\u6309\u5411\u4e0a\u9375", 116, 256 + scrollOffset, 17);

                    drawCenteredLabel(352 + scrollOffset, howToPlayLabels);
                    graphics.setFont(helpFont);
                    graphics.drawString("\u6309\u93756/\u5411\u53f3\u79fb\u9375/\u5411\u53f3\u8df3,", 116, 384 + scrollOffset, 17);
                    graphics.drawString("\u6309\u93754/\u5411\u5de6\u79fb\u9375/\u5411\u5de6\u8df3", 116, 400 + scrollOffset, 17);
                    graphics.drawString("\u6309\u93752/\u5411\u4e0a\u722c,\u6293\u85e4\u8513", 116, 416 + scrollOffset, 17);
                    graphics.drawString("\u6309\u93758/\u5411\u4e0b\u722c", 116, 432 + scrollOffset, 17);
                    graphics.drawString("\u6309\u5de6\u53f3\u8edf\u9375\u53ef\u66ab\u505c\u904a\u6232", 116, 448 + scrollOffset, 17);
                    // The icons are repositioned on every frame because they move with
                    // scrollOffset; all four are painted after the language branches.
                    helpIconA.setPosition(55, 240 + scrollOffset);
                    helpIconB.setPosition(100, 272 + scrollOffset);
                    helpIconC.setPosition(160, 272 + scrollOffset);
                    prizeSprite.setPosition(55, 304 + scrollOffset);
                    graphics.drawString("20", 112, 256 + scrollOffset, 24);
                    graphics.drawString("10", 64, 288 + scrollOffset, 24);
                    graphics.drawString("10", 168, 288 + scrollOffset, 24);
                    graphics.drawString("50", 112, 320 + scrollOffset, 24);
                } else if (language == 1) {
                    graphics.setFont(helpFont);
                    graphics.drawString("\u5e2e\u52a9\u8fd9\u53ea\u987d\u76ae\u5f25\u7334\u5728", 116, 80 + scrollOffset, 17);
                    graphics.drawString("\u4e0d\u540c\u7684\u5173\u5361\u91cc,\u5403\u5230\u6700", 116, 96 + scrollOffset, 17);
                    graphics.drawString("\u65b0\u9c9c\u7684\u6c34\u679c.\u5403\u5230\u9999\u8549", 116, 112 + scrollOffset, 17);
                    graphics.drawString("\u5c31\u53ef\u5f97\u5230\u989d\u5916\u7684\u70b9\u6570.", 116, 128 + scrollOffset, 17);
                    graphics.drawString("\u5047\u5982\u4f60\u5728\u540c\u4e00\u5173\u5361\u5185", 116, 144 + scrollOffset, 17);
                    graphics.drawString("\u5df2\u7ecf\u6536\u96c6\u5230\u6240\u6709\u7684\u8292\u679c,", 116, 160 + scrollOffset, 17);
                    graphics.drawString("\u4f60\u53ef\u63d0\u524d\u5230\u4e0b\u4e00\u5173.", 116, 176 + scrollOffset, 17);
                    graphics.drawString("\u4e0d\u540c\u5173\u5361\u6709\u4e0d\u540c\u7684\u654c\u4eba,", 116, 192 + scrollOffset, 17);
                    graphics.drawString("\u5982\u8718\u86db,\u871c\u8702,\u730e\u72ac..\u7b49.", 116, 208 + scrollOffset, 17);
                    graphics.drawString("\u5f53\u5230\u4e0b\u4e00\u5173\u65f6\u9700\u9a86\u9a7c\u6216", 116, 224 + scrollOffset, 17);
                    graphics.drawString("\u9e66\u9e49\u5e26\u4f60\u5230\u4e0b\u4e00\u5173,\u722c", 116, 240 + scrollOffset, 17);
                    graphics.drawString("\u4e0a\u9a86\u9a7c\u6216\u9e66\u9e49\u8981\u6309\u5411\u4e0a\u952e", 116, 256 + scrollOffset, 17);

                    drawCenteredLabel(352 + scrollOffset, howToPlayLabels);
                    graphics.setFont(helpFont);
                    graphics.drawString("\u6309\u952e6/\u5411\u53f3\u79fb\u952e/\u5411\u53f3\u8df3", 116, 384 + scrollOffset, 17);
                    graphics.drawString("\u6309\u952e4/\u5411\u5de6\u79fb\u952e/\u5411\u5de6\u8df3", 116, 400 + scrollOffset, 17);
                    graphics.drawString("\u6309\u952e2/\u5411\u4e0a\u722c,\u6293\u85e4\u8513", 116, 416 + scrollOffset, 17);
                    graphics.drawString("\u6309\u952e8/\u5411\u4e0b\u722c", 116, 432 + scrollOffset, 17);
                    graphics.drawString("\u6309\u5de6\u53f3\u8f6f\u952e\u53ef\u6682\u505c\u6e38\u620f", 116, 448 + scrollOffset, 17);
                    helpIconA.setPosition(55, 240 + scrollOffset);
                    helpIconB.setPosition(100, 272 + scrollOffset);
                    helpIconC.setPosition(160, 272 + scrollOffset);
                    prizeSprite.setPosition(55, 304 + scrollOffset);
                    graphics.drawString("20", 112, 256 + scrollOffset, 24);
                    graphics.drawString("10", 64, 288 + scrollOffset, 24);
                    graphics.drawString("10", 168, 288 + scrollOffset, 24);
                    graphics.drawString("50", 112, 320 + scrollOffset, 24);
                } else {
                	graphics.setColor(0xffffff);
                    graphics.setFont(helpFont);
                    graphics.drawString("Help Jim the thief", 116, 80 + scrollOffset, 17);
                    graphics.drawString("to steal all the", 116, 96 + scrollOffset, 17);
                    graphics.drawString("Gems in the various", 116, 112 + scrollOffset, 17);
                    graphics.drawString("levels.Blue Gems will", 116, 128 + scrollOffset, 17);
                    graphics.drawString("fetch you bonus points.", 116, 144 + scrollOffset, 17);
                    graphics.drawString("You can advance to the", 116, 160 + scrollOffset, 17);	
                    graphics.drawString("next level,if all the", 116, 176 + scrollOffset, 17);
                    graphics.drawString("Gems in a level have", 116, 192 + scrollOffset, 17);
                    graphics.drawString("been collected.Different", 116, 208 + scrollOffset, 17);
                    graphics.drawString("levels have different", 116, 224 + scrollOffset, 17);
                    graphics.drawString("enemies like Bomb,", 116, 240 + scrollOffset, 17);
                    graphics.drawString("Laser,Spotlight,Dog,", 116, 256 + scrollOffset, 17);
                    graphics.drawString("Guard. To reach", 116, 272 + scrollOffset, 17);
                    graphics.drawString("the next level", 116, 288 + scrollOffset, 17);
                    graphics.drawString("the player has", 116, 304 + scrollOffset, 17);
                    graphics.drawString("to reach the door", 116, 320 + scrollOffset, 17);
                    graphics.drawString("and enter inside.", 116, 336 + scrollOffset, 17);
                    drawCenteredLabel(440 + scrollOffset, howToPlayLabels);
                    graphics.setFont(helpFont);
                    graphics.drawString("KEY 6/Right Key", 116, 464 + scrollOffset, 17);
                    graphics.drawString("Move Right ", 116, 480 + scrollOffset, 17);
                    graphics.drawString("KEY 4/Left Key", 116, 512 + scrollOffset, 17);
                    graphics.drawString("Move Left ", 116, 528 + scrollOffset, 17);
                    graphics.drawString("KEY 2/Up Key", 116, 560 + scrollOffset, 17);
                    graphics.drawString("Climb Poles,", 116, 576 + scrollOffset, 17);
                    graphics.drawString("Catch Prize.", 116, 592 + scrollOffset, 17);
                    graphics.drawString("KEY 8/Down Key", 116, 624 + scrollOffset, 17);
                    graphics.drawString("Climb Down", 116, 640 + scrollOffset, 17);
                    graphics.drawString("Left/Right Soft Key", 116, 672 + scrollOffset, 17);
                    graphics.drawString("Pause Game", 116, 688 + scrollOffset, 17);
                    helpIconA.setPosition(100, 352 + scrollOffset);
                    helpIconB.setPosition(55, 368 + scrollOffset);
                    helpIconC.setPosition(140, 368 + scrollOffset);
                    prizeSprite.setPosition(100, 400 + scrollOffset);
                    graphics.drawString("20", 112, 368 + scrollOffset, 24);
                    graphics.drawString("10", 64, 384 + scrollOffset, 24);
                    graphics.drawString("10", 152, 384 + scrollOffset, 24);
                    graphics.drawString("50", 112, 416 + scrollOffset, 24);
                }
                helpIconA.paint(graphics);
                helpIconB.paint(graphics);
                helpIconC.paint(graphics);
                prizeSprite.paint(graphics);
                // Any held key after nextInputTime stops the auto-scroll for the rest of this
                // visit. The back handler in handleInput turns it on again.
                if (keyStates != 0 && nextInputTime < System.currentTimeMillis()) {
                    scrolling = false;
                }
                graphics.setColor(243, 184, 44);
                
                drawLabelAt(2, 320 - fontHeight, backLabel);
                // Two partial flushes: the 30-pixel label strip at the bottom and the 220 by 300
                // text area.
                canvas.flushGraphics(0, 290, 240, 30);
                canvas.flushGraphics(0, 0, 220, 300);
                background.paint(graphics);
                
                break;

            default:
                break;

            case 0:
                updateMainMenu(0);
                break;

            // Play. StageScene.update runs the stage and returns the next state, which is stored
            // at once. The gem animations and the HUD are still drawn on this tick even when the
            // state has just changed.
            case 2:
                state = stageScene.update(keyStates);
                prizeSprite.nextFrame();
                int k;
                for (k = 0; k < gemCount; k++) {
                    gemSprites[k].nextFrame();
                }

                for (k = 0; k < bonusGemCount; k++) {
                    bonusSprites[k].nextFrame();
                }
                drawHud();
                // The pause label is right-aligned with an 8-pixel margin, using the estimated
                // width charWidth * length.
                drawLabelAt(240 - (charWidth * pauseLabel[language].length()) - 8, 320 - fontHeight, pauseLabel);
                break;

            // New game with fixed start values. buildCollisions has to run before buildPlatforms
            // because it loads tileImage, which the platform layer is built from; with tileImage
            // still null, creating the platform layer would fail.
            case 3:
                stage = 1;
                score = 0;
                lives = 4;
                buildCollisions();
                buildPlatforms();
                placeGems();
                if (stageScene == null) {
                    stageScene = new StageScene(stage, this);
                }
                // Picks one of three wipes and hands over to state 22, which reveals the stage and
                // then sets state 2.
                wipeType = Math.abs(random.next() % 3);
                state = 22;
                break;

            // Next stage. The completed stage was saved in handleInput before this increment.
            // Setting stageScene to null first means the null check below builds a scene for the
            // new stage.
            case 4:
                stage++;
                stageScene = null;
                System.gc();
                buildCollisions();
                buildPlatforms();
                placeGems();
                if (stageScene == null) {
                	
                    stageScene = new StageScene(stage, this);
                }
                wipeType = Math.abs(random.next() % 3);
                state = 22;
                break;

            // Exit. saveProgress(true) rewrites the progress record, cancel() stops further runs
            // of this task, the song is stopped, and the MIDlet is destroyed and tells the
            // platform it has finished.
            case 5:
                saveProgress(true);
                cancel();
                stopMusic();
                midlet.destroyApp(true);
                midlet.notifyDestroyed();
                break;

            case 6:
                gameOverSprite.paint(graphics);
                graphics.setColor(0);
                graphics.drawString("" + score, 112, 192, 24);
                drawMessage(pressAnyKeyLabel[language], 240, false);
                drawMessage(continueLabel[language], 256, false);
                break;

            // Continue. loadProgress sets stage to the saved value plus 1, so the stage built here
            // is the one after the last stage completed.
            case 7:
                loadProgress();
                buildCollisions();
                buildPlatforms();
                placeGems();
                if (stageScene == null) {
                    stageScene = new StageScene(stage, this);
                }
                wipeType = Math.abs(random.next() % 3);
                state = 22;
                break;

            // High score table. startMusic only applies the volume once the song is running. The
            // names are reloaded only when highScoreNames is null.
            case 8:
            	
                startMusic();
                bigFont = Font.getFont(0, 1, 8);
                graphics.setFont(bigFont);
                graphics.setColor(0xffffff);
                background.paint(graphics);
                int row;
                if (highScoreNames == null) {
                    highScoreNames = loadHighScores(highScores);
                }
                for (row = 0; row < 5; row++) {
                    // Rows with a negative score are empty slots and are skipped. Rows are 30
                    // pixels apart, starting at y 104.
                    if (highScores[row] >= 0) {
                    	
                        graphics.setColor(0xffffff);
                        
                        graphics.drawString(highScoreNames[row], 56, 104 + (row * 30), 0);
                        graphics.drawString("" + highScores[row], 152, 104 + (row * 30), 0);
                    }
                }
                drawCenteredLabel(64, highScoresLabel);
                drawLabelAt(2, 320 - fontHeight, backLabel);
                
                break;

            // End-of-game screen with the final score. Any accepted key leads from here to name
            // entry.
            case 13:
                startMusic();
                background.paint(graphics);
                graphics.setColor(0xffffff);
                drawCenteredLabel(56, new String[]{"\u904a\u6232", "\u6e38\u620f", "GAME"});
                drawCenteredLabel(80, completedLabel);
                graphics.setColor(0xffffff);
                drawLabelAt(88, 192, scoreLabel);
                graphics.drawString("" + score, 128, 192, 0);
     
                drawMessage(pressAnyKeyLabel[language], 256, false);
                drawMessage(continueLabel[language], 272, false);
                break;

            case 15:
            	graphics.setColor(0xffffff);
                background.paint(graphics);
                if (language == 0) {
                    graphics.drawString("\u8981\u96e2\u958b\u73fe\u5728\u9032\u884c\u7684\u904a\u6232", 120, 112, 17);
                    graphics.drawString("\u78ba\u8a8d\u55ce ?", 120, 144, 17);
                } else if (language == 1) {
                    graphics.drawString("\u8981\u79bb\u5f00\u73b0\u5728\u8fdb\u884c\u7684\u6e38\u620f", 120, 112, 17);
                    graphics.drawString("\u786e\u8ba4\u5417 ?", 120, 144, 17);
                }else{
                	graphics.drawString("Quit The Current Game", 120, 112, 17);
                    graphics.drawString("Are You Sure?", 120, 144, 17);
                }
                graphics.setColor(0xffffff);

      
                // The no label is right-aligned at the bottom and the yes label sits at the left.
                // handleInput maps key -7 to the first and -6 to the second.
                drawLabelAt(240 - (noLabel[language].length() * charWidth), 320 - fontHeight, noLabel);
                drawLabelAt(1, 320 - fontHeight, yesLabel);
                
                break;

            case 16:
                background.paint(graphics);
              
                graphics.setColor(0xffffff);
                if (language == 0) {
                    graphics.drawString("\u8981\u96e2\u958b\u73fe\u5728\u9032\u884c\u7684\u904a\u6232 ?", 120, 128, 17);
                } else if (language == 1) {
                    graphics.drawString("\u8981\u79bb\u5f00\u73b0\u5728\u8fdb\u884c\u7684\u6e38\u620f ?", 120, 128, 17);
                }else{
                	graphics.drawString("Quit The Current Game?", 120, 128, 17);
                }

                graphics.setColor(0xffffff);

         
                drawLabelAt(240 - (noLabel[language].length() * charWidth), 320 - fontHeight, noLabel);
                drawLabelAt(1, 306, yesLabel);
               
                break;

            // About screen. It uses the same scroll rules as help, with the wrap and the limit at
            // -200 instead of -440.
            case 18:
                startMusic();
                background.paint(graphics);
                graphics.setColor(0);
                monkeySprites[0].paint(graphics);
                monkeySprites[1].paint(graphics);
                if (scrolling) {
                    scrollOffset--;
                    if (scrollOffset < -200) {
                        scrollOffset = 0;
                    }
                } else 
                if(!scrolling){
                if (canvas.keyPressed) {
                    canvas.keyPressed = false;
                    switch (canvas.keyCode) {
                        default:
                            break;

                        case -3:
                            if (scrollOffset <= 0) {
                                monkeySprites[2].paint(graphics);
                                scrollOffset += 2;
                            }
                            break;

                        case -4:
                            if (scrollOffset >= -200) {
                                monkeySprites[3].paint(graphics);
                                scrollOffset -= 2;
                            }
                            break;
                    }
                } else {
                    if ((keyStates & 2) != 0 && scrollOffset <= 0) {
                        monkeySprites[2].paint(graphics);
                        scrollOffset += 2;
                    }
                    if ((keyStates & 0x40) != 0 && scrollOffset >= -200) {
                        monkeySprites[3].paint(graphics);
                        scrollOffset -= 2;
                    }
                }
                }
              
                drawCenteredLabel(64 + scrollOffset, gemHeistTitle);
                if (language == 0) {
                    graphics.drawString("1.0 © 2011", 116, 64 + scrollOffset, 17);
                    graphics.drawString("\u7248\u6b0a\u6240\u6709", 116, 80 + scrollOffset, 17);
                    graphics.drawString("\u904a\u6232\u958b\u767c\u548c\u767c\u884c", 116, 96 + scrollOffset, 17);
                    graphics.drawString("ExampleStudio", 116, 112 + scrollOffset, 17);
                } else if (language == 1) {
                    graphics.drawString("1.0.0©2009", 116, 64 + scrollOffset, 17);
                    graphics.drawString("\u7248\u6743\u6240\u6709", 116, 80 + scrollOffset, 17);
                    graphics.drawString("\u6e38\u620f\u5f00\u53d1\u548c\u53d1\u884c", 116, 96 + scrollOffset, 17);
                    graphics.drawString("ExampleStudio", 116, 112 + scrollOffset, 17);
                }else{
                	graphics.setFont(helpFont);
                    graphics.drawString("1.0 © 2012", 116, 80 + scrollOffset, 17);
                    graphics.drawString("All Rights Reserved", 116, 96 + scrollOffset, 17);
                    graphics.drawString("Published By", 116, 112 + scrollOffset, 17);
                    graphics.drawString("Example Studio", 116, 144 + scrollOffset, 17);
                    graphics.drawString("Developed By", 116, 160 + scrollOffset, 17);
                    graphics.drawString("Example Studio", 116, 176 + scrollOffset, 17);
                }
               
                drawCenteredLabel(200 + scrollOffset, creditsLabel);
                graphics.setFont(helpFont);
                graphics.drawString("GAME DESIGN", 116, 240 + scrollOffset, 17);
                graphics.drawString("Alex Carter", 116, 256 + scrollOffset, 17);
                graphics.drawString("PROGRAMMERS", 116, 288 + scrollOffset, 17);
                graphics.drawString("Jamie Lee", 116, 304 + scrollOffset, 17);
                graphics.drawString("Alex Carter", 116, 320 + scrollOffset, 17);
                graphics.drawString("Morgan Price", 116, 336 + scrollOffset, 17);
                graphics.drawString("GRAPHICS", 116, 368 + scrollOffset, 17);
                graphics.drawString("Taylor Brooks", 116, 384 + scrollOffset, 17);
                graphics.drawString("QUALITY ASSURANCE", 116, 416 + scrollOffset, 17);
                graphics.drawString("Casey Ward", 116, 432 + scrollOffset, 17);
                if (keyStates != 0 && nextInputTime < System.currentTimeMillis()) {
                    scrolling = false;
                }
                graphics.setColor(243, 184, 44);
          
                drawLabelAt(2, 320 - fontHeight, backLabel);
                canvas.flushGraphics(0, 290, 240, 30);
                canvas.flushGraphics(0, 0, 220, 300);
                background.paint(graphics);
                
                break;

            // Asked when a new game is started while a saved game is in progress. Key -6, beside
            // the yes label, clears the save and starts afresh; -7, beside no, continues the saved
            // game.
            case 19:
                background.paint(graphics);
                graphics.setColor(0xffffff);
                if (language == 0) {
                    graphics.drawString("\u522a\u9664\u5132\u5b58\u8a18\u9304 ?", 120, 120, 17);
                } else if (language == 1) {
                    graphics.drawString("\u5220\u9664\u50a8\u5b58\u8bb0\u5f55 ?", 120, 120, 17);
                }else{
                	 graphics.drawString("Delete The Saved Data?", 120, 120, 17);
                }
                graphics.setColor(0xffffff);
 
                drawLabelAt(240 - (noLabel[language].length() * charWidth), 306, noLabel);
                drawLabelAt(1, 306, yesLabel);
                
                break;

            case 20:
                background.paint(graphics);
                graphics.setColor(0xffffff);
                if (language == 0) {
                    graphics.drawString("\u6c92\u6709\u7d00\u9304\u53ef\u5132\u5b58", 120, 120, 17);
                } else if (language == 1) {
                    graphics.drawString("\u6ca1\u6709\u7eaa\u5f55\u53ef\u50a8\u5b58", 120, 120, 17);
                } else {	                	
                	graphics.drawString("No Game Saved", 120, 120, 17);
                }
                
                drawLabelAt(2, 320 - fontHeight, backLabel);
                break;

            // Shows the stage picture with the dropping sign and a prompt, and a key returns to
            // play. If no lives are left and the player has reached y 232 or lower, it instead
            // plays effect 1, drops the scene and moves to the game-over screen, with input held
            // off for 500 ms.
            case 21:
                graphics.drawImage(stageScene.background, 0, 0, 0);
                graphics.drawImage(stageScene.foreground, 0, 0, 0);
                if (lives <= 0 && player.getY() >= 232) {
                    playAudio(1);
                    stageScene = null;
                    System.gc();
                    nextInputTime = System.currentTimeMillis() + 500L;
                    state = 6;
                } else 
                if (woodSign.getY() < -30) {
                    woodSign.setPosition(120 - (woodSign.getWidth() / 2), woodSign.getY() + 30);
                    woodSign.paint(graphics);
                } else {
                    woodSign.paint(graphics);
                    drawMessage(pressAnyKeyLabel[language], 10, true);
                    drawMessage(continueLabel[language], 25, true);
                    
                }
                drawHud();
                break;

            case 22:
                // reveal the new stage through a growing clip rectangle
                switch (wipeType) {
                    default:
                        break;

                    case 2:
                        // The height wipe draws at wipeStep 0, 8, ..., 376, which is 48 ticks,
                        // then resets at 384 and starts play. The width and square wipes stop at
                        // 368, after 46 drawn ticks.
                        if (wipeStep < 380) {
                            // At wipeStep 0 the clip is empty, so the first tick of each wipe
                            // draws nothing.
                            graphics.setClip(0, 0, 240, wipeStep);
                            graphics.drawImage(stageScene.background, 0, 0, 0);
                            graphics.drawImage(stageScene.foreground, 0, 0, 0);
                            drawHud();
                            wipeStep += 8;
                        } else {
                            wipeStep = 0;
                            state = 2;
                        }
                        break;

                    case 1:
                        if (wipeStep < 368) {
                            graphics.setClip(0, 0, wipeStep, 320);
                            graphics.drawImage(stageScene.background, 0, 0, 0);
                            graphics.drawImage(stageScene.foreground, 0, 0, 0);
                            drawHud();
                            wipeStep += 8;
                        } else {
                            wipeStep = 0;
                            state = 2;
                        }
                        break;

                    case 0:
                        if (wipeStep < 368) {
                            graphics.setClip(0, 0, wipeStep, wipeStep);
                            graphics.drawImage(stageScene.background, 0, 0, 0);
                            graphics.drawImage(stageScene.foreground, 0, 0, 0);
                            drawHud();
                            wipeStep += 8;
                        } else {
                            wipeStep = 0;
                            state = 2;
                        }
                        break;
                }
               
                break;

            // menuIndex is zeroed on each tick before updateLanguageMenu(language), so the
            // selector target is language itself.
            case 25:
                startMusic();
                background.paint(graphics);
                drawCenteredLabel(56, languageLabel);
                menuIndex = 0;
                updateLanguageMenu(language);
                drawLabelAt(2, 320 - fontHeight, backLabel);
                break;
        }
        // the scrolling help and credits screens flush their own regions
        if (12 != state && 18 != state) {
            canvas.flushGraphics();
        }
    }

    /**
     * Unlike the other menus, index is the wanted index, not a step. menuIndex is 0 on entry,
     * because it is reset at the end of every call and run() zeroes it too, so menuIndex simply
     * becomes index. run() passes language to redraw, and handleInput passes language - 1 or
     * language + 1. Out-of-range values wrap: -1 becomes 2 and 3 becomes 0. The result becomes
     * language at once.
     */
    private void updateLanguageMenu(int index) {
        menuIndex += index;
        if (menuIndex == -1) {
            menuIndex = languageNamesEnglish.length - 1;
        } else 
        if (menuIndex == languageNamesEnglish.length) {
            menuIndex = 0;
        }
        graphics.setFont(mainFont);
        graphics.setColor(0xffffff);
        for (int j = 0; j < languageNamesEnglish.length; j++) {
            if (language == 0) {
                graphics.drawString(languageNamesTraditional[j], 120, 90 + j * 32, 17);
            } else 
            if (language == 1) {
                graphics.drawString(languageNamesSimplified[j], 120, 90 + j * 32, 17);
            } else {
                graphics.drawString(languageNamesEnglish[j], 120, 90 + j * 32, 17);
            }
        }

        int x;
        // The x step is applied and then 4 is taken off in setPosition, so the stored x settles at
        // 65: from 65, the step (80 - 65) / 4 + 1 = 4 is exactly undone by the -4.
        if ((x = menuSelector.getX()) < 80) {
            x += ((80 - x) / 4 + 1);
        } else if (x > 80) {
            x -= ((x - 80) / 4 + 1);
        }
        int y;
        int targetY;
        // Selector rows are 85 + 32 * menuIndex, beside the names drawn at 90 + 32 * j.
        if ((y = menuSelector.getY()) < (targetY = 85 + menuIndex * 32)) {
            y += ((targetY - y) / 3 + 1);
        } else if (y > targetY) {
            y -= ((y - targetY) / 4 + 1);
        }
        menuSelector.setPosition(x - 4, y);
        // Negative values of next() give remainders of -1 or -2 here and also skip the frame.
        if (random.next() % 3 == 0) {
            menuSelector.nextFrame();
        }
        menuSelector.paint(graphics);
        // language follows the selection at once, so the labels change as the selector moves and
        // no confirm key is needed; the back key only returns to the main menu.
        if (language != menuIndex) {
            language = menuIndex;
        }
        menuIndex = 0;
    }

    /**
     * Draws the pause menu and, with step -5, first acts on menuIndex. A step of -1 or 1 moves the
     * selection with wrap-around, and 0 only redraws. Unlike updateMainMenu it does not reset
     * menuIndex after a choice, and the sound screen relies on that to come back here.
     */
    private void updatePauseMenu(int step) {
       
        
        background.paint(graphics);
        if (step == -5) {
            step = 0;
            switch (menuIndex) {
                case 0:
                    state = 2;
                    break;

                case 1:
                    // Sound from pause uses the same setup as from the main menu. menuIndex stays
                    // 1, which the sound screen's back key uses to return to state 1.
                    nextInputTime = System.currentTimeMillis() + 500L;
                    startMusic();
                    // setTransform(2) is Sprite.TRANS_MIRROR, so the right-hand indicators are
                    // drawn mirrored.
                    monkeySprites[1].setTransform(2);
                    monkeySprites[3].setTransform(2);
                    monkeySprites[0].setPosition(51, 168);
                    monkeySprites[1].setPosition(176, 168);
                    monkeySprites[2].setPosition(51, 168);
                    monkeySprites[3].setPosition(176, 168);
                    monkeySprites[4].setPosition(144, 168);
                    state = 11;
                    break;

                case 2:
                
                    
                    state = 16;
                    break;
            }
        }
        menuIndex += step;
        if (menuIndex == -1) {
            menuIndex = pauseMenuEnglish.length - 1;
        } else 
        if (menuIndex == pauseMenuEnglish.length) {
            menuIndex = 0;
        }
        graphics.setFont(mainFont);
        graphics.setColor(0xffffff);
        for (int j = 0; j < pauseMenuEnglish.length; j++) {
            if (language == 0) {
                graphics.drawString(pauseMenuTraditional[j], 120, 90 + j * 32, 17);
            } else 
            if (language == 1) {
                graphics.drawString(pauseMenuSimplified[j], 120, 90 + j * 32, 17);
            } else {
                graphics.drawString(pauseMenuEnglish[j], 120, 90 + j * 32, 17);
            }
        }

        int x;
        // Same settling as the language menu: the stored x comes to rest at 65.
        if ((x = menuSelector.getX()) < 80) {
            x += ((80 - x) / 4 + 1);
        } else 
        if (x > 80) {
            x -= ((x - 80) / 4 + 1);
        }
        int y;
        int targetY;
        // Worked example, moving from row 0 (y 85) to row 2 (y 149): y runs 107, 122, 132, 138,
        // 142, 145, 147, 148, 149. That is nine ticks, and the +1 in each step prevents a stall on
        // a small gap.
        if ((y = menuSelector.getY()) < (targetY = 85 + menuIndex * 32)) {
            y += ((targetY - y) / 3 + 1);
        } else 
        if (y > targetY) {
            y -= ((y - targetY) / 4 + 1);
        }
        menuSelector.setPosition(x - 4, y);
        if (random.next() % 3 == 0) {
            menuSelector.nextFrame();
        }
        menuSelector.paint(graphics);
        
    }

    /**
     * Draws the main menu and handles a move or a choice. step is -1 or 1 to move, 0 to redraw
     * only, and -5 to activate the item at menuIndex. -5 is turned into 0 so the wrap below sees
     * no move, and menuIndex goes back to 0 after any choice.
     */
    private void updateMainMenu(int step) {
        background.paint(graphics);
        if (step == -5) {
            step = 0;
            // The cases follow the English item order: new game, continue, high scores, sound,
            // language, help, about, exit. Selection goes by index only, so all three lists must
            // keep eight entries in matching order.
            switch (menuIndex) {
                case 0:
                	
                    // New game is ignored until nextInputTime has passed. loadProgress then gives
                    // the saved stage plus 1, and a value from 2 to 14 means a game is in
                    // progress, so the player is asked first (state 19). Otherwise the game starts
                    // at once; for example, a save after stage 14 loads as 15 and is not treated
                    // as in progress.
                    if (nextInputTime < System.currentTimeMillis()) {
                        loadProgress();
                        if (stage > 1 && stage < 15) {
                            state = 19;
                        } else {
                            stopMusic();
                            state = 3;
                        }
                    }
                    
                    break;

                case 1:
                    // Continue needs the same 2 to 14 range; otherwise state 20 reports that
                    // nothing is saved. For example, a save made at stage 0 loads as 1 and counts
                    // as nothing saved.
                    loadProgress();
                    if (stage > 1 && stage < 15) {
                        stopMusic();
                        state = 7;
                    } else {
                        stopMusic();
                        state = 20;
                    }
                    break;

                case 2:
                    // Each screen that reacts to held keys gets a 500 ms guard, so the selecting
                    // key does not act on it at once.
                    nextInputTime = System.currentTimeMillis() + 500L;
                    startMusic();
                    state = 8;
                    break;

                case 3:
                    nextInputTime = System.currentTimeMillis() + 500L;
                    startMusic();
                    monkeySprites[1].setTransform(2);
                    monkeySprites[3].setTransform(2);
                    monkeySprites[0].setPosition(51, 168);
                    monkeySprites[1].setPosition(176, 168);
                    monkeySprites[2].setPosition(51, 168);
                    monkeySprites[3].setPosition(176, 168);
                    monkeySprites[4].setPosition(144, 168);
                    state = 11;
                    break;

                case 4:
                    state = 25;
                    break;

                case 5:
                    nextInputTime = System.currentTimeMillis() + 500L;
                    startMusic();
                    // Transforms 5 and 6 are TRANS_ROT90 and TRANS_ROT270, which turn the
                    // indicators for the vertically scrolling screens. The back handlers set the
                    // transform back to 0.
                    monkeySprites[0].setTransform(5);
                    monkeySprites[1].setTransform(6);
                    monkeySprites[2].setTransform(5);
                    monkeySprites[3].setTransform(6);
                    monkeySprites[0].setPosition(26, 256);
                    monkeySprites[1].setPosition(201, 256);
                    monkeySprites[2].setPosition(26, 256);
                    monkeySprites[3].setPosition(201, 256);
                    prizeSprite.setVisible(true);
                    state = 12;
                    break;

                case 6:
                    nextInputTime = System.currentTimeMillis() + 500L;
                    startMusic();
                    monkeySprites[0].setTransform(5);
                    monkeySprites[1].setTransform(6);
                    monkeySprites[2].setTransform(5);
                    monkeySprites[3].setTransform(6);
                    monkeySprites[0].setPosition(26, 256);
                    monkeySprites[1].setPosition(201, 256);
                    monkeySprites[2].setPosition(26, 256);
                    monkeySprites[3].setPosition(201, 256);
                    state = 18;
                    break;

                case 7:
                    state = 15;
                    break;
            }
            menuIndex = 0;
        }
        graphics.setFont(mainFont);
        graphics.setColor(0xffffff);
        menuIndex += step;
        if (menuIndex == -1) {
            menuIndex = mainMenuTraditional.length - 1;
        } else if (menuIndex == mainMenuTraditional.length) {
            menuIndex = 0;
        }
        for (int j = 0; j < mainMenuTraditional.length; j++) {
            if (language == 0) {
                graphics.drawString(mainMenuTraditional[j], 120, 60 + j * 32, 17);
            } else if (language == 1) {
                graphics.drawString(mainMenuSimplified[j], 120, 60 + j * 32, 17);
            } else {
                // English rows are 24 pixels apart and the other languages 32.
                graphics.drawString(mainMenuEnglish[j], 120, 60 + j * 24, 17);
            }
        }

        int x;
        // The selector settles at a stored x of 57: at 56 nothing moves and setPosition adds 1,
        // and from 57 the step of (57 - 56) / 4 + 1 = 1 takes it back to 56.
        if ((x = menuSelector.getX()) < 56) {
            x += ((56 - x) / 4 + 1);
        } else 
        if (x > 56) {
            x -= ((x - 56) / 4 + 1);
        }
        int y;
        int targetY;
        // The target row is 54 + 24 * menuIndex in English and 54 + 32 * menuIndex in the other
        // languages, like the rows above. Moving down closes a third of the gap plus one
        // per tick and moving up closes a quarter plus one; neither overshoots. Example from y =
        // 54 to index 2 in English (y = 102): the drawn y runs 72, 84, 92, 97, 100, 102 and rests
        // at 103 because of the +1 in setPosition.
        if ((y = menuSelector.getY()) < (targetY = 54 + (language == 2 ? menuIndex * 24 : menuIndex * 32))) {
            y += ((targetY - y) / 3 + 1);
        } else 
        if (y > targetY) {
            y -= ((y - targetY) / 4 + 1);
        }
        menuSelector.setPosition(x + 1, y + 1);
        if (random.next() % 3 == 0) {
            menuSelector.nextFrame();
        }
        menuSelector.paint(graphics);
    }

    /**
     * Draws labels[language] in labelFont, centred on x 120 with its top at y (anchor 17 =
     * TOP|HCENTER), and leaves the colour white. Every array passed in needs an entry for each
     * language index 0 to 2.
     */
    private void drawCenteredLabel(int y, String labels[]) {
    	graphics.setColor(0xffffff);
        graphics.setFont(labelFont);
        graphics.drawString(labels[language], 120, y, 17);
        graphics.setColor(0xffffff);
    }

    /**
     * Draws labels[language] in mainFont with its top-left corner at (x, y) (anchor 20 =
     * TOP|LEFT), and leaves the colour white.
     */
    private void drawLabelAt(int x, int y, String labels[]) {
    	graphics.setColor(0xffffff);
        graphics.setFont(mainFont);
        graphics.drawString(labels[language], x, y, 20);
        graphics.setColor(0xffffff);
    }

    /**
     * Creates the platform layer on first use, then clears it and writes the current stage's
     * vertical strips. Stages share layouts in groups, such as 1, 9 and 12. A stage with no case
     * is left empty after the clear. It uses tileImage, which buildCollisions loads.
     */
    private void buildPlatforms() {
        if (platformLayer == null) {
            try {
                platformLayer = new TiledLayer(60, 40, tileImage, 4, 8);
            } catch (Exception e) {
            }
        }
        platformLayer.fillCells(0, 0, 60, 36, 0);
        switch (stage) {
            case 1:
            case 9:
            case 12:
                // fillCells(col, row, 1, n, 450) places one vertical strip of tile 450, n cells
                // tall. For example, (5, 25, 1, 10) covers rows 25 to 34 of column 5, which in
                // pixels is x 20 to 23 and y 200 to 279.
                platformLayer.fillCells(5, 25, 1, 10, 450);
                platformLayer.fillCells(14, 16, 1, 9, 450);
                break;

            case 2:
            case 11:
                platformLayer.fillCells(3, 10, 1, 22, 450);
                break;

            case 3:
            case 6:
            case 13:
                platformLayer.fillCells(5, 16, 1, 20, 450);
                platformLayer.fillCells(29, 6, 1, 18, 450);
                platformLayer.fillCells(54, 16, 1, 18, 450);
                break;

            case 4:
            case 14:
                platformLayer.fillCells(27, 4, 1, 26, 450);
                break;

            case 5:
            case 10:
                platformLayer.fillCells(7, 5, 1, 10, 450);
                platformLayer.fillCells(27, 5, 1, 10, 450);
                platformLayer.fillCells(54, 5, 1, 26, 450);
                break;

            case 7:
          
                platformLayer.fillCells(6, 22, 1, 10, 450);
                platformLayer.fillCells(6, 5, 1, 13, 450);
                platformLayer.fillCells(28, 13, 1, 11, 450);
                platformLayer.fillCells(50, 22, 1, 10, 450);
                break;

            case 8:
              
                platformLayer.fillCells(6, 22, 1, 10, 450);
                platformLayer.fillCells(6, 5, 1, 13, 450);
                platformLayer.fillCells(50, 5, 1, 13, 450);
                platformLayer.fillCells(28, 13, 1, 11, 450);
                platformLayer.fillCells(50, 22, 1, 10, 450);
                break;
        }
    }

    /**
     * Creates the collision layer on first use, loading the shared tile sheet if needed, then
     * clears it and fills the current stage's solid rows. Stages share layouts: 1/9/12, 2/11,
     * 3/6/13, 4/14 and 5/10, while 7 and 8 each have their own.
     */
    private void buildCollisions() {
        if (collisionLayer == null) {
            try {
                if (tileImage == null) {
                    tileImage = Image.createImage("/f3_f6.png");
                }
                if (collisionLayer == null) {
                    // With 8 by 8 cells the layer spans 320 by 320 pixels.
                    collisionLayer = new TiledLayer(40, 40, tileImage, 8, 8);
                }
            } catch (Exception e) {
                System.out.println("cannot create collision layer");
            }
        }
        collisionLayer.fillCells(0, 0, 40, 40, 0);
        switch (stage) {
            case 1:
            case 9:
            case 12:
                // Example: (0, 33, 34, 2) fills columns 0 to 33 of rows 33 and 34, which in pixels
                // is x 0 to 271 and y 264 to 279.
                collisionLayer.fillCells(0, 33, 34, 2, 734);
                collisionLayer.fillCells(2, 25, 6, 1, 734);
                collisionLayer.fillCells(2, 17, 28, 1, 734);
                break;

            case 2:
            case 11:
        
                collisionLayer.fillCells(0, 33, 35, 2, 1);
                collisionLayer.fillCells(11, 17, 7, 1, 1);
                collisionLayer.fillCells(19, 25, 7, 1, 1);
                collisionLayer.fillCells(0, 9, 6, 1, 1);
                break;

            case 3:
            case 6:
            case 13:
                collisionLayer.fillCells(0, 33, 35, 2, 1);
                collisionLayer.fillCells(12, 24, 7, 1, 1);
                collisionLayer.fillCells(12, 9, 7, 1, 1);
                collisionLayer.fillCells(23, 17, 7, 1, 1);
                collisionLayer.fillCells(0, 17, 7, 1, 1);
                break;

            case 4:
            case 14:
                collisionLayer.fillCells(0, 33, 35, 2, 1);
                collisionLayer.fillCells(10, 10, 7, 1, 333);
                collisionLayer.fillCells(23, 25, 7, 1, 333);
                collisionLayer.fillCells(0, 25, 7, 1, 333);
                break;

            case 5:
            case 10:
                collisionLayer.fillCells(0, 33, 35, 2, 1);
                collisionLayer.fillCells(0, 9, 30, 1, 1);
                collisionLayer.fillCells(0, 17, 7, 1, 1);
                collisionLayer.fillCells(11, 17, 7, 1, 1);
                break;

            case 7:
    
                collisionLayer.fillCells(0, 33, 35, 2, 1);
                collisionLayer.fillCells(11, 17, 19, 1, 1);
                collisionLayer.fillCells(22, 25, 7, 1, 1);
                collisionLayer.fillCells(0, 25, 7, 1, 1);
                collisionLayer.fillCells(0, 9, 7, 1, 1);
                break;

            case 8:
               
                collisionLayer.fillCells(0, 33, 35, 2, 1);
                collisionLayer.fillCells(11, 17, 7, 1, 1);
                collisionLayer.fillCells(22, 25, 7, 1, 1);
                collisionLayer.fillCells(0, 25, 7, 1, 1);
                collisionLayer.fillCells(0, 9, 30, 1, 1);
                break;
        }
    }

    /**
     * Resets and places the collectable gems for the current stage. The sprite arrays are created
     * once and reused: each call marks every sprite uncollected and hidden, then the stage's case
     * shows the first N, positions them and sets gemCount and bonusGemCount to N, so only those
     * are animated. An exception ends placement without a message.
     */
    private void placeGems() {
        try {
            if (gemImage == null) {
                gemImage = Image.createImage("/gem.png");
            }
            // The full pool sizes, 2 and 18, are used to allocate and reset the sprites. A stage
            // with no case keeps these counts with every sprite hidden.
            bonusGemCount = 2;
            if (bonusSprites == null) {
                bonusSprites = new GemSprite[bonusGemCount];
            }
            int i;
            for (i = 0; i < bonusGemCount; i++) {
                if (bonusSprites[i] == null) {
                    bonusSprites[i] = new GemSprite(gemImage, 15, 15, graphics);
                    bonusSprites[i].setFrameSequence(frameSequences[2]);
                }
                bonusSprites[i].collected = false;
                bonusSprites[i].setVisible(false);
            }

            gemCount = 18;
            if (gemSprites == null) {
                gemSprites = new GemSprite[gemCount];
            }
            for (i = 0; i < gemCount; i++) {
                if (gemSprites[i] == null) {
                    gemSprites[i] = new GemSprite(gemImage, 15, 15, graphics);
                    // Gems alternate between frameSequences 0 and 3 by index parity; bonus gems
                    // use sequence 2.
                    if (i % 2 == 0) {
                        gemSprites[i].setFrameSequence(frameSequences[0]);
                    } else {
                        gemSprites[i].setFrameSequence(frameSequences[3]);
                    }
                }
                gemSprites[i].collected = false;
                gemSprites[i].setVisible(false);
            }

            switch (stage) {
                case 1:
                case 9:
                case 12:
                    bonusGemCount = 2;
                    for (i = 0; i < bonusGemCount; i++) {
                        bonusSprites[i].setVisible(true);
                    }
                    bonusSprites[0].setPosition(16, 112);
                    bonusSprites[1].setPosition(216, 224);

                    gemCount = 14;
                    for (i = 0; i < gemCount; i++) {
                        gemSprites[i].setVisible(true);
                    }
                    gemSprites[0].setPosition(32, 96);
                    gemSprites[1].setPosition(56, 240);
                    gemSprites[2].setPosition(48, 128);
                    gemSprites[3].setPosition(16, 176);
                    gemSprites[4].setPosition(40, 192);
                    gemSprites[5].setPosition(72, 112);
                    gemSprites[6].setPosition(104, 128);
                    gemSprites[7].setPosition(120, 112);
                    gemSprites[8].setPosition(136, 120);
                    gemSprites[9].setPosition(152, 112);
                    gemSprites[10].setPosition(176, 128);
                    gemSprites[11].setPosition(200, 120);
                    gemSprites[12].setPosition(192, 112);
                    gemSprites[13].setPosition(224, 128);
                    break;

                case 2:
                case 6:
                case 11:
                    bonusGemCount = 2;
                    for (i = 0; i < bonusGemCount; i++) {
                        bonusSprites[i].setVisible(true);
                    }
                    bonusSprites[0].setPosition(8, 112);
                    bonusSprites[1].setPosition(208, 192);

                    gemCount = 10;
                    for (i = 0; i < gemCount; i++) {
                        gemSprites[i].setVisible(true);
                    }
                    gemSprites[0].setPosition(8, 64);
                    gemSprites[1].setPosition(88, 96);
                    gemSprites[2].setPosition(112, 104);
                    gemSprites[3].setPosition(56, 96);
                    gemSprites[4].setPosition(176, 128);
                    gemSprites[5].setPosition(208, 232);
                    gemSprites[6].setPosition(120, 192);
                    gemSprites[7].setPosition(176, 184);
                    gemSprites[8].setPosition(160, 176);
                    gemSprites[9].setPosition(176, 136);
                    break;

                case 3:
                case 13:
                    bonusGemCount = 2;
                    for (i = 0; i < bonusGemCount; i++) {
                        bonusSprites[i].setVisible(true);
                    }
                    bonusSprites[0].setPosition(64, 56);
                    bonusSprites[1].setPosition(224, 128);

                    gemCount = 14;
                    for (i = 0; i < gemCount; i++) {
                        gemSprites[i].setVisible(true);
                    }
                    gemSprites[0].setPosition(96, 56);
                    gemSprites[1].setPosition(8, 120);
                    gemSprites[2].setPosition(128, 176);
                    gemSprites[3].setPosition(96, 176);
                    gemSprites[4].setPosition(184, 64);
                    gemSprites[5].setPosition(160, 112);
                    gemSprites[6].setPosition(120, 128);
                    gemSprites[7].setPosition(200, 200);
                    gemSprites[8].setPosition(208, 104);
                    gemSprites[9].setPosition(120, 40);
                    gemSprites[10].setPosition(0, 192);
                    gemSprites[11].setPosition(200, 128);
                    gemSprites[12].setPosition(48, 96);
                    gemSprites[13].setPosition(56, 224);
                    break;

                case 4:
                case 14:
         

                    // Stages 4 and 14 show only one bonus gem, so bonusSprites[1] stays hidden
                    // there.
                    bonusGemCount = 1;
                    for (i = 0; i < bonusGemCount; i++) {
                        bonusSprites[i].setVisible(true);
                    }
                    bonusSprites[0].setPosition(88, 248);

                    gemCount = 12;
                    for (i = 0; i < gemCount; i++) {
                        gemSprites[i].setVisible(true);
                    }
                    gemSprites[0].setPosition(56, 16);
                    gemSprites[1].setPosition(168, 80);
                    gemSprites[2].setPosition(16, 184);
                    gemSprites[3].setPosition(120, 168);
                    gemSprites[4].setPosition(184, 184);
                    gemSprites[5].setPosition(0, 144);
                    gemSprites[6].setPosition(144, 120);
                    gemSprites[7].setPosition(88, 120);
                    gemSprites[8].setPosition(216, 176);
                    gemSprites[9].setPosition(88, 56);
                    gemSprites[10].setPosition(120, 56);
                    gemSprites[11].setPosition(32, 176);
                    break;

                case 5:
                case 10:
                    bonusGemCount = 2;
                    for (i = 0; i < bonusGemCount; i++) {
                        bonusSprites[i].setVisible(true);
                    }
                    bonusSprites[0].setPosition(208, 208);
                    bonusSprites[1].setPosition(160, 56);

                    // Stages 5 and 10 use all 18 pool sprites. Eight of them sit in a row at y
                    // 216, 8 pixels apart from x 120 to 176.
                    gemCount = 18;
                    for (i = 0; i < gemCount; i++) {
                        gemSprites[i].setVisible(true);
                    }
                    gemSprites[0].setPosition(120, 216);
                    gemSprites[1].setPosition(128, 216);
                    gemSprites[2].setPosition(136, 216);
                    gemSprites[3].setPosition(144, 216);
                    gemSprites[4].setPosition(152, 216);
                    gemSprites[5].setPosition(160, 216);
                    gemSprites[6].setPosition(168, 216);
                    gemSprites[7].setPosition(176, 216);
                    gemSprites[8].setPosition(8, 48);
                    gemSprites[9].setPosition(8, 112);
                    gemSprites[10].setPosition(128, 112);
                    gemSprites[11].setPosition(112, 56);
                    gemSprites[12].setPosition(224, 56);
                    gemSprites[13].setPosition(88, 112);
                    gemSprites[14].setPosition(208, 136);
                    gemSprites[15].setPosition(192, 56);
                    gemSprites[16].setPosition(48, 112);
                    gemSprites[17].setPosition(208, 144);
                    break;

                case 7:
                
                    bonusGemCount = 2;
                    for (i = 0; i < bonusGemCount; i++) {
                        bonusSprites[i].setVisible(true);
                    }
                    bonusSprites[0].setPosition(8, 112);
                    bonusSprites[1].setPosition(208, 192);

                    gemCount = 10;
                    for (i = 0; i < gemCount; i++) {
                        gemSprites[i].setVisible(true);
                    }
                    gemSprites[0].setPosition(8, 176);
                    gemSprites[1].setPosition(88, 120);
                    gemSprites[2].setPosition(112, 104);
                    gemSprites[3].setPosition(56, 96);
                    gemSprites[4].setPosition(176, 128);
                    gemSprites[5].setPosition(208, 232);
                    gemSprites[6].setPosition(120, 192);
                    gemSprites[7].setPosition(176, 184);
                    gemSprites[8].setPosition(160, 176);
                    gemSprites[9].setPosition(176, 136);
                    break;

                case 8:
                    
                    bonusGemCount = 2;
                    for (i = 0; i < bonusGemCount; i++) {
                        bonusSprites[i].setVisible(true);
                    }
                    bonusSprites[0].setPosition(8, 112);
                    bonusSprites[1].setPosition(208, 192);

                    gemCount = 10;
                    for (i = 0; i < gemCount; i++) {
                        gemSprites[i].setVisible(true);
                    }
                    gemSprites[0].setPosition(8, 48);
                    gemSprites[1].setPosition(88, 120);
                    gemSprites[2].setPosition(112, 104);
                    gemSprites[3].setPosition(56, 96);
                    gemSprites[4].setPosition(176, 128);
                    gemSprites[5].setPosition(208, 232);
                    gemSprites[6].setPosition(120, 192);
                    gemSprites[7].setPosition(176, 184);
                    gemSprites[8].setPosition(160, 176);
                    gemSprites[9].setPosition(176, 136);
                    break;
            }
        } catch (Exception e) {
        }
    }

    /**
     * Sets songPlayer's level from volume. Values up to 10 are doubled, so 10 gives 20 and 0 stays
     * 0; above 10 the value is used as it is. Stepping by 10 therefore gives levels 0, 20, 20, 30
     * and so on up to 100.
     */
    private void applyVolume() {
        try {
            // Any failure, including a call before songPlayer exists, is caught and printed.
            volumeControl = (VolumeControl) songPlayer.getControl("VolumeControl");
            if (volume <= 10) {
                volumeControl.setLevel(volume * 2);
                return;
            }
            volumeControl.setLevel(volume);
        } catch (Exception e) {
            System.out.println("here is the fault");
        }
    }

    /**
     * Makes sure the looping background song is playing at the current volume. A new player is
     * built when there is none or the old one is closed (state 0) or unrealized (state 100); a
     * player in any other state is left as it is. Screens call this on every tick to keep the
     * volume current.
     */
    private void startMusic() {
        if (songPlayer == null) {
            try {
                songPlayer = Manager.createPlayer(getClass().getResourceAsStream("/mgsong9.mid"), "audio/midi");
                songPlayer.realize();
                songPlayer.prefetch();
                // A loop count of -1 makes the song repeat until it is stopped.
                songPlayer.setLoopCount(-1);
                applyVolume();
                songPlayer.start();
            } catch (Exception exception) {
                System.out.println("main song file not found" + exception.getMessage());
            }
        } else 
        if (songPlayer.getState() == 0 || songPlayer.getState() == 100) {
            // a closed or unrealized player cannot be restarted, so build a new one
            try {
                songPlayer = Manager.createPlayer(getClass().getResourceAsStream("/mgsong9.mid"), "audio/midi");
                songPlayer.realize();
                songPlayer.prefetch();
                songPlayer.setLoopCount(-1);
                applyVolume();
                songPlayer.start();
                
            } catch (Exception exception) {
                System.out.println("main song file not found" + exception.getMessage());
            }
        }
        // Runs on every path, so a volume change reaches a song that is already playing.
        applyVolume();
    }

    /**
     * Only a started (400) player is stopped. It is also closed, so the next startMusic builds a
     * new one. Before startMusic has created songPlayer there is nothing to stop.
     */
    private void stopMusic() {
        if (songPlayer != null && songPlayer.getState() == 400) {
            try {
                songPlayer.stop();
                songPlayer.close();
            } catch (Exception exception) {
                System.out.println("Cant stop the media " + exception.getMessage());
            }
        }
    }

    /**
     * Creates one player per entry of audioFiles, choosing the MIDI or WAV content type by the
     * file ending, and realizes each one. A failure is printed and leaves that entry null. Index 0
     * is then set to loop indefinitely.
     */
    private void initAudio() {
     
        
        for (audioLoopIndex = 0; audioLoopIndex < audioPlayers.length; audioLoopIndex++) {
            try {
                InputStream inputstream = getClass().getResourceAsStream(audioFiles[audioLoopIndex]);
                if (audioFiles[audioLoopIndex].endsWith("mid")) {
                    audioPlayers[audioLoopIndex] = Manager.createPlayer(inputstream, "audio/midi");
                } else {
                    audioPlayers[audioLoopIndex] = Manager.createPlayer(inputstream, "audio/X-wav");
                }
                audioPlayers[audioLoopIndex].realize();
            } catch (Exception exception) {
                System.out.println(" " + exception.getMessage());
            }
        }

        audioPlayers[0].setLoopCount(-1);
       
    }

    /**
     * index picks the file in audioFiles, so 1 is /over.mid. A player that is already started
     * (400) is not restarted. Volume is scaled the same way as in applyVolume.
     */
    public final void playAudio(int index) {
        // The level is set before start(), so the effect begins at the current volume.
        volumeControl = (VolumeControl) audioPlayers[index].getControl("VolumeControl");
        if (volume <= 10) {
            volumeControl.setLevel(volume * 2);
        } else {
            volumeControl.setLevel(volume);
        }
        try {
            if (audioPlayers[index].getState() != 400) {
            	
                audioPlayers[index].start();
            }
            currentAudioIndex = index;
        } catch (Exception e) {
        }
    }

    /**
     * Stops the effect last started by playAudio if it is still playing (state 400). Before any
     * effect has played, currentAudioIndex is -1; the array access then fails inside the try, and
     * the call does nothing.
     */
    public final void stopAudio() {
        try {
            if (audioPlayers[currentAudioIndex].getState() == 400) {
				
                audioPlayers[currentAudioIndex].stop();
              
                
            }
        } catch (Exception e) {
        }
    }

    /**
     * Sets paused so that run() skips every tick until resume(). During play it also stops the
     * current effect and switches to the pause menu, so play does not carry on when the game
     * resumes; on other screens it stops the song. A second call before resume changes nothing.
     */
    public final void pause() {
        if (!paused) {
            paused = true;
            if (state == 2) {
                stopAudio();
                state = 1;
            } else {
                
                stopMusic();
            }
            
        }
    }

    /**
     * Only clears paused. The screen state left by pause remains, so a game paused during play
     * comes back on the pause menu.
     */
    public final void resume() {
        paused = false;
    }

    /**
     * GameLoop's part in ending the special animation: the sound it started stops.
     */
    public final void resumeGame() {
        stopAudio();
    }

    /**
     * Writes the 12-byte progress record to monkeyDB. With volumeOnly true only the volume byte
     * is refreshed, and only while the sound screen (state 11) is active; the rest of the buffer
     * is written back as last loaded or saved. With volumeOnly false the stage, lives and score
     * are encoded and the volume byte is left as it was.
     */
    private void saveProgress(boolean volumeOnly) {
        // record layout: stage digits [0..1], lives [2], score digits [3..9], volume [10]
        if (volumeOnly) {
            if (state == 11) {
                recordBuffer[10] = (byte) volume;
            }
        } else {
            // Example: stage 12 with score 1234 stores 1 and 2 in bytes 0 and 1, and 0, 0, 0, 1,
            // 2, 3, 4 in bytes 3 to 9. Only the low seven digits of the score fit.
            recordBuffer[1] = (byte) (stage % 10);
            recordBuffer[0] = (byte) (stage / 10);
            recordBuffer[2] = (byte) lives;
            recordBuffer[9] = (byte) (score % 10);
            recordBuffer[8] = (byte) ((score / 10) % 10);
            recordBuffer[7] = (byte) ((score / 100) % 10);
            recordBuffer[6] = (byte) ((score / 1000) % 10);
            recordBuffer[5] = (byte) ((score / 10000) % 10);
            recordBuffer[4] = (byte) ((score / 100000) % 10);
            recordBuffer[3] = (byte) ((score / 1000000) % 10);
        }
        try {
            recordStore = RecordStore.openRecordStore("monkeyDB", true);
            // Record 1 is the only progress record: it is overwritten when the store already has
            // records and added when the store is empty.
            if (recordStore.getNumRecords() > 0) {
                recordStore.setRecord(1, recordBuffer, 0, 12);
            } else {
                recordStore.addRecord(recordBuffer, 0, 12);
            }
            recordStore.closeRecordStore();
        } catch (Exception exception) {
            System.out.println("cant write into rs : " + exception);
        }
    }

    /**
     * Loads record 1 of monkeyDB into recordBuffer and decodes it into stage, score, lives and
     * volume. With no readable record it falls back to stage 0, 4 lives, score 0 and volume 20.
     * When loadPending is set, the load becomes a fresh start that keeps only the stored volume.
     */
    private void loadProgress() {
        try {
            recordStore = RecordStore.openRecordStore("monkeyDB", true);
            recordBuffer = recordStore.getRecord(1);
            recordStore.closeRecordStore();
        } catch (Exception exception) {
            System.out.println("cant open recordStore" + exception);
            // The store may be open with no record 1 yet; it is closed again.
            try {
                recordStore.closeRecordStore();
            } catch (Exception e) {
            }
            lives = 4;
            stage = 0;
            score = 0;
            volume = 20;
            // A new store has no record yet: these defaults stand, and the volume goes into the
            // buffer that saveProgress writes.
            recordBuffer[10] = (byte) volume;
            return;
        }
        if (loadPending) {
            loadPending = false;
            stage = 0;
            score = 0;
            lives = 4;
            volume = recordBuffer[10];
        } else {
            // Example: bytes 0 and 1 holding 0 and 3 give stage 4, the stage after the saved stage
            // 3.
            stage = recordBuffer[0] * 10 + recordBuffer[1] + 1;
            // Seven digits with the most significant in byte 3. For example, bytes 3 to 9 holding
            // 0, 0, 0, 1, 2, 3, 4 give 1234.
            score = recordBuffer[9] + recordBuffer[8] * 10 + recordBuffer[7] * 100 + recordBuffer[6] * 1000 + recordBuffer[5] * 10000 + recordBuffer[4] * 100000 + recordBuffer[3] * 1000000;
            lives = recordBuffer[2];
            volume = recordBuffer[10];
        }
    }

    /**
     * Reads records 1 to 5 of scoresDB. The name is bytes 0 to 5 turned into a String with the
     * platform's default encoding, and the score is the eight digits in bytes 6 to 13, most
     * significant first. scores is filled in place and the names are returned. If a read fails,
     * the remaining names stay null and the remaining scores keep their earlier values.
     */
    private String[] loadHighScores(int scores[]) {
        String names[] = new String[5];
        try {
            recordStore = RecordStore.openRecordStore("scoresDB", true);
            byte record[] = recordStore.getRecord(1);
            names[0] = new String(record, 0, 6);
            scores[0] = record[13] + record[12] * 10 + record[11] * 100 + record[10] * 1000 + record[9] * 10000 + record[8] * 100000 + record[7] * 1000000 + record[6] * 10000000;
            record = recordStore.getRecord(2);
            names[1] = new String(record, 0, 6);
            scores[1] = record[13] + record[12] * 10 + record[11] * 100 + record[10] * 1000 + record[9] * 10000 + record[8] * 100000 + record[7] * 1000000 + record[6] * 10000000;
            record = recordStore.getRecord(3);
            names[2] = new String(record, 0, 6);
            scores[2] = record[13] + record[12] * 10 + record[11] * 100 + record[10] * 1000 + record[9] * 10000 + record[8] * 100000 + record[7] * 1000000 + record[6] * 10000000;
            record = recordStore.getRecord(4);
            names[3] = new String(record, 0, 6);
            scores[3] = record[13] + record[12] * 10 + record[11] * 100 + record[10] * 1000 + record[9] * 10000 + record[8] * 100000 + record[7] * 1000000 + record[6] * 10000000;
            record = recordStore.getRecord(5);
            names[4] = new String(record, 0, 6);
            scores[4] = record[13] + record[12] * 10 + record[11] * 100 + record[10] * 1000 + record[9] * 10000 + record[8] * 100000 + record[7] * 1000000 + record[6] * 10000000;
            recordStore.closeRecordStore();
        } catch (Exception exception) {
            System.out.println("cant open scores recordStore " + exception);
        }
        return names;
    }

    /**
     * Ranks score into the five-slot table and writes back every record from the new slot down. A
     * score of zero or less is never stored. The name comes from the first six characters of
     * canvas.nameChars, each cast to a byte, so only the low 8 bits of each character are kept.
     */
    private void insertHighScore() {
        if (score <= 0) {
            return;
        }
        int slot = -1;
        int scores[] = new int[5];
        byte records[][] = new byte[14][5];
        try {
            recordStore = RecordStore.openRecordStore("scoresDB", true);
            records[0] = recordStore.getRecord(1);
            scores[0] = records[0][13] + records[0][12] * 10 + records[0][11] * 100 + records[0][10] * 1000 + records[0][9] * 10000 + records[0][8] * 100000 + records[0][7] * 1000000 + records[0][6] * 10000000;
            records[1] = recordStore.getRecord(2);
            scores[1] = records[1][13] + records[1][12] * 10 + records[1][11] * 100 + records[1][10] * 1000 + records[1][9] * 10000 + records[1][8] * 100000 + records[1][7] * 1000000 + records[1][6] * 10000000;
            records[2] = recordStore.getRecord(3);
            scores[2] = records[2][13] + records[2][12] * 10 + records[2][11] * 100 + records[2][10] * 1000 + records[2][9] * 10000 + records[2][8] * 100000 + records[2][7] * 1000000 + records[2][6] * 10000000;
            records[3] = recordStore.getRecord(4);
            scores[3] = records[3][13] + records[3][12] * 10 + records[3][11] * 100 + records[3][10] * 1000 + records[3][9] * 10000 + records[3][8] * 100000 + records[3][7] * 1000000 + records[3][6] * 10000000;
            records[4] = recordStore.getRecord(5);
            scores[4] = records[4][13] + records[4][12] * 10 + records[4][11] * 100 + records[4][10] * 1000 + records[4][9] * 10000 + records[4][8] * 100000 + records[4][7] * 1000000 + records[4][6] * 10000000;
            // Scanning from the bottom up leaves slot at the highest-ranked slot whose score is
            // beaten, or -1 if none is. This relies on the records already being in descending
            // order. An empty slot decodes to -1, so any positive score beats it.
            for (int j = 4; j >= 0; j--) {
                if (score > scores[j]) {
                    slot = j;
                }
            }

            if (slot != -1) {
                // shift lower entries down to make room for the new one
                int k = 4;
                // Copies run from the bottom slot upward, so each entry moves before the one above
                // it overwrites it. Example for slot = 2: slot 3 goes to 4, slot 2 to 3, and slot 1
                // is copied into 2, which the new entry then replaces. The old slot 4 drops off
                // the list.
                while (k > slot - 1) {
                    System.arraycopy(records[k - 1], 0, records[k], 0, 14);
                    // The loop has to stop at k = 0, because slot 0 has no slot above it to copy
                    // from; when slot is 0 the loop condition alone would not stop it.
                    if (--k == 0) {
                        break;
                    }
                }

                records[slot][0] = (byte) canvas.nameChars[0];
                records[slot][1] = (byte) canvas.nameChars[1];
                records[slot][2] = (byte) canvas.nameChars[2];
                records[slot][3] = (byte) canvas.nameChars[3];
                records[slot][4] = (byte) canvas.nameChars[4];
                records[slot][5] = (byte) canvas.nameChars[5];
                // Eight digits with the most significant in byte 6. For example, a score of 1234
                // is stored as 0, 0, 0, 0, 1, 2, 3, 4 in bytes 6 to 13.
                records[slot][13] = (byte) (score % 10);
                records[slot][12] = (byte) ((score / 10) % 10);
                records[slot][11] = (byte) ((score / 100) % 10);
                records[slot][10] = (byte) ((score / 1000) % 10);
                records[slot][9] = (byte) ((score / 10000) % 10);
                records[slot][8] = (byte) ((score / 100000) % 10);
                records[slot][7] = (byte) ((score / 1000000) % 10);
                records[slot][6] = (byte) ((score / 10000000) % 10);
                // Only the slots from the new entry downward change, so writing starts there.
                // Record ids start at 1, hence l + 1.
                for (int l = slot; l < 5; l++) {
                    recordStore.setRecord(l + 1, records[l], 0, 14);
                }

            }
            recordStore.closeRecordStore();
        } catch (Exception exception) {
            System.out.println("cant open scores recordStore for updation" + exception);
        }
    }

    /**
     * Acts on canvas.keyCode for the current state. Codes -1 and 50 (the '2' key) move a menu
     * selection up, -2 and 56 ('8') move it down, and -5 and 53 ('5') select. Prompts accept a
     * range of codes, and most of them also wait for nextInputTime.
     */
    private void handleInput() {
        switch (state) {
            case 25:
                if (canvas.keyCode == -1 || canvas.keyCode == 50) {
                    updateLanguageMenu(language - 1);
                } else 
                if (canvas.keyCode == -2 || canvas.keyCode == 56) {
                    updateLanguageMenu(language + 1);
                }
                // state is 25 here, so saveProgress(true) leaves the volume byte alone and only
                // rewrites the buffer as it stands.
                if (canvas.keyCode == -6) {
                    saveProgress(true);
                    menuIndex = 0;
                    state = 0;
                }
                break;

            case 1:
                if (canvas.keyCode == -1 || canvas.keyCode == 50) {
                    updatePauseMenu(-1);
                    break;
                }
                if (canvas.keyCode == -2 || canvas.keyCode == 56) {
                    updatePauseMenu(1);
                    break;
                }
                if (canvas.keyCode == -5 || canvas.keyCode == 53) {
                    updatePauseMenu(-5);
                }
                break;

            case 2:
                // Either -6 or -7 pauses play. stopAudio silences the running effect before the
                // pause menu appears.
                if (canvas.keyCode == -6 || canvas.keyCode == -7) {
                    stopAudio();
                    canvas.keyCode = 0;
                    state = 1;
                }
                break;

            case 6:
                // The range -7 to 57 covers the negative codes used in this class and the digit
                // keys 48 to 57 ('0' to '9'). The nextInputTime guard stops the key that ended the
                // game from skipping this screen.
                if (canvas.keyCode >= -7 && canvas.keyCode <= 57 && nextInputTime < System.currentTimeMillis()) {
                    // Name entry is offered only for a score above the lowest stored one (-1 if
                    // that slot is empty) and of at least 140. Otherwise the save is reset to
                    // stage 0 so Continue has nothing to resume, and champion is cleared.
                    if (score > highScores[4] && score >= 140) {
                        stopAudio();
                        canvas.nameEntryActive = true;
                        state = 10;
                    } else {
                        champion = false;
                        stage = 0;
                        lives = 4;
                        score = 0;
                        saveProgress(false);
                        stopAudio();
                        startMusic();
                        menuIndex = 0;
                        state = 0;
                    }
                    resetStage();
                    // After stage 14 the scene is still set; the next game must build a new one.
                    stageScene = null;
                }
                break;

            case 13:
                // After the final stage, name entry opens whatever the score. Setting loadPending
                // before the save makes the next loadProgress start a new game that keeps the
                // stored volume.
                if (canvas.keyCode >= -7 && canvas.keyCode <= 57 && nextInputTime < System.currentTimeMillis()) {
                    canvas.nameEntryActive = true;
                    startMusic();
                    resetStage();
                    loadPending = true;
                    saveProgress(false);
                    state = 10;
                }
                break;

            case 14:
                // The completed stage is saved before state 4 increments it, which is why
                // loadProgress adds 1 when reading.
                if (canvas.keyCode >= -7 && canvas.keyCode <= 57 && nextInputTime < System.currentTimeMillis()) {
                    System.gc();
                    resetStage();
                    saveProgress(false);
                    state = 4;
                }
                break;

            case 21:
                // This prompt accepts -5 to 57, a narrower range than the other prompts, and has
                // no nextInputTime guard.
                if (canvas.keyCode >= -5 && canvas.keyCode <= 57) {
                    resetStage();
                    player.setFrameSequence(PlayerSprite.standFrames);
                    state = 2;
                }
                break;

            case 8:
                // highScoreNames is cleared so the table is read again on the next visit.
                if (canvas.keyCode == -6) {
                    highScoreNames = null;
                    startMusic();
                    menuIndex = 0;
                    state = 0;
                }

                break;

            case 18:
                if (canvas.keyCode == -6) {
                    scrollOffset = 0;
                    scrolling = true;
                    startMusic();
                    monkeySprites[0].setTransform(0);
                    monkeySprites[1].setTransform(0);
                    monkeySprites[2].setTransform(0);
                    monkeySprites[3].setTransform(0);
                    menuIndex = 0;
                    state = 0;
                } 
                break;

            case 9:
                // Leaving the title: the sign is reset and a 500 ms guard is set. The selector
                // gets its five-frame animation and reference pixel (15, 15) before the main menu
                // is shown.
                if (canvas.keyCode >= -7 && canvas.keyCode <= 57 && nextInputTime < System.currentTimeMillis()) {
                    resetStage();
                    nextInputTime = System.currentTimeMillis() + 500L;
                    int selectorFrames[] = {
                        0, 1, 2, 3, 4
                    };
                    menuSelector.defineReferencePixel(15, 15);
                    menuSelector.setFrameSequence(selectorFrames);
                    startMusic();
                    menuIndex = 0;
                    state = 0;
                } 
                break;

            case 19:
                if (canvas.keyCode == -7) {
                    stopMusic();
                    state = 7;
                } else if (canvas.keyCode == -6) {
                    // Deleting saves stage 0, so a later Continue loads stage 1 and reports that
                    // nothing is saved.
                    stage = 0;
                    score = 0;
                    lives = 4;
                    saveProgress(false);
                    stopMusic();
                    state = 3;
                }
                break;

            case 20:
                if (canvas.keyCode == -6) {
                    startMusic();
                    menuIndex = 0;
                    state = 0;
                }
                break;

            case 15:
                if (canvas.keyCode == -7) {
                    startMusic();
                    menuIndex = 0;
                    state = 0;
                } else if (canvas.keyCode == -6) {
                    state = 5;
                }
                break;

            case 16:
                // -6 leaves for the main menu only while a stage scene exists, and drops the scene
                // so the next game builds a new one. Without a scene the key is ignored.
                if (canvas.keyCode == -7) {
                    canvas.keyCode = 0;
                    state = 1;
                } else if (canvas.keyCode == -6) {
                    canvas.keyCode = 0;
                    if (stageScene != null) {
                        startMusic();
                        menuIndex = 0;
                        state = 0;
                        stageScene = null;
                    }
                }
                break;

            case 12:
                if (canvas.keyCode == -6) {
                    scrollOffset = 0;
                    scrolling = true;
                    startMusic();
                    monkeySprites[0].setTransform(0);
                    monkeySprites[1].setTransform(0);
                    monkeySprites[2].setTransform(0);
                    monkeySprites[3].setTransform(0);
                    menuIndex = 0;
                    state = 0;
                }
                break;

            case 11:
                // saveProgress(true) has to run while state is still 11, because only then does it
                // copy volume into the record. A menuIndex of 1 means the screen was opened from
                // the pause menu, which does not reset it, so the song stops and the pause menu
                // returns; from the main menu it is 0.
                if (canvas.keyCode == -6) {
                    saveProgress(true);
                    startMusic();
                    monkeySprites[1].setTransform(0);
                    monkeySprites[3].setTransform(0);
                    if (menuIndex == 1) {
                        stopMusic();
                        menuIndex = 0;
                        state = 1;
                    } else {
                        menuIndex = 0;
                        state = 0;
                    }
                }
                break;

            case 0:
                if (canvas.keyCode == -1 || canvas.keyCode == 50) {
                    updateMainMenu(-1);
                } else if (canvas.keyCode == -2 || canvas.keyCode == 56) {
                    updateMainMenu(1);
                } else 
                if (canvas.keyCode == -5 || canvas.keyCode == 53) {
                    updateMainMenu(-5);
                }
                break;
        }
        // Cleared last, so run() does not call this again until the canvas reports a new key.
        canvas.inputPending = false;
    }

    /**
     * Draws the bottom status area: the ground image at the bottom edge, one life icon per life
     * beyond the first, and the score and stage labels with their numbers. For example, lives 4
     * puts icons at x 160, 184 and 208, y 288. English labels sit at y 279 and the others at 290.
     * It also requests garbage collection on every call, which during play means every tick.
     */
    private void drawHud() {
    	graphics.setColor(0xffffff);
        // The top is placed at 320 - height - 1, so the image's bottom row lands at y 318, one
        // pixel above the screen's last row.
        graphics.drawImage(groundImage, 0, 320 - groundImage.getHeight() - 1, 0);
        for (int i = 1; i < lives; i++) {
            lifeSprite.setPosition(136 + (i * 24), 288);
            lifeSprite.paint(graphics);
        }
        graphics.setFont(labelFont);
        if (language == 2) {
            graphics.drawString(scoreLabel[2], 24, 279, 0);
            graphics.drawString(levelLabel[2], 104, 279, 0);
            
        } else {
            drawLabelAt(32, 290, scoreLabel);
            drawLabelAt(112, 290, levelLabel);
        }
        graphics.setFont(labelFont);
        graphics.drawString(" " + score, 40, 295, 17);
        graphics.drawString("" + stage, 120, 295, 17);
        System.gc();
    }

    /**
     * Puts the wood sign back at y -153 for its next drop, zeroes textCount and makes the player
     * visible. It runs before leaving the title, the game-over, stage-complete and end-of-game
     * prompts, and state 21.
     */
    public final void resetStage() {
        textCount = 0;
        woodSign.setPosition(120 - (woodSign.getWidth() / 2), -153);
        player.setVisible(true);
    }

    /**
     * Draws centred at x 120: yellow when highlight is true, white otherwise.
     */
    public final void drawMessage(String text, int y, boolean highlight) {
        graphics.setFont(labelFont);
        if (highlight) {
            graphics.setColor(0xffff00);
            graphics.drawString(text, 120, y, 17);
        } else {
        	graphics.setColor(0xffffff);
            graphics.drawString(text, 120, y, 17);
        }
        // textCount counts calls up to 10, and resetStage sets it back to 0.
        if (textCount < 10) {
            textCount++;
        }
    }

    


    static {
        // Runs once when the class loads, before the constructor. It creates the shared generators
        // and timers, the gem frame sequences and every static label array, each holding one
        // string per language index 0, 1 and 2.
        random = new RandomSource(false);
        seededRandom = new RandomSource(true);
        gameTimer = new GameTimer();
        stageTimer = new GameTimer();
        assetsLoaded = false;
        frameSequences = new int[][]{
            new int[]{0, 0, 0, 4, 5, 6, 7}, new int[]{8, 8, 8, 12, 13, 14, 15}, new int[]{16, 16, 16, 20, 21, 22, 23}, new int[]{24, 24, 24, 28, 29, 30, 31}
        };
        // 0 means no input guard until a screen sets one.
        nextInputTime = 0L;

        soundLabels = new String[]{
            "\u8072\u97F3"
            , "\u58F0\u97F3"
            , "SOUND"};

        instructionLabels = new String[]{
            "\u6307\u793a"
            , "\u6307\u793A"
            , "INSTRUCTIONS"};

        howToPlayLabels = new String[]{
            "\u5982\u4F55\u73A9"
            , "\u5982\u4F55\u73A9"
            , "HOW TO PLAY"};

        String pointsLabel[] = {
            "\u5206\u6578"
            , "\u5206\u6570"
            , "POINTS"};

        highScoresLabel = new String[]{
            "\u5206\u6578"
            , "\u5206\u6570"
            , "HIGHSCORES"};

        languageLabel = new String[]{
            "\u8A9E\u8A00"
            , "\u8A9E\u8A00"
            , "LANGUAGE"};

        backLabel = new String[]{
            "\u56DE\u4E0A\u9801"
            , "\u56DE"
            , "BACK"};

        pauseLabel = new String[]{
            "\u56DE\u4E0A\u9801"
            , "\u56DE"
           
            , "PAUSE"};

        String pressKeyLabel[] = {
             "\u6578\u9375"
             , "\u6309\u952E"
             , "PRESS KEY"};

        goodJobLabel = new String[]{
            "\u505A\u5F97\u597D"
            , "\u505A\u5F97\u597D"
          
            , "GOOD JOB"};

        saveLabel = new String[]{
           "\u5132\u5B58"
         
            , "\u50A8\u5B58"
            , "SAVE"};

        clearLabel = new String[]{
           "\u6E05\u9664"
            , "\u6E05\u9664"
            , "CLEAR"};

        String gameOverLabel[] = {
            "\u904A\u6232\u7D50\u675F"
            , "\u6E38\u620F\u7ED3\u675F"
            , "GAME OVER"};

        gamePausedLabel = new String[]{
            "\u904A\u6232\u66AB\u505C"
            , "\u6E38\u620F\u6682\u505C"
          
            , "GAME PAUSED"};

        gemHeistTitle = new String[]{
            "\u7206\u7B11\u5B6B\u609F\u7A7A\u4E4B\u82B1\u679C\u5C71\u6B77\u96AA"
            , "\u7206\u7B11\u5B59\u609F\u7A7A\u4E4B\u82B1\u679C\u5C71\u5386\u9669"
         
            , "GEM HEIST"};

        yesLabel = new String[]{
           "\u662F"
          
            , "\u662F"
            , "YES"};

        noLabel = new String[]{"\u5426"
             , "\u5426"
            , "NO"};

        creditsLabel = new String[]{
             ""
            , ""
            , "CREDITS"};

        String congratsLabel[] = {
           "\u606D\u559C"
          
            , "\u606D\u559C"
            , "CONGRATS"};

        String conqueredLabel[] = {
           "\u52DD\u5229"
          
            , "\u80DC\u5229"
            , "CONQUERED"};

        levelLabel = new String[]{
             "\u7B49\u7D1A"
            , "\u7B49\u7EA7"
            , "LEVEL"};

        completedLabel = new String[]{
             "\u5B8C\u6210"
            , "\u5B8C\u6210"
            , "COMPLETED"};

        scoreLabel = new String[]{
              "\u5206\u6578"
            , "\u5206\u6570"
            , "SCORE"};

        championLabel = new String[]{
             "\u51A0\u8ECD"
            , "\u51A0\u519B"
            , "CHAMPION"};

        playerNameLabel = new String[]{
             "\u73A9\u5BB6\u540D\u5B57"
            , "\u73A9\u5BB6\u540D\u5B57"
            , "PLAYER NAME"};

        pressAnyKeyLabel = new String[]{
            "\u6309\u4EFB\u4F55\u9375\u7E7C"
            , "\u6309\u4EFB\u4F55\u952E\u7EE7"
          
            , "PRESS ANY KEY"};

        continueLabel = new String[]{
          "\u7E8C\u904A\u6232"
          
            , "\u7EED\u6E38\u620F"
            , "TO CONTINUE"};

        // English (index 2) is the default until the language menu changes it. The choice is not
        // saved, so each launch starts in English.
        language = 2;
        menuMode = 0;
        pendingMenu = 0;
    }
}
