/*
 * Drives the whole game flow as a full-screen canvas around one static integer, screenState:
 * states 0 to 5 are the main menu (the value is also the highlighted row), 6 is play, 7 opens the
 * high-score form, 8 chooses new or saved game, 9 shows a loading bar and creates EggCatchGame, 10
 * and 111 are timed image screens, 12 asks to quit and 85 shows a scrolling text dialog.
 * keyPressed and selectOption change screenState and call repaint, and paint draws whatever state
 * is current. Many flags are static and shared with EggCatchGame and LevelMessageDialog, such as
 * lostGame, wonGame, levelUp and score. The run loop keeps repainting until exitRequested is true.
 */
import java.util.Calendar;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

/**
 * Processing Canvas for all the operations on the screen
 */
public final class GameCanvas extends Canvas implements Runnable {
    /**
     * Canvas width
     */
    public static int playWidth;
    /**
     * Canvas height
     */
    public static int playHeight;

    /**
     * The running game. It is created when the loading screen (state 9) finishes a fresh load and
     * is set to null whenever a game is dropped, and paint renders it only while it is non-null.
     */
    private EggCatchGame gameLogic;

    private boolean needsReset;

    /**
     * Set only while screenState is GAME_PLAY: 1, 2, 4 or 32 from the key pressed, and 0 for any
     * other key or on release.
     */
    public static int moveDirection = 0;

    public static int frameCounter;

    /**
     * The owning MIDlet, used to reach its Display, to build the high-score form and to exit.
     */
    private EGGCatchMIDlet midlet;
    /**
     * Title handed to the dialog in VIEW_HELP. selectOption sets it to HELP or ABOUT before
     * switching to that state.
     */
    private String dialogTitle = null;

    /**
     * screens id
     */
    public static int screenState = 111;

    /**
     * Row highlighted on the new-or-saved screen (state 8), only ever 0 or 1. Up and down toggle
     * it, and on select 0 means start fresh while 1 means restore the saved game.
     */
    private static int menuSelection;

    /**
     * Screen that key -22 returns to from the text dialog, the high-score state (7) or the quit
     * confirmation (12).
     */
    private static int lastState;

    /**
     * Ends the run loop once true. Every path that drops a game sets it.
     */
    public static boolean exitRequested;

    /**
     * When true, the loading screen skips restoring a save. It is set when no save exists or when
     * row 0 is chosen on state 8.
     */
    private boolean newGame = false;

    /**
     * Step of the loading bar, from 0 to 10. Each paint of state 9 draws one step and increments
     * it, and the paint that sees 11 finishes loading and resets it to 0.
     */
    private int loadProgress = 0;
    /**
     * A 22 px strip taken off the fixed 208 px height in the constructor, giving playHeight 186
     * until the first paint replaces the sizes.
     */
    private static int statusHeight;

    private static int canvasWidth;

    private static int canvasHeight;

    /**
     * While false, keyPressed ignores every key.
     */
    public static boolean inputEnabled = true;

    /**
     * Play-mode code that decides what key -22 does during a running game: 3 is set after a fresh
     * load and 4 after resuming from the paused menu, and both pause the game. 7 drops the game,
     * any other value does nothing, and 0 is stored whenever the game is paused or dropped.
     */
    private static int pendingAction = -1;

    /**
     * Drawn beside the menu rows as the selection marker.
     */
    private static Image eggImage;

    /**
     * Drawn centred on most screens. LevelMessageDialog also uses its width and height to size and
     * place its text.
     */
    public static Image backgroundImage;

    private static Image pointerImage;

    /**
     * Glyph sheet passed to spriteDrawer for the large menu labels.
     */
    public Image fontImage;

    /**
     * Copied from SmallFont.lineHeight and used to put the soft-key labels on the bottom text row.
     */
    private int lineHeight;

    /**
     * Set true when loading finishes after a level-up and the existing game carries on; cleared
     * when the player leaves after a level-up.
     */
    public static boolean continueFlag;

    public boolean pendingMenu;

    public static boolean countdownDone;

    /**
     * The state in which the game itself is played and drawn.
     */
    public static final int GAME_PLAY = 6;

    /**
     * Paint draws the dialog field with dialogTitle in this state, so dialog must be built before
     * screenState is set to it.
     */
    public static final int VIEW_HELP = 85;

    /**
     * Set by hideNotify during play; showNotify turns it into the paused menu.
     */
    private boolean hiddenInGame = false;

    /**
     * The most recently built canvas. paint reads the screen size from it.
     */
    private static GameCanvas instance;

    /**
     * While true, the up and down keys leave the menu selection alone. It is set whenever play
     * starts or resumes and cleared when play is left.
     */
    private static boolean inputLocked = false;

