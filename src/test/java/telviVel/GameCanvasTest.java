/*
 * Runs the real MIDlet headless on a 240x320 screen, then cancels its timer so that each test
 * drives the game one frame at a time by calling paint on an offscreen image. Private GameCanvas
 * fields are read and written through reflection, both to check state and to set up scenes such as
 * a given enemy or a pending spawn. A proxy around the emulator records platform requests instead
 * of opening them. Before each test the canvas is shown again, counters that outlive a game are
 * zeroed and the game is reset. Helpers press keys, tap, paint until a condition holds and sample
 * pixels.
 */
package telviVel;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.Timer;
import java.util.Vector;
import java.util.concurrent.Callable;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreNotFoundException;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.MicroEmulator;
import org.microemu.app.Headless;

import unnamed.Cloud;
import unnamed.Cowboy;
import unnamed.Enemies;
import unnamed.Items;
import unnamed.Sound;
import unnamed.Train;
import unnamed.Wagon;

/**
 * Starts the real TelviVel in MicroEmulator's Headless mode and plays its GameCanvas: keys and
 * taps as the device sends them, and each frame painted on an offscreen 240x320 image.
 */
public class GameCanvasTest
{

    /**
     * Expected 0xRRGGBB pixels, compared with frames whose alpha is masked off: the ready,
     * game-over, pause and score fills, the sand row under the scenery, and a selected menu bar.
     */
    private static final int READY = 0x1E5A3C, GAME_OVER = 0xC82828, PAUSE = 0x3C3CA0, SCORE = 0x3C1E5A, SAND = 0xC2965A, SELECTION = 0xF6EA2E;

    private static TelviVel midlet;

    private static GameCanvas canvas;

    /**
     * Offscreen target that every paint draws into; frame() reads it back.
     */
    private static Image screen;

    /**
     * Addresses passed to platformRequest, in call order; cleared before each test.
     */
    private static Vector requests = new Vector();

    @BeforeClass
    public static void startTheMidlet() throws Exception
    {
        // The system class loader lets the cast to TelviVel work and makes statics such as
        // Cowboy.cowboySprite the same ones the tests read.
        Headless.main(new String[] {"--appclassloader", "system", "--resizableDevice", "240", "320", "telviVel.TelviVel"});
        midlet = (TelviVel) MIDletBridge.getCurrentMIDlet();
        // Waits up to 100 × 50 ms for startApp to show the canvas; if it never appears, canvas
        // stays null and the next line throws.
        for (int i = 0; i < 100 && canvas == null; i++)
        {
            Thread.sleep(50);
            Displayable current = Display.getDisplay(midlet).getCurrent();
            canvas = (current instanceof GameCanvas) ? (GameCanvas) current : null;
        }
        // The timer would paint at any time: each test paints the frames itself.
        ((Timer) get(canvas, "gameTimer")).cancel();
        // Flushes any paint already queued, so that none lands in the middle of a test.
        canvas.serviceRepaints();
        screen = Image.createImage(240, 320);
        final MicroEmulator host = MIDletBridge.getMicroEmulator();
        // Every emulator call goes to the real host except platformRequest, which is recorded and
        // answered false, so no address is opened.
        MIDletBridge.setMicroEmulator((MicroEmulator) Proxy.newProxyInstance(MicroEmulator.class.getClassLoader(), new Class[] {MicroEmulator.class}, new InvocationHandler()
        {
            public Object invoke(Object proxy, Method method, Object[] args) throws Throwable
            {
                if (method.getName().equals("platformRequest"))
                {
                    requests.addElement(args[0]);
                    return Boolean.FALSE;
                }
                return method.invoke(host, args);
            }
        }));
        // Marks the rating prompt as already asked, so that ending a game leaves the canvas
        // current; the rating test deletes this store to be asked again.
        Prefs.put("RateMeAsked", "1");
    }

    @Before
    public void newGame() throws Exception
    {
        // Brings the canvas back if a test left an Alert or a Form showing.
        show(canvas);
        // These outlive a game; a new run of the program starts them at 0.
        set("enemiesSinceTrain", 0);
        set("trainTimer", 0);
        set("itemSpawnIndex", 0);
        canvas.resetGame();
        requests.removeAllElements();
    }

