/*
 * Runs an endless-runner game on a full-screen MIDP canvas. A Timer fires a GameTask every 50 ms
 * after a 100 ms delay, and paint both draws the scene and, while play is live, advances it one
 * frame. Key and pointer handlers only change shared flags and indices (ready, paused, running,
 * selectedIndex, jumpRequested, ducking), which the next paint reads. Within a frame, spawnTimer
 * paces clouds and enemies, each enemy starts a run of items, and after five enemies a train
 * follows. An enemy or train-wheel hit ends the run unless the wagon is showing, and the best
 * score is kept in Prefs under "HighScoreH".
 */
package telviVel;

import java.io.IOException;
import java.util.Random;
import java.util.Timer;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import unnamed.Backdrop;
import unnamed.Cloud;
import unnamed.Cowboy;
import unnamed.Enemies;
import unnamed.Items;
import unnamed.Sound;
import unnamed.Train;
import unnamed.Wagon;

public final class GameCanvas extends Canvas
{

    /**
     * Scheduled once in initGame; the null check there keeps a second call from starting another
     * timer.
     */
    private Timer gameTimer;

    /**
     * Index of the game entry in the three-place menu. As handleMenuSelect and drawSelection read
     * it, 0 is the top bar and defaultIndex + 1 is the bottom bar.
     */
    private int defaultIndex;

    public int screenHeight;

    public int screenWidth;

    /**
     * Height of the top and bottom bars: 35 px on screens up to 320 px tall, else 50. The bar
     * images, the selection lines, the score label and the bar tap zones all use it.
     */
    private static int hudMargin = 0;
    /**
     * Current menu position, from minIndex to maxIndex. Keys -1 and -2 move it with wrap-around,
     * and the paths that resume play put it back to defaultIndex.
     */
    private int selectedIndex;

    private int minIndex;

    private int maxIndex;

    /**
     * Whether the top (index 0) and bottom (index 1) menu entries exist; initGame turns them into
     * minIndex and maxIndex. Both are true, which gives a range of 0 to 2.
     */
    private static boolean[] enabledFlags;

    public int duckStep;

    /**
     * False while the canvas size differs from the size read at construction. Paint then shows
     * only a warning, and every input handler returns at once.
     */
    private boolean orientationOk;

    /**
     * Static, so all instances share it. While it is false, paint draws but does not advance the
     * game. resetGame clears it, and starting from the ready screen or resuming sets it.
     */
    private static boolean running = true;

    private Font scoreFont;

    public static int statePlaying = 1;

    private static int stateOptions = 2;

    public static int currentState;

    private TelviVel midlet;

    private Backdrop backdrop;

    private int enemyCount;

    private int loopIndex;

    private int itemCount;

    private Items[] items;

    private Enemies[] enemies;

    private Cloud cloud;

    private Wagon wagon;

    private Cowboy cowboy;

    private Train train;

    private Sound sound;

    public int jumpStep;

    public boolean jumpRequested;

    /**
     * Run score: 10 for each enemy that leaves the screen, 10 for each item touched, and 50 for a
     * cloud collision.
     */
    private int points;

    /**
     * Copy of the value stored under "HighScoreH". updateHighScore reads it back on every running
     * frame, and the score screen draws it.
     */
    private int highScore = 0;

    /**
     * Counts running frames and wraps to 0 once it passes 10000. It drives item animation every
     * fifth frame and, after a loss, how long the game-over image stays.
     */
    private int frameTick;

    /**
     * Set to 1 by resetGame. An enemy hit sets it straight to 0 rather than subtracting, so the
     * first unprotected hit ends the run.
     */
    private int livesLeft;

    /**
     * Slot of the single enemy on screen; enemyActive guards it, so only one enemy moves at a
     * time.
     */
    private int enemyIndex;

    /**
     * Starts at 50 and rises by 2 on each running frame, once before the cloud test and once
     * before the enemy test. So the cloud test sees only even values and the enemy test only odd
     * ones.
     */
    private int spawnTimer;

    private Image readyImage;

    private Image pauseImage;

    private Image gameOverImage;

    private Image scoreImage;

    private Image soundImage;

    private Image pauseButtonImage;

    /**
     * Two-frame button: frame 0 means paused, frame 1 means playing. Paint rewrites its frame from
     * paused on every pass.
     */
    private Sprite pauseToggle;

    /**
     * Two-frame button: frame 1 means muted, frame 0 means sound on. Every path that starts or
     * resumes sound checks this frame first.
     */
    private Sprite soundToggle;

    /**
     * Set by a loss. The game step stops, and the game-over image shows until frameTick reaches a
     * multiple of 40; then showScore takes over.
     */
    private boolean gameOver;

    private boolean showScore;

    private boolean crashed;

    private boolean paused;

    /**
     * True on the start screen after resetGame. The ready image covers the scene, the cowboy and
     * score are hidden, and the first select key or middle-band tap clears it.
     */
    private boolean ready;

    private boolean enemyActive;

    /**
     * True while a run of items is still being placed after an enemy spawn. It blocks new clouds
     * and the train.
     */
    private boolean itemsActive;

    /**
     * The cloud is moving. It stops once the cloud's right edge passes x 0, and while it moves it
     * blocks enemy spawns and the train.
     */
    private boolean cloudActive;

    /**
     * Passed to cloud.setActive on each frame. A cowboy touching the cloud clears it, while
     * cloudActive keeps the motion going.
     */
    private boolean cloudVisible;

