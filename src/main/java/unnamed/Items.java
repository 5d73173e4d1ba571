/*
 * Wraps a sprite sheet split into equal-width frames in a Sprite that the caller shows, places,
 * moves and steps through its frames. init must run before reset, because reset cuts frames from
 * the loaded image. The public constructor uses four frames of /res/item.png; subclasses pass
 * their own sheet and frame count.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import telviVel.GameCanvas;
import telviVel.Images;

/**
 * A pick-up that the canvas places, moves and scores, animated through the frames of its sheet.
 */
public class Items
{

    private String path;

    private int frames;

    private Image image;

    private Sprite sprite;

    public Items(GameCanvas canvas)
    {
        this("/res/item.png", 4);
    }

    Items(String path, int frames)
    {
        this.path = path;
        this.frames = frames;
    }

    public void init()
    {
        image = Images.load(path);
    }

    public void reset()
    {
        // Each frame is width/frames wide, so a 64-px sheet with 4 frames gives 16-px frames; the
        // width must be a multiple of frames or Sprite rejects it. Each reset makes a new Sprite,
        // which starts at frame 0 and is then hidden.
        sprite = new Sprite(image, image.getWidth() / frames, image.getHeight());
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

    public void setActive(boolean active)
    {
        sprite.setVisible(active);
    }

    public void place(int x, int y)
    {
        sprite.setPosition(x, y);
    }

    public void move(int dx, int dy)
    {
        sprite.move(dx, dy);
    }

    public void animate()
    {
        sprite.nextFrame();
    }
}