    /**
     * Small bitmap font used for soft-key labels and dialog body text.
     */
    public SmallFont textRenderer;
    private Image backBuffer;

    /**
     * Graphics of the paint call in progress, kept so the spriteDrawer calls and the dialog draw
     * on it.
     */
    private Graphics graphics;
    /**
     * Toggled by the sound entry. It chooses the label shown on row 1 and whether showNotify
     * restarts the sound.
     */
    public boolean soundOn = false;
    public LargeFont spriteDrawer = new LargeFont();
    /**
     * True while a game is paused behind the menu. Rows 0, 2 and 4 then show pauseMenuLabels,
     * Start resumes the kept game and the About entry opens the quit confirmation (state 12).
     */
    public boolean useAltLabels = false;
    /**
     * Refreshed on every paint. LevelMessageDialog reads both sizes to centre its content.
     */
    public static int screenHeight;
    public static int screenWidth;
    private int centerY;
    private int centerX;
    /**
     * Text dialog shown in VIEW_HELP and rebuilt on each paint of the quit confirmation.
     */
    private LevelMessageDialog dialog;

    static {
        Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
        Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
    }

    //---------- Menu  ----------
    public static final int MENU_START = 0;
    /**
     * Menu ids double as screenState values and as row indices, because the marker is drawn at row
     * screenState. They must stay 0 to 5 in display order, and 6 (GAME_PLAY) is what the down key
     * wraps from.
     */
    public static final int MENU_SOUND = 1;
    public static final int MENU_HIGHSCORE = 2;
    public static final int MENU_HELP = 3;
    public static final int MENU_ABOUT = 4;
    public static final int MENU_EXIT = 5;
    //---------- Menu End ----------

    /**
     * Remembers that the canvas was hidden while a game was running.
     */
    public final void hideNotify() {
        // Only play sets the flag; hiding on any other screen leaves it unchanged.
        if (screenState == GAME_PLAY) {
            hiddenInGame = true;
        }
    }

    /**
     * Resumes the sound and, after an interruption during play, returns to the menu.
     */
    public final void showNotify() {
        if (soundOn) {
            EGGCatchMIDlet.playSound();
        }
        // A game hidden during play comes back as the paused menu. Its alternative labels are
        // shown and its gameLogic is kept, so Start resumes it.
        if (hiddenInGame) {
            useAltLabels = true;
            hiddenInGame = false;
            inputLocked = false;
            screenState = MENU_START;
        }
        repaint();
    }

    /**
     * Creates the canvas and loads the images it uses.
     *
     * @param midlet the owning MIDlet
     */
    public GameCanvas(EGGCatchMIDlet midlet) {

        needsReset = false;
        setFullScreenMode(true);
        textRenderer = new SmallFont();
        // Stored statically so paint and other classes reach this canvas.
        instance = this;
        this.midlet = midlet;
        // The fixed 208 px height and the values derived from it hold only until the first paint
        // replaces them with the real canvas size.
        canvasWidth = getWidth();
        canvasHeight = 208;
        statusHeight = 22;

        playWidth = canvasWidth;
        playHeight = canvasHeight - statusHeight;

        backBuffer = Image.createImage(playWidth, canvasHeight);
        backBuffer.getGraphics();

        // A failed load is only printed, and any image after the failing one in this block stays
        // null.
        try {
            fontImage = Image.createImage("/font_18.png");
            eggImage = Image.createImage("/egg0.png");
            pointerImage = Image.createImage("/pointerDown.png");
            backgroundImage = Image.createImage("/bg.png");

            lineHeight = SmallFont.lineHeight;
            Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        } catch (Exception e) {
            System.out.println("Exception----------------------" + e);
        }
    }

    /**
     * Paint text and splash screen implemented
     *
     * @param g Graphics
     */

