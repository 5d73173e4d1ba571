/*
 * Stand-in for the phone's own Sprite, not the game's code. MicroEmulator 2.0.4's Sprite finds a
 * frame's pixels by the sheet's row count where the column count is meant, so a pixel-level
 * collision of a sprite on any frame but 0 of a one-row sheet throws IllegalArgumentException.
 * Put before the emulator's jar on the class path, this class does what MIDP 2.0 says for the
 * members the game calls: frames read from the sheet left to right, then top to bottom; paint;
 * and collisions, pixel-level where neither pixel is fully transparent.
 */
package javax.microedition.lcdui.game;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Sprite extends Layer
{

    private Image image;

    private int columns;

    private int frameCount;

    private int frame;

    public Sprite(Image image)
    {
        this(image, image.getWidth(), image.getHeight());
    }

    public Sprite(Image image, int frameWidth, int frameHeight)
    {
        super(0, 0, frameWidth, frameHeight, true);
        this.image = image;
        // Unlike MIDP 2.0, which throws IllegalArgumentException when the image size is not a
        // whole multiple of the frame size or a frame side is below 1, this stub truncates
        // silently.
        columns = image.getWidth() / frameWidth;
        frameCount = columns * (image.getHeight() / frameHeight);
    }

    public final int getFrame()
    {
        return frame;
    }

    public void setFrame(int frame)
    {
        if (frame < 0 || frame >= frameCount)
        {
            throw new IndexOutOfBoundsException("frame " + frame);
        }
        this.frame = frame;
    }

    public void nextFrame()
    {
        frame = (frame + 1) % frameCount;
    }

    public final void paint(Graphics g)
    {
        if (isVisible())
        {
            g.drawRegion(image, frameX(), frameY(), getWidth(), getHeight(), 0, getX(), getY(), Graphics.TOP | Graphics.LEFT);
        }
    }

    public final boolean collidesWith(Sprite other, boolean pixelLevel)
    {
        if (!isVisible() || !other.isVisible())
        {
            return false;
        }
        int left = Math.max(getX(), other.getX());
        int top = Math.max(getY(), other.getY());
        int width = Math.min(getX() + getWidth(), other.getX() + other.getWidth()) - left;
        int height = Math.min(getY() + getHeight(), other.getY() + other.getHeight()) - top;
        if (width <= 0 || height <= 0)
        {
            return false;
        }
        if (!pixelLevel)
        {
            return true;
        }
        int[] mine = pixels(left, top, width, height);
        int[] theirs = other.pixels(left, top, width, height);
        for (int i = 0; i < mine.length; i++)
        {
            if ((mine[i] >>> 24) != 0 && (theirs[i] >>> 24) != 0)
            {
                return true;
            }
        }
        return false;
    }

    /**
     * The current frame's pixels in the given area, in screen coordinates.
     */
    private int[] pixels(int left, int top, int width, int height)
    {
        int[] rgb = new int[width * height];
        image.getRGB(rgb, 0, width, frameX() + left - getX(), frameY() + top - getY(), width, height);
        return rgb;
    }

    private int frameX()
    {
        return (frame % columns) * getWidth();
    }

    private int frameY()
    {
        return (frame / columns) * getHeight();
    }
}
