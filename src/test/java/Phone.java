import java.io.File;
import java.io.FileWriter;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Displayable;

import org.microemu.app.Headless;
import org.microemu.device.DeviceFactory;
import org.microemu.device.j2se.J2SEButton;
import org.microemu.device.j2se.J2SEInputMethod;

/**
 * Test helper: runs the MIDlet in MicroEmulator (headless, one per JVM) with the device
 * descriptor of the README's start, and presses its keys through the host's display.
 */
final class Phone {

    static final String UP = "UP", DOWN = "DOWN", LEFT = "LEFT", RIGHT = "RIGHT", SELECT = "SELECT",
            SOFT_LEFT = "SOFT1", SOFT_RIGHT = "SOFT2";

    private Phone() {
    }

    /** Starts the MIDlet with the application attribute subid and waits for the menu. */
    static synchronized void start() throws Exception {
        // One MIDlet per JVM: later calls return at once, so every test class shares the running
        // game.
        if (EGGCatchMIDlet.midlet != null) {
            return;
        }
        File jad = File.createTempFile("eggcatch", ".jad");
        jad.deleteOnExit();
        FileWriter w = new FileWriter(jad);
        // The subid attribute makes getSubscriberId return "tester".
        w.write("MIDlet-1: EggCatch, , EGGCatchMIDlet\nsubid: tester\n");
        w.close();
        // The system class loader makes the tests see the same classes, and so the same static
        // fields, as the MIDlet. "--rms memory" keeps record stores only for this JVM.
        Headless.main(new String[] {"--usesystemclassloader", "--rms", "memory",
                "--device", "org/microemu/device/default/eggcatch.xml",
                "--propertiesjad", jad.getPath(), "EGGCatchMIDlet"});
        // Ready means the menu, state 0, with the canvas shown, after the splash screens.
        waitFor(() -> GameCanvas.screenState == 0 && current() instanceof GameCanvas, 20000);
    }

    static Displayable current() {
        return EGGCatchMIDlet.midlet == null ? null : EGGCatchMIDlet.midlet.display.getCurrent();
    }

    static GameCanvas canvas() {
        return (GameCanvas) read(EGGCatchMIDlet.midlet, "gameCanvas");
    }

    /** Presses and releases a button of the phone, as a click on the skin does, then lets it be handled. */
    static void key(String button) throws Exception {
        press(button);
        release(button);
    }

    static void press(String button) throws Exception {
        // '\0' passes no character, so only the button counts.
        input().buttonPressed(button(button), '\0');
        // The 150 ms pause lets the emulator handle the event before the next step.
        Thread.sleep(150);
    }

    static void release(String button) throws Exception {
        input().buttonReleased(button(button), '\0');
        Thread.sleep(150);
    }

    private static J2SEInputMethod input() {
        return (J2SEInputMethod) DeviceFactory.getDevice().getInputMethod();
    }

    private static J2SEButton button(String name) {
        for (Object b : DeviceFactory.getDevice().getButtons()) {
            if (((J2SEButton) b).getName().equals(name)) {
                return (J2SEButton) b;
            }
        }
        throw new AssertionError("no button " + name);
    }

    /** Presses a button and lists the screens that the canvas goes through until the last one. */
    static List<Integer> screensAfter(String button, int last) throws Exception {
        List<Integer> seen = new ArrayList<Integer>();
        seen.add(GameCanvas.screenState);
        // Pressed without the usual pause so polling starts at once and brief screens are
        // recorded.
        input().buttonPressed(button(button), '\0');
        long end = System.currentTimeMillis() + 5000;
        // Gives up after 5 seconds and returns what was seen. The caller's assertion then fails.
        while (seen.get(seen.size() - 1) != last && System.currentTimeMillis() < end) {
            int state = (Integer) read(GameCanvas.class, "screenState");
            if (state != seen.get(seen.size() - 1)) {
                seen.add(state);
            }
        }
        release(button);
        return seen;
    }

    /** Waits until the condition holds; fails after the time out. */
    static void waitFor(Callable<Boolean> condition, long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        // Polls every 20 ms. The timeout message shows the screen state and any Alert text.
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out; screenState " + GameCanvas.screenState
                        + ", current " + current() + (current() instanceof Alert ? ": " + ((Alert) current()).getString() : ""));
            }
            Thread.sleep(20);
        }
    }

    /** Opens START with no saved game and waits for play. */
    static EggCatchGame newGame() throws Exception {
        key(SOFT_LEFT);
        waitFor(() -> GameCanvas.screenState == GameCanvas.GAME_PLAY && game() != null, 10000);
        return game();
    }

    /** Waits for the upload list that follows a finished game, until no newer one is shown. */
    static ScoreSubmitList uploadList() throws Exception {
        waitFor(() -> current() instanceof ScoreSubmitList, 5000);
        Displayable list;
        // Repeats every 300 ms until the current screen stays the same, so a list replaced by a
        // newer one is not answered.
        do {
            list = current();
            Thread.sleep(300);
        } while (current() != list);
        return (ScoreSubmitList) list;
    }

    /** Answers No on the upload list and waits for the start menu. */
    static void answerNo(ScoreSubmitList list) throws Exception {
        // Index 1 is No.
        list.setSelectedIndex(1, true);
        key(SELECT);
        waitFor(() -> GameCanvas.screenState == 0 && current() instanceof GameCanvas, 5000);
    }

    static EggCatchGame game() {
        return (EggCatchGame) read(canvas(), "gameLogic");
    }

    static Object read(Object o, String name) {
        try {
            Field f = field(o, name);
            // A Class argument means a static field, which is read with a null object.
            return f.get(o instanceof Class ? null : o);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    static void write(Object o, String name, Object value) {
        try {
            field(o, name).set(o instanceof Class ? null : o, value);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private static Field field(Object o, String name) throws NoSuchFieldException {
        // getDeclaredField finds only fields declared on that exact class, not inherited ones.
        Field f = (o instanceof Class ? (Class<?>) o : o.getClass()).getDeclaredField(name);
        // Needed to reach private fields such as gameCanvas and gameLogic.
        f.setAccessible(true);
        return f;
    }
}