    public final void paint(Graphics g) {
        // Sizes are read again on every paint, so each screen and LevelMessageDialog follow the
        // current canvas size.
        canvasHeight = instance.getHeight();
        canvasWidth = instance.getWidth();
        playHeight = instance.getHeight();
        playWidth = instance.getWidth();
        screenHeight = instance.getHeight();
        screenWidth = instance.getWidth();
        // Halved by a shift, so a 240 x 320 screen gives centerX 120 and centerY 160.
        centerY = screenHeight >> 1;
        centerX = screenWidth >> 1;

        graphics = g;
        GraphicsUtil.clearScreen(g);

        // Top edge of the centred background. With a 320 px screen and a 200 px image, 160 - 100
        // gives 60.
        int bordery = (centerY - (backgroundImage.getHeight() / 2));
        int rowOffset, markerOffset;
        int l;
        int i = 0;

        switch (screenState) {
            case MENU_START:
            case MENU_SOUND:
            case MENU_HELP:
            case MENU_HIGHSCORE:
            case MENU_ABOUT:
            case MENU_EXIT:
                // A finished result form (uploaded, or answered No) ends the paused state, so the
                // menu shows the start labels again.
                if (EggCatchGame.resultForm != null) {
                    if (EggCatchGame.resultForm.uploaded) {
                        EggCatchGame.resultForm.uploaded = false;
                        useAltLabels = false;
                        hiddenInGame = false;
                        EggCatchGame.resultForm = null;
                    }
                }

                g.drawImage(backgroundImage, centerX, centerY, Graphics.HCENTER | Graphics.VCENTER);
                // Menu rows start 60 px below the top edge of the background.
                bordery += 60;

                for (int j = 0; j < MenuLabels.startMenuLabels.length; j++) {
                    // Row j sits at 4 + (LargeFont.lineHeight + 4) * j. The marker uses the same
                    // spacing with screenState as the row, 2 px higher, so with a 16 px line
                    // height and screenState 2 the row is at 44 and the marker at 42.
                    rowOffset = 4 + ((LargeFont.lineHeight + 4) * j);
                    markerOffset = 2 + ((LargeFont.lineHeight + 4) * screenState);
                    g.drawImage(eggImage, 20, bordery + markerOffset, Graphics.TOP |
                            Graphics.LEFT);
                    // Rows 0, 2 and 4 switch to pauseMenuLabels while a game is paused. Row 1 uses
                    // startMenuLabels when sound is on and pauseMenuLabels when it is off.
                    switch (j) {
                        case 0:
                            if (useAltLabels) {
                                spriteDrawer.drawText(fontImage, graphics, MenuLabels.pauseMenuLabels[j],
                                        (screenWidth - spriteDrawer.measureWidth(MenuLabels.pauseMenuLabels[j])) / 2,
                                        bordery + rowOffset, Graphics.TOP |
                                        Graphics.LEFT);
                            } else {
                                spriteDrawer.drawText(fontImage, graphics, MenuLabels.startMenuLabels[j],
                                        (screenWidth - spriteDrawer.measureWidth(MenuLabels.startMenuLabels[j])) / 2,
                                        bordery + rowOffset, Graphics.TOP |
                                        Graphics.LEFT);
                            }
                            break;
                        case 1:
                            if (soundOn) {
                                spriteDrawer.drawText(fontImage, graphics, MenuLabels.startMenuLabels[j],
                                        (screenWidth - spriteDrawer.measureWidth(MenuLabels.startMenuLabels[j])) / 2,
                                        bordery + rowOffset, Graphics.TOP |
                                        Graphics.LEFT);
                            } else {
                                spriteDrawer.drawText(fontImage, graphics, MenuLabels.pauseMenuLabels[j],
                                        (screenWidth - spriteDrawer.measureWidth(MenuLabels.pauseMenuLabels[j])) / 2,
                                        bordery + rowOffset, Graphics.TOP |
                                        Graphics.LEFT);
                            }
                            break;
                        case 2:
                            if (useAltLabels) {
                                spriteDrawer.drawText(fontImage, graphics, MenuLabels.pauseMenuLabels[j],
                                        (screenWidth - spriteDrawer.measureWidth(MenuLabels.pauseMenuLabels[j])) / 2,
                                        bordery + rowOffset, Graphics.TOP |
                                        Graphics.LEFT);
                            } else {
                                spriteDrawer.drawText(fontImage, graphics, MenuLabels.startMenuLabels[j],
                                        (screenWidth - spriteDrawer.measureWidth(MenuLabels.startMenuLabels[j])) / 2,
                                        bordery + rowOffset, Graphics.TOP |
                                        Graphics.LEFT);
                            }
                            break;
                        case 3:
                            spriteDrawer.drawText(fontImage, graphics, MenuLabels.startMenuLabels[j],
                                    (screenWidth - spriteDrawer.measureWidth(MenuLabels.startMenuLabels[j])) / 2,
                                    bordery + rowOffset, Graphics.TOP |
                                    Graphics.LEFT);
                            break;
                        case 4:
                            if (useAltLabels) {
                                spriteDrawer.drawText(fontImage, graphics, MenuLabels.pauseMenuLabels[j],
                                        (screenWidth - spriteDrawer.measureWidth(MenuLabels.pauseMenuLabels[j])) / 2,
                                        bordery + rowOffset, Graphics.TOP |
                                        Graphics.LEFT);
                            } else {
                                spriteDrawer.drawText(fontImage, graphics, MenuLabels.startMenuLabels[j],
                                        (screenWidth - spriteDrawer.measureWidth(MenuLabels.startMenuLabels[j])) / 2,
                                        bordery + rowOffset, Graphics.TOP |
                                        Graphics.LEFT);
                            }
                            break;
                        case 5:
                            spriteDrawer.drawText(fontImage, graphics, MenuLabels.startMenuLabels[j],
                                    (screenWidth - spriteDrawer.measureWidth(MenuLabels.startMenuLabels[j])) / 2,
                                    bordery + rowOffset, Graphics.TOP |
                                    Graphics.LEFT);
                            break;
                    }
                }
                drawText(4, g, "SELECT", 2, screenHeight - lineHeight);

                break;
            case GAME_PLAY:
                if (gameLogic != null) {
                    g.setClip(0, 0, screenWidth, screenHeight);
                    gameLogic.render(g);
                }
                // Bottom labels depend on the outcome. A finished game offers only MENU on the
                // right, and a level-up offers CONTINUE, which selects into the loading state,
                // plus MENU, which key -22 turns into a save. A running game shows the pointer
                // image in the bottom-right corner instead.
                if (EggCatchGame.lostGame || EggCatchGame.wonGame) {
                    // Right-aligned by treating each character as SmallFont.spaceWidth wide. With
                    // 6 px per character, "MENU" starts at screenWidth - 26.
                    drawText(4, g, "MENU", screenWidth - ("MENU".length() * SmallFont.spaceWidth) - 2, screenHeight - lineHeight);
                } else if (EggCatchGame.levelUp) {
                    drawText(4, g, "CONTINUE", 2, screenHeight - lineHeight);
                    drawText(4, g, "MENU", screenWidth - ("MENU".length() * SmallFont.spaceWidth) - 2, screenHeight - lineHeight);
                } else {
                    g.drawImage(pointerImage, screenWidth - pointerImage.getWidth(), screenHeight - pointerImage.getHeight(),
                            Graphics.TOP | Graphics.LEFT);
                }
                break;

            // Each paint in this state builds a new HighScoreForm, starts its loading and makes it
            // the current displayable. Key -22 in this state goes back to lastState.
            case 7:
                GraphicsUtil.clearScreen(g);
                HighScoreForm loadScreen = new HighScoreForm(midlet, this);
                loadScreen.startLoading();
                Display.getDisplay(midlet).setCurrent(loadScreen);

                break;
            case 8:
                GraphicsUtil.clearScreen(g);
                g.drawImage(backgroundImage, centerX, centerY, Graphics.HCENTER | Graphics.VCENTER);

                // Rows start half the background height, less one line, below its top edge. With
                // bordery 60, a 200 px image and a 16 px line, that is 60 + 100 - 16 = 144.
                int topMargin = bordery + ((backgroundImage.getHeight() / 2) - LargeFont.lineHeight);
                for (i = 0; i < MenuLabels.newGameLabels.length; i++) {
                    // These two rows are spaced by LargeFont.lineHeight with no gap, and the
                    // marker follows menuSelection.
                    l = 4 + (LargeFont.lineHeight * i);
                    int s = 4 + (LargeFont.lineHeight * menuSelection);
                    g.drawImage(eggImage, 20, (topMargin + s), Graphics.TOP |
                            Graphics.LEFT);
                    switch (i) {
                        case 0:
                            spriteDrawer.drawText(fontImage, graphics, MenuLabels.newGameLabels[i],
                                    (screenWidth - spriteDrawer.measureWidth(MenuLabels.newGameLabels[i])) / 2,
                                    topMargin + l, Graphics.TOP |
                                    Graphics.LEFT);
                            break;
                        case 1:
                            spriteDrawer.drawText(fontImage, graphics, MenuLabels.newGameLabels[i],
                                    (screenWidth - spriteDrawer.measureWidth(MenuLabels.newGameLabels[i])) / 2,
                                    topMargin + l, Graphics.TOP |
                                    Graphics.LEFT);
                            break;
                    }
                }
                drawText(4, g, "SELECT", 2, screenHeight - lineHeight);
                drawText(4, g, "BACK", screenWidth - ("BACK".length() * SmallFont.spaceWidth) - 2, screenHeight - lineHeight);

                break;
            case 9:
                // Paints 0 to 10 each draw one step and repaint, so the bar fills without input.
                // The eleventh paint takes the else branch.
                if (loadProgress < 11) {
                    GraphicsUtil.clearScreen(g);
                    g.drawImage(backgroundImage, centerX,
                            centerY, Graphics.HCENTER | Graphics.VCENTER);
                    // Starts at (screenWidth - 84) / 2, the same left edge as the 84 px bar frame,
                    // so the text lines up with the bar.
                    drawText(4, g, "LOADING...", (screenWidth - 84) / 2, (screenHeight / 2));

                    g.setColor(0, 255, 255);
                    g.drawRect((screenWidth - 84) / 2, (screenHeight / 2) + 20, 84, 12);
                    g.setColor(255, 102, 0);
                    // The fill grows 8 px per step, from 0 to 80 px inside the 84 x 12 frame.
                    g.fillRect((screenWidth - 80) / 2, (screenHeight - 2) / 2 + 20 + 2, 8 * loadProgress, 10);
                    g.setColor(116, 102, 111);
                    loadProgress++;
                    repaint();
                } else {

                    // After a level-up the current game object is kept and only resumes. Any other
                    // load builds a new game, locks menu input and records pendingAction 3.
                    if (EggCatchGame.levelUp) {
                        screenState = GAME_PLAY;
                        continueFlag = true;
                    } else {
                        screenState = GAME_PLAY;
                        inputLocked = true;
                        pendingAction = 3;
                        gameLogic = new EggCatchGame(this);
                        gameLogic.startThread();
                        // The saved text has the form "score,level,lives". The store
                        // is deleted right after reading, so a save can be restored only once.
                        if (!newGame) {
                            ScoreTracker scoreManager = new ScoreTracker();
                            String sr = scoreManager.loadGame();
                            try {
                                // Any failure here, such as a missing store, is ignored.
                                RecordStore.deleteRecordStore("SaveGame");
                            } catch (Exception ex) {
                            }
                            String tempStr = sr, tmp2 = "";
                            int index = 0, index2 = 0, i1 = 0, i2 = 0, i3 = 0;
                            boolean exFlag = false;
                            // A result greater than 0 rejects both a missing comma and a leading
                            // one, and either case restores nothing.
                            if ((index = tempStr.indexOf(',')) > 0) {
                                tmp2 = tempStr.substring(0, index);

                                try {
                                    i1 = Integer.parseInt(tmp2);
                                    tempStr = tempStr.substring(index + 1, tempStr.length());
                                    if ((index2 = tempStr.indexOf(',')) > 0) {
                                        tmp2 = tempStr.substring(0, index2);
                                        i2 = Integer.parseInt(tmp2);
                                        // The rest of the text is the third field. Further commas
                                        // in it make parseInt throw, which sets exFlag.
                                        tmp2 = tempStr.substring(index2 + 1, tempStr.length());
                                        i3 = Integer.parseInt(tmp2);
                                    } else {
                                        exFlag = true;
                                    }
                                } catch (Exception ex1) {
                                    exFlag = true;
                                }
                            } else {
                                exFlag = true;
                            }
                            if (exFlag == false) {
                                // E.g. "120,2,5" gives score 120, level 2 and lives 5,
                                // and adds 1 to henCount before the hens are laid out again.
                                EggCatchGame.score = i1;
                                RangeConfig.level = i2;
                                RangeConfig.lives = i3;

                                // A level-1 save adds nothing to henCount.
                                gameLogic.henCount += (i2 - 1);
                                gameLogic.layoutHens();

                            }
                        }
                    }
                    // Reset so the next visit to state 9 starts with an empty bar.
                    loadProgress = 0;
                    // Repaints so the state just chosen, normally GAME_PLAY, is drawn.
                    repaint();
                }
                break;
            case 10:
                // The image is loaded on every paint, and a failed load leaves the cleared screen.
                Image splashImage = null;
                try {
                    splashImage = Image.createImage("/a.png");
                    g.drawImage(splashImage, centerX, centerY, Graphics.HCENTER | Graphics.VCENTER);
                } catch (Exception e) {
                }
                // Every paint of this state schedules one more timer task.
                delayedTransition(1, 2);
                break;
            // The starting value of screenState, so this image is the first screen painted.
            case 111:

                Image img = null;
                try {
                    img = Image.createImage("/logo.png");
                    g.drawImage(img, centerX, centerY, Graphics.HCENTER | Graphics.VCENTER);
                } catch (Exception e) {
                }
                delayedTransition(1, 1);
                break;
            // Quit confirmation. YES on the left selects and drops the game, while NO on the right
            // (key -22) returns to lastState. The dialog is rebuilt and repainted on every paint.
            case GAME_PLAY + 6:
                dialog = new LevelMessageDialog(this, "DO YOU WANT TO QUIT THE GAME?");
                dialog.drawDialog(graphics, null);
                drawText(4, g, "NO", screenWidth - ("NO".length() * SmallFont.spaceWidth) - 2, screenHeight - lineHeight);
                drawText(4, g, "YES", 2, screenHeight - lineHeight);
                repaint();
                break;
            case VIEW_HELP:
                dialog.drawDialog(graphics, dialogTitle);
                break;
        }
    }

