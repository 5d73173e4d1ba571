package telviVel;

import java.io.IOException;

import javax.microedition.lcdui.Image;

/**
 * Image helpers and the menu/back button drawn in the bottom-right corner.
 */
public final class Images
{

    /**
     * This is null when the file is missing, because load answers null then.
     */
    static Image menuImage = load("/res/menu.png");

    /**
     * Loads an image from the suite, or answers null, as the canvas does, when it is missing.
     */
    public static Image load(String path)
    {
        try
        {
            return Image.createImage(path);
        } catch (IOException ex)
        {
            System.out.println("Exception loadImage " + path + " " + ex);
            return null;
        }
    }

    /**
     * Returns a new w x h copy of the source, nearest pixel, alpha kept.
     */
    static Image scale(Image source, int w, int h)
    {
        int sw = source.getWidth();
        int sh = source.getHeight();
        int[] src = new int[sw * sh];
        source.getRGB(src, 0, sw, 0, 0, sw, sh);
        int[] dst = new int[w * h];
        for (int y = 0; y < h; y++)
        {
            for (int x = 0; x < w; x++)
            {
                // Nearest pixel: the source column is x*sw/w and the row is y*sh/h. Scaling 100
                // wide to 50, destination x 3 reads source x 6.
                dst[y * w + x] = src[(y * sh / h) * sw + x * sw / w];
            }
        }
        // True keeps each pixel's alpha in the new image.
        return Image.createRGBImage(dst, w, h, true);
    }
}
