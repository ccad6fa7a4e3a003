import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The rules of EggCatchGame.updateGame, frame by frame: a game made for the running canvas,
 * rendered by the test while the canvas shows its menu.
 */
public class RulesTest {

    private static final int EGG = 0, WASTE = 1, GOLDEN = 2, CHICK = 3, LIFE = -1;

    private EggCatchGame game;
    private Graphics g;
    private HenState henA;

    @BeforeClass
    public static void startPhone() throws Exception {
        Phone.start();
    }

    @Before
    public void newGame() {
        game = new EggCatchGame(Phone.canvas());
        g = Image.createImage(GameCanvas.screenWidth, GameCanvas.screenHeight).getGraphics();
        henA = (HenState) Phone.read(game, "henStateA");
        henA.visible = true;
        // Keeps hen B from starting a drop of its own.
        Phone.write(game, "targetDropping", true);
    }

    private void level(int level) {
        RangeConfig.level = level;
        game.henCount = 2 + level;
        game.layoutHens();
    }

    /** Hen A drops a kind of item just above the basket's height, caught or not; renders until it is over. */
    private void drop(int kind, boolean caught) {
        fall(kind, caught);
        for (int frame = 0; henA.dropping; frame++) {
            assertTrue("the drop never ended", frame < 100);
            game.render(g);
        }
    }

    private void fall(int kind, boolean caught) {
        henA.enabled = true;
        henA.dropping = true;
        henA.index = kind;
        CounterHolder.playerHen = 0;
        Phone.write(game, "eggY", 86);
        Phone.write(game, "boxX", caught ? 40 : 100);
    }

    private Object basket() {
        return Phone.read(game, "currentBoxImage");
    }

    @Test
    public void eggCaughtScoresByLevelAndAMissCostsPointsAndALife() {
        int[] caught = {5, 10, 15};
        int[] missed = {-3, -5, -10};
        for (int level = 1; level <= 3; level++) {
            level(level);
            int score = EggCatchGame.score;
            drop(EGG, true);
            assertEquals(score + caught[level - 1], EggCatchGame.score);
            assertEquals(15, RangeConfig.lives);
            drop(EGG, false);
            assertEquals(score + caught[level - 1] + missed[level - 1], EggCatchGame.score);
            assertEquals(14, RangeConfig.lives);
            RangeConfig.lives = 15;
        }
    }

    @Test
    public void wasteCaughtCostsPointsDamagesTheBasketAndEveryFourthALife() {
        int[] cost = {3, 6, 9};
        for (int level = 1; level <= 3; level++) {
            level(level);
            int score = EggCatchGame.score;
            drop(WASTE, true);
            assertEquals(score - cost[level - 1], EggCatchGame.score);
            assertSame(Phone.read(game, "damagedBoxImage"), basket());
        }
        assertEquals(15, RangeConfig.lives);
        drop(WASTE, true);
        assertEquals(14, RangeConfig.lives);
        int score = EggCatchGame.score;
        drop(WASTE, false);
        assertEquals(score, EggCatchGame.score);
        assertEquals(14, RangeConfig.lives);
    }

    @Test
    public void threeEggsCaughtAfterWasteBringTheBasketBack() {
        drop(WASTE, true);
        drop(EGG, true);
        drop(EGG, true);
        assertSame(Phone.read(game, "damagedBoxImage"), basket());
        drop(EGG, true);
        assertSame(Phone.read(game, "boxImage"), basket());
    }

    @Test
    public void goldenEggAndChickScoreWhenCaughtAndCostTwoLivesWhenMissed() {
        level(2);
        drop(GOLDEN, true);
        assertEquals(15, EggCatchGame.score);
        level(3);
        drop(GOLDEN, true);
        assertEquals(40, EggCatchGame.score);
        drop(CHICK, true);
        assertEquals(50, EggCatchGame.score);
        drop(GOLDEN, false);
        assertEquals(13, RangeConfig.lives);
        drop(CHICK, false);
        assertEquals(11, RangeConfig.lives);
        assertEquals(50, EggCatchGame.score);
    }