    @Test
    public void readyScreenShowsAndFireOrATapInTheMiddleStartsTheRun() throws Exception
    {
        // Pixel index is y * 240 + x, so this samples (120, 160), the middle of the screen; the
        // ready screen is still, so two frames match.
        int[] ready = frame();
        assertEquals(READY, ready[160 * 240 + 120]);
        assertArrayEquals(ready, frame());
        // -5 is fire; after it, successive frames differ because the run scrolls.
        press(-5);
        assertFalse(Arrays.equals(frame(), frame()));
        canvas.resetGame();
        tap(120, 160);
        assertFalse(Arrays.equals(frame(), frame()));
    }

    @Test
    public void whilePlayingTheBackdropScrollsAndTheRunFramesCycleAndPausedAllStandsStill() throws Exception
    {
        press(-5);
        // Nine slots for frames 0-8: eight playing frames should show every run frame 0-7 and
        // never the jump frame 8.
        boolean[] seen = new boolean[9];
        for (int i = 0; i < 8; i++)
        {
            paint(1);
            seen[Cowboy.cowboySprite.getFrame()] = true;
        }
        assertTrue(Arrays.equals(new boolean[] {true, true, true, true, true, true, true, true, false}, seen));
        // The scenery moves left by screenWidth/60 each frame, 240/60 = 4 px, so the gap on the
        // earlier frame lies 4 px right of the later one.
        assertEquals(canvas.screenWidth / 60, groundGapX(frame()) - groundGapX(frame()));
        // -6, the left soft key, pauses, after which frames stop changing.
        press(-6);
        assertArrayEquals(frame(), frame());
    }

    @Test
    public void key4JumpsUpAndBackDownInFrame8OverALowEnemy() throws Exception
    {
        press(-5);
        Sprite enemy = spawn(2);
        int ground = Cowboy.cowboySprite.getY();
        int top = ground;
        // 52 is key 4. The loop ends when jumpRequested clears at step 24; 30 is only a bound.
        press(52);
        for (int i = 0; i < 30 && canvas.jumpRequested; i++)
        {
            assertEquals(8, Cowboy.cowboySprite.getFrame());
            assertFalse(enemy.collidesWith(Cowboy.cowboySprite, true));
            top = Math.min(top, Cowboy.cowboySprite.getY());
            paint(1);
        }
        assertEquals(ground, Cowboy.cowboySprite.getY());
        // The peak is at step 12: lift = 12 × 12 × 320 / 480 = 96 px, more than the runner's
        // height.
        assertTrue(top < ground - Cowboy.cowboySprite.getHeight());
        assertEnemyPassed();
    }

    @Test
    public void key6PlaysTheSevenDuckFramesWhereHeStandsUnderAHighEnemy() throws Exception
    {
        press(-5);
        Sprite enemy = spawn(3);
        // 54 is key 6. Seven duck frames at three steps each take 21 steps, under the bound of 30.
        press(54);
        boolean[] seen = new boolean[7];
        for (int i = 0; i < 30 && canvas.ducking; i++)
        {
            assertFalse(Cowboy.cowboySprite.isVisible());
            assertTrue(Cowboy.duckSprite.isVisible());
            assertEquals(Cowboy.cowboySprite.getX(), Cowboy.duckSprite.getX());
            // The duck sprite keeps the runner's x and his feet on the same line.
            assertEquals(Cowboy.cowboySprite.getY() + Cowboy.cowboySprite.getHeight(), Cowboy.duckSprite.getY() + Cowboy.duckSprite.getHeight());
            assertFalse(enemy.collidesWith(Cowboy.duckSprite, true));
            seen[Cowboy.duckSprite.getFrame()] = true;
            paint(1);
        }
        assertTrue(Arrays.equals(new boolean[] {true, true, true, true, true, true, true}, seen));
        assertTrue(Cowboy.cowboySprite.isVisible());
        assertFalse(Cowboy.duckSprite.isVisible());
        assertEnemyPassed();
    }