    /**
     * Frame counter for the item run; an item is placed whenever it is a multiple of screenHeight
     * / 80.
     */
    private int itemSpawnTick;

    /**
     * Next item slot to place; reaching itemCount ends the run.
     */
    private int itemSpawnIndex;

    public boolean ducking;

    private boolean trainRunning;

    private int wagonTicks;

    private Image leftArrowImage;

    private Image rightArrowImage;

    private Sprite rightArrow;

    private Sprite leftArrow;

    /**
     * Counts only frames with five or more enemies since the last train, and the train may start
     * only when it is a multiple of 100. resetGame leaves it alone, so the first train can start
     * at 0 and later ones wait for 100, 200 and so on.
     */
    private int trainTimer;

    /**
     * Enemies spawned since the last train. At 5, enemy spawns stop until a train starts and sets
     * it back to 0.
     */
    private int enemiesSinceTrain;

    static
    {
        enabledFlags = new boolean[]
        {
            true, true
        };

        currentState = statePlaying;

    }

    /**
     * Needs Screen.width and Screen.height already set, since they fix the play area and the bar
     * margin. Full-screen mode is set before they are copied, and initGame then builds and starts
     * everything.
     */
    GameCanvas(TelviVel midlet)
    {
        defaultIndex = 1;
        selectedIndex = defaultIndex;
        itemCount = 6;
        items = new Items[itemCount];

        enemyCount = 5;

        enemies = new Enemies[enemyCount];

        scoreFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_MEDIUM);

        orientationOk = true;
        setFullScreenMode(true);
        this.screenHeight = Screen.height;
        this.screenWidth = Screen.width;
        this.midlet = midlet;

        if (screenHeight <= 320)
        {
            hudMargin = 35;
        } else
        {
            hudMargin = 50;
        }

