/*
 * Runs a catch-the-falling-items game on a MIDP canvas. A thread started by startThread asks the
 * canvas to repaint about every 30 ms. Each render call moves the basket from the canvas's
 * direction bits, runs updateGame, then draws the score, the lives, any level or game-over dialog
 * and the basket. updateGame drives two independent drop channels that share the frame counter,
 * the score and the lives: hen A walks through a shuffled per-level table that fixes the kind of
 * each drop, while hen B drops at random moments with a kind set by its hen's index and a 1-in-47
 * chance of a life. Each drop hops its hen, falls about 4 to 5 pixels a frame, and is then caught
 * by the basket or lands and plays a short animation before its hen is freed. updateGame is called
 * only from render, which first stores the Graphics that all of its drawing uses.
 */
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.util.Random;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

/**
 * Holds all game state in fields. The score and the outcome flags are static so other classes can
 * read them, and the constructor resets them, so creating a game restarts those shared values.
 */
public final class EggCatchGame implements Runnable {

    private int frameDelay = 30; // Default interval in ms for drawing a frame.
    private volatile Thread gameThread = null; // The game loop thread.

    GameCanvas canvas; // The canvas to draw on
    private Random random; // Used to pick the hens and the kinds of drops
    /**
     * Number of the current hen A drop within the level, starting at 1. currentSlotKind looks it
     * up among the slot values, and advanceLevel resets it to 0 when it reaches 40 at level 1 or
     * 50 at level 2.
     */
    private int slotCounter;
    /**
     * Running score, shared statically with the rest of the program. Catches add to it and misses
     * or caught waste subtract from it, so it can go negative. render writes it to the record
     * store at game over.
     */
    public static int score;
    /**
     * Caught waste since the last life that waste cost; only hen A's waste branch reads or changes
     * it.
     */
    private int wasteCount = 0;
    /**
     * Egg catches since the basket was last damaged or an egg was missed; the third one puts the
     * undamaged basket image back. Example: waste is caught, then three eggs are caught at counts
     * 1, 2 and 3, and on 3 the basket is restored and the count returns to 0.
     */
    private int hitCounter = 0;
    /**
     * Set when waste is caught, so the next caught egg starts hitCounter again from 0 instead of
     * continuing the count from before the damage.
     */
    private boolean wasteFlag = false;
    private static boolean gameOver; // Indicates if the game is over.
    /**
     * Outcome flags read elsewhere in the program. lostGame and wonGame are set together with
     * gameOver, and levelUp is set by advanceLevel and cleared in render.
     */
    public static boolean lostGame;
    public static boolean wonGame;
    public static boolean levelUp;
    /**
     * Per-level drop tables for hen A, for levels 1, 2 and 3. slotValueN holds a shuffled drop
     * number, and slotKindN at the same index holds the kind hen A drops on that number: 0 egg, 1
     * waste, 2 golden egg, 3 chick, -1 life.
     */
    private int slotKind1[], slotValue1[];
    private int slotKind2[], slotValue2[];
    private int slotKind3[], slotValue3[];
    private static Image henImage; // The image with the chicken figures
    private static Image eggImage; // The image of the egg
    private static Image lifeImage; // The image of the life
    private static Image lifeIconImage; // The image of the life icon
    /**
     * Loaded as its own copy of the basket picture and later pointed at either damagedBoxImage or
     * boxImage. Its width and height give the basket's hit span, the line where drops are tested
     * and the place where the basket is drawn.
     */
    private static Image currentBoxImage; // The image of the basket (egg gatherer)
    private static Image damagedBoxImage; // The image of the damaged basket
    private static Image boxImage; // The image of the basket (egg gatherer)
    private static Image hillImage; // The image displaying the hills
    private static Image goldenEggImage; // The image of the golden egg
    private static Image wasteImage; // The image of the waste
    private static Image chickImage; // The image of the chick
    
    /**
     * Filled afresh by layoutHens for every level; the hen that drops hen A's item is the static
     * CounterHolder.playerHen, not an entry of this array.
     */
    private CounterHolder[] hens;
    
    /**
     * Position of each hen: [i][0] is the x and [i][1] the y of the line the hen stands on. Hens
     * are drawn above that y, and drops start from it.
     */
    private int[][] henPositions;
    /**
     * Catch state of the egg currently dropped by hen A and by hen B. Each kind of item has its
     * own state, and each state goes from reached to broken or caught, and back to all cleared
     * when its animation ends.
     */
    private EggCatchState eggCatchA;
    private EggCatchState eggCatchB;
    /**
     * henStateA and henStateB go through the same cycle. A hen is enabled and selected while it
     * rises, hopping while it comes back down, and dropping while its item falls or animates; then
     * enabled is cleared so the next drop can start. index holds the kind of item being dropped.
     */
    private HenState henStateA; // Current state of a hen
    private HenState henStateB; // Current state of a hen
    /**
     * Golden egg states. A golden egg that lands costs lives rather than points.
     */
    private GoldenEggCatchState goldenCatchA;
    private GoldenEggCatchState goldenCatchB;
    /**
     * Chick states. As with golden eggs, a chick that lands costs two lives, and a caught chick
     * scores 10 at any level.
     */
    private ChickCatchState chickCatchA;
    private ChickCatchState chickCatchB;
    
    
    /**
     * Only hen A drops waste, so it has a single state. Catching waste, not missing it, is what
     * costs points.
     */
    private WasteCatchState wasteCatch;
    /**
     * Life states for hen A and hen B. Both are drawn under hen A's hen; catching one adds a life
     * and repairs the basket, while missing one costs nothing.
     */
    private StateFlags lifeCatchA, lifeCatchB;
    /**
     * True from the moment hen B is chosen to drop until its hop ends and the drop begins. While
     * it is true, hen B's branch starts no other drop, and a level change keeps hen B enabled.
     */
    private boolean targetDropping = false;
    /**
     * Index of hen B's hen; kept different from CounterHolder.playerHen.
     */
    private int targetHen = 0;  // which hen is selected
    /**
     * Hop counters. They count up while the hen rises 2 pixels a frame and down while it comes
     * back, so the hen returns to its start height exactly when the count reaches 0 and the drop
     * begins.
     */
    private int targetHopFrames = 0;
    private int playerHopFrames = 0;
    /**
     * updateGame sets this to 1 before using it as a divisor, so frameCounter % speedDivisor is
     * always 0 and the hop steps run every frame.
     */
    private int speedDivisor = 0;  // delay for all the droppings
  
    /**
     * Set each update to henCount minus the level; with the pairs 3 and 1, 4 and 2, or 5 and 3 it
     * is 2. A falling item then gains an extra pixel on every even frame, and caught animations
     * advance an extra step on those frames.
     */
    private int verticalStep = 0;
    /**
     * x of hen A's hen and the fall offset of its current drop, shared by every kind that hen A
     * drops; eggY returns to 0 when a drop ends.
     */
    private int eggX = 0;
    private int eggY = 0;
    
    // dropX/dropY are the position and fall offset of the target hen's drop;
    // the hen offsets are the hop offsets of the two hens
    private int dropX = 0;
    private int dropY = 0;
    private int targetHenOffset = 0;
    private int playerHenOffset = 0;
    /**
     * Landing animation steps for hen A's and hen B's drops. Each rises by one every third frame
     * up to 5 and picks the sprite column of the breaking item.
     */
    private int catchCountA = 0;
    private int catchCountB = 0;
    
    /**
     * Number of hens on screen. It is 3 at level 1, raised to 4 and 5 by advanceLevel before
     * layoutHens sets the positions, and it is the range of every random hen choice.
     */
    public int henCount  = 3;
    /**
     * Holds the last dialog built by render; a new one is made on every frame that shows a dialog.
     */
    private LevelMessageDialog levelUpDialog = null;
    /**
     * Cleared after the first attempt to store the score, so the record store is written at most
     * once per game even though render keeps running while gameOver is set.
     */
    private boolean scoreNotSaved = true;
    /**
     * Moves 5 pixels per frame and is kept roughly between 0 and the screen width minus the basket
     * width by the checks in render.
     */
    private int boxX = 40; // position of the egg gatherer
    /**
     * Set by render at the start of every frame. updateGame draws hens and drops through it, so it
     * holds a usable Graphics only from the first render call on.
     */
    private Graphics graphics;
    /**
     * Score form created at game over and made the current screen; it is static so other classes
     * can reach it.
     */
    public static ScoreSubmitList resultForm = null;
    
    /**
     * Creates the game that draws its content onto the specified canvas.
     * @param canvas the canvas to draw on
     */

    public EggCatchGame(GameCanvas canvas) {
        // The outcome flags and the score are static, so they are reset here; otherwise a new game
        // would start already lost, won or paused.
        gameOver = false;
        lostGame = false;
        wonGame = false;
        levelUp = false;
        score = 0;
        this.canvas = canvas;
        
        // One generator serves the shuffle of the slot tables, the choice of hens and the chance
        // of a life drop.
        random = new Random();
        
        henStateA = new HenState();
        henStateB = new HenState();
                
        // The returned font is not kept; text is drawn through canvas.drawText.
        Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
        // All images are loaded before layoutHens runs, because the hen positions depend on the
        // hill image's height. A failed load only prints the exception, and the image fields from
        // that point on keep their previous values.
        try {
            henImage = Image.createImage("/hen.png");
            eggImage = Image.createImage("/egg.png");
            currentBoxImage = Image.createImage("/box2.png");
            boxImage = Image.createImage("/box2.png");
            damagedBoxImage = Image.createImage("/box2_1.png");
            hillImage = Image.createImage("/hill.png");
            goldenEggImage = Image.createImage("/goldenegg.png");
            Image.createImage("/sand.png");
            wasteImage = Image.createImage("/waste1.png");
            chickImage = Image.createImage("/chick.png");
            Image.createImage("/boil2.png");
            lifeImage =  Image.createImage("/life.png");
            lifeIconImage = Image.createImage("/life1.png");
		  			  
        } catch (Exception ex) {
            System.out.println(ex + "image");
        }
            
        // Each item kind gets new state objects for both hens, so no flag or frame count carries
        // over from an earlier game.
        eggCatchA = new EggCatchState();
        eggCatchB = new EggCatchState();
        new RangeConfig();
        goldenCatchA = new GoldenEggCatchState();
        goldenCatchB = new GoldenEggCatchState();
        
        chickCatchA  = new ChickCatchState();
        chickCatchB = new ChickCatchState();
        wasteCatch = new WasteCatchState();
        lifeCatchA = new StateFlags();
        lifeCatchB = new StateFlags();
        // layoutHens needs henCount and RangeConfig.level. initRandomSlots fills the tables that
        // currentSlotKind reads from the first drop on.
        layoutHens(); // layout hens
        initRandomSlots();  // build the random drop sequences of all levels
        
        
        
        // frameCounter is static on the canvas and drives the extra-pixel and animation steps, so
        // each game starts counting from 0.
        GameCanvas.frameCounter = 0;
        System.gc();
        henCount = 3;
    }
    
