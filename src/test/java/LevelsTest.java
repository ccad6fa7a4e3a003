/*
 * Drives the emulated game through its keys and checks what reaches the record stores: the
 * "score,level,lives" save written by ScoreTracker, and one score record in "SaveScore" for each
 * finished game. All tests share one running MIDlet, so each leaves the canvas on the start menu,
 * mostly by zeroing the lives to end the game and answering No on the upload list. The hen count
 * seen here grows by one per level: 3, 4 and 5 for levels 1 to 3.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/** Levels, the saved game and the stored scores, played through the canvas. */
public class LevelsTest {

    @BeforeClass
    public static void startPhone() throws Exception {
        // Phone.start returns at once when the MIDlet is already running, so all test classes in
        // one JVM share the same game.
        Phone.start();
    }

    @Before
    public void noSavedGame() throws Exception {
        // With no save, START goes straight into play, which Phone.newGame relies on;
        // deleteRecordStore throws when the store does not exist, hence the empty catch.
        try {
            RecordStore.deleteRecordStore("SaveGame");
        } catch (Exception e) {
            // none saved
        }
    }

    private static void save(String text) {
        new ScoreTracker().saveGame(text);
    }

    /** Lets hen A's next slot be the last of the level and waits for LEVEL UP. */
    private static void reachTheLevelEnd(int lastSlot) throws Exception {
        // One below the last slot, so the very next slot the game counts ends the level; for level
        // 1 with 40 slots the counter is set to 39.
        Phone.write(Phone.game(), "slotCounter", lastSlot - 1);
        Phone.waitFor(() -> EggCatchGame.levelUp, 10000);
    }

    /** START with a saved game, then NEW GAME (0) or CONTINUE (1); up moves to the other row. */
    private static EggCatchGame startWithTheSave(int choice) throws Exception {
        Phone.key(Phone.SOFT_LEFT);
        // With a save present, START opens screen 8 for the choice instead of play.
        assertEquals(8, GameCanvas.screenState);
        // The choice has two rows, so one UP press reaches the other row whichever one is
        // highlighted.
        if ((Integer) Phone.read(GameCanvas.class, "menuSelection") != choice) {
            Phone.key(Phone.UP);
        }
        Phone.key(Phone.SELECT);
        Phone.waitFor(() -> GameCanvas.screenState == GameCanvas.GAME_PLAY && Phone.game() != null, 5000);
        Thread.sleep(100);
        return Phone.game();
    }

    private static void answerNo() throws Exception {
        Phone.answerNo(Phone.uploadList());
    }

    @Test
    public void levelUpContinuesWithMoreHensOrSavesAndReturnsToTheMenu() throws Exception {
        Phone.newGame();
        reachTheLevelEnd(40);
        Phone.key(Phone.SOFT_LEFT);
        Phone.waitFor(() -> !EggCatchGame.levelUp && GameCanvas.screenState == GameCanvas.GAME_PLAY, 5000);
        assertEquals(2, RangeConfig.level);
        assertEquals(4, Phone.game().henCount);

        reachTheLevelEnd(50);
        // Set after the level end is reached, so this is exactly the score the right soft key
        // saves.
        EggCatchGame.score = 230;
        int lives = RangeConfig.lives;
        // The right soft key saves and leaves: the save holds the next level, 3, with the lives
        // unchanged, so a score of 230 gives "230,3,<lives>".
        Phone.key(Phone.SOFT_RIGHT);
        assertEquals(GameCanvas.MENU_START, GameCanvas.screenState);
        assertNull(Phone.game());
        assertEquals("230,3," + lives, new ScoreTracker().loadGame());
    }

    @Test
    public void continueRestoresTheSavedGameOnceAndTheThirdLevelEndWins() throws Exception {
        save("120,3,7");
        EggCatchGame game = startWithTheSave(1);
        assertEquals(120, EggCatchGame.score);
        assertEquals(3, RangeConfig.level);
        assertEquals(7, RangeConfig.lives);
        assertEquals(5, game.henCount);
        // CONTINUE consumes the save, so a later START does not offer it again.
        assertNull(new ScoreTracker().loadGame());

        // 59 makes the 60th slot the last one of level 3, and ending this third level wins the
        // game instead of showing LEVEL UP.
        Phone.write(game, "slotCounter", 59);
        ScoreSubmitList list = Phone.uploadList();
        assertTrue(EggCatchGame.wonGame);
        assertFalse(EggCatchGame.lostGame);
        Phone.answerNo(list);
        // With the save gone, START goes straight into a new game whose score starts again from 0.
        Phone.key(Phone.SOFT_LEFT);
        Phone.waitFor(() -> GameCanvas.screenState == GameCanvas.GAME_PLAY && Phone.game() != null, 5000);
        assertEquals(0, EggCatchGame.score);
    }

    @Test
    public void newGameStartsOverAndAMalformedSaveIsLeftAlone() throws Exception {
        // Only the well-formed save takes NEW GAME; the three malformed ones take CONTINUE, and
        // all four must still give score 0, level 1, 15 lives and 3 hens.
        for (String saved : new String[] {"120,3,7", "120;3;7", "x,2,5", "120,2"}) {
            save(saved);
            boolean continued = !saved.equals("120,3,7");
            startWithTheSave(continued ? 1 : 0);
            assertEquals(saved, 0, EggCatchGame.score);
            assertEquals(saved, 1, RangeConfig.level);
            assertEquals(saved, 15, RangeConfig.lives);
            assertEquals(saved, 3, Phone.game().henCount);
            // Zero lives end the game, so the upload list appears and No returns to the start menu
            // for the next pass.
            RangeConfig.lives = 0;
            answerNo();
        }
    }

    @Test
    public void aFinishedGameAddsItsScoreAndTheSeventhOverwritesTheSixth() throws Exception {
        try {
            RecordStore.deleteRecordStore("SaveScore");
        } catch (Exception e) {
            // none stored
        }
        // Seeds five records holding "0" to "4", so each finished game lands on record 6.
        RecordStore rs = RecordStore.openRecordStore("SaveScore", true);
        while (rs.getNumRecords() < 5) {
            byte[] b = record("" + rs.getNumRecords());
            rs.addRecord(b, 0, b.length);
        }
        rs.closeRecordStore();
        // First pass: five records become six and record 6 holds "60". Second pass: there are
        // still six, record 6 now holds "70" and record 5 still holds "4".
        for (int score : new int[] {60, 70}) {
            Phone.newGame();
            EggCatchGame.score = score;
            RangeConfig.lives = 0;
            answerNo();
            rs = RecordStore.openRecordStore("SaveScore", false);
            assertEquals(6, rs.getNumRecords());
            assertEquals("" + score, new DataInputStream(new ByteArrayInputStream(rs.getRecord(6))).readUTF());
            assertEquals("4", new DataInputStream(new ByteArrayInputStream(rs.getRecord(5))).readUTF());
            rs.closeRecordStore();
        }
    }

    private static byte[] record(String score) throws Exception {
        // writeUTF puts a two-byte length before modified UTF-8, the form that readUTF in the
        // checks expects.
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        new DataOutputStream(b).writeUTF(score);
        return b.toByteArray();
    }
}