        initGame();
    }

    /**
     * Order matters here. Objects are built, images are loaded, each part is initialised, and
     * sprites are made from the loaded images. Only then does resetGame run, because it positions
     * those sprites; the timer starts last, after everything it will drive exists.
     */
    private void initGame()
    {
        backdrop = new Backdrop(this);

        cowboy = new Cowboy(this);

        cloud = new Cloud(this);

        train = new Train(this);

        wagon = new Wagon(this);

        sound = new Sound();

        for (loopIndex = 0; loopIndex < enemyCount; ++loopIndex)
        {
            enemies[loopIndex] = new Enemies(this);
        }

        for (int i = 0; i < itemCount; i++)
        {
            items[i] = new Items(this);
        }

        // With both flags true this gives minIndex 0 and maxIndex 2. A false flag would drop that
        // bar from the wrap range.
        minIndex = (enabledFlags[0] ? 0 : 1);

        maxIndex = (enabledFlags[1] ? (defaultIndex + 1) : defaultIndex);

        try
        {
            Images.scale(Image.createImage("/res/add.png"), screenWidth, 50);

            // Example on a 240 x 320 screen: the game-over and pause images become 147 x 72, and
            // paint centres them later.
            gameOverImage = Images.scale(Image.createImage("/res/items/score/gameover.png"), (int) (screenWidth * 0.6125), (int) (screenHeight * 0.225));

            pauseImage = Images.scale(Image.createImage("/res/items/score/pause.png"), (int) (screenWidth * 0.6125), (int) (screenHeight * 0.225));

            readyImage = Images.scale(Image.createImage("/res/items/score/ready.png"), screenWidth, screenHeight);

            // Both toggle images hold two frames side by side, so the width is twice one frame. On
            // 240 x 320, (int)(19.5) = 19 gives 38 x 33, which createSprites splits into 19-px
            // frames.
            soundImage = Images.scale(Image.createImage("/res/sound.png"), 2 * (int) (screenWidth * 0.08125), (int) (screenHeight * 5.0 / 48));

            pauseButtonImage = Images.scale(Image.createImage("/res/pause.png"), 2 * (int) (screenWidth * 0.08125), (int) (screenHeight * 5.0 / 48));

            scoreImage = Images.scale(Image.createImage("/res/item/decorator/score.png"), screenWidth, screenHeight);

            leftArrowImage = Image.createImage("/res/item/decorator/up1.png");

            rightArrowImage = Image.createImage("/res/item/decorator/up2.png");

        } catch (IOException ex)
        {
            System.out.println("Exception loadImage--MyGameCanvas " + ex);
        }
        backdrop.init();

        for (loopIndex = 0; loopIndex < enemyCount; ++loopIndex)
        {
            enemies[loopIndex].init(loopIndex);
        }

        for (int i = 0; i < itemCount; i++)
        {
            items[i].init();
        }

        cowboy.init();

        cloud.init();

        train.init();

        wagon.init();

        // Must follow the image loading and the cowboy init, since it cuts the cowboy sheets and
        // the button images into frames.
        createSprites();

        // Needs the sprites from createSprites, because it positions the arrows and toggles.
        resetGame();

        if (gameTimer == null)
        {
            gameTimer = new Timer();
            gameTimer.schedule(new GameTask(this), 100L, 50L);
        }
    }

    /**
     * Returns to the ready screen with a fresh run: flags cleared, sprites hidden or repositioned,
     * score 0, one life and spawnTimer at 50. It uses sprites made in createSprites, so it can
     * only run after initGame has built them.
     */
    public final void resetGame()
    {
        duckStep = 0;
        ready = true;
        paused = false;
        gameOver = false;
        crashed = false;
        jumpRequested = false;
        // Since running is static, clearing it here means the next paint draws the ready screen
        // without advancing anything until play starts.
        running = false;
        itemsActive = false;
        showScore = false;
        cloudActive = false;
        cloudVisible = false;
        enemyActive = false;
        trainRunning = false;
        selectedIndex = defaultIndex;
        jumpStep = 0;

        backdrop.reset();

        // Both arrows sit 10 px above mid-height: the left one flush with the left edge, the right
        // one flush with the right edge.
        leftArrow.setPosition(0, screenHeight / 2 - 10);
        rightArrow.setPosition(screenWidth - rightArrow.getWidth(), screenHeight / 2 - 10);

        Wagon.wagonSprite.setVisible(false);
        Wagon.wagonShadow.setVisible(false);

        cloud.setActive(false);

        train.setRunning(false);

        Cowboy.duckSprite.setVisible(false);
        Cowboy.cowboySprite.setVisible(true);

        // Pause button goes in the bottom-left corner at frame 1 (playing); the sound button goes
        // just under the top bar image at frame 0 (sound on).
        pauseToggle.setPosition(0, screenHeight - pauseToggle.getHeight());

        pauseToggle.setFrame(1);

        soundToggle.setFrame(0);

        soundToggle.setPosition(0, Resources.topImage.getHeight());

        soundToggle.setPosition(0, Resources.topImage.getHeight());

        for (loopIndex = 0; loopIndex < enemyCount; ++loopIndex)
        {
            enemies[loopIndex].getSprite().setVisible(false);
        }

        cowboy.reset();
        wagon.hide();
        cowboy.stand();
        for (int i = 0; i < itemCount; i++)
        {
            items[i].getSprite().setVisible(false);
        }
        frameTick = 0;
        points = 0;
        // 50 is even, which decides which spawn test in paint sees even values and which sees odd
        // ones.
        spawnTimer = 50;
        livesLeft = 1;
    }

    /**
     * Compares against the size read at construction. Any other size, such as after a rotation,
     * freezes the game through paint.
     */
    protected final void sizeChanged(int w, int h)
    {
        if (w == Screen.width && h == Screen.height)
        {
            orientationOk = true;
        } else
        {
            orientationOk = false;
        }
    }

    /**
     * Draws the whole frame first. Then, when running, not paused, not ready and not over, it
     * moves the game on by one step, so movement done here shows on the next paint. After that it
     * handles the game-over delay, the score screen, the bars and the buttons, which draw on top.
     */
    protected final void paint(Graphics g)
    {
        if (!orientationOk)
        {
            // Stopping and pausing here freezes the game while the warning is shown; once the
            // first size is back it resumes as any pause does.
            running = false;
            paused = true;
            int width = getWidth();
            int height = getHeight();
            
            g.setColor(25, 25, 25);
            
            g.fillRect(0, 0, width, height);
            g.setColor(255, 255, 255);
            
            g.drawString("screen orientation change", width / 2, 55, Graphics.HCENTER | Graphics.TOP);
            
            g.drawString("is not supported", width / 2, 75, Graphics.HCENTER | Graphics.TOP);
            
            g.drawString("Please switch back to", width / 2, 95, Graphics.HCENTER | Graphics.TOP);
            
            g.drawString("previous screen orientation", width / 2, 115, Graphics.HCENTER | Graphics.TOP);
            return;
        }
        g.setColor(25, 25, 25);
        g.fillRect(0, 0, screenWidth, screenHeight);

        g.setClip(0, 0, screenWidth, screenHeight);

        g.setColor(255, 255, 255);

        if (currentState == statePlaying)
        {
            backdrop.draw(g);

            for (loopIndex = 0; loopIndex < enemyCount; ++loopIndex)
            {
                enemies[loopIndex].draw(g);
            }

            for (int i = 0; i < itemCount; i++)
            {
                items[i].draw(g);
            }

            // The train, cloud, cowboy and wagon draw after enemies and items, so they sit on top
            // of them.
            train.trainBody.paint(g);

            train.trainWheels.paint(g);

            cloud.draw(g);

            // The cowboy is hidden on the start screen. The wagon is not gated here and depends
            // only on its own visibility.
            if (!ready)
            {
                Cowboy.cowboySprite.paint(g);

                Cowboy.duckSprite.paint(g);
            }

            Wagon.wagonSprite.paint(g);

            Wagon.wagonShadow.paint(g);

            if (ready || !Screen.showButtons)
            {
                ;
            } else
            {
                leftArrow.paint(g);

                rightArrow.paint(g);

            }

            if (!ready)
            {
                g.setColor(0, 0, 0);

                g.drawString("Score", screenWidth / 2, hudMargin, Graphics.HCENTER | Graphics.TOP);
                g.drawString(points + " ", screenWidth / 2, hudMargin + 18, Graphics.HCENTER | Graphics.TOP);
            }

            // When paused, this shows the pause image, silences the sound and forces the pause
            // button to frame 0; otherwise the button gets frame 1, so it always mirrors paused.
            if (paused)
            {
                g.drawImage(pauseImage, screenWidth / 2 - pauseImage.getWidth() / 2, screenHeight / 2 - pauseImage.getHeight() / 2, 0);

                sound.stop(1);

                pauseToggle.setFrame(0);
            } else
            {
                pauseToggle.setFrame(1);
            }

            if (ready)
            {
                g.drawImage(readyImage, screenWidth / 2, screenHeight / 2, Graphics.HCENTER | Graphics.VCENTER);
            }

            // The game step, where every part moves. Any one of running false, paused, ready or
            // gameOver freezes the scene.
            if (running && !gameOver && !paused && !ready)
            {
                backdrop.scroll();

                // Sound follows the mute button on every frame, not only when the button changes.
                if (soundToggle.getFrame() == 1)
                {
                    sound.stop(1);
                } else
                {
                    sound.start(1);
                }

                // Running cycle: frames below 7 advance by one, and frame 7 or above jumps to
                // cowboy.resetFrame.
                if (Cowboy.cowboySprite.getFrame() >= 7)
                {
                    Cowboy.cowboySprite.setFrame(cowboy.resetFrame);
                } else
                {
                    Cowboy.cowboySprite.nextFrame();
                }

                // jumpRequested takes priority; stopDuck is called only when no jump is requested.
                // The input handlers set both public flags.
                if (jumpRequested)
                {
                    cowboy.jump();
                } else if (ducking)
                {
                    cowboy.stopDuck();
                }

                // While the wagon is shown, wagonTicks counts up to 270 frames, about 13.5 s
                // at 50 ms. After that the wagon hides and the count resets.
                if (Wagon.wagonSprite.isVisible() && wagonTicks < 270)
                {
                    wagonTicks++;
                } else
                {
                    wagonTicks = 0;

                    Wagon.wagonSprite.setVisible(false);
                }

                // The cloud test sees even spawnTimer values (50, 52, ...), so it fires at 500,
                // 1000 and so on. That is every 250 frames, the first 225 frames after start. An
                // item run in progress skips that slot entirely.
                if (!itemsActive && spawnTimer % 500 == 0)
                {
                    cloudActive = true;

                    cloudVisible = true;

                    // Screens 320 or 640 tall place the cloud at h/3 + h/15, others at h/3 + h/24.
                    // On 320 that is 106 + 21 = 127, entering just past the right edge.
                    if ((screenHeight == 320) || (screenHeight == 640))
                    {
                        cloud.place(screenWidth, (screenHeight / 3) + screenHeight / 15);
                    } else
                    {
                        cloud.place(screenWidth, (screenHeight / 3) + screenHeight / 24);
                    }
                }

                spawnTimer++;

                // The cloud drifts left by screenWidth / 60 each frame (4 px on a 240-wide screen)
                // and stops once it is fully past the left edge.
                if (cloudActive)
                {
                    cloud.move(-(screenWidth / 60), 0);

                    if (cloud.getSprite().getX() + cloud.getSprite().getWidth() < 0)
                    {
                        cloudActive = false;
                    }

                }

                if (cloudVisible)
                {
                    cloud.setActive(true);
                } else
                {
                    cloud.setActive(false);
                }

                // An enemy may spawn only with fewer than 5 since the last train and no train,
                // cloud or enemy on screen. This test sees odd spawnTimer values, so it matches
                // odd multiples of 75 (75, 225, 375, ...): one slot every 75 frames.
                if (enemiesSinceTrain >= 5 || trainRunning || cloudActive || enemyActive)
                {
                    ;
                } else
                if (spawnTimer % 75 == 0)
                {
                    // Each enemy starts an item run. itemSpawnTick begins at 7, so on a 320-tall
                    // screen, where the divisor is 4, it reaches 8 and places the first item on
                    // the next frame.
                    itemsActive = true;
                    itemSpawnTick = 7;

                    // A fresh Random on each spawn picks any of the five slots, so the same enemy
                    // can come twice in a row.
                    enemyIndex = new Random().nextInt(enemyCount);

                    enemyActive = true;

                    enemies[enemyIndex].activate(enemyIndex);
                    enemiesSinceTrain++;
                }

                spawnTimer++;

                if (enemyActive)
                {
                    enemies[enemyIndex].getSprite().setVisible(true);

                    enemies[enemyIndex].move();

                    // An enemy that leaves the screen on the left counts as dodged: it scores 10
                    // and frees the slot for the next spawn.
                    if (enemies[enemyIndex].getSprite().getX() + enemies[enemyIndex].getSprite().getWidth() < 0)
                    {
                        enemyActive = false;
                        enemies[enemyIndex].getSprite().setVisible(false);
                        points += 10;
                    }
                }

                if (!running)
                {
                    sound.stop(1);
                }

                // Keeps the counter within 0 to 10001.
                if (frameTick > 10000)
                {
                    frameTick = 0;
                } else
                {
                    frameTick++;
                }

                updateItems();

                // After 5 enemies the train waits until the screen is clear of enemies, items and
                // cloud, and until trainTimer is a multiple of 100. Starting the train resets
                // enemiesSinceTrain to 0, which lets enemies spawn again.
                if (enemiesSinceTrain >= 5)
                {
                    if (!enemyActive && !trainRunning && !itemsActive && !cloudActive && trainTimer % 100 == 0)
                    {
                        trainRunning = true;

                        // The train enters just past the right edge at h/3 + h/10, which is 138 on
                        // a 320-tall screen.
                        train.trainBody.setPosition(screenWidth, screenHeight / 3 + screenHeight / 10);
                        train.trainWheels.setPosition(screenWidth, screenHeight / 3 + screenHeight / 10);

                        enemiesSinceTrain = 0;

                    }

                    trainTimer++;
                }
                // Body and wheels move left together by screenWidth / 60 per frame. The run ends
                // once the wheels have fully left the screen.
                if (trainRunning)
                {
                    train.setRunning(true);

                    train.trainBody.move(-(screenWidth / 60), 0);
                    train.trainWheels.move(-(screenWidth / 60), 0);

                    if (train.trainWheels.getX() + train.trainWheels.getWidth() < 0)
                    {
                        trainRunning = false;
                        train.setRunning(false);
                    }
                }

                // Collision checks run after all movement in this step, so they see the new
                // positions.
                checkEnemyCollisions();

                checkItemCollisions();

                // Touching the cloud, standing or ducking, clears cloudVisible, shows the wagon
                // and adds 50. While the wagon shows, enemy and train-wheel hits do nothing, for
                // up to 270 frames.
                if (Cowboy.cowboySprite.collidesWith(cloud.getSprite(), true) || Cowboy.duckSprite.collidesWith(cloud.getSprite(), true))
                {
                    cloudVisible = false;

                    Wagon.wagonSprite.setVisible(true);

                    points += 50;
                }

                // Only the standing sprite is tested. MIDP sprites that are not visible never
                // collide, so while it is hidden for a duck the wheels cannot end the run.
                if (Cowboy.cowboySprite.collidesWith(train.trainWheels, true))
                {
                    if (!Wagon.wagonSprite.isVisible())
                    {
                        gameOver = true;

                        soundToggle.setFrame(1);

                        // Once gameOver is set, the game step stops from the next paint, and the
                        // timed hand-off to the score screen below begins this same pass.
                        midlet.checkRateMe();
                    }
                }

                if (livesLeft == 0)
                {
                    gameOver = true;

                    soundToggle.setFrame(1);

                    midlet.checkRateMe();
                }
                // Runs on every frame of play, so once the stored best is passed it tracks the
                // score live.
                updateHighScore();
            }
            // Example: with frameTick at 116 here, the image shows while it counts 116 to 119, and
            // at 120 the score screen replaces it. Landing on a multiple of 40 skips the image.
            if (gameOver)
            {
                if (frameTick % 40 == 0)
                {
                    frameTick = 0;
                    gameOver = false;
                    showScore = true;
                } else
                {
                    if (gameOver)
                    {
                        g.drawImage(gameOverImage, getWidth() / 2 - gameOverImage.getWidth() / 2, getHeight() / 2 - gameOverImage.getHeight() / 2, 0);
                    }
                    frameTick++;
                }
            }
            // Score screen: a full-screen image with the best and current scores in the right
            // third, their y offsets set per height. On 320 the best sits at 106 + 10 - 4 = 112
            // and the score at 160 + 20 - 5 = 175. Only heights of exactly 320, exactly 400, above
            // 400 or below 320 have a branch.
            if (showScore)
            {
                g.drawImage(scoreImage, 0, 0, 0);

                g.setFont(scoreFont);

                g.setColor(255, 255, 255);
                
                if (screenHeight == 320)
                {                    
                    g.drawString("" + highScore, 2 * screenWidth / 3, (screenHeight / 3) + screenHeight / 32 - 4, Graphics.HCENTER | Graphics.TOP);

                    g.drawString("" + points, 2 * screenWidth / 3, (screenHeight / 2) + screenHeight / 16 - 5, Graphics.HCENTER | Graphics.TOP);
                }
                else if(screenHeight==400)
                {
                    g.drawString("" + highScore, 2 * screenWidth / 3, (screenHeight / 3) + screenHeight / 32 - 2, Graphics.HCENTER | Graphics.TOP);

                    g.drawString("" + points, 2 * screenWidth / 3, (screenHeight / 2) + screenHeight / 16 - 5, Graphics.HCENTER | Graphics.TOP);
                }
                else if( screenHeight>400)
                {
                    g.drawString("" + highScore, 2 * screenWidth / 3, (screenHeight / 3) + screenHeight / 32 + 5, Graphics.HCENTER | Graphics.TOP);
                    
                    g.drawString("" + points, 2 * screenWidth / 3, (screenHeight / 2) + screenHeight / 16 - 5, Graphics.HCENTER | Graphics.TOP);
                }
                else if(screenHeight <320)
                {
                    g.drawString("" + highScore, 2 * screenWidth / 3, (screenHeight / 3) + screenHeight / 32 - 5, Graphics.HCENTER | Graphics.TOP);

                    g.drawString("" + points, 2 * screenWidth / 3, (screenHeight / 2) + screenHeight / 32, Graphics.HCENTER | Graphics.TOP);
                }

            }

            // The bars and selection lines draw after the game so they cover it; the buttons are
            // hidden on the ready and score screens.
            drawSelection(g);

            if (!ready && !showScore)
            {
                pauseToggle.paint(g);
                soundToggle.paint(g);
            }
            // The menu image sits in the bottom-right corner, and pointerPressed treats that area
            // as a button of its own.
            g.drawImage(Images.menuImage, screenWidth - Images.menuImage.getWidth(), screenHeight - Images.menuImage.getHeight(), Graphics.TOP | Graphics.LEFT);

        }
    }

    /**
     * Reads the stored value, keeps it if it is above the run score and non-zero, and otherwise
     * stores the run score. Example: stored "120" with points 80 returns; with points 130 it
     * writes "130". An empty or "0" entry is overwritten even by 0, and an unparsable entry leaves
     * highScore at its previous value for the comparison.
     */
    private void updateHighScore()
    {
        String scoreStr = Prefs.get("HighScoreH");

        if (scoreStr.length() == 0)
        {
            highScore = 0;
        } else
        {
            try
            {
                highScore = Integer.parseInt(scoreStr);
            } catch (NumberFormatException e)
            {
                // ignore invalid score format
            }
        }

        if (highScore > points && highScore != 0)
        {
            return;
        }
        highScore = points;
        Prefs.put("HighScoreH", highScore + "");
    }

    /**
     * Places the items of a run one at a time, moves every visible item left, and animates visible
     * items every fifth frame.
     */
    private void updateItems()
    {
        if (itemsActive)
        {
            // On a 320-tall screen this fires every 4 ticks, so the six items enter 4 frames
            // apart, and one more firing ends the run.
            if (itemSpawnTick % (screenHeight / 80) == 0)
            {
                // When the index has passed the last item, the run ends and the index wraps to 0.
                // Otherwise an item that is still on screen is not re-placed, and the index waits
                // at that slot until the item is gone.
                if (itemSpawnIndex >= itemCount)
                {
                    itemSpawnIndex = 0;
                    itemSpawnTick = 0;
                    itemsActive = false;
                } else if (!items[itemSpawnIndex].getSprite().isVisible())
                {
                    items[itemSpawnIndex].setActive(true);
                    // Items sit at h/3 + h/10 on screens 320 or 640 tall, else h/3 + h/20; that is
                    // 138 on 320.
                    if ((screenHeight == 320) || (screenHeight == 640))
                    {
                        items[itemSpawnIndex].place(screenWidth, (screenHeight / 3) + screenHeight / 10);
                    } else
                    {
                        items[itemSpawnIndex].place(screenWidth, (screenHeight / 3) + screenHeight / 20);
                    }
                    itemSpawnIndex++;
                }
            }
            itemSpawnTick++;
        }

        // An item moves screenWidth / 60 left each frame while any part of it is on screen. Once
        // its right edge reaches 0 it is deactivated.
        for (int i = 0; i < itemCount; ++i)
        {

            if (items[i].getSprite().isVisible())
            {
                if (items[i].getSprite().getX() + items[i].getSprite().getWidth() > 0)
                {
                    items[i].move(-(screenWidth / 60), 0);
                } else
                {
                    items[i].setActive(false);
                }

            }

        }

        if (frameTick % 5 == 0)
        {
            for (int i = 0; i < itemCount; ++i)
            {
                if (items[i].getSprite().isVisible())
                {
                    items[i].animate();
                }
            }
        }
    }

    /**
     * Hiding a touched item removes it and stops it scoring again, since hidden MIDP sprites never
     * collide; each touch is worth 10.
     */
    private void checkItemCollisions()
    {

        for (int i = 0; i < itemCount; ++i)
        {
            if (Cowboy.cowboySprite.collidesWith(items[i].getSprite(), true) || Cowboy.duckSprite.collidesWith(items[i].getSprite(), true))
            {
                items[i].getSprite().setVisible(false);
                points += 10;
            }
        }
    }

    /**
     * Pixel-level test against every enemy slot, but hidden sprites never collide in MIDP, so only
     * the moving enemy counts. A standing cowboy on frame 8 is exempt, and a visible wagon makes
     * any hit harmless.
     */
    private void checkEnemyCollisions()
    {
        if (livesLeft > 0)
        {
            for (loopIndex = 0; loopIndex < enemyCount; ++loopIndex)
            {
                if ((enemies[loopIndex].getSprite().collidesWith(Cowboy.cowboySprite, true) && Cowboy.cowboySprite.getFrame() != 8) || enemies[loopIndex].getSprite().collidesWith(Cowboy.duckSprite, true))
                {
                    if (!Wagon.wagonSprite.isVisible())
                    {
                        livesLeft = 0;
                    }
                }

            }

        }
    }

    /**
     * Cuts the cowboy sheet into 9 equal frames, the duck sheet into 7 and each toggle image into
     * 2. MIDP requires those sheet widths to divide evenly. It relies on the images loaded in
     * initGame's try block.
     */
    private void createSprites()
    {
        for (loopIndex = 0; loopIndex < enemyCount; loopIndex++)
        {
            enemies[loopIndex].reset();
        }

        for (int i = 0; i < itemCount; i++)
        {
            items[i].reset();
        }

        train.reset();

        Image img = cowboy.cowboyImage;
        Cowboy.cowboySprite = new Sprite(img, img.getWidth() / 9, img.getHeight());

        img = cowboy.duckImage;
        Cowboy.duckSprite = new Sprite(img, img.getWidth() / 7, img.getHeight());

        cloud.reset();

        wagon.reset();

        leftArrow = new Sprite(leftArrowImage);

        rightArrow = new Sprite(rightArrowImage);

        pauseToggle = new Sprite(pauseButtonImage, pauseButtonImage.getWidth() / 2, pauseButtonImage.getHeight());

        soundToggle = new Sprite(Image.createImage(soundImage), soundImage.getWidth() / 2, soundImage.getHeight());

    }

    /**
     * Key codes: -1 and -2 move the menu selection and pause the game, -5 starts or selects, -6
     * toggles pause, -7 stops music (and on the score screen plays again), '4' jumps, '6' ducks,
     * and '*' toggles sound.
     */
    protected final void keyPressed(int keyCode)
    {
        if (!orientationOk)
        {
                return;
        }
        if (currentState == statePlaying)
        {
           switch (keyCode)
            {
                case -1:
                if (!paused)
                {
                    paused = true;
                }
                // Moving the selection away from the game entry stops the game. Coming back to
                // defaultIndex sets running again, but paused stays true.
                selectedIndex--;

                    if (selectedIndex != defaultIndex)
                    {
                        running = false;
                    }
                    if (selectedIndex == defaultIndex)
                    {
                        running = true;
                    }
                    // Moving up from 0 wraps to maxIndex, which is 2.
                    if (selectedIndex < minIndex)
                    {
                        selectedIndex = maxIndex;
                    }
                    if (selectedIndex == defaultIndex && !paused)
                    {
                        paused = true;
                    }
                    break;

                case -2:
                    if (!paused)
                    {
                        paused = true;
                    }
                    selectedIndex++;
                    if (selectedIndex != defaultIndex)
                    {
                        running = false;
                    }
                    if (selectedIndex == defaultIndex)
                    {
                        running = true;
                    }
                    // Moving down past 2 wraps to minIndex, which is 0.
                    if (selectedIndex > maxIndex)
                    {
                        selectedIndex = minIndex;
                    }
                    if (selectedIndex == defaultIndex && !paused && !ready)
                    {
                        paused = true;
                    }
                    break;
                // On the start screen the first press starts play and sound. The same press then
                // goes to handleMenuSelect, which resumes if the game entry is selected but opens
                // a link and pauses if 0 or 2 is selected.
                case -5:
                    if (ready)
                    {
                        ready = false;
                        running = true;
                        if (soundToggle.getFrame() == 1)
                        {
                            sound.stop(1);
                        } else
                        {
                            sound.start(1);
                        }
                    }
                    handleMenuSelect();
                    break;
                // Works through the pause button: frame 0 pauses and stops the step, and frame 1
                // resumes and returns the selection to the game entry.
                case -6:
                    pauseToggle.nextFrame();
                    if (pauseToggle.getFrame() == 0)
                    {
                        paused = true;
                        running = false;
                    } else
                    {
                        paused = false;
                        running = true;
                        selectedIndex = defaultIndex;
                    }

                    break;
                // On the score screen this restarts the music and calls resetGame, going back to
                // the ready screen.
                case -7:
                    sound.stop(1);
                    if (showScore)
                    {
                        midlet.stopMusic();
                        midlet.startMusic(1);
                        resetGame();
                    } else
                    {
                        midlet.stopMusic();
                    }

                    break;
                // Jump and duck need a started, unpaused game that is not over, and a cowboy frame
                // of 7 or less. A duck swaps the visible sprite before startDuck.
                case KEY_NUM4:
                    if (!gameOver && !paused && !ready && Cowboy.cowboySprite.getFrame() <= 7)
                    {
                        cowboy.startJump();
                        jumpRequested = true;
                    }

                    break;
                case KEY_NUM6:
                    if (!gameOver && !paused && !ready && Cowboy.cowboySprite.getFrame() <= 7)
                    {
                        Cowboy.cowboySprite.setVisible(false);
                        Cowboy.duckSprite.setVisible(true);
                        cowboy.startDuck();
                        ducking = true;
                    }

                    break;
                // Sound cannot be toggled on the score screen.
                case KEY_STAR:
                    if (!showScore)
                    {
                        soundToggle.nextFrame();
                        if (soundToggle.getFrame() == 1)
                        {
                            sound.stop(1);
                        } else
                        {
                            sound.start(1);
                        }
                    }
                    break;
            }
        } else
        {
            KeyHandler keyHandler = null;
            keyHandler.handle(keyCode);
        }
        // Every key also requests a paint, and a paint while running advances the game one step as
        // well.
        repaint();
    }

    /**
     * Acts only while running. Releasing -7 then ends the game step as well as the music, so play
     * stays stopped until a resume.
     */
    protected final void keyReleased(int keyCode)
    {
        if (!orientationOk)
        {
            return;
        }
        if (!running)
        {
            return;
        }

        switch (keyCode)
        {
            case -7:
            running = false;
            midlet.stopMusic();
                break;
        }

    }

    /**
     * Acts on selectedIndex. 0 opens Resources.moreGamesUrl and defaultIndex + 1 opens
     * Resources.rateUrl, both after pausing and stopping play. Any other value resumes the game,
     * with sound set by the mute button. Exceptions from platformRequest are ignored.
     */
    private void handleMenuSelect()
    {
        if (selectedIndex == 0)
        {
            paused = true;
            running = false;
            try
            {
                midlet.platformRequest(Resources.moreGamesUrl);
            } catch (Exception ex)
            {
            }
        } else
        {
            if (selectedIndex == defaultIndex + 1)
            {
                paused = true;
                running = false;
                try
                {
                    midlet.platformRequest(Resources.rateUrl);
                } catch (Exception ex)
                {
                }
            } else
            {
                if (paused)
                {
                    paused = false;
                }
                selectedIndex = defaultIndex;
                running = true;
                if (soundToggle.getFrame() == 1)
                {
                    sound.stop(1);
                } else
                {
                    sound.start(1);
                }
            }
        }
    }

    /**
     * Draws a 2-px yellow line on the play-area side of the selected bar, then the bar images: the
     * bottom one hanging from screenHeight - hudMargin, the top one resting on hudMargin. Any
     * exception while drawing is ignored.
     */
    private void drawSelection(Graphics g)
    {
        try
        {
            if (selectedIndex == 0)
            {
                g.setColor(246, 234, 46);

                g.fillRect(0, hudMargin, screenWidth, 2);
            }
            if (selectedIndex == defaultIndex + 1)
            {
                g.setColor(246, 234, 46);

                g.fillRect(0, screenHeight - 2 - hudMargin, screenWidth, 2);
            }

            g.drawImage(Resources.bottomImage, screenWidth / 2, screenHeight - hudMargin, Graphics.HCENTER | Graphics.TOP);

            g.drawImage(Resources.topImage, screenWidth / 2, hudMargin, Graphics.HCENTER | Graphics.BOTTOM);
        } catch (Exception ex)
        {
        }

    }

    /**
     * When the canvas leaves the screen, the game pauses and the sound stops. running stays as it
     * was, but paused alone is enough to stop the game step.
     */
    @Override
    protected final void hideNotify()
    {
        paused = true;
        sound.stop(1);
    }

    /**
     * Taps are tested as nested zones, and each else belongs to the zone its test excludes. The
     * start tap is not consumed: after it sets running it goes on through the tests below, so a
     * start tap on an arrow zone also jumps or ducks.
     */
    protected final void pointerPressed(int x, int y)
    {
        if (!orientationOk)
        {
            return;
        }
        if (x > 0 && x < screenWidth && y > 50 && y < getHeight() - 50 && ready)
        {
            ready = false;
            running = true;
            if (soundToggle.getFrame() == 1)
            {
                sound.stop(1);
            } else
            {
                sound.start(1);
            }
        }

        // The bottom-right menu corner falls through to the final else, which stops the sounds,
        // plays again from the score screen, and sets both buttons to paused and muted.
        if (x <= screenWidth - Images.menuImage.getWidth() || y <= screenHeight - 50)
        {
            // This test passes everything outside the pause button area: the bottom-left corner, 5
            // px wider than the button and 50 px tall. A tap there falls to the else that toggles
            // pause.
            if (x >= pauseToggle.getWidth() + 5 || y >= screenHeight || y <= screenHeight - 50)
            {
                // Anything outside the sound button, or any tap on the score screen, goes on; a
                // tap on the button toggles mute in the else.
                if (x <= soundToggle.getX() || x >= soundToggle.getX() + soundToggle.getWidth() || y <= Resources.topImage.getHeight() || y >= Resources.topImage.getHeight() + soundToggle.getHeight() || showScore)
                {
                    // The bottom bar between the pause button and the menu corner selects and
                    // opens the bottom entry; a tap above hudMargin opens the top entry.
                    if (y >= screenHeight - hudMargin && x < screenWidth - Images.menuImage.getWidth() && x > pauseToggle.getWidth())
                    {
                        selectedIndex = defaultIndex + 1;
                        handleMenuSelect();
                    } 
                    else if (y < hudMargin)
                    {
                        selectedIndex = 0;
                        handleMenuSelect();
                    } else if (running || paused)
                    {
                        // Arrow zones are the arrows grown by screenWidth / 32 (7 px on 240 wide).
                        // A tap right of the right arrow's grown left edge, at its height, ducks;
                        // a tap in the left arrow's grown box jumps.
                        if (x > rightArrow.getX() - screenWidth / 32
                                && y > rightArrow.getY() - screenWidth / 32
                                && y < rightArrow.getY() + rightArrow.getHeight() + screenWidth / 32)
                        {
                            if (!gameOver && !paused && !ready && Cowboy.cowboySprite.getFrame() <= 7)
                            {
                                Cowboy.cowboySprite.setVisible(false);
                                Cowboy.duckSprite.setVisible(true);
                                cowboy.startDuck();
                                ducking = true;
                            }
                        } else
                        {
                            if (x < leftArrow.getWidth() + screenWidth / 32 && y > leftArrow.getY() - screenWidth / 32)
                            {
                                if (y < leftArrow.getY() + leftArrow.getHeight() + screenWidth / 32)
                                {
                                    if (!gameOver && !paused && !ready && Cowboy.cowboySprite.getFrame() <= 7)
                                    {
                                        cowboy.startJump();
                                        jumpRequested = true;
                                    }
                                }
                            }
                        }
                    }
                } else
                {
                    {
                        soundToggle.nextFrame();
                        if (soundToggle.getFrame() == 1)
                        {
                            sound.stop(1);
                        } else
                        {
                            sound.start(1);
                        }
                    }
                }
            } else
            {
                pauseToggle.nextFrame();
                if (pauseToggle.getFrame() == 0)
                {
                    paused = true;
                    running = false;
                } else
                {
                    paused = false;
                    running = true;
                    selectedIndex = defaultIndex;
                }

            }

        } else
        {
            sound.stop(1);

            if (showScore)
            {
                {
                    midlet.stopMusic();
                    midlet.startMusic(1);
                    resetGame();
                }
            } else
            {
                midlet.stopMusic();
            }

            // Only the button frames change here; paused and running are not set, and the next
            // paint rewrites the pause frame from paused.
            pauseToggle.setFrame(0);
            soundToggle.setFrame(1);
        }

    }

    /**
     * Releasing inside a horizontal band around the centre, one pauseImage height above and below
     * it, resumes a paused game and sets the pause button to playing. Example on 240 x 320 with a
     * 72-px image: y between 88 and 232.
     */
    protected final void pointerReleased(int x, int y)
    {
        if (!orientationOk)
        {
            return;
        }
        if ((currentState == statePlaying) || (currentState == stateOptions))
        {

            if (x > 0 && x < screenWidth && y > getHeight() / 2 - pauseImage.getHeight() && y < getHeight() / 2 + pauseImage.getHeight())
            {
                if (paused)
                {
                    paused = false;
                    selectedIndex = defaultIndex;
                    running = true;
                    if (soundToggle.getFrame() == 1)
                    {
                        sound.stop(1);
                    } else
                    {
                        sound.start(1);
                    }
                    pauseToggle.setFrame(1);
                }
            }
            if (x > screenWidth - Images.menuImage.getWidth())
            {
                Images.menuImage.getHeight();
            }

        }
    }
}