    /**
     * Creates the hens and sets their positions for the current level.
     */
    public final void layoutHens() {
        // Both arrays are rebuilt at the current henCount, which is why advanceLevel raises
        // henCount before calling this method.
        hens = new CounterHolder[henCount];
        henPositions =new int[henCount][2];
        for (int i = 0; i < henCount; i++) {
            hens[i] = new CounterHolder();
        }

        // Vertical shift to match the hill picture: -2 when it is 204 pixels tall, 4 when it is
        // 220, and 0 otherwise. The shift is added to every hen's y.
        int e = 0;
        if (hillImage.getHeight() == 204) {
            e = -2;
        }
        if ((hillImage.getHeight()) == 220) {
            e = 4;
        }
        
      
        // y falls as x grows, so hens further right stand higher. Each level fills as many rows as
        // henCount has for it (3, 4 or 5), and any other level leaves every position at 0, 0.
        if (RangeConfig.level == 1) {
            henPositions[0][0] = 58;
            henPositions[0][1] = 92 + e;
            henPositions[1][0] = 102;
            henPositions[1][1] = 82 + e;
            henPositions[2][0] = 145;
            henPositions[2][1] = 76 + e;
        } else if (RangeConfig.level == 2) {
            henPositions[0][0] = 43;
            henPositions[0][1] = 93 + e;
            henPositions[1][0] = 78;
            henPositions[1][1] = 87 + e;
            henPositions[2][0] = 110;
            henPositions[2][1] = 81 + e;
            henPositions[3][0] = 144;
            henPositions[3][1] = 76 + e;

        } else if (RangeConfig.level == 3) {
            henPositions[0][0] = 36;
            henPositions[0][1] = 94 + e;
            henPositions[1][0] = 64;
            henPositions[1][1] = 90 + e;
            henPositions[2][0] = 92;
            henPositions[2][1] = 84 + e;
            henPositions[3][0] = 121;
            henPositions[3][1] = 79 + e;
            henPositions[4][0] = 149;
            henPositions[4][1] = 74 + e;

        }
    }
    /**
     * Builds, for each level, a random order of drop slots and the
     * kind of item that is dropped in each slot.
     */
    private void initRandomSlots() {
        // Each table is filled by rejection: a random number is drawn and kept only if no earlier
        // entry holds it, so every table ends up as a permutation of 1 to its length.
        boolean filling1 = true;
        boolean filling2 = true;
        boolean filling3 = true;
        
        // Lengths 41, 51 and 61 give one entry per drop number, 1 to 41, 1 to 51 and 1 to 61.
        slotValue1 = new int[41];
        slotValue2 = new int[51];
        slotValue3 = new int[61];
        
        slotKind1 = new int[41];
        slotKind2 = new int[51];
        slotKind3 = new int[61];

        // m1 is the next index to fill. It moves on only when an entry was written, so a draw that
        // repeats an earlier value simply tries again.
        int m1 = 0;
        while (filling1) {
            boolean fillSlot1 = false;
            // The first entry is fixed
            if (m1 == 0) {
                // Entry 0 makes drop number 31 of level 1 a life (kind -1).
                slotValue1[0] = 31;
                slotKind1[0] = -1;
                fillSlot1 = true;
            }
            // Entries 1 to 20 get kind 1 and entries 21 to 40 get kind 0, so level 1 has 20 waste
            // drops, 20 eggs and one life, placed at random drop numbers.
            if (m1 > 0 && m1 < 21) {
                boolean slotUsed = false;
                // random.nextInt() % 41 lies between -40 and 40, so its absolute value plus 1
                // gives 1 to 41.
                int used = Math.abs(random.nextInt() % 41) + 1;
                // check that the value has not already been used
                for (int i = 0; i < m1; i++) {
                    if (slotValue1[i] == used) {
                        slotUsed = true;
                    }
                }
                if (!slotUsed) {
                    slotKind1[m1] = 1;
                    slotValue1[m1] = used;
                    fillSlot1 = true;

                }
            }
            if (m1 > 20) {
                boolean slotUsed = false;
                int used = Math.abs(random.nextInt() % 41) + 1;
                // Then check that the value has not already been used.
                for (int i = 0; i < m1; i++) {
                    if (slotValue1[i] == used) {
                        slotUsed = true;
                    }
                }
                if (!slotUsed) {
                    slotKind1[m1] = 0;
                    slotValue1[m1] = used;
                    fillSlot1 = true;
                }
            }
            if (fillSlot1) {
                m1++;
            }
            // The loop ends once all 41 entries are set. The last free value is found only by
            // chance, about one draw in 41.
            if (m1 == 41) {
                filling1 = false;
            }

        }
        // Level 2: drop 36 is the life, entries 1 to 10 are golden eggs (kind 2), entries 11 to 30
        // are waste and entries 31 to 50 are eggs.
        int m2 = 0;
        while (filling2) {
            boolean fillSlot2 = false;
            // The first entry is fixed
            if (m2 == 0) {
                slotValue2[0] = 36;
                slotKind2[0] = -1;
                fillSlot2 = true;
            }
            if (m2 > 0 && m2 < 11) {
                boolean slotUsed = false;
                // Draws 1 to 51 for the 51-entry table.
                int used = Math.abs(random.nextInt() % 51) + 1;
                // check that the value has not already been used
                for (int i = 0; i < m2; i++) {
                    if (slotValue2[i] == used) {
                        slotUsed = true;
                    }
                }
                if (!slotUsed) {
                    slotKind2[m2] = 2; 
                    slotValue2[m2] = used;
                    fillSlot2 = true;
                }
            }
            if (m2 > 10 && m2 < 31) {
                boolean slotUsed = false;
                int used = Math.abs(random.nextInt() % 51) + 1;
                // check that the value has not already been used
                for (int i = 0; i < m2; i++) {
                    if (slotValue2[i] == used) {
                        slotUsed = true;
                    }
                }
                if (!slotUsed) {
                    slotKind2[m2] = 1; 
                    slotValue2[m2] = used;
                    fillSlot2 = true;
                }
            }
          
            if (m2 > 30) {
                boolean slotUsed = false;
                int used = Math.abs(random.nextInt() % 51) + 1;
                // Then check that the value has not already been used.
                for (int i = 0; i < m2; i++) {
                    if (slotValue2[i] == used) {
                        slotUsed = true;
                    }
                }
                if (!slotUsed) {
                    slotKind2[m2] = 0;
                    slotValue2[m2] = used;
                    fillSlot2 = true;
                }
            }
            if (fillSlot2) {
                m2++;
            }
            if (m2 == 51) {
                filling2 = false;
            }

        }
        
        
        
        
        // Level 3: drop 41 is the life, entries 1 to 10 are golden eggs, 11 to 30 waste, 31 to 40
        // chicks (kind 3) and 41 to 60 eggs.
        int m3 = 0;
        
        while (filling3) {
            boolean fillSlot3 = false;
            // The first entry is fixed
            if (m3 == 0) {
                slotValue3[0] = 41;
                slotKind3[0] = -1;
                fillSlot3 = true;
            }
            if (m3 > 0 && m3 < 11) {
                boolean slotUsed = false;
                
                // Draws 1 to 61 for the 61-entry table.
                int used = Math.abs(random.nextInt() % 61) + 1;
                // check that the value has not already been used
                for (int i = 0; i < m3; i++) {
                    if (slotValue3[i] == used) {
                        slotUsed = true;
                    }
                }
                if (!slotUsed) {
                    slotKind3[m3] = 2;
                    slotValue3[m3] = used;
                    fillSlot3 = true;
                }
            }
            if (m3 > 10 && m3 < 31) {
                
                    boolean slotUsed = false;
                    int used = Math.abs(random.nextInt() % 61) + 1;
                    // check that the value has not already been used
                    for (int i = 0; i < m3; i++) {
                        if (slotValue3[i] == used) {
                            slotUsed = true;
                        }
                    }
                    if (!slotUsed) {
                        slotKind3[m3] = 1;
                        slotValue3[m3] = used;
                        fillSlot3 = true;
                    }

            }
            if (m3 > 30 && m3 < 41) {
                boolean slotUsed = false;
                int used = Math.abs(random.nextInt() % 61) + 1;
                // Then check that the value has not already been used.
                for (int i = 0; i < m3; i++) {
                    if (slotValue3[i] == used) {
                        slotUsed = true;
                    }
                }
                if (!slotUsed) {
                    slotKind3[m3] = 3;
                    slotValue3[m3] = used;
                    fillSlot3 = true;
                }
            }
            if (m3 > 40) {
                boolean slotUsed = false;
                int used = Math.abs(random.nextInt() % 61) + 1;
                // Then check that the value has not already been used.
                for (int i = 0; i < m3; i++) {
                    if (slotValue3[i] == used) {
                        slotUsed = true;
                    }
                }
                if (!slotUsed) {
                    
                        slotKind3[m3] = 0;
                        slotValue3[m3] = used;
                        fillSlot3 = true;
                    
                }
            }
            if (fillSlot3) {
                m3++;
            }
            // Setting all 61 entries ends the last fill loop.
            if (m3 == 61) {
                filling3 = false;
            }

        }
    }
    
    /**
     * Returns the kind of hen A's next drop by searching the current level's table for the entry
     * whose value equals slotCounter. Because each table is a permutation, exactly one entry
     * matches any slotCounter from 1 to the table length.
     */
    private int currentSlotKind() {

        // Stays 0, an egg, when no entry matches, as for slotCounter 0 or a level outside 1 to 3.
        int kind = 0;
        if (RangeConfig.level == 1) {
            for (int i = 0; i < 41; i++) {
                if (slotValue1[i] == slotCounter) 
                {
                    kind = slotKind1[i];
                }
            }
        }
        if (RangeConfig.level == 2) {
            for (int i = 0; i < 51; i++) {
                if (slotValue2[i] == slotCounter) {
                    kind = slotKind2[i];
                }
            }
        }
        if (RangeConfig.level == 3) {
            for (int i = 0; i < 61; i++) {
                if (slotValue3[i] == slotCounter) {
                    kind = slotKind3[i];
                }
            }
        }
        return kind;
    }
    
    /**
     * Called before hen A or hen B starts a new drop. After drop 40 at level 1 it moves to level 2
     * with 4 hens. After drop 50 at level 2 it moves to level 3 with 5 hens. After drop 60 at
     * level 3 it ends the game as won.
     */
    private void advanceLevel() {

        // slotCounter goes back to 0 before the level 2 test below, so a single call never moves
        // two levels: once level 1 becomes 2, the test for 50 fails.
        if (RangeConfig.level == 1  &&  slotCounter == 40) 
        {
            slotCounter = 0;
            RangeConfig.level++;
            // henCount must change before layoutHens, which sizes its arrays from it.
            henCount = 4;
            layoutHens();
            // levelUp stops updateGame on the next frames and makes render show the level dialog.
            levelUp = true;
        }
        if (RangeConfig.level == 2  && slotCounter == 50) 
        {
            slotCounter = 0;
            RangeConfig.level++;
            henCount = 5;
            layoutHens();
            levelUp = true;
        }
        
        // A won game keeps the level at 3; render then shows the finish dialog and saves the
        // score.
        if (RangeConfig.level == 3 && slotCounter == 60) {
            gameOver = true;
            wonGame = true;
        }
    }
    
