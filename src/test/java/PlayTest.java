/*
 * Plays through the canvas of the shared MIDlet: starting a game, moving the basket with held
 * keys, pausing and resuming, and quitting from the pause menu. It also covers another screen
 * taking over the display and the loss of all lives. The game object is read by reflection, so
 * tests can check that resuming keeps the same instance and that quitting or losing clears it.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

import javax.microedition.lcdui.Form;
import javax.microedition.rms.RecordStore;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

/** A new game from the menu, the basket, pause, interruption and game over, played through the canvas. */
public class PlayTest {

    @BeforeClass
    public static void startPhone() throws Exception {
        Phone.start();
    }

    @After
    public void backToTheStartMenu() throws Exception {
        // A paused game also sits on the start entry, but with the other labels, so it too counts
        // as a game left running.
        if (GameCanvas.screenState != GameCanvas.MENU_START || Phone.canvas().useAltLabels) {
            // Zero lives end the game, and No on the upload list then brings back the plain start
            // menu.
            RangeConfig.lives = 0;
            Phone.answerNo(Phone.uploadList());
        }
    }

    private static int boxX() {
        return (Integer) Phone.read(Phone.game(), "boxX");
    }

    @Test
    public void startShowsTheLoadingBarThenPlayWithThreeHensAndTheBasketMoves() throws Exception {
        // The loading screen lasts 11 paints, which may pass between two looks.
        assertTrue(Phone.screensAfter(Phone.SOFT_LEFT, GameCanvas.GAME_PLAY).toString().matches("\\[0, (9, )?6]"));
        Phone.waitFor(() -> Phone.game() != null, 5000);
        assertEquals(3, Phone.game().henCount);
        assertEquals(1, RangeConfig.level);

        Phone.press(Phone.LEFT);
        // Held LEFT stops the basket at 0, and the extra wait shows it does not go past that.
        Phone.waitFor(() -> boxX() == 0, 3000);
        Thread.sleep(200);
        assertEquals(0, boxX());
        Phone.release(Phone.LEFT);
        Phone.press("6");
        Phone.waitFor(() -> boxX() >= 20, 3000);
        Phone.release("6");
        int stopped = boxX();
        Thread.sleep(300);
        assertEquals(stopped, boxX());
        // Where the basket stops is checked to be a multiple of 5.
        assertEquals(0, stopped % 5);
    }

    @Test
    public void pauseResumesTheSameGameOrQuitsItAfterTheQuestion() throws Exception {
        EggCatchGame game = Phone.newGame();
        // The right soft key pauses: the start menu shows with the other labels, and SELECT
        // resumes the same game.
        Phone.key(Phone.SOFT_RIGHT);
        assertEquals(GameCanvas.MENU_START, GameCanvas.screenState);
        assertTrue(Phone.canvas().useAltLabels);
        Phone.key(Phone.SELECT);
        assertEquals(GameCanvas.GAME_PLAY, GameCanvas.screenState);
        assertSame(game, Phone.game());

        Phone.key(Phone.SOFT_RIGHT);
        // MENU_ABOUT presses of DOWN move the highlight from the start entry to About.
        for (int i = 0; i < GameCanvas.MENU_ABOUT; i++) {
            Phone.key(Phone.DOWN);
        }
        Phone.key(Phone.SELECT);
        // About opened from the pause menu has its own screen number, six above GAME_PLAY, and
        // going back keeps the game.
        assertEquals(GameCanvas.GAME_PLAY + 6, GameCanvas.screenState);
        Phone.key(Phone.SOFT_RIGHT);
        assertEquals(GameCanvas.MENU_ABOUT, GameCanvas.screenState);
        assertSame(game, Phone.game());
        Phone.key(Phone.SELECT);
        Phone.key(Phone.SOFT_LEFT);
        assertEquals(GameCanvas.MENU_START, GameCanvas.screenState);
        assertFalse(Phone.canvas().useAltLabels);
        assertNull(Phone.game());
    }

    @Test
    public void anInterruptionDuringPlayBringsBackThePausedMenu() throws Exception {
        EggCatchGame game = Phone.newGame();
        // Showing another screen hides the canvas; showing the canvas again brings up the pause
        // menu, not play.
        EGGCatchMIDlet.midlet.display.setCurrent(new Form("Incoming call"));
        Phone.waitFor(() -> !Phone.canvas().isShown(), 3000);
        EGGCatchMIDlet.midlet.display.setCurrent(Phone.canvas());
        Phone.waitFor(() -> GameCanvas.screenState == GameCanvas.MENU_START, 3000);
        assertTrue(Phone.canvas().useAltLabels);
        Phone.key(Phone.SELECT);
        assertEquals(GameCanvas.GAME_PLAY, GameCanvas.screenState);
        assertSame(game, Phone.game());
    }

    @Test
    public void gameOverStoresTheScoreAndNoBringsBackTheStartMenu() throws Exception {
        // Opened with create, so the count works even when no score has been stored yet.
        RecordStore rs = RecordStore.openRecordStore("SaveScore", true);
        int before = rs.getNumRecords();
        rs.closeRecordStore();
        Phone.newGame();
        EggCatchGame.score = 45;
        RangeConfig.lives = 0;
        ScoreSubmitList list = Phone.uploadList();
        assertTrue(EggCatchGame.lostGame);
        rs = RecordStore.openRecordStore("SaveScore", false);
        assertEquals(before + 1, rs.getNumRecords());
        // Losing appends one record holding the score written with writeUTF.
        assertEquals("45", new DataInputStream(new ByteArrayInputStream(rs.getRecord(before + 1))).readUTF());
        rs.closeRecordStore();

        // Index 1 is No.
        list.setSelectedIndex(1, true);
        Phone.key(Phone.SELECT);
        Phone.waitFor(() -> Phone.current() instanceof GameCanvas, 3000);
        assertEquals(GameCanvas.MENU_START, GameCanvas.screenState);
        assertFalse(Phone.canvas().useAltLabels);
        assertNull(Phone.game());
    }
}