    /**
     * Handles menu navigation and the movement keys of the Egg-catcher pot.
     *
     * @param keyCode the pressed key code
     */
    public final void keyPressed(int keyCode) {
        if (!inputEnabled) {
            return;
        }

        // Keypad 4 and 6 move the pot the same way as codes -2 and -5.
        if (screenState == GAME_PLAY) {
            boolean num = true;
            if (keyCode == -1) {
                moveDirection = 1;
            } else if (keyCode == -6) {
                moveDirection = 2;
            } else if (keyCode == -2) {
                moveDirection = 4;
            } else if (keyCode == -5) {
                moveDirection = 32;
            } else if (keyCode == KEY_NUM4) {
                moveDirection = 4;
            } else if (keyCode == KEY_NUM6) {
                moveDirection = 32;
            } else {
                moveDirection = 0;
            }

            // The key name is checked against the digits, '*' and '#', and num ends up false for
            // any other name.
            String s = getKeyName(keyCode);
            String strKey = "" + s;
            if (!strKey.equals("0") && !strKey.equals("1") && !strKey.equals("2")
                    && !strKey.equals("3") && !strKey.equals("4") && !strKey.equals("5")
                    && !strKey.equals("6") && !strKey.equals("7") && !strKey.equals("8")
                    && !strKey.equals("9") && !strKey.equals("*") && !strKey.equals("#")) {
                num = false;
            }
        }

        // The code -22 sends the menu, 0 to 5, and the loading state through to the break. In
        // states 28, 86, 25 and 15 it skips the block and lands on the final jump to MENU_START.
        switch (keyCode) {
            case -22:

                if (screenState != 28 && screenState != 86
                        && screenState != 25 && screenState != 15) {
                    // Leaves the help or about text for the menu row that opened it.
                    if (screenState == VIEW_HELP) {
                        screenState = lastState;
                        repaint();
                        return;
                    }
                    // After a level-up, leaving saves progress in the same
                    // "score,level,lives" form that the loading screen parses, then
                    // drops the game.
                    if (screenState == GAME_PLAY) {
                        // While a game is still running, this key either pauses it or drops it,
                        // depending on levelUp and pendingAction.
                        if (!EggCatchGame.lostGame && !EggCatchGame.wonGame) {
                            if (EggCatchGame.levelUp) {
                                String userScore = "" + EggCatchGame.score + "," +
                                        RangeConfig.level + "," + RangeConfig.lives;
                                ScoreTracker sm = new ScoreTracker();
                                sm.saveGame(userScore);
                                exitRequested = true;
                                screenState = MENU_START;
                                continueFlag = false;
                                EggCatchGame.levelUp = false;
                                gameLogic = null;
                                pendingAction = 0;
                                this.useAltLabels = false;
                                inputLocked = false;
                                repaint();
                                return;
                            }
                            // Pausing keeps gameLogic and turns on the alternative labels, so
                            // Start can resume the same game.
                            if (pendingAction == 3) {
                                screenState = MENU_START;
                                this.useAltLabels = true;
                                pendingAction = 0;
                                inputLocked = false;
                                repaint();
                                return;
                            }
                            if (pendingAction == 4) {
                                screenState = MENU_START;
                                pendingAction = 0;
                                inputLocked = false;
                                this.useAltLabels = true;
                                repaint();
                                return;
                            }
                            // Code 7 drops the game entirely instead of pausing it.
                            if (pendingAction == 7) {
                                screenState = MENU_START;
                                gameLogic = null;
                                pendingAction = 0;
                                this.useAltLabels = false;
                                inputLocked = false;
                                repaint();
                                return;
                            }
                            // Any other pendingAction during a running game leaves everything
                            // unchanged and skips the jump to MENU_START.
                            break;
                        }
                        // The game was lost or won, so its flags are cleared and it is dropped.
                        EggCatchGame.lostGame = false;
                        EggCatchGame.wonGame = false;
                        exitRequested = true;
                        screenState = MENU_START;
                        gameLogic = null;
                        pendingAction = 0;
                        this.useAltLabels = false;
                        inputLocked = false;
                        repaint();
                        return;
                    }
                    if (screenState == 7) {
                        screenState = lastState;
                        repaint();
                        return;
                    }
                    if (screenState == 8) {
                        screenState = MENU_START;
                        repaint();
                        return;
                    }
                    // Answering NO to the quit confirmation returns to the screen stored in
                    // lastState.
                    if (screenState == GAME_PLAY + 6) {
                        screenState = lastState;
                        repaint();
                    }
                    break;
                }
                screenState = MENU_START;
                repaint();
                return;
            case -21:
                // Runs the action of the current state in every state, play included.
                selectOption();
                return;
            // During play these keys fall through to nothing, so they cannot trigger a menu action.
            case -20:
            case KEY_NUM5:
                if (screenState != GAME_PLAY) {
                    selectOption();
                    return;
                }
                break;
            // On the menu this moves the highlight up and wraps from the first entry to MENU_EXIT.
            case -1:
            case KEY_NUM2:
                // While locked, nothing moves but the screen is still repainted.
                if (!inputLocked) {
                    if (screenState == VIEW_HELP) {
                        dialog.scrollUp();
                    } else if (screenState >= 0 && screenState < 6) {
                        screenState--;
                        if (screenState == -1) {
                            screenState = MENU_EXIT;
                        }
                    } else if (screenState == 8) {
                        if (menuSelection == 0) {
                            menuSelection = 1;
                        } else if (menuSelection == 1) {
                            menuSelection = 0;
                        }
                    }
                }
                repaint();
                return;
            // On the menu this moves down; stepping past MENU_EXIT reaches 6 and wraps to MENU_START.
            case -6:
            case KEY_NUM8:
                if (!inputLocked) {
                    if (screenState == VIEW_HELP) {
                        dialog.scrollDown();
                    } else if (screenState >= 0 && screenState < 6) {
                        screenState++;
                        // GAME_PLAY is 6, one past MENU_EXIT, so reaching it means the highlight
                        // wraps back to the top.
                        if (screenState == GAME_PLAY) {
                            screenState = MENU_START;
                        }
                    } else if (screenState == 8) {
                        if (menuSelection == 1) {
                            menuSelection = 0;
                        } else if (menuSelection == 0) {
                            menuSelection = 1;
                        }
                    }
                }
                repaint();
                return;
            // During play these keys only drive moveDirection, which is set at the top of this
            // method, and here they are swallowed.
            case 3:
            case Canvas.KEY_NUM4:
                return;
            case 4:
            case Canvas.KEY_NUM6:
                return;
        }
    }