    /**
     * Advances one frame. It starts new drops for hen A and hen B, steps their hops, draws all
     * hens, then moves, tests and draws each drop. All of this happens in one pass, so a drop that
     * starts in a frame is also drawn in that frame.
     */
    private void updateGame() {
        // Nothing happens, not even drawing the hens, while the game is over, a level change is
        // waiting, or henStateA.visible is false.
        if (!gameOver && !levelUp && henStateA.visible) 
        {
            // Once the lives reach 0, or fall below it when two drops are missed in one frame,
            // the game is lost. Drops still falling keep going for this frame.
            if (RangeConfig.lives <= 0)
            {
                gameOver = true;
                lostGame = true;
            }
            
            // A cleared enabled flag means hen A's last drop has finished, so the level check runs
            // before the next slot is taken.
            if (!henStateA.enabled) 
            {
                advanceLevel();
                if (!gameOver && !levelUp) 
                {
                    // slotCounter goes up here, before the hop, so the first drop of a level is
                    // number 1; currentSlotKind reads this value when the hop ends.
                    slotCounter++;
                    henStateA.enabled = true;
                    henStateA.selected = true;
                    // Which hen drops the next player item; CounterHolder.playerHen is static and
                    // is read by all the drawing code below.
                    CounterHolder.playerHen = Math.abs(random.nextInt() % henCount);
                } else 
                {
                    // When a level changes, a drop still in progress from hen B is abandoned: hen B
                    // is freed, unless it is still hopping up to its drop, and its catch state and
                    // fall are cleared.
                    henStateB.dropping = false;
                    henStateB.enabled = targetDropping;
                    eggCatchB = new EggCatchState();
                    goldenCatchB = new GoldenEggCatchState();
                    chickCatchB = new ChickCatchState();
                    lifeCatchB = new StateFlags();
                    dropY = 0;
                    catchCountB = 0;
                }
            }
            // Hen B may start a drop only when its last one has finished and no hop is pending.
            if (!henStateB.enabled && !targetDropping)
            {
                // Called again here, so a slotCounter that hen A's branch just raised to 40 or 50
                // can change the level in the same frame.
                advanceLevel();
                if (!gameOver && !levelUp) 
                {
                    // On each frame that hen B is idle, it starts a drop with a chance of about 1
                    // in henCount: one in 3 at level 1 and one in 5 at level 3.
                    int dropRandom = Math.abs(random.nextInt() % henCount);
                    if (dropRandom == 0)
                    {  // 1 in henCount chance of a drop
                        targetDropping = true;
                        targetHen = Math.abs(random.nextInt() % henCount);
                        // Hen B must not be the same hen as hen A: a clash moves it to the next
                        // hen, or to the one before if it is the last.
                        if (targetHen == CounterHolder.playerHen) 
                        {
                            // Example with 3 hens: if hen A uses hen 2 and hen 2 is picked, hen B
                            // gets hen 1; if hen A uses hen 0 and hen 0 is picked, hen B gets hen
                            // 1.
                            if (targetHen == henCount - 1) 
                            {
                                targetHen--;
                            } else 
                            {
                                targetHen++;
                            }
                        }
                        henStateB.enabled = true;
                        henStateB.selected = true;
                    }
                }
            }
           
            speedDivisor = 1;
            // henCount must differ from the level, since the modulo tests below divide by this
            // value.
            verticalStep = henCount - RangeConfig.level;

            // Hen B rises 2 pixels a frame. After 6 frames it switches to hopping, and in that
            // same frame the hopping step below already brings it back by 2. Trace: drawn offsets
            // are -2 to -10 over frames 1 to 5, -10 again on frame 6, then -8 to 0 on frames 7 to
            // 11, when the drop starts.
            if (GameCanvas.frameCounter % speedDivisor == 0 && targetDropping && henStateB.selected) {
                targetHenOffset -= 2;
                targetHopFrames++;
                
                if (targetHopFrames == 6) {
                    henStateB.hopping = true;
                    henStateB.selected = false;
                }
            }

            if (targetDropping && henStateB.hopping) {
                targetHenOffset += 2;      // increase offset    
                targetHopFrames--;
                // start egg drop      
                if (targetHopFrames == 0) {
                    henStateB.hopping = false;
                    henStateB.dropping = true;
                    // The kind of hen B's drop depends on the level and on which hen drops it; at
                    // level 1 it is always an egg (1).
                    if (RangeConfig.level == 1) {
                        henStateB.index = 1;
                    } else if (RangeConfig.level == 2) {
                        // At level 2, hens 0 to 3 give targetHen % 3 of 0, 1, 2 and 0, so hen 2
                        // drops a golden egg and the others drop eggs.
                        if (targetHen % (RangeConfig.level + 1) == 0) {
                            henStateB.index = 1;
                        } else {
                            henStateB.index = targetHen % (RangeConfig.level + 1);
                        }
                    } else if (RangeConfig.level == 3) {
                        // At level 3, hens 0 to 4 give targetHen % 4 of 0, 1, 2, 3 and 0, so hen 2
                        // drops a golden egg, hen 3 a chick and the rest eggs.
                        if (targetHen % (RangeConfig.level + 1) == 0) {
                            henStateB.index = 1;
                        } else {
                            henStateB.index = targetHen % (RangeConfig.level + 1);
                        }
                    }
                    
                    // About one drop in 47 is turned into a life, whatever kind was chosen.
                    if(Math.abs(random.nextInt() % 47) == 0) 
                    {
                        henStateB.index=-1;
                    }
                
                        
                    // Clearing targetDropping here, while enabled stays true, keeps hen B from
                    // starting another drop until this one ends.
                    targetDropping = false;
                }
            }
            
            // Hen A hops the same way for 4 frames. Drawn offsets run -2, -4, -6, -6, -4, -2 and
            // 0, and the drop starts on frame 7.
            if (GameCanvas.frameCounter % speedDivisor == 0 && henStateA.selected) {
                playerHenOffset -= 2;
                playerHopFrames++;
                
                if (playerHopFrames == 4) {
                    henStateA.hopping = true;
                    henStateA.selected = false;
                }

            }
            // player hen
            if (henStateA.hopping) {
                playerHenOffset += 2;
                playerHopFrames--;
                if (playerHopFrames == 0) {
                    henStateA.hopping = false;
                    henStateA.dropping = true;
                    // Hen A's kind comes from the slot table, whose numbering differs from hen
                    // B's: here 0 is an egg and 1 is waste, while hen B uses 1 for an egg and
                    // never drops waste.
                    henStateA.index = currentSlotKind();
                }

            }
            
    	    // Draws every hen each frame. Hen A's and hen B's hens use their hop offsets, and when
    	    // both indexes are equal the hen A branch is taken.
    	    for (int i = 0; i < henCount; i++) {
               int henOffset = 0;
               // Picks the hen's pair of sprite columns: hen i uses columns 2i and 2i+1 of the
               // eight equal columns in henImage, so hens 0 to 3 fill all eight and hen 4 reuses
               // hen 0's pair.
               if (i == 4) {
                    henOffset = 0;

                } else {
                    henOffset = i;

                }
                
                // Column 2i is drawn only while the hen rises; column 2i+1 is drawn while it comes
                // down and at rest. Example: hen 2 at rest draws the column that starts at 5/8 of
                // the image width.
                if (i == CounterHolder.playerHen) {
                    if (henStateA.selected) {
                        GraphicsUtil.drawClippedImageTop(graphics, henImage,
                                henPositions[i][0], henPositions[i][1] - henImage.getHeight() + playerHenOffset,
                                henImage.getWidth() / 8,
                                henImage.getHeight(),
                                henOffset * 2 * henImage.getWidth() / 8, 0);
                    } else if (henStateA.hopping) {
                        GraphicsUtil.drawClippedImageTop(graphics, henImage,
                                henPositions[i][0], henPositions[i][1] - henImage.getHeight() + playerHenOffset,
                                henImage.getWidth() / 8,
                                henImage.getHeight(),
                                (henOffset * 2 + 1) * henImage.getWidth() / 8, 0);
                    } else {
                       
                            GraphicsUtil.drawClippedImageTop(graphics, henImage,
                                    henPositions[i][0], henPositions[i][1] - henImage.getHeight(),
                                    henImage.getWidth() / 8,
                                    henImage.getHeight(),
                                    (henOffset * 2 + 1) * henImage.getWidth() / 8, 0);
                        
                    }
                } else if (i == targetHen) 
                {
                    if (henStateB.selected) {
                        GraphicsUtil.drawClippedImageTop(graphics, henImage,
                                henPositions[i][0],
                                henPositions[i][1] - henImage.getHeight() + targetHenOffset,
                                henImage.getWidth() / 8, henImage.getHeight(),
                                henOffset * 2 * henImage.getWidth() / 8, 0);

                    } else if (henStateB.hopping) {
                        GraphicsUtil.drawClippedImageTop(graphics, henImage,
                                henPositions[i][0],
                                henPositions[i][1] - henImage.getHeight() + targetHenOffset,
                                henImage.getWidth() / 8, henImage.getHeight(),
                                (henOffset * 2 + 1) * henImage.getWidth() / 8, 0);
                    } else {
                        
                            GraphicsUtil.drawClippedImageTop(graphics, henImage,
                                    henPositions[i][0],
                                    henPositions[i][1] - henImage.getHeight(), henImage.getWidth() / 8,
                                    henImage.getHeight(),
                                    (henOffset * 2 + 1) * henImage.getWidth() / 8, 0);
                    }
                } else {
                    
                        // Hens that neither hen A nor hen B is using stand at rest on their
                        // positions.
                        GraphicsUtil.drawClippedImageTop(graphics, henImage,
                                henPositions[i][0], henPositions[i][1] - henImage.getHeight(),
                                henImage.getWidth() / 8, henImage.getHeight(),
                                (henOffset * 2 + 1) * henImage.getWidth() / 8, 0);
                    
                }
             } 
            // drop of the target hen
            if (henStateB.dropping) 
            {

                // Both hop offsets are zeroed on every frame that a hen B drop is in progress.
                targetHenOffset = 0;
                playerHenOffset = 0;
                // Each kind below runs the same steps on its own state: draw while falling, fall,
                // test against the basket line, then play either the landing or the caught
                // animation, and free hen B at the end.
                if (henStateB.index == 1) // egg
                {
                    if (!eggCatchB.reached) 
                    {
                        // dropX follows hen B's hen while the item falls and is kept once the item
                        // reaches the basket line, so the landing animation stays where the item
                        // landed.
                        dropX = henPositions[targetHen][0];
                        // The egg sheet has five equal columns, so eggImage.getWidth() / 10 is
                        // half a column and henImage.getWidth() / 16 is half a hen column; the
                        // offset lines up their centers. Example: a hen sheet 160 wide and an egg
                        // sheet 50 wide give an offset of 10 - 5 = 5 pixels.
                        GraphicsUtil.drawClippedImage(graphics, eggImage,
                                dropX + (henImage.getWidth() / 16 - eggImage.getWidth() / 10),
                                henPositions[targetHen][1] + dropY,
                                eggImage.getWidth() / 5, eggImage.getHeight(), 0, 0);

                    }

                    // The egg stops falling once it is broken or caught. Each frame adds 4 pixels,
                    // plus 1 when frameCounter is a multiple of verticalStep, so about 4.5 pixels
                    // a frame with verticalStep 2.
                    if (!eggCatchB.broken && !eggCatchB.caught) 
                    {
                        // add the vertical step offset for falling egg
                        dropY += 4;
                        if (GameCanvas.frameCounter % verticalStep == 0) {
                            dropY++;
                        }
                    }
                    boolean reachedFloor = false;
                    boolean inBasket = false;
                    // The basket line is the basket's top, screenHeight minus the basket height
                    // minus 10, where render draws the basket. The test passes while the item's
                    // top is at or above that line but within a third of the egg image's height of
                    // it. Example: a 208-pixel screen and a 30-pixel basket put the line at 168,
                    // and a 15-pixel egg with its top at 164 passes, since 164 + 5 >= 168.
                    if (dropY + henPositions[targetHen][1] + eggImage.getHeight() / 3 >= GameCanvas.screenHeight
                            - currentBoxImage.getHeight() - 10
                            && dropY + henPositions[targetHen][1]
                            <= GameCanvas.screenHeight
                            - currentBoxImage.getHeight() - 10) {
                        eggCatchB.reached = true;
                        reachedFloor = true;
                        // The egg is caught when its center, the drawn left edge plus half a
                        // column, lies within the basket, from boxX to boxX plus the basket width.
                        if (dropX + (henImage.getWidth() / 16 - eggImage.getWidth() / 10) + eggImage.getWidth() / 10 >= boxX
                                && dropX + (henImage.getWidth() / 16 - eggImage.getWidth() / 10
                                ) + eggImage.getWidth() / 10 <= boxX + currentBoxImage.getWidth() && !eggCatchB.broken) {
                            inBasket = true;
                        }
                    }
                    // A miss is scored once, on the frame the egg reaches the line. It resets
                    // hitCounter and takes 3, 5 or 10 points by level plus one life; the broken
                    // and caught checks keep later frames inside the window from repeating it.
                    if (reachedFloor && !inBasket && !eggCatchB.broken && !eggCatchB.caught) {
                        eggCatchB.broken = true;
                        hitCounter = 0;
                        if (RangeConfig.level == 1) {
                            score -= 3;
                            RangeConfig.lives--;
                        }
                        if (RangeConfig.level == 2) {
                            score -= 5;
                            RangeConfig.lives--;

                        }
                        if (RangeConfig.level == 3) {
                            score -= 10;
                            RangeConfig.lives--;
                        }

                    }
                    // The broken egg is drawn just below the basket line for 23 frames, and
                    // catchCountB selects its sprite column.
                    if (eggCatchB.broken) {
                        eggCatchB.frame++;
                    
                        if (eggCatchB.frame % 3 == 0) {
                            if (eggCatchB.frame < 23) {
                                // catchCountB stops at 5: it steps on frames 3, 6, 9, 12 and 15
                                // and then holds.
                                if (catchCountB <= 4) {
                                    catchCountB++;
                                }
                                GraphicsUtil.drawClippedImage(graphics, eggImage,
                                        (dropX + (henImage.getWidth() / 16 - eggImage.getWidth() / 10)),
                                        GameCanvas.screenHeight - currentBoxImage.getHeight() / 2 - 10,
                                        eggImage.getWidth() / 5, eggImage.getHeight(),
                                        catchCountB * eggImage.getWidth() / 5, 0);
                            }
                        } else {
                            GraphicsUtil.drawClippedImage(graphics, eggImage,
                                    dropX + (henImage.getWidth() / 16 - eggImage.getWidth() / 10),
                                    GameCanvas.screenHeight - currentBoxImage.getHeight() / 2
                                    - 10, eggImage.getWidth() / 5, eggImage.getHeight(),
                                    catchCountB * eggImage.getWidth() / 5, 0);
                        }
                        // At frame 23 hen B is freed, and every value this drop used goes back to
                        // 0.
                        if (eggCatchB.frame == 23) {
                            eggCatchB.frame = 0;
                            eggCatchB.broken = false;
                            henStateB.dropping = false;
                            henStateB.enabled = false;
                            eggCatchB.reached = false;
                            dropY = 0;
                            catchCountB = 0;
                        }

                    }
                    // A catch counts toward repairing the basket. After waste, wasteFlag makes
                    // this catch the first of three, and the third sets currentBoxImage back to
                    // the undamaged picture.
                    if (inBasket && !eggCatchB.caught) {
                        if (wasteFlag) {
                            hitCounter = 0;
                            wasteFlag = false;

                        }
                        hitCounter++;
                        if (hitCounter == 3) {
                            hitCounter = 0;
                            currentBoxImage = boxImage;
                        }
                        // A caught egg is worth 5, 10 or 15 points by level.
                        eggCatchB.caught = true;
                        if (RangeConfig.level == 1) {
                            score += 5;
                        }
                        if (RangeConfig.level == 2) {
                            score += 10;

                        }
                        if (RangeConfig.level == 3) {
                            score += 15;
                        }

                    }
                    // The caught egg stays at the height where it was caught and follows the
                    // basket's center, while its frame count climbs by 1 or 2 each frame.
                    if (eggCatchB.caught) {
                        eggCatchB.frame++;
                        if (GameCanvas.frameCounter % verticalStep == 0) {
                            eggCatchB.frame++;
                        }
                        GraphicsUtil.drawClippedImage(graphics, eggImage,
                                boxX + (currentBoxImage.getWidth() / 2 - eggImage.getWidth() / 10),
                                henPositions[targetHen][1] + dropY,
                                eggImage.getWidth() / 5, eggImage.getHeight(), 0, 0);
                        // The animation ends when the frame count reaches half the egg image
                        // height. Example: an image 20 tall ends at 10, after about 7 frames with
                        // verticalStep 2.
                        if (eggCatchB.frame >= (eggImage.getHeight()) / 2) {
                            eggCatchB.frame = 0;
                            eggCatchB.caught = false;
                            eggCatchB.broken = false;
                            henStateB.dropping = false;
                            henStateB.enabled = false;
                            eggCatchB.reached = false;
                            dropY = 0;
                        }

                        
                    }
                }
                // Golden egg from hen B, dropped only by hen 2 at levels 2 and 3. A catch gives
                // points; a miss takes lives, not points.
                if (henStateB.index == 2)  // golden egg
                {
                    if (!goldenCatchB.reached) {
                        dropX = henPositions[targetHen][0];
                        GraphicsUtil.drawClippedImage(graphics, goldenEggImage,
                                dropX + (henImage.getWidth() / 16 - goldenEggImage.getWidth() / 10),
                                henPositions[targetHen][1] + dropY,
                                goldenEggImage.getWidth() / 5, goldenEggImage.getHeight(), 0, 0);

                    }
                    if (!goldenCatchB.broken && !goldenCatchB.caught) {
                        // add the vertical step offset for falling egg
                        dropY += 4;
                        if (GameCanvas.frameCounter % verticalStep == 0) {
                            dropY++;

                        }
                    }
                    boolean reachedFloor = false;
                    boolean inBasket = false;
                    if (dropY + henPositions[targetHen][1] + goldenEggImage.getHeight() / 3 >= GameCanvas.screenHeight - currentBoxImage.getHeight() - 10
                            && dropY + henPositions[targetHen][1] <= GameCanvas.screenHeight
                            - currentBoxImage.getHeight() - 10) {
                        goldenCatchB.reached = true;
                        reachedFloor = true;
                        if (dropX + (henImage.getWidth() / 16 - goldenEggImage.getWidth() / 10) + goldenEggImage.getWidth() / 10 >= boxX
                                && dropX + (henImage.getWidth() / 16 - goldenEggImage.getWidth() / 10
                                ) + goldenEggImage.getWidth() / 10 <= boxX + currentBoxImage.getWidth() && !goldenCatchB.broken) {
                            inBasket = true;
                        }
                    }
                    // Landing costs two lives, and with one life left the count stops at 0 instead
                    // of -1. A missed golden egg does not reset hitCounter.
                    if (reachedFloor && !inBasket && !goldenCatchB.broken && !goldenCatchB.caught) {
                        if (RangeConfig.lives == 1) {
                            RangeConfig.lives = 0;

                        } else {
                            RangeConfig.lives -= 2;
                        }
                        goldenCatchB.broken = true;
                        
                    }
                    
                    // This animation is shorter than the egg's: it runs for frames 1 to 15, and
                    // the column steps on frames 3, 6, 9 and 12.
                    if (goldenCatchB.broken) {
                        goldenCatchB.frame++;
                        
                        if (goldenCatchB.frame % 3 == 0) {
                            if (goldenCatchB.frame < 14) {
                                if (catchCountB <= 4) {
                                    catchCountB++;
                                }
                                GraphicsUtil.drawClippedImage(graphics, goldenEggImage,
                                        dropX + (henImage.getWidth() / 16 - goldenEggImage.getWidth() / 10),
                                        GameCanvas.screenHeight - currentBoxImage.getHeight() / 2
                                        - 10, goldenEggImage.getWidth() / 5, goldenEggImage.getHeight(),
                                        catchCountB * goldenEggImage.getWidth() / 5, 0);
                            }
                        } else {
                            GraphicsUtil.drawClippedImage(graphics, goldenEggImage,
                                    dropX + (henImage.getWidth() / 16 - goldenEggImage.getWidth() / 10),
                                    GameCanvas.screenHeight - currentBoxImage.getHeight() / 2
                                    - 10, goldenEggImage.getWidth() / 5, goldenEggImage.getHeight(),
                                    catchCountB * goldenEggImage.getWidth() / 5, 0);
                        }


                        if (goldenCatchB.frame == 15) {
                            goldenCatchB.frame = 0;
                            goldenCatchB.broken = false;
                            henStateB.dropping = false;
                            henStateB.enabled = false;
                            goldenCatchB.reached = false;
                            dropY = 0;
                            catchCountB = 0;
                        }

                    }

                    // 15 points at level 2 and 25 at level 3; at level 1 hen B drops no golden
                    // eggs.
                    if (inBasket && !goldenCatchB.caught) {
                        goldenCatchB.caught = true;
                        if (RangeConfig.level == 2) {
                            score += 15;

                        }
                        if (RangeConfig.level == 3) {
                            score += 25;
                        }

                    }

                    // Same caught animation as the egg, timed by half the golden egg image's
                    // height.
                    if (goldenCatchB.caught) {  // caught flag
                        goldenCatchB.frame++;
                        if (GameCanvas.frameCounter % verticalStep == 0) {
                            goldenCatchB.frame++;
                        }
                        GraphicsUtil.drawClippedImage(graphics, goldenEggImage,
                                boxX + (currentBoxImage.getWidth() / 2 - goldenEggImage.getWidth() / 10),
                                henPositions[targetHen][1] + dropY,
                                goldenEggImage.getWidth() / 5, goldenEggImage.getHeight(), 0, 0);
                        if (goldenCatchB.frame >= (goldenEggImage.getHeight()) / 2) {
                            goldenCatchB.frame = 0;
                            goldenCatchB.caught = false;
                            goldenCatchB.broken = false;
                            henStateB.dropping = false;
                            henStateB.enabled = false;
                            goldenCatchB.reached = false;
                            dropY = 0;

                        }

                    }
                    
                }// end of golden egg
                
                
                // Chick from hen B, dropped only at level 3 by hen 3.
                if (henStateB.index == 3) // chick
                {
                    
                    if(!chickCatchB.reached)
                    {
                        dropX = henPositions[targetHen][0];
                        GraphicsUtil.drawClippedImage(graphics, chickImage,
                                dropX + (henImage.getWidth()/16 - chickImage.getWidth() / 10) ,
                                henPositions[targetHen][1] + dropY,
                                chickImage.getWidth() / 5, chickImage.getHeight(), 0, 0);
                    }
                    if (!chickCatchB.broken && !chickCatchB.caught) {
                        // add the vertical step offset for the falling chick
                        dropY += 4;
                        if (GameCanvas.frameCounter % verticalStep == 0) 
                        {
                            dropY++;
                        }
                    }
                    boolean reachedFloor = false;
                    boolean inBasket = false;
                    if (dropY + henPositions[targetHen][1] + chickImage.getHeight() / 3 >= GameCanvas.screenHeight - currentBoxImage.getHeight() - 10
                            && dropY + henPositions[targetHen][1] <= GameCanvas.screenHeight
                            - currentBoxImage.getHeight() - 10) {
                       chickCatchB.reached = true;
                        reachedFloor = true;
                        if (dropX + (henImage.getWidth()/16 - chickImage.getWidth() / 10) + chickImage.getWidth() / 10 >= boxX
                                && dropX + (henImage.getWidth()/16 - chickImage.getWidth() / 10
                                ) + chickImage.getWidth()/ 10 <= boxX + currentBoxImage.getWidth() && !chickCatchB.broken) {
                            inBasket = true;  
                        }
                    }
                    // A chick that lands costs two lives, and the count stops at 0 when only one
                    // is left.
                    if (reachedFloor && !inBasket && !chickCatchB.broken && !chickCatchB.caught) 
                    {
                        
                        if (RangeConfig.lives == 1) 
                        {
                            RangeConfig.lives = 0;

                        } else {
                            RangeConfig.lives -=  2;
                        }
                        chickCatchB.broken = true;

                    }
                    if (chickCatchB.broken) {
                        chickCatchB.frame++;
                        if(chickCatchB.frame % 3  == 0) 
                        {
                            if (chickCatchB.frame < 14) {
                                if (catchCountB <= 4) {
                                    catchCountB++;
                                }
                                GraphicsUtil.drawClippedImage(graphics, chickImage,
                                        dropX + ( henImage.getWidth()/16 - chickImage.getWidth() / 10),
                                        GameCanvas.screenHeight - currentBoxImage.getHeight() / 2 - 10,
                                        chickImage.getWidth() / 5, chickImage.getHeight(),
                                        catchCountB * chickImage.getWidth() / 5, 0);
                            }
                        } else {
                            GraphicsUtil.drawClippedImage(graphics, chickImage,
                                    dropX + ( henImage.getWidth()/16 - chickImage.getWidth() / 10),
                                    GameCanvas.screenHeight - currentBoxImage.getHeight() / 2
                                    - 10, chickImage.getWidth() / 5, chickImage.getHeight(),
                                    catchCountB * chickImage.getWidth() / 5, 0);
                        }
                        if (chickCatchB.frame == 15)
                        {
                            chickCatchB.frame = 0;
                            chickCatchB.broken = false;
                            henStateB.dropping = false;
                            henStateB.enabled = false;
                            chickCatchB.reached = false;
                            dropY = 0;
                            catchCountB = 0;
                        }

                    }
                    
                    
                    // A caught chick is worth 10 points at every level.
                    if (inBasket && !chickCatchB.caught) 
                    {
                        chickCatchB.caught = true;
                        score += 10;

                    }
                    if (chickCatchB.caught) 
                    {  // caught flag
                        chickCatchB.frame++;
                        if (GameCanvas.frameCounter % verticalStep == 0) 
                        {
                            chickCatchB.frame++;
                        }
                        GraphicsUtil.drawClippedImage(graphics, chickImage,
                                boxX + (currentBoxImage.getWidth() / 2 - chickImage.getWidth() / 10),
                                henPositions[targetHen][1] + dropY,
                                chickImage.getWidth() / 5, chickImage.getHeight(), 0, 0);
                        if (chickCatchB.frame >= (chickImage.getHeight()) / 2) 
                        {
                            chickCatchB.frame = 0;
                            chickCatchB.caught = false;
                            chickCatchB.broken = false;
                            henStateB.dropping = false;
                            henStateB.enabled = false;
                            chickCatchB.reached = false;
                            dropY = 0;

                        }

                    }
                }
                
                // A life comes from hen B's drop but is drawn and tested under hen A's hen
                // (CounterHolder.playerHen), with dropX and dropY.
                if (henStateB.index == -1) // life
                {
        			
                    // dropX is taken from hen A's hen, so a life from hen B falls from wherever
                    // hen A's hen is, and it moves along if a new playerHen is picked while it
                    // falls.
                    if(!lifeCatchB.reached)
                    {
        			dropX = henPositions[CounterHolder.playerHen][0];
                        GraphicsUtil.drawClippedImage(graphics, lifeImage,
                                dropX + (henImage.getWidth()/16 - lifeImage.getWidth() / 2) ,
                                henPositions[CounterHolder.playerHen][1] + dropY,
    	        lifeImage.getWidth(),lifeImage.getHeight(), 0, 0);
                    }
                    if (!lifeCatchB.broken && !lifeCatchB.caught) 
                    {
                        // add the vertical step offset for the falling life
                        dropY += 4;
                        if (GameCanvas.frameCounter % verticalStep == 0) 
                        {
                            dropY++;
                        }
                    }
                    boolean reachedFloor = false;
                    boolean inBasket = false;
                    // Here the window height is a third of the basket image's height, not of the
                    // life image's.
                    if (dropY + henPositions[CounterHolder.playerHen][1] + currentBoxImage.getHeight() / 3 >= GameCanvas.screenHeight - currentBoxImage.getHeight() - 10
                            && dropY + henPositions[CounterHolder.playerHen][1] <= GameCanvas.screenHeight
                            - currentBoxImage.getHeight() - 10) {
                       lifeCatchB.reached = true;
                        reachedFloor = true;
                        // The left test uses the drawn left edge plus a tenth of the life image
                        // width, and the right test uses the left edge plus half of it; both must
                        // lie inside the basket's span.
                        if (dropX + (henImage.getWidth()/16 - lifeImage.getWidth() / 2) + lifeImage.getWidth() / 10 >= boxX
                                && dropX + (henImage.getWidth()/16 - lifeImage.getWidth() / 2
                                ) + lifeImage.getWidth()/ 2 <= boxX + currentBoxImage.getWidth() && !lifeCatchB.broken) {
                            inBasket = true;  
                        }
                    }
                    // A missed life costs nothing; it only plays the landing animation.
                    if (reachedFloor && !inBasket && !lifeCatchB.broken && !lifeCatchB.caught) 
                    {
                                 lifeCatchB.broken = true;

                    }
                    // The life image is a single column, drawn whole below the basket line for
                    // frames 1 to 14.
                    if (lifeCatchB.broken) 
                    {
        				
        			lifeCatchB.frame++;
        		
        			if(lifeCatchB.frame % 3 == 0)
        			{
        				if(lifeCatchB.frame < 14)
                                    {
        			GraphicsUtil.drawClippedImage(graphics, lifeImage,
                                        dropX + (henImage.getWidth()/16 - lifeImage.getWidth() / 2),
                                        GameCanvas.screenHeight - currentBoxImage.getHeight() / 2 - 10,
        				lifeImage.getWidth(), lifeImage.getHeight(),
                                              0, 0);
        				}
        			}
                                else
                                {
        						GraphicsUtil.drawClippedImage(graphics, lifeImage,
        								dropX + ( henImage.getWidth()/16 - lifeImage.getWidth() / 2),
        								GameCanvas.screenHeight - currentBoxImage.getHeight() / 2
                                        - 10, lifeImage.getWidth() , lifeImage.getHeight(),
        								0, 0);
                                }

        			if(lifeCatchB.frame ==  15)
        			{
        				lifeCatchB.frame= 0;
        				lifeCatchB.broken = false;
        				henStateB.dropping = false;
        				henStateB.enabled = false;
        				lifeCatchB.reached = false;
        				dropY = 0;
                                        catchCountA=0;

        			}       			

        		}

                    // A caught life adds one life and puts the undamaged basket back at once,
                    // without going through hitCounter.
                    if (inBasket && !lifeCatchB.caught) 
                    {
                        lifeCatchB.caught = true;
                        RangeConfig.lives++;
        			currentBoxImage = boxImage;
        		
                    }
        	    if (lifeCatchB.caught) 
                    {  // caught flag
        			
                        lifeCatchB.frame++;
                        if (GameCanvas.frameCounter % verticalStep == 0) 
                        {
                                lifeCatchB.frame++;
                        }
                        GraphicsUtil.drawClippedImage(graphics, lifeImage,
                               boxX + ( currentBoxImage.getWidth()/2 - lifeImage.getWidth() / 2),
                               henPositions[CounterHolder.playerHen][1] + dropY,
        				lifeImage.getWidth(), lifeImage.getHeight(), 0, 0);
        				if (lifeCatchB.frame >= (lifeImage.getHeight()) / 2) 
                        {
        					lifeCatchB.frame = 0;
        					lifeCatchB.caught = false;
        					lifeCatchB.broken = false;
        					henStateB.dropping = false;
        					henStateB.enabled = false;
        					lifeCatchB.reached = false;
        					dropY = 0;
        				
        				}
        			
        		}	
                	
        		}// end of life
        	
           }
            
            // drop of the player hen
          if (henStateA.dropping) 
          {
              
                // Both hop offsets are zeroed again while hen A's drop is in progress. The
                // branches below repeat hen B's steps with eggX, eggY and catchCountA.
                targetHenOffset = 0;
                playerHenOffset = 0;
                // Kind 0, an egg, with the same hit tests, penalties and points as hen B's egg.
                if (henStateA.index == 0)  // egg
                {
                    if (!eggCatchA.reached) 
                    {
                        eggX = henPositions[CounterHolder.playerHen][0];
                        GraphicsUtil.drawClippedImage(graphics, eggImage,
                                eggX + (henImage.getWidth() / 16 - eggImage.getWidth() / 10),
                                henPositions[CounterHolder.playerHen][1] + eggY,
                                eggImage.getWidth() / 5, eggImage.getHeight(), 0, 0);
                    }
                    if (!eggCatchA.broken && !eggCatchA.caught) {
                        // add the vertical step offset for falling egg
                        eggY += 4;
                        if (GameCanvas.frameCounter % verticalStep == 0) {
                            eggY++;
                        }
                    }
                    boolean reachedFloor = false;
                    boolean inBasket = false;
                    if (eggY + henPositions[CounterHolder.playerHen][1] + eggImage.getHeight() / 3 >= GameCanvas.screenHeight
                            - currentBoxImage.getHeight() - 10
                            && eggY + henPositions[CounterHolder.playerHen][1]
                            <= GameCanvas.screenHeight
                            - currentBoxImage.getHeight() - 10) {
                        eggCatchA.reached = true;
                        reachedFloor = true;
                        if (eggX + (henImage.getWidth() / 16 - eggImage.getWidth() / 10) + eggImage.getWidth() / 10 >= boxX
                                && eggX + (henImage.getWidth() / 16 - eggImage.getWidth() / 10
                                ) + eggImage.getWidth() / 10 <= boxX + currentBoxImage.getWidth() && !eggCatchA.broken) {
                            inBasket = true;
                        }
                    }
                    // A missed egg costs 3, 5 or 10 points by level and one life, and the repair
                    // count starts over.
                    if (reachedFloor && !inBasket && !eggCatchA.broken && !eggCatchA.caught) {
                        eggCatchA.broken = true;
                        hitCounter = 0;
                        if (RangeConfig.level == 1) {
                            score -= 3;
                            RangeConfig.lives--;
                        }
                        if (RangeConfig.level == 2) {
                            score -= 5;
                            RangeConfig.lives--;

                        }
                        if (RangeConfig.level == 3) {
                            score -= 10;
                            RangeConfig.lives--;
                        }

                    }
                    if (eggCatchA.broken) {
                        eggCatchA.frame++;
                        if (eggCatchA.frame % 3 == 0) {
                            if (eggCatchA.frame < 23) {
                                if (catchCountA <= 4) {
                                    catchCountA++;
                                }
                                GraphicsUtil.drawClippedImage(graphics, eggImage,
                                        eggX + (henImage.getWidth() / 16 - eggImage.getWidth() / 10),
                                        GameCanvas.screenHeight - currentBoxImage.getHeight() / 2 - 10,
                                        eggImage.getWidth() / 5, eggImage.getHeight(),
                                        catchCountA * eggImage.getWidth() / 5, 0);
                            }
                        } else {
                            GraphicsUtil.drawClippedImage(graphics, eggImage,
                                    eggX + (henImage.getWidth() / 16 - eggImage.getWidth() / 10),
                                    GameCanvas.screenHeight - currentBoxImage.getHeight() / 2
                                    - 10, eggImage.getWidth() / 5, eggImage.getHeight(),
                                    catchCountA * eggImage.getWidth() / 5, 0);
                        }
                        if (eggCatchA.frame == 23) {
                            eggCatchA.frame = 0;
                            eggCatchA.broken = false;
                            henStateA.dropping = false;
                            henStateA.enabled = false;
                            eggCatchA.reached = false;
                            eggY = 0;
                            catchCountA = 0;
                        }

                    }
                    // The catch counts toward repairing the basket exactly as for hen B's egg.
                    if (inBasket && !eggCatchA.caught) {
                        if (wasteFlag) {
                            hitCounter = 0;
                            wasteFlag = false;

                        }

                        hitCounter++;
                        if (hitCounter == 3) {
                            hitCounter = 0;
                            currentBoxImage = boxImage;
                        }
                        eggCatchA.caught = true;
                        if (RangeConfig.level == 1) {
                            score += 5;
                        }
                        if (RangeConfig.level == 2) {
                            score += 10;

                        }
                        if (RangeConfig.level == 3) {
                            score += 15;
                        }

                    }
                    if (eggCatchA.caught) {
                        eggCatchA.frame++;
                        if (GameCanvas.frameCounter % verticalStep == 0) {
                            eggCatchA.frame++;
                        }
                        GraphicsUtil.drawClippedImage(graphics, eggImage,
                                boxX + (currentBoxImage.getWidth() / 2 - eggImage.getWidth() / 10),
                                henPositions[CounterHolder.playerHen][1] + eggY,
                                eggImage.getWidth() / 5, eggImage.getHeight(), 0, 0);
                        if (eggCatchA.frame >= (eggImage.getHeight()) / 2) {
                            eggCatchA.frame = 0;
                            eggCatchA.caught = false;
                            eggCatchA.broken = false;
                            henStateA.dropping = false;
                            henStateA.enabled = false;
                            eggCatchA.reached = false;
                            eggY = 0;
                        }

                    }

              }// end of egg
                
                // Kind 1, waste. Its image is a single column, so half its width centers it under
                // the hen.
                if (henStateA.index == 1) // waste
                {
                    if (!wasteCatch.reached) {
                        eggX = henPositions[CounterHolder.playerHen][0];
                        GraphicsUtil.drawClippedImage(graphics, wasteImage,
                                eggX + (henImage.getWidth() / 16 - wasteImage.getWidth() / 2),
                                henPositions[CounterHolder.playerHen][1] + eggY,
                                wasteImage.getWidth(), wasteImage.getHeight(), 0, 0);

                    }
                    if (!wasteCatch.broken && !wasteCatch.caught) {
                        // add the vertical step offset for falling waste
                        eggY += 4;
                        if (GameCanvas.frameCounter % verticalStep == 0) {
                            eggY++;
                        }
                    }
                    boolean reachedFloor = false;
                    boolean inBasket = false;
                    // The window here is half the waste image's height.
                    if (eggY + henPositions[CounterHolder.playerHen][1] + wasteImage.getHeight() / 2 >= GameCanvas.screenHeight
                            - currentBoxImage.getHeight() - 10
                            && eggY + henPositions[CounterHolder.playerHen][1]
                            <= GameCanvas.screenHeight
                            - currentBoxImage.getHeight() - 10) {
                        wasteCatch.reached = true;
                        reachedFloor = true;
                        // Waste is caught when its center lies within the basket's span.
                        if (eggX + (henImage.getWidth() / 16 - wasteImage.getWidth() / 2) + wasteImage.getWidth() / 2 >= boxX
                                && eggX + (henImage.getWidth() / 16 - wasteImage.getWidth() / 2
                                ) + wasteImage.getWidth() / 2 <= boxX + currentBoxImage.getWidth()
                                && !wasteCatch.broken) {
                            inBasket = true;
                        }
                    }
                    // Waste that lands costs nothing.
                    if (reachedFloor && !inBasket && !wasteCatch.broken && !wasteCatch.caught) {
                        wasteCatch.broken = true;

                    }
                    // On frames 3, 6, 9 and 12 the landed waste is drawn catchCountA - 2 pixels
                    // from its resting place, with catchCountA stepping up each time; on the other
                    // frames it is drawn at rest. It is cleared at frame 15.
                    if (wasteCatch.broken) {
                        wasteCatch.frame++;
                        if (wasteCatch.frame % 3 == 0) {
                            if (wasteCatch.frame < 14) {
                                if (catchCountA <= 4) {
                                    catchCountA++;
                                }
                                GraphicsUtil.drawClippedImage(graphics, wasteImage,
                                        eggX + (henImage.getWidth() / 16 - wasteImage.getWidth() / 2),
                                        GameCanvas.screenHeight - currentBoxImage.getHeight() / 2 - 10
                                        - 2 + catchCountA, wasteImage.getWidth(), wasteImage.getHeight(),
                                        0, 0);
                            }
                        } else {
                            GraphicsUtil.drawClippedImage(graphics, wasteImage,
                                    eggX + (henImage.getWidth() / 16 - wasteImage.getWidth() / 2),
                                    GameCanvas.screenHeight - currentBoxImage.getHeight() / 2
                                    - 10, wasteImage.getWidth(),
                                    wasteImage.getHeight(), 0, 0);
                        }
                        if (wasteCatch.frame == 15) {
                            wasteCatch.frame = 0;
                            wasteCatch.broken = false;
                            henStateA.dropping = false;
                            henStateA.enabled = false;
                            wasteCatch.reached = false;
                            eggY = 0;
                            catchCountA = 0;
                        }

                    }
                    if (inBasket && !wasteCatch.caught) {
                        wasteCatch.caught = true;
                        // Catching waste damages the basket and costs 3, 6 or 9 points. Only every
                        // fourth waste caught costs a life: wasteCount counts 0 to 3 and is reset
                        // on the fourth.
                        if (wasteCount == 3) {
                            wasteCount = 0;
                            RangeConfig.lives--;

                        } else {
                            wasteCount++;
                        }
                        // The damaged basket stays until three eggs or one life are caught, and
                        // wasteFlag makes the next egg catch restart hitCounter.
                        wasteFlag = true;
                        currentBoxImage = damagedBoxImage;
                        if (RangeConfig.level == 1) {
                            score -= 3;
                        }
                        if (RangeConfig.level == 2) {
                            score -= 6;
                        }
                        if (RangeConfig.level == 3) {
                            score -= 9;
                        }
                    }
                    if (wasteCatch.caught) {  // caught flag
                        wasteCatch.frame++;
                        if (GameCanvas.frameCounter % verticalStep == 0) {
                            wasteCatch.frame++;
                        }
                        GraphicsUtil.drawClippedImage(graphics, wasteImage,
                                boxX + (currentBoxImage.getWidth() / 2 - wasteImage.getWidth() / 2),
                                henPositions[CounterHolder.playerHen][1] + eggY,
                                wasteImage.getWidth(), wasteImage.getHeight(), 0, 0);
                        if (wasteCatch.frame >= (wasteImage.getHeight()) / 2) {
                            wasteCatch.frame = 0;
                            wasteCatch.caught = false;
                            wasteCatch.broken = false;
                            henStateA.dropping = false;
                            henStateA.enabled = false;
                            wasteCatch.reached = false;
                            eggY = 0;
                        }

                    }
             
                }
                
                // Kind 2, golden egg, found in the level 2 and level 3 tables. It gives points
                // when caught and takes two lives when missed.
                if(henStateA.index == 2) // golden egg
                {
                    if(goldenCatchA.reached == false) 
                    {
                            eggX = henPositions[CounterHolder.playerHen][0];
                            GraphicsUtil.drawClippedImage(graphics, goldenEggImage,
                                    eggX + (henImage.getWidth() / 16 - goldenEggImage.getWidth() / 10),
                                    henPositions[CounterHolder.playerHen][1] + eggY,
                                    goldenEggImage.getWidth() / 5, goldenEggImage.getHeight(), 0, 0);

                    }
                    if (goldenCatchA.broken == false && goldenCatchA.caught == false) 
                    {
                        // add the vertical step offset for falling egg
                            eggY += 4;
                            if (GameCanvas.frameCounter % verticalStep == 0) 
                            {
                                    eggY++;
                                    }
                    }
                    boolean reachedFloor = false;
                    boolean inBasket = false;
                    if (eggY + henPositions[CounterHolder.playerHen][1] + goldenEggImage.getHeight() / 3 >= 
                            GameCanvas.screenHeight - currentBoxImage.getHeight() - 10
                            && eggY + henPositions[CounterHolder.playerHen][1] <= GameCanvas.screenHeight
                            - currentBoxImage.getHeight() - 10) 
                    {
                            goldenCatchA.reached = true;
                            reachedFloor = true;
                    
                            if (eggX + (henImage.getWidth() / 16 - goldenEggImage.getWidth() / 10) + 
                            goldenEggImage.getWidth() / 10 >= boxX && eggX + (henImage.getWidth() / 16
                            - goldenEggImage.getWidth() / 10) + goldenEggImage.getWidth() / 10 <= 
                            boxX + currentBoxImage.getWidth() && !goldenCatchA.broken) 
                            {
                                    inBasket = true;
                            }
                    }
                    // With one life left the loss stops at 0; otherwise two lives go.
                    if (reachedFloor == true && inBasket == false && goldenCatchA.broken == false
                            && goldenCatchA.caught == false) 
                    {
                                if(RangeConfig.lives == 1)
                                {
                                    RangeConfig.lives = 0;
                                            
                                }else
                                {
                                    RangeConfig.lives -= 2;
                                }
                                goldenCatchA.broken = true;
                    }
                    if (goldenCatchA.broken == true) 
                    {
                            goldenCatchA.frame++;
                            if (goldenCatchA.frame % 3 == 0) 
                            {
                                    if (goldenCatchA.frame < 14) 
                                    {
                                            if (catchCountA <= 4) 
                                            {
                                                    catchCountA++;                                                         
                                            }
                                        GraphicsUtil.drawClippedImage(graphics, goldenEggImage,
                                                eggX + (henImage.getWidth() / 16 - goldenEggImage.getWidth() / 10),
                                                GameCanvas.screenHeight - currentBoxImage.getHeight() / 2 - 10,
                                                goldenEggImage.getWidth() / 5, goldenEggImage.getHeight(),
                                                catchCountA * goldenEggImage.getWidth() / 5, 0);
                                    }
                            } else 
                            {
                                    GraphicsUtil.drawClippedImage(graphics, goldenEggImage,
                                            eggX + (henImage.getWidth() / 16 - goldenEggImage.getWidth() / 10),
                                            GameCanvas.screenHeight - currentBoxImage.getHeight() / 2
                                            - 10, goldenEggImage.getWidth() / 5, goldenEggImage.getHeight(),
                                            catchCountA * goldenEggImage.getWidth() / 5, 0);
                            }


                            if (goldenCatchA.frame == 15) 
                            {
                                goldenCatchA.frame = 0;
                                goldenCatchA.broken = false;
                                henStateA.dropping = false;
                                henStateA.enabled = false;
                                goldenCatchA.reached = false;
                                eggY = 0;
                                catchCountA = 0;
                            }

                    }

                    // 15 points at level 2 and 25 at level 3.
                    if (inBasket && !goldenCatchA.caught) 
                    {
                                        goldenCatchA.caught = true;
                                        if (RangeConfig.level == 2) {
                                            score += 15;

                                        }
                                        if (RangeConfig.level == 3) {
                                            score += 25;
                                        }
                    }
                    if (goldenCatchA.caught == true) 
                    {  // caught flag
                            goldenCatchA.frame++;
                            if (GameCanvas.frameCounter % verticalStep == 0) 
                            {
                                goldenCatchA.frame++;
                            }
                            GraphicsUtil.drawClippedImage(graphics, goldenEggImage,
                                    boxX + (currentBoxImage.getWidth() / 2 - goldenEggImage.getWidth() / 10),
                                    henPositions[CounterHolder.playerHen][1] + eggY,
                                    goldenEggImage.getWidth() / 5, goldenEggImage.getHeight(), 0, 0);
                                    if (goldenCatchA.frame >= (goldenEggImage.getHeight()) / 2) 
                                    {
                                            goldenCatchA.frame = 0;
                                            goldenCatchA.caught = false;
                                            goldenCatchA.broken = false;
                                            henStateA.dropping = false;
                                            henStateA.enabled = false;
                                            goldenCatchA.reached = false;
                                            eggY = 0;

                                    }

                    }
                }// end of golden egg
                
                // Kind 3, chick, found only in the level 3 table.
                if(henStateA.index == 3) // chick
                {
                    if(chickCatchA.reached == false) 
                    {
                                 eggX = henPositions[CounterHolder.playerHen][0];
                                 GraphicsUtil.drawClippedImage(graphics, chickImage,
                                         eggX + (henImage.getWidth() / 16 - chickImage.getWidth() / 10),
                                         henPositions[CounterHolder.playerHen][1] + eggY,
                                         chickImage.getWidth() / 5, chickImage.getHeight(), 0, 0);
                        }
                    if (chickCatchA.broken == false && chickCatchA.caught == false) 
                    {
                                     // add the vertical step offset for the falling chick
                                 eggY += 4;
                                 if (GameCanvas.frameCounter % verticalStep == 0) 
                                 {
                                        eggY++;
                                }
                        }
                    boolean reachedFloor = false;
                    boolean inBasket = false;
                    if (eggY + henPositions[CounterHolder.playerHen][1] + chickImage.getHeight() / 3 >= 
                                GameCanvas.screenHeight - currentBoxImage.getHeight() - 10
                                && eggY + henPositions[CounterHolder.playerHen][1] <= GameCanvas.screenHeight
                                - currentBoxImage.getHeight() - 10) 
                    {
                                chickCatchA.reached = true;
                                reachedFloor = true;
                        
                        if (eggX + (henImage.getWidth() / 16 - chickImage.getWidth() / 10) + 
                                chickImage.getWidth() / 10 >= boxX && eggX + (henImage.getWidth() / 16
                                 - chickImage.getWidth() / 10) + chickImage.getWidth() / 10 <= 
                                 boxX + currentBoxImage.getWidth() && !chickCatchA.broken) 
                        {
                            inBasket = true;
                        }
                    }
                    // Landing costs two lives, and the count stops at 0 when only one is left.
                    if (reachedFloor == true && inBasket == false && chickCatchA.broken == false
                                && chickCatchA.caught == false) 
                    {
                                if(RangeConfig.lives == 1)
                                {
                                    RangeConfig.lives = 0;
                                            
                                }else
                                {
                                    RangeConfig.lives -= 2;
                                }
                                chickCatchA.broken = true;
                    }
                    if (chickCatchA.broken == true) 
                    {
                        chickCatchA.frame++;
                        if (chickCatchA.frame % 3 == 0) 
                        {
                                    if (chickCatchA.frame < 14) 
                                    {
                                            if (catchCountA <= 4) 
                                            {
                                                    catchCountA++;                                                         
                                            }
                                        GraphicsUtil.drawClippedImage(graphics, chickImage,
                                                eggX + (henImage.getWidth() / 16 - chickImage.getWidth() / 10),
                                                GameCanvas.screenHeight - currentBoxImage.getHeight() / 2 - 10,
                                                chickImage.getWidth() / 5, chickImage.getHeight(),
                                                catchCountA * chickImage.getWidth() / 5, 0);
                                    }
                        } else 
                        {
                                    GraphicsUtil.drawClippedImage(graphics, chickImage,
                                            eggX + (henImage.getWidth() / 16 - chickImage.getWidth() / 10),
                                            GameCanvas.screenHeight - currentBoxImage.getHeight() / 2
                                            - 10, chickImage.getWidth() / 5, chickImage.getHeight(),
                                            catchCountA * chickImage.getWidth() / 5, 0);
                        }


                        if (chickCatchA.frame == 15) 
                        {
                            chickCatchA.frame = 0;
                            chickCatchA.broken = false;
                            henStateA.dropping = false;
                            henStateA.enabled = false;
                            chickCatchA.reached = false;
                            eggY = 0;
                            catchCountA = 0;
                        }

                    }

                    // A caught chick is worth 10 points at any level.
                    if (inBasket && !chickCatchA.caught) 
                    {
                                        chickCatchA.caught = true;
                                        score += 10;                                                                             

                    }
                    if (chickCatchA.caught == true) 
                    {  // caught flag
                            chickCatchA.frame++;
                            if (GameCanvas.frameCounter % verticalStep == 0) 
                            {
                                chickCatchA.frame++;
                            }
                            
                            GraphicsUtil.drawClippedImage(graphics, chickImage,
                                    boxX + (currentBoxImage.getWidth() / 2 - chickImage.getWidth() / 10),
                                    henPositions[CounterHolder.playerHen][1] + eggY,
                                    chickImage.getWidth() / 5, chickImage.getHeight(), 0, 0);
                                    if (chickCatchA.frame >= (chickImage.getHeight()) / 2) 
                                    {
                                            chickCatchA.frame = 0;
                                            chickCatchA.caught = false;
                                            chickCatchA.broken = false;
                                            henStateA.dropping = false;
                                            henStateA.enabled = false;
                                            chickCatchA.reached = false;
                                            eggY = 0;

                                    }

                    }
                }// end of chick
                // Kind -1, life, one per level at the fixed drop number set in initRandomSlots.
                if(henStateA.index == -1) // life
                {
                    boolean reachedFloor = false;
                    boolean inBasket = false;
                    if(!lifeCatchA.reached )
                    { 
                        eggX = henPositions[CounterHolder.playerHen][0];
                        GraphicsUtil.drawClippedImage(graphics, lifeImage,
                                eggX + (henImage.getWidth() / 16 - lifeImage.getWidth() / 2),
                                henPositions[CounterHolder.playerHen][1] + eggY,
                                lifeImage.getWidth(), lifeImage.getHeight(), 0, 0);
                    }
                    if (!lifeCatchA.broken && !lifeCatchA.caught) 
                    {
                        // add the vertical step offset for the falling life
                        eggY += 4;
                        if (GameCanvas.frameCounter % verticalStep == 0) 
                        {
                            eggY++;
                        }
                    }
                   
                    // As with hen B's life, the window height is a third of the basket image's
                    // height.
                    if (eggY + henPositions[CounterHolder.playerHen][1] + currentBoxImage.getHeight() / 3 >=
                            GameCanvas.screenHeight - currentBoxImage.getHeight() - 10
                            && eggY + henPositions[CounterHolder.playerHen][1] <= GameCanvas.screenHeight
                            - currentBoxImage.getHeight() - 10) 
                    {
                        lifeCatchA.reached = true;
                        reachedFloor = true;
                        
                        // Same edge test as hen B's life: a tenth of the width on the left, half
                        // on the right.
                        if (eggX + (henImage.getWidth() / 16 - lifeImage.getWidth() / 2) +
                                lifeImage.getWidth() / 10 >= boxX && eggX + (henImage.getWidth() / 16 
                                - lifeImage.getWidth() / 2) + lifeImage.getWidth() / 2 <= 
                                boxX + currentBoxImage.getWidth() && !lifeCatchA.broken) 
                        {
                            inBasket = true;
                        }
                    }
                    if (reachedFloor == true && inBasket == false && lifeCatchA.broken == false
                            && lifeCatchA.caught == false) 
                    {
                        lifeCatchA.broken = true;
                    }
                    if (lifeCatchA.broken) 
                    {

                        lifeCatchA.frame++;

                        if(lifeCatchA.frame % 3 == 0)
                        {
                                if(lifeCatchA.frame < 14)
                                {
                                    GraphicsUtil.drawClippedImage(graphics, lifeImage,
                                            eggX + (henImage.getWidth()/16 - lifeImage.getWidth() / 2),
                                            GameCanvas.screenHeight - currentBoxImage.getHeight() / 2 - 10,
                                            lifeImage.getWidth(), lifeImage.getHeight(),
                                            0, 0);
                                }
                        } else 
                        {
                                    GraphicsUtil.drawClippedImage(graphics, lifeImage,
                                            eggX + (henImage.getWidth()/16 - lifeImage.getWidth() / 2),
                                            GameCanvas.screenHeight - currentBoxImage.getHeight() / 2
                                            - 10, lifeImage.getWidth(), lifeImage.getHeight(),
                                            0, 0);
                        }
                                       
                        if(lifeCatchA.frame ==  15)
                        {
                            lifeCatchA.frame= 0;
                            lifeCatchA.broken = false;
                            henStateA.dropping = false;
                            henStateA.enabled = false;
                            lifeCatchA.reached = false;
                            eggY = 0;
                            catchCountA=0;
                           
                        }
                    }
                    // Adds a life and restores the undamaged basket; a missed life costs nothing.
                    if (inBasket && !lifeCatchA.caught) 
                    {
                            
                        lifeCatchA.caught = true;
                        RangeConfig.lives++;
                        currentBoxImage = boxImage;
                    }
                    if (lifeCatchA.caught == true) {  // caught flag
                        
                        lifeCatchA.frame++;
                        if (GameCanvas.frameCounter % verticalStep == 0) {
                            lifeCatchA.frame++;
                        }
                        
                        GraphicsUtil.drawClippedImage(graphics, lifeImage,
                                boxX + ( currentBoxImage.getWidth()/2 - lifeImage.getWidth() / 2),
                                henPositions[CounterHolder.playerHen][1] + eggY,
                                lifeImage.getWidth(), lifeImage.getHeight(), 0, 0);
                       
                        if (lifeCatchA.frame >= (lifeImage.getHeight()) / 2) 
                        {
                            lifeCatchA.frame = 0;
                            lifeCatchA.caught = false;
                            lifeCatchA.broken = false;
                            henStateA.dropping = false;
                            henStateA.enabled = false;
                            lifeCatchA.reached = false;
                            eggY = 0;

                        }
                    }
                }// end of life
            }
             
        }
        
    }


