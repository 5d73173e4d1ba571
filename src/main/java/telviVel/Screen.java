package telviVel;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * The full-screen size captured at startup, and whether the device has a touch screen, which
 * shows the on-screen jump and duck arrows. Making one captures them.
 */
final class Screen extends Canvas
{

    static int width;

    static int height;

    static boolean showButtons;

    Screen()
    {
        // Full-screen mode comes first, so the width and height read next cover the whole display.
        setFullScreenMode(true);
        width = getWidth();
        height = getHeight();
        showButtons = hasPointerEvents();
    }

    protected void paint(Graphics g)
    {
    }
}