    @Test
    public void anEnemyFromTheRightEdgeEndsTheGameWithTheOverlayThenTheScoreScreen() throws Exception
    {
        press(-5);
        paintUntil(() -> flag("enemyActive"));
        Sprite enemy = activeEnemy();
        // At activation the enemy is still partly beyond the right edge.
        assertTrue(enemy.getX() > canvas.screenWidth - enemy.getWidth());
        paintUntil(() -> flag("gameOver"));
        assertEquals(GAME_OVER, frame()[160 * 240 + 120]);
        paintUntil(() -> flag("showScore"));
        int[] score = frame();
        assertEquals(SCORE, score[160 * 240 + 20]);
        // White text should show near (160, 112) and (160, 175) on the score screen.
        assertTrue(textNear(score, 160, 112));
        assertTrue(textNear(score, 160, 175));
    }

    @Test
    public void eachEnemyBringsSixSpacedAnimatedItemsAndEachTouchedScores10() throws Exception
    {
        press(-5);
        // Showing the wagon lets the run go on while items are collected, whatever enemy meets
        // him.
        Wagon.wagonSprite.setVisible(true);
        paintUntil(() -> flag("itemsActive"));
        paint(24);
        Items[] items = (Items[]) get(canvas, "items");
        // The spacing is taken from the first two items, and each item i must then be at x0 + i ×
        // spacing.
        int spacing = items[1].getSprite().getX() - items[0].getSprite().getX();
        assertTrue(spacing > 0);
        for (int i = 0; i < items.length; i++)
        {
            assertTrue(items[i].getSprite().isVisible());
            assertEquals(items[0].getSprite().getX() + i * spacing, items[i].getSprite().getX());
        }
        int frame = items[0].getSprite().getFrame();
        paint(5);
        assertTrue(frame != items[0].getSprite().getFrame());
        int caught = 0;
        // Jumps over and over to reach the items; one counts as caught when it was visible and not
        // fully past the left edge before a frame, then hidden after it.
        for (int f = 0; f < 200 && (flag("itemsActive") || anyVisible(items)); f++)
        {
            if (!canvas.jumpRequested)
            {
                press(52);
            }
            boolean[] onScreen = new boolean[items.length];
            for (int i = 0; i < items.length; i++)
            {
                onScreen[i] = items[i].getSprite().isVisible() && items[i].getSprite().getX() + items[i].getSprite().getWidth() > 0;
            }
            paint(1);
            for (int i = 0; i < items.length; i++)
            {
                caught += (onScreen[i] && !items[i].getSprite().isVisible()) ? 1 : 0;
            }
        }
        assertTrue(caught > 0);
        assertFalse(flag("enemyActive"));
        // 10 points for each caught item plus 10 for the enemy that passed.
        assertEquals(10 * caught + 10, points());
    }

    @Test
    public void theCloudGives50PointsAndAWagonThatShieldsHimFor270Frames() throws Exception
    {
        press(-5);
        set("spawnTimer", 500);
        // With spawnTimer at 500, this frame brings the cloud.
        paint(1);
        final Sprite cloud = ((Cloud) get(canvas, "cloud")).getSprite();
        assertTrue(cloud.isVisible());
        // At 320 px high: 320/3 + 320/15 = 106 + 21 = 127.
        assertEquals(canvas.screenHeight / 3 + canvas.screenHeight / 15, cloud.getY());
        paintUntil(() -> cloud.getX() <= 90);
        // Jumping once the cloud is at x 90 or less makes him touch it during the jump.
        press(52);
        paintUntil(() -> !cloud.isVisible());
        assertEquals(50, points());
        assertTrue(Wagon.wagonSprite.isVisible());
        int frames = 0;
        boolean touched = false;
        for (int i = 0; i < 300 && Wagon.wagonSprite.isVisible(); i++)
        {
            paint(1);
            frames++;
            // Records whether an enemy overlapped him while the wagon showed; each frame must also
            // leave the game running.
            touched |= Wagon.wagonSprite.isVisible() && activeEnemy().collidesWith(Cowboy.cowboySprite, true);
            assertFalse(flag("gameOver"));
        }
        assertTrue(touched);
        // The wagon stays exactly 270 frames.
        assertEquals(270, frames);
    }