    /**
     * Stops the pot movement when a key is released during play.
     *
     * @param keyCode the released key code
     */
    public final void keyReleased(int keyCode) {
        // Any key release stops the pot, including a key that did not start the movement.
        if (screenState == GAME_PLAY) {
            moveDirection = 0;
        }
    }

    /**
     * Performs the action of the currently selected menu entry or screen.
     */
    private void selectOption() {
        // When lastState is saved here, key -22 from the next screen comes back to this row.
        if (screenState == MENU_START) {
            lastState = screenState;
            // A paused game resumes with pendingAction 4. Otherwise an existing save leads to the
            // new-or-saved choice (state 8), and no save goes straight to loading a fresh game.
            if (useAltLabels) {
                useAltLabels = false;
                pendingAction = 4;
                inputLocked = true;
                screenState = GAME_PLAY;
            } else {
                ScoreTracker sm = new ScoreTracker();
                String savedGame = sm.loadGame();
                if (savedGame == null) {
                    newGame = true;
                    screenState = 9;
                } else {
                    screenState = 8;
                }
            }
            repaint();
            return;
        }
        if (screenState == MENU_SOUND) {
            lastState = screenState;
            // The label of row 1 follows soundOn, so the repaint shows the new setting.
            if (soundOn) {
                soundOn = false;
                EGGCatchMIDlet.stopSound();
                repaint();
            } else {
                soundOn = true;
                EGGCatchMIDlet.playSound();
                repaint();
            }
            screenState = MENU_SOUND;
            repaint();
            return;
        } else if (screenState == MENU_HIGHSCORE) {
            lastState = screenState;
            screenState = 7;
            repaint();
            return;
        } else if (screenState == MENU_HELP) {
            lastState = screenState;
            dialogTitle = "HELP";
            String text =
                    "Left soft key will be used to move the Egg-catcher pot to entreat eggs at the left side.Right soft key will be used to move the Egg-catcher pot to entreat eggs at the "
                            + "right side.Three levels are there. At first level all eggs are white, once you miss to grab one egg you will lose one life. If you garb that you will be gained by "
                            + "5, 10, 15 points each for 1st, 2nd, 3rd level respectively. Hens' stools will be there, you shouldn't take that. If you grab that you will lose 3, 6, 9 points for "
                            + "1st level, 2nd level, 3rd level respectively & Egg-Catcher pot will be decreased by volume as well. After catching 3 eggs consecutively or getting one life, The "
                            + "Egg-Catcher pot will get its own state.From 2nd level onwards, you will get golden eggs; you will be gained by 15 & 25 points respectively for 2nd & 3rd level. "
                            + "Chick will come at third level if u catch this you will get 10 points.";
            // The dialog is built before the state switch, so paint in VIEW_HELP finds it.
            dialog = new LevelMessageDialog(this, text);
            screenState = VIEW_HELP;
            repaint();
            return;
        } else if (screenState == MENU_ABOUT) {
            lastState = screenState;
            // While a game is paused, this row opens the quit confirmation instead of the about
            // text.
            if (useAltLabels) {
                screenState = GAME_PLAY + 6;
            } else {
                dialogTitle = "ABOUT";
                String text =
                        "This is a fun Game. Basically this game will test your concentration and eye-flexibility. So sharp your concentration & Eye-flexibility with this fun game. As long " +
                                "as you entreat the eggs you will be able to move next level's and get scores. So start your run. Best of luck.Developed © Acme Games.\n"
                                + "Published By:\n"
                                + "Acme Games\n"
                                + "Producer:\n"
                                + "Alex Rivera\n"
                                + "Design:\n"
                                + "Jamie Chen\n"
                                + "Programming:\n"
                                + "Jamie Chen\n"
                                + "Sam Patel\n"
                                + "Graphics:\n"
                                + "Robin Lee\n"
                                + "Porting Manager:\n"
                                + "Jamie Chen\n"
                                + "QA Manager:\n"
                                + "Alex Rivera\n"
                                + "For technical support,visit www.acmegames.example\n"
                                + "copyright © Acme Games,\n"
                                + "All rights reserved.For technical support,contact:support@acmegames.example";
                dialog = new LevelMessageDialog(this, text);
                screenState = VIEW_HELP;
            }
            repaint();
            return;
        } else if (screenState == 8) {
            lastState = screenState;
            // Row 0 starts a fresh game and row 1 restores the save. Both go through the loading
            // screen.
            if (menuSelection == 0) {
                newGame = true;
            } else if (menuSelection == 1) {
                newGame = false;
            }
            screenState = 9;
            repaint();
            return;
        } else if (screenState == 9) {
            lastState = screenState;
            // Selecting while loading only turns pendingAction 3 into 4. Both values make key -22
            // pause the game.
            if (pendingAction == 3) {
                pendingAction = 4;
                return;
            }
        } else {
            if (screenState == MENU_EXIT) {
                // The sound is stopped before the application exits.
                if (soundOn) {
                    EGGCatchMIDlet.stopSound();
                }
                WRAPPER.exitApp(midlet);
                return;
            } else if (screenState == GAME_PLAY) {
                // Selecting after a level-up goes through the loading screen, which keeps the same
                // game and sets continueFlag. In any other part of play the key does nothing.
                if (EggCatchGame.levelUp) {
                    screenState = 9;
                    repaint();
                    return;
                }
            } else if (screenState == GAME_PLAY + 6) {
                // YES in the quit confirmation drops the paused game and clears the pause labels.
                lastState = screenState;
                screenState = MENU_START;
                exitRequested = true;
                gameLogic = null;
                pendingAction = 0;
                useAltLabels = false;
                inputLocked = false;
                repaint();
            }
        }
    }

