/*
 * Checks the start menu of the shared running MIDlet: the splash screens seen on start, how the
 * highlight moves and wraps, the sound entry, and the Help and About screens. The highlighted
 * entry is itself the value of GameCanvas.screenState. Each test therefore ends with the highlight
 * back on the start entry, ready for whichever test runs next.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

/** The start and the menu entries that open a screen of the canvas. */
public class MenuTest {

    private static final List<Integer> screensSeen = new ArrayList<Integer>();

    private static int highlightAfterTheSplashTime;

    @BeforeClass
    public static void startPhone() throws Exception {
        // Polls screenState and records each change until it reads 0, so the splash screens 111
        // and 10 are caught before the menu.
        Thread recorder = new Thread(() -> {
            while (screensSeen.isEmpty() || screensSeen.get(screensSeen.size() - 1) != 0) {
                int state = GameCanvas.screenState;
                if (screensSeen.isEmpty() || screensSeen.get(screensSeen.size() - 1) != state) {
                    screensSeen.add(state);
                }
                Thread.yield();
            }
        });
        // Started before Phone.start so the first splash screen is not missed; join waits at most
        // one second.
        recorder.start();
        Phone.start();
        recorder.join(1000);
        // No splash task is left to set the menu back once the splash time has passed again.
        Phone.key(Phone.DOWN);
        // Waits past the splash time with the highlight moved off the start entry; it must still
        // be on Sound afterwards.
        Thread.sleep(2600);
        highlightAfterTheSplashTime = GameCanvas.screenState;
        Phone.key(Phone.UP);
    }

    @Test
    public void startShowsBothSplashScreensThenTheMenu() {
        assertEquals("[111, 10, 0]", screensSeen.toString());
        assertTrue(Phone.current() instanceof GameCanvas);
        assertEquals(GameCanvas.MENU_SOUND, highlightAfterTheSplashTime);
    }

    @Test
    public void menuHighlightMovesAndWrapsBothWays() throws Exception {
        // UP from the first entry wraps to Exit, and DOWN from Exit wraps back to Start.
        Phone.key(Phone.UP);
        assertEquals(GameCanvas.MENU_EXIT, GameCanvas.screenState);
        Phone.key(Phone.DOWN);
        assertEquals(GameCanvas.MENU_START, GameCanvas.screenState);
        Phone.key(Phone.DOWN);
        assertEquals(GameCanvas.MENU_SOUND, GameCanvas.screenState);
        Phone.key(Phone.UP);
        assertEquals(GameCanvas.MENU_START, GameCanvas.screenState);
    }

    @Test
    public void soundTurnsOnAndOffOnItsEntry() throws Exception {
        Phone.key(Phone.DOWN);
        // SELECT toggles soundOn and leaves the highlight on Sound; the final UP returns it to
        // Start.
        Phone.key(Phone.SELECT);
        assertTrue(Phone.canvas().soundOn);
        assertEquals(GameCanvas.MENU_SOUND, GameCanvas.screenState);
        Phone.key(Phone.SELECT);
        assertFalse(Phone.canvas().soundOn);
        Phone.key(Phone.UP);
    }

    @Test
    public void helpAndAboutScrollAndBackReturns() throws Exception {
        for (int entry : new int[] {GameCanvas.MENU_HELP, GameCanvas.MENU_ABOUT}) {
            while (GameCanvas.screenState != entry) {
                Phone.key(Phone.DOWN);
            }
            Phone.key(Phone.SELECT);
            assertEquals(GameCanvas.VIEW_HELP, GameCanvas.screenState);
            // The title stays on the background, which is centred on the portrait screen.
            Image screen = Image.createImage(GameCanvas.screenWidth, GameCanvas.screenHeight);
            Phone.canvas().paint(screen.getGraphics());
            int top = (GameCanvas.screenHeight - GameCanvas.backgroundImage.getHeight()) / 2;
            int[] aboveTheBackground = new int[GameCanvas.screenWidth * top];
            screen.getRGB(aboveTheBackground, 0, GameCanvas.screenWidth, 0, 0, GameCanvas.screenWidth, top);
            for (int pixel : aboveTheBackground) {
                assertEquals("drawn above the background", 0xFFFFFFFF, pixel);
            }
            // Two DOWN presses scroll the text by two and one UP press scrolls back by one.
            Phone.key(Phone.DOWN);
            Phone.key(Phone.DOWN);
            assertEquals(2, Phone.read(LevelMessageDialog.class, "scrollOffset"));
            Phone.key(Phone.UP);
            assertEquals(1, Phone.read(LevelMessageDialog.class, "scrollOffset"));
            Phone.key(Phone.SOFT_RIGHT);
            assertEquals(entry, GameCanvas.screenState);
        }
        // Exit follows About, so two DOWN presses wrap round to the start entry.
        Phone.key(Phone.DOWN);
        Phone.key(Phone.DOWN);
        assertEquals(GameCanvas.MENU_START, GameCanvas.screenState);
    }
}