    @Test
    public void theTrainComesAfterFiveEnemiesAndItsWheelsEndTheGameUnlessTheWagonShows() throws Exception
    {
        // Four enemies have come; the first of this game is the fifth.
        set("enemiesSinceTrain", 4);
        press(-5);
        paintUntil(() -> flag("enemyActive"));
        assertFalse(flag("trainRunning"));
        jumpOver(activeEnemy());
        paintUntil(() -> !flag("enemyActive"));
        paintUntil(() -> flag("trainRunning"));
        final Train train = (Train) get(canvas, "train");
        assertTrue(train.trainWheels.isVisible());
        // With the wagon showing, touching the wheels leaves the game running for one frame; once
        // it is hidden, the next frame ends it.
        Wagon.wagonSprite.setVisible(true);
        paintUntil(() -> train.trainWheels.collidesWith(Cowboy.cowboySprite, true));
        paint(1);
        assertFalse(flag("gameOver"));
        Wagon.wagonSprite.setVisible(false);
        paint(1);
        assertTrue(flag("gameOver"));
    }

    @Test
    public void theHighScoreIsKeptInRmsAndALowerScoreLeavesIt() throws Exception
    {
        // Starts with no stored high score.
        deleteStore("HighScoreH");
        press(-5);
        jumpOver(spawn(0));
        assertEnemyPassed();
        // The score is stored as decimal text in record 1.
        assertEquals("10", new String(RecordStore.openRecordStore("HighScoreH", false).getRecord(1)));
        canvas.resetGame();
        press(-5);
        // A run that scores 0 leaves the stored 10 and the in-memory high score as they were.
        paint(5);
        assertEquals("10", new String(RecordStore.openRecordStore("HighScoreH", false).getRecord(1)));
        assertEquals(10, ((Integer) get(canvas, "highScore")).intValue());
    }

    @Test
    public void theRightSoftKeyOrTheMenuCornerOnTheScoreScreenPlaysAgain() throws Exception
    {
        endGame();
        // -7 is the right soft key.
        press(-7);
        assertTrue(flag("ready"));
        press(-5);
        paint(1);
        assertFalse(flag("ready"));
        assertEquals(0, points());
        endGame();
        // (230, 310) is the bottom-right corner, where the menu image is drawn.
        tap(230, 310);
        assertTrue(flag("ready"));
        assertFalse(flag("showScore"));
    }

    @Test
    public void theEndOfAGameAsksOnceToRateAndRateOpensTheRateAddress() throws Exception
    {
        // Removing the stored answer makes the end of this game prompt once.
        deleteStore("RateMeAsked");
        endGame();
        Alert alert = (Alert) waitForCurrent(Alert.class);
        // Acts as if the player chose Rate on the alert.
        midlet.commandAction((Command) get(midlet, "rateCommand"), alert);
        waitForCurrent(GameCanvas.class);
        assertEquals(Resources.rateUrl, requests.lastElement());
        canvas.resetGame();
        endGame();
        // Prefs now remembers the answer, so after 40 more frames no alert has replaced the
        // canvas.
        paint(40);
        assertTrue(Display.getDisplay(midlet).getCurrent() == canvas);
    }

    @Test
    public void softKeysArrowsAndTapsPauseAndResume() throws Exception
    {
        press(-5);
        press(-6);
        assertTrue(flag("paused"));
        assertEquals(PAUSE, frame()[160 * 240 + 120]);
        press(-6);
        assertFalse(flag("paused"));
        // -1 (up) pauses too, and a bare pointer release on the overlay resumes.
        press(-1);
        assertTrue(flag("paused"));
        canvas.pointerReleased(120, 160);
        assertFalse(flag("paused"));
        press(-2);
        assertTrue(flag("paused"));
        canvas.pointerReleased(120, 160);
        // A tap at (5, 310), the bottom-left corner, toggles pause.
        tap(5, 310);
        assertTrue(flag("paused"));
        tap(5, 310);
        assertFalse(flag("paused"));
        // Showing another screen hides the canvas, which pauses the game.
        show(new Form("Another screen"));
        assertTrue(flag("paused"));
    }