    @Test
    public void lifeCaughtAddsOneAndBringsTheBasketBackAndAMissCostsNothing() {
        drop(WASTE, true);
        drop(LIFE, true);
        assertEquals(16, RangeConfig.lives);
        assertSame(Phone.read(game, "boxImage"), basket());
        drop(LIFE, false);
        assertEquals(16, RangeConfig.lives);
    }

    @Test
    public void theLastLifeLostEndsTheGame() {
        RangeConfig.lives = 1;
        level(2);
        fall(GOLDEN, false);
        for (int frame = 0; !EggCatchGame.lostGame; frame++) {
            assertTrue("the game went on", frame < 100);
            game.render(g);
        }
        assertEquals(0, RangeConfig.lives);
        assertFalse(EggCatchGame.wonGame);
    }

    @Test
    public void twoDropsMissedInOneFrameWithOneLifeLeftEndTheGame() {
        RangeConfig.lives = 1;
        fall(EGG, false);
        HenState henB = (HenState) Phone.read(game, "henStateB");
        henB.enabled = true;
        henB.dropping = true;
        henB.index = 1;
        Phone.write(game, "targetHen", 1);
        Phone.write(game, "dropY", 96);
        Phone.write(game, "boxX", 0);
        for (int frame = 0; !EggCatchGame.lostGame; frame++) {
            assertTrue("the game went on with " + RangeConfig.lives + " lives", frame < 100);
            game.render(g);
        }
    }

    @Test
    public void theLastSlotOfALevelBringsTheNextLevelAndOfTheThirdTheWin() {
        int[] lastSlot = {40, 50, 60};
        for (int level = 1; level <= 3; level++) {
            Phone.write(game, "slotCounter", lastSlot[level - 1]);
            henA.enabled = false;
            game.render(g);
            if (level < 3) {
                assertTrue(EggCatchGame.levelUp);
                assertEquals(level + 1, RangeConfig.level);
                assertEquals(level + 3, game.henCount);
                GameCanvas.continueFlag = true;
                game.render(g);
                assertFalse(EggCatchGame.levelUp);
            }
        }
        assertTrue(EggCatchGame.wonGame);
        assertFalse(EggCatchGame.lostGame);
    }

    @Test
    public void aLevelChangeAbandonsHenBsDropAndHenBDropsAgainFromTheTop() {
        HenState henB = (HenState) Phone.read(game, "henStateB");
        henB.enabled = true;
        henB.dropping = true;
        henB.index = 1;
        ((EggCatchState) Phone.read(game, "eggCatchB")).broken = true;
        Phone.write(game, "targetDropping", false);
        Phone.write(game, "dropY", 60);
        Phone.write(game, "slotCounter", 40);
        henA.enabled = false;
        game.render(g);
        assertTrue(EggCatchGame.levelUp);
        GameCanvas.continueFlag = true;
        game.render(g);
        for (int frame = 0; !henB.selected; frame++) {
            assertTrue("hen B never dropped again", frame < 200);
            game.render(g);
        }
        assertEquals(0, Phone.read(game, "dropY"));
        assertFalse(((EggCatchState) Phone.read(game, "eggCatchB")).broken);
    }

    @Test
    public void theBasketMovesFivePixelsAFrameAndStopsAtTheEdges() {
        Phone.write(game, "boxX", 10);
        GameCanvas.moveDirection = 4;
        game.render(g);
        assertEquals(5, Phone.read(game, "boxX"));
        game.render(g);
        game.render(g);
        assertEquals(0, Phone.read(game, "boxX"));
        GameCanvas.moveDirection = 32;
        Phone.write(game, "boxX", 125);
        game.render(g);
        game.render(g);
        game.render(g);
        assertEquals(GameCanvas.screenWidth - 41, Phone.read(game, "boxX"));
        GameCanvas.moveDirection = 0;
        game.render(g);
        assertEquals(GameCanvas.screenWidth - 41, Phone.read(game, "boxX"));
    }
}
