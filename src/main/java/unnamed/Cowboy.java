package unnamed;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import telviVel.GameCanvas;
import telviVel.Images;

/**
 * The runner. The canvas makes his sprites from cowboyImage (run frames 0-7 and the jump frame 8)
 * and duckImage (7 duck frames), and steps the run frames; this class jumps and ducks him, using
 * the canvas's jumpStep and duckStep as the step counters.
 */
public class Cowboy
{

    /** Frames a jump takes, up and back down. */
    private static final int JUMP_STEPS = 24;

    /** Frames each of the 7 duck frames shows. */
    private static final int DUCK_STEPS = 3;

    public static Sprite cowboySprite;

    public static Sprite duckSprite;

    public Image cowboyImage;

    public Image duckImage;

    public int resetFrame = 0;

    private GameCanvas canvas;

    public Cowboy(GameCanvas canvas)
    {
        this.canvas = canvas;
    }

    /**
     * The ground line, where the cowboy and the low enemies stand.
     */
    static int groundY(GameCanvas canvas)
    {
        // This is 25/32 of the height: 250 on a 320 high screen.
        return canvas.screenHeight * 25 / 32;
    }

    /**
     * Where the cowboy runs, from the left edge.
     */
    static int runX(GameCanvas canvas)
    {
        // This is 40 on a 240 wide screen.
        return canvas.screenWidth / 6;
    }

    public void init()
    {
        cowboyImage = Images.load("/res/cowboy.png");
        duckImage = Images.load("/res/duck.png");
    }

    public void reset()
    {
        canvas.ducking = false;
        // The static sprites must already be made from cowboyImage and duckImage before reset.
        cowboySprite.setFrame(resetFrame);
        duckSprite.setFrame(0);
        stand();
    }

    /**
     * Puts the runner on the ground and shows him, and hides the duck.
     */
    public void stand()
    {
        // The feet stand on the ground line, so the top is groundY less the sprite height.
        cowboySprite.setPosition(runX(canvas), groundY(canvas) - cowboySprite.getHeight());
        cowboySprite.setVisible(true);
        duckSprite.setVisible(false);
    }

    public void startJump()
    {
        canvas.jumpStep = 0;
        canvas.ducking = false;
        stand();
    }

    /**
     * One step of the jump: up and back down in frame 8, then standing again.
     */
    public void jump()
    {
        int step = ++canvas.jumpStep;
        // The lift is a parabola in step, 0 at step 0 and at step 24 and highest at step 12. There
        // 12*12 = 144, scaled by height/480, gives 96 px on a 320 high screen.
        int lift = step * (JUMP_STEPS - step) * canvas.screenHeight / 480;
        cowboySprite.setFrame(8);
        cowboySprite.setPosition(runX(canvas), groundY(canvas) - cowboySprite.getHeight() - lift);
        // After 24 steps the lift is 0 again. Clearing jumpRequested ends the jump.
        if (step >= JUMP_STEPS)
        {
            canvas.jumpRequested = false;
            cowboySprite.setFrame(resetFrame);
            stand();
        }
    }

    public void startDuck()
    {
        canvas.duckStep = 0;
        duckSprite.setFrame(0);
        // The duck takes the runner's x and the same ground line, so it replaces him in place.
        duckSprite.setPosition(cowboySprite.getX(), groundY(canvas) - duckSprite.getHeight());
    }

    /**
     * One step of the duck: plays the 7 duck frames, then shows the runner again.
     */
    public void stopDuck()
    {
        int step = ++canvas.duckStep;
        // There are 7 frames of 3 steps each. Steps 1-20 show frame step/3, so 0 to 6, and step 21
        // stands him again.
        if (step >= 7 * DUCK_STEPS)
        {
            canvas.ducking = false;
            stand();
        } else
        {
            duckSprite.setFrame(step / DUCK_STEPS);
        }
    }
}
