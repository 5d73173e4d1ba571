package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import telviVel.GameCanvas;
import telviVel.Images;

/**
 * The scenery along the ground line, drawn again every image width plus a gap, so its scroll
 * shows as the run.
 */
public class Backdrop
{

    private static final int GAP = 40;

    private GameCanvas canvas;

    private Image image;

    private int offset;

    public Backdrop(GameCanvas canvas)
    {
        this.canvas = canvas;
    }

    public void init()
    {
        image = Images.load("/res/backdrop.png");
    }

    public void reset()
    {
        offset = 0;
    }

    public void draw(Graphics g)
    {
        // Offset stays at or below 0, so the left edge is always covered. A copy repeats every
        // image width plus GAP.
        for (int x = offset; x < canvas.screenWidth; x += image.getWidth() + GAP)
        {
            g.drawImage(image, x, Cowboy.groundY(canvas), Graphics.TOP | Graphics.LEFT);
        }
    }

    /**
     * Moves the scenery left by screenWidth/60, like the clouds and items, wrapping around.
     */
    public void scroll()
    {
        offset -= canvas.screenWidth / 60;
        // Moving by one whole period leaves the picture unchanged and keeps offset above -(width +
        // GAP). With a 100 px image it stays above -140.
        if (offset <= -(image.getWidth() + GAP))
        {
            offset += image.getWidth() + GAP;
        }
    }
}