    /**
     * Draws one frame in order: the hill picture, the basket move, updateGame, the score and
     * lives, any dialog, and last the basket.
     */
    public final void render(Graphics g) {
        this.graphics = g;
        GraphicsUtil.clearScreen(g);
        g.drawImage(hillImage, 0, 0, Graphics.TOP | Graphics.LEFT);
        
        
        // Bit 0x04 of moveDirection moves the basket left 5 pixels while boxX is above 1, so from
        // the start value 40 the basket stops at 0.
        if ((GameCanvas.moveDirection & 4) != 0)        // Go left
        {
            if (boxX > 1) {
                boxX -= 5;
            }
        }
        if ((GameCanvas.moveDirection & 0x20) != 0)       // Go right
        {
            // The basket moves right while boxX is below the screen width minus 2 minus the basket
            // width, so it can pass that bound by up to 4 pixels. Example: a 176-pixel screen and
            // a 40-pixel basket give a bound of 134, so from 130 the basket moves to 135 and
            // stops.
            if (boxX < GameCanvas.screenWidth - 2
                    - currentBoxImage.getWidth()) {
                boxX += 5;
            }
        }
        
        // The basket has already moved, so the catch tests in updateGame use this frame's
        // position.
        updateGame();
        String scoreString = "SCORE:" + score;
        String livesString =  RangeConfig.lives+"";
        canvas.drawText(4, g, scoreString, 2, 4);
        // The lives count is right-aligned at SmallFont.spaceWidth per character, with the icon
        // just to its left. Example: screen 176, spaceWidth 6 and 3 lives put the digit at x 168
        // and the icon at 168 minus the icon's width.
        canvas.drawText(4, g, livesString, GameCanvas.screenWidth -livesString.length()*SmallFont.spaceWidth - 2 , 4);
        g.drawImage(lifeIconImage, GameCanvas.screenWidth -livesString.length()*SmallFont.spaceWidth  - lifeIconImage.getWidth() - 2, 4, Graphics.TOP | Graphics.LEFT);
        
       
        
        if (levelUp) {

            String message = null;
            // After the first level change the level is 2, so "level 1" is shown with two
            // levels to go; after the second it is 3 and one is left.
            if (RangeConfig.level == 2) {
                message = "\n\n YOU CROSSED LEVEL "
                        + (RangeConfig.level - 1) + "\n TWO MORE LEVEL TO GO.";
            } else {
                message = "\n\n YOU CROSSED LEVEL "
                        + (RangeConfig.level - 1) + "\n ONE MORE LEVEL TO GO.";
            }
            // A new dialog is built and shown on every frame while levelUp stays set;
            // GameCanvas.continueFlag ends it further down.
            levelUpDialog = new LevelMessageDialog(canvas, message);
            levelUpDialog.drawDialog(g, "LEVEL UP");

        }

        // This runs on every frame once the game is over, so the steps below that must happen only
        // once are guarded by flags.
        if (gameOver == true) {
            // pendingMenu shows the menu once and is then cleared.
            if (canvas.pendingMenu) 
            {
                canvas.pendingMenu = false;
                EGGCatchMIDlet.showMenu();
            }
            if (scoreNotSaved == true) 
            {
                try 
                {
                    // Opens or creates the SaveScore store and writes the score as a UTF string
                    // made of its decimal digits.
                    RecordStore rs = RecordStore.openRecordStore("SaveScore", true);
                    rs.enumerateRecords(null, null, false);
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    DataOutputStream dos = new DataOutputStream(baos);
                    // Writing the score to the data stream
                    dos.writeUTF("" + score);
                    byte[] b = baos.toByteArray();
                    int no = rs.getNumRecords();
                    // Up to 6 scores are added as new records. After that, the record whose id
                    // equals the record count is overwritten, which is record 6 when ids run from
                    // 1 to 6 with none deleted.
                    if (no < 6) 
                    {
                        rs.addRecord(b, 0, b.length);
                    } else 
                    {
                        rs.setRecord(no, b, 0, b.length);
                    }
                    dos.close();
                    rs.closeRecordStore();
                } catch (Exception e) 
                {
                    System.out.println("Exception from..store 2" + e);
                }
                // Cleared even when storing failed, so a failure is printed once and not retried.
                scoreNotSaved = false;
            }
            
            // Each ending dialog is rebuilt on every frame that shows it.
            if (lostGame) 
            {
                levelUpDialog = new LevelMessageDialog(canvas, "\n GAME OVER \n YOUR SCORE " + score);
                levelUpDialog.drawDialog(g, "GAME OVER");

            }

            if (wonGame) 
            {
                levelUpDialog = new LevelMessageDialog(canvas, "CONGRATULATIONS! \n\n\n YOU WIN ALL THE LEVEL." + "\n YOUR SCORE " + score);
                levelUpDialog.drawDialog(g, "FINISH");

            }

            // A new score form is created and made current on every call while gameOver holds,
            // each one holding the final score.
            resultForm = new ScoreSubmitList("UploadScore Your Score", EGGCatchMIDlet.midlet,  score ,canvas);
            Display.getDisplay(EGGCatchMIDlet.midlet).setCurrent(resultForm);

        }
        
        // frameCounter advances after updateGame, so this frame's modulo tests used the old value.
        GameCanvas.frameCounter++;
        
        // updateGame checks this flag at its start; setting it here makes it true from the next
        // frame on.
        henStateA.visible = true;

        // The level up pause ends only when the canvas sets continueFlag; until then updateGame is
        // skipped and the basket is not drawn.
        if (GameCanvas.continueFlag) {
            GameCanvas.continueFlag = false;
            levelUp = false;
        }
        // The basket is drawn last, after the drops, so it covers them where they overlap; it is
        // hidden during a level change and after the game ends.
        if (!levelUp && !gameOver) {
            g.drawImage(currentBoxImage, boxX, GameCanvas.screenHeight - currentBoxImage.getHeight() - 10, Graphics.TOP | Graphics.LEFT);
        }
        
    }
  
    
    /**
     * Frame loop of the game thread. It asks the canvas to repaint, waits for the paint to finish,
     * then waits out the rest of the 30 ms frame, for about 33 frames a second.
     */
    public final void run() {
        final Thread currentThread = Thread.currentThread();
        long startMillis;
        long finishMillis;
        try {
            // The loop keeps running only while this thread is the one stored in gameThread.
            // startThread and stopThread end it by replacing or clearing that field, which is
            // volatile so the change is seen here.
            while (currentThread == gameThread) {

                // exitRequested ends the loop at the next frame and is reset, so a later game
                // thread does not exit at once.
                if (GameCanvas.exitRequested) {
                    stopThread();
                    GameCanvas.exitRequested = false;
                    return;
                }
                startMillis = System.currentTimeMillis();
                // Repaint the canvas.
                canvas.repaint();
                // serviceRepaints blocks until the pending paint has finished, so the time
                // measured below includes painting.
                canvas.serviceRepaints();
                finishMillis = System.currentTimeMillis();

                // Example: a paint that takes 12 ms leaves a wait of 18 ms, and a paint of 30 ms
                // or more yields instead.
                long elapsed = finishMillis - startMillis;

                // Wait until the frame time elapsed
                if (elapsed < frameDelay) {
                    synchronized (this) {
                        // wait requires holding this object's monitor; an interrupt ends the loop
                        // through the catch below.
                        wait(frameDelay - elapsed);
                    }
                } else {
                    Thread.yield();
                }
            }
        } catch (InterruptedException ie) {
            // interrupted: the loop ends
        }
    }

    /**
     * Starts a new game thread. A thread already running sees that gameThread no longer refers to
     * it and leaves its loop at its next check.
     */
    public final void startThread() {
        if (gameThread != null) {
            gameThread = null;
        }
        try {
            gameThread = new Thread(this);
            gameThread.start();

        } catch (Exception ex) {
            System.out.println("Exception in start..." + ex);
        }
    }
    
    /**
     * Clearing gameThread ends the loop at its next check. The method is synchronized on the same
     * monitor as the frame wait.
     */
    private synchronized void stopThread() {
        gameThread = null;
    }
}