    @Test
    public void soundPlaysUnlessMutedAndStaysMutedWhenFireResumes() throws Exception
    {
        press(-5);
        assertTrue(playing());
        // 42 is the star key, which toggles mute.
        press(42);
        assertFalse(playing());
        // Pause, then fire to resume: the music must stay off.
        press(-6);
        press(-5);
        paint(1);
        assertFalse(playing());
        press(42);
        assertTrue(playing());
        // A tap at (5, 50), near the top-left, toggles mute as well.
        tap(5, 50);
        assertFalse(playing());
        // startMusic plays even while muted, and the right soft key stops it.
        midlet.startMusic(1);
        assertTrue(playing());
        press(-7);
        assertFalse(playing());
    }

    @Test
    public void theMenuBarsAreSelectedWithUpAndDownAndOpenTheirAddresses() throws Exception
    {
        press(-5);
        // Up selects the top bar, checked on row 35; fire then opens its address.
        press(-1);
        assertEquals(SELECTION, frame()[35 * 240 + 120]);
        press(-5);
        // Two downs select the bottom bar, checked on row 283.
        press(-2);
        press(-2);
        assertEquals(SELECTION, frame()[283 * 240 + 120]);
        press(-5);
        tap(120, 10);
        tap(120, 300);
        // Both key selections and both taps each open one address, in this order.
        assertEquals(Arrays.asList(new String[] {Resources.moreGamesUrl, Resources.rateUrl, Resources.moreGamesUrl, Resources.rateUrl}), requests);
    }

    @Test
    public void anotherScreenSizeShowsTheWarningAndBlocksKeysUntilTheFirstComesBack() throws Exception
    {
        // Any size other than the first one shows the warning, and fire is ignored, so ready stays
        // true.
        canvas.sizeChanged(320, 240);
        assertTrue(textNear(frame(), 120, 58));
        press(-5);
        assertTrue(flag("ready"));
        canvas.sizeChanged(240, 320);
        press(-5);
        assertFalse(flag("ready"));
        // A run that the warning stopped comes back paused, and a tap on the overlay resumes it.
        canvas.sizeChanged(320, 240);
        frame();
        canvas.sizeChanged(240, 320);
        assertEquals(PAUSE, frame()[160 * 240 + 120]);
        tap(120, 160);
        assertTrue(flag("running"));
    }

    /**
     * Puts an enemy of the given kind at the right edge, as the canvas's spawn does.
     */
    private static Sprite spawn(int kind) throws Exception
    {
        // The enemies array is indexed by kind. enemyIndex and enemyActive are set as the canvas
        // would set them, then frames run until the enemy reaches x 90, where the tests start a
        // jump or duck.
        final Enemies enemy = ((Enemies[]) get(canvas, "enemies"))[kind];
        enemy.activate(kind);
        set("enemyIndex", Integer.valueOf(kind));
        set("enemyActive", Boolean.TRUE);
        paintUntil(() -> enemy.getSprite().getX() <= 90);
        return enemy.getSprite();
    }

    /**
     * The sprite of the enemy that the canvas moves now, one of the five kinds.
     */
    private static Sprite activeEnemy() throws Exception
    {
        return ((Enemies[]) get(canvas, "enemies"))[((Integer) get(canvas, "enemyIndex")).intValue()].getSprite();
    }

    private static Sprite jumpOver(final Sprite enemy) throws Exception
    {
        // Waits until x 90, then jumps.
        paintUntil(() -> enemy.getX() <= 90);
        press(52);
        return enemy;
    }

    private static void assertEnemyPassed() throws Exception
    {
        // The run survives and scores 10 for one enemy.
        paintUntil(() -> !flag("enemyActive"));
        assertFalse(flag("gameOver"));
        assertEquals(10, points());
    }

    private static void endGame() throws Exception
    {
        press(-5);
        // A kind-0 enemy that is not jumped over hits him and leads to the score screen.
        spawn(0);
        paintUntil(() -> flag("showScore"));
    }

    private static void paint(int frames)
    {
        for (int i = 0; i < frames; i++)
        {
            // Each call is one game step, since the game logic runs inside paint.
            canvas.paint(screen.getGraphics());
        }
    }

    /**
     * Paints frames until the condition holds, 400 at most.
     */
    private static void paintUntil(Callable<Boolean> condition) throws Exception
    {
        // Up to 400 frames; the assertion fails the test if the condition never holds.
        for (int i = 0; i < 400 && !condition.call().booleanValue(); i++)
        {
            paint(1);
        }
        assertTrue(condition.call().booleanValue());
    }

