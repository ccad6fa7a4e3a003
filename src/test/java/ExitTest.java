/*
 * Starts the emulated phone, moves the highlight up from the start entry to Exit, presses SELECT
 * and waits until the emulator's current MIDlet is no longer this game.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class ExitTest {

    @Test
    public void exitEndsTheMidlet() throws Exception {
        Phone.start();
        Phone.key(Phone.UP);
        assertEquals(GameCanvas.MENU_EXIT, GameCanvas.screenState);
        Phone.press(Phone.SELECT);
        Phone.waitFor(() -> MIDletBridge.getCurrentMIDlet() != EGGCatchMIDlet.midlet, 5000);
        assertNotSame(EGGCatchMIDlet.midlet, MIDletBridge.getCurrentMIDlet());
    }
}