    // The first argument is not used; the task fires 2.5 seconds from now.
    private void delayedTransition(int kind, int splashStep) {
        // Only the time matters here: the Calendar date is replaced by now plus 2500 ms.
        Date d = Calendar.getInstance().getTime();
        d.setTime(System.currentTimeMillis() + 2500L);
        Timer timer = new Timer();
        // The task is handed its own Timer and splashStep, which is 1 from the logo state and 2
        // from the image state.
        TimerTask task = new CountdownTask(this, timer, splashStep, 1);
        timer.schedule(task, d);
    }

    /**
     * Draws a text with the small bitmap font.
     *
     * @param flags  Not used.
     * @param g      Graphics.
     * @param string The text to draw.
     * @param x      The x co-ordinate of the text.
     * @param y      The y co-ordinate of the text.
     */

    public final void drawText(int flags, Graphics g, String string, int x, int y) {
        this.textRenderer.drawText(g, string, x, y);
    }

    /**
     * Repaints the canvas continuously until an exit is requested.
     */
    public final void run() {

        // serviceRepaints blocks until paint has run, so each pass draws one frame, and the 1 ms
        // sleep only yields between frames.
        while (!exitRequested) {
            try {
                Thread.sleep(1);
            } catch (Exception e) {

            }
            repaint();
            serviceRepaints();
        }
    }

    /**
     * After a lost or won game, resets the state and shows this canvas with the menu again.
     */
    public final void returnToCanvas() {
        // Does nothing unless the game ended. Otherwise it clears the outcome flags and drops the
        // game as the other exit paths do.
        if (EggCatchGame.lostGame || EggCatchGame.wonGame) {
            EggCatchGame.lostGame = false;
            EggCatchGame.wonGame = false;
            exitRequested = true;
            screenState = MENU_START;
            gameLogic = null;
            pendingAction = 0;
            useAltLabels = false;
            inputLocked = false;
            setFullScreenMode(true);
            // Makes this canvas the current displayable again, in full-screen mode, so the menu is
            // visible.
            midlet.display.setCurrent(this);
            repaint();
        }
    }
}
