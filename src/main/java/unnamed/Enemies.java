package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import telviVel.GameCanvas;
import telviVel.Images;

/**
 * One of the five enemy kinds. Kinds 0-2 run on the ground and are jumped over; kinds 3 and 4 fly
 * at head height and are ducked under.
 */
public class Enemies
{

    private GameCanvas canvas;

    private Image image;

    private Sprite sprite;

    public Enemies(GameCanvas canvas)
    {
        this.canvas = canvas;
    }

    public void init(int kind)
    {
        // Kinds 0-4 load the files enemy0.png to enemy4.png.
        image = Images.load("/res/enemies/enemy" + kind + ".png");
    }

    public void reset()
    {
        // Each reset makes a new sprite, so callers fetch getSprite again afterwards.
        sprite = new Sprite(image);
        sprite.setVisible(false);
    }

    public Sprite getSprite()
    {
        return sprite;
    }

    public void draw(Graphics g)
    {
        sprite.paint(g);
    }

    /**
     * Puts kind at the right edge, at its height.
     */
    public void activate(int kind)
    {
        // Flyers are raised an eighth of the height, 40 px on a 320 high screen, so the ducking
        // cowboy passes under them.
        int raise = (kind >= 3) ? canvas.screenHeight / 8 : 0;
        // Putting x at screenWidth starts the enemy just past the right edge.
        sprite.setPosition(canvas.screenWidth, Cowboy.groundY(canvas) - raise - sprite.getHeight());
    }

    public void move()
    {
        // It moves screenWidth/40 each frame: 6 px on 240 wide, so it crosses the screen in 40
        // frames plus its own width.
        sprite.move(-(canvas.screenWidth / 40), 0);
    }
}