    /**
     * Paints one frame and answers its pixels.
     */
    private static int[] frame()
    {
        paint(1);
        int[] rgb = new int[240 * 320];
        screen.getRGB(rgb, 0, 240, 0, 0, 240, 320);
        for (int i = 0; i < rgb.length; i++)
        {
            // Strips alpha, so pixels compare with the 0xRRGGBB constants.
            rgb[i] &= 0xFFFFFF;
        }
        return rgb;
    }

    private static void press(int key)
    {
        canvas.keyPressed(key);
        canvas.keyReleased(key);
        // Runs the repaints that the key handling asked for before the test goes on.
        canvas.serviceRepaints();
    }

    private static void tap(int x, int y)
    {
        canvas.pointerPressed(x, y);
        canvas.pointerReleased(x, y);
    }

    /**
     * Where the first gap in the scenery is, on a line below the ground.
     */
    private static int groundGapX(int[] rgb)
    {
        int x = 0;
        // Scans row 270, below the ground, from the left while it is sand; this answers 240 if the
        // whole row is sand.
        while (x < 240 && rgb[270 * 240 + x] == SAND)
        {
            x++;
        }
        return x;
    }

    /**
     * Whether white text is drawn within 20 px to the right or below (x, y).
     */
    private static boolean textNear(int[] rgb, int x, int y)
    {
        // Checks x-20 to x+19 and y to y+19, so callers keep the point at least 20 px from the
        // sides and the bottom.
        for (int dy = 0; dy < 20; dy++)
        {
            for (int dx = -20; dx < 20; dx++)
            {
                if (rgb[(y + dy) * 240 + x + dx] == 0xFFFFFF)
                {
                    return true;
                }
            }
        }
        return false;
    }

    private static boolean anyVisible(Items[] items)
    {
        for (int i = 0; i < items.length; i++)
        {
            if (items[i].getSprite().isVisible())
            {
                return true;
            }
        }
        return false;
    }

    private static boolean playing() throws Exception
    {
        // Sound's shared flag for track 1, the track that startMusic plays.
        return ((boolean[]) get(Sound.class, "playing"))[1];
    }

    private static int points() throws Exception
    {
        return ((Integer) get(canvas, "points")).intValue();
    }

    private static boolean flag(String name) throws Exception
    {
        return ((Boolean) get(canvas, name)).booleanValue();
    }

    private static Object get(Object owner, String name) throws Exception
    {
        // A Class owner reads a static field; Field.get ignores its argument for statics.
        Class type = (owner instanceof Class) ? (Class) owner : owner.getClass();
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    private static void set(String name, Object value) throws Exception
    {
        // Writes only to GameCanvas fields of the canvas; Field.set unboxes an Integer or Boolean
        // into a primitive field.
        Field field = GameCanvas.class.getDeclaredField(name);
        field.setAccessible(true);
        field.set(canvas, value);
    }

    private static void deleteStore(String name) throws Exception
    {
        try
        {
            // A store that is not there already counts as deleted.
            RecordStore.deleteRecordStore(name);
        } catch (RecordStoreNotFoundException ex)
        {
        }
    }

    private static void show(Displayable screen) throws Exception
    {
        // Showing the current screen again would hide it first, and so pause the game.
        if (Display.getDisplay(midlet).getCurrent() != screen)
        {
            Display.getDisplay(midlet).setCurrent(screen);
        }
        // Waits until the screen is current and shown before the test goes on.
        waitForCurrent(screen.getClass());
    }

    private static Displayable waitForCurrent(Class type) throws Exception
    {
        // Up to 100 × 20 ms for a screen of the given type to be current and shown.
        for (int i = 0; i < 100 && !(type.isInstance(Display.getDisplay(midlet).getCurrent()) && Display.getDisplay(midlet).getCurrent().isShown()); i++)
        {
            Thread.sleep(20);
        }
        assertTrue(type.isInstance(Display.getDisplay(midlet).getCurrent()));
        return Display.getDisplay(midlet).getCurrent();
    }
}
