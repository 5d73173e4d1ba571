/*
 * Keeps the wagon and its shadow as two static sprites, rebuilt on each reset, placed around the
 * runner and left hidden until something shows them. init must run first to load both images.
 * reset also reads Cowboy.cowboySprite, so the runner's sprite must exist before it.
 */
package unnamed;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import telviVel.GameCanvas;
import telviVel.Images;

/**
 * The shield: a wagon about the cowboy's feet where he runs, with its shadow under it.
 */
public class Wagon
{

    public static Sprite wagonSprite;

    public static Sprite wagonShadow;

    private GameCanvas canvas;

    private Image wagonImage;

    private Image shadowImage;

    public Wagon(GameCanvas canvas)
    {
        this.canvas = canvas;
    }

    public void init()
    {
        wagonImage = Images.load("/res/wagon.png");
        shadowImage = Images.load("/res/shadow.png");
    }

    public void reset()
    {
        wagonSprite = new Sprite(wagonImage);
        wagonShadow = new Sprite(shadowImage);
        // Centres the wagon on the runner: with runX 40, a 60-px wagon and a 20-px cowboy, x = 40
        // - (60 - 20) / 2 = 20.
        int x = Cowboy.runX(canvas) - (wagonImage.getWidth() - Cowboy.cowboySprite.getWidth()) / 2;
        // Half the wagon sits above the ground line and half below, and the shadow goes right
        // under it.
        int y = Cowboy.groundY(canvas) - wagonImage.getHeight() / 2;
        wagonSprite.setPosition(x, y);
        wagonShadow.setPosition(x, y + wagonImage.getHeight());
        hide();
    }

    public void hide()
    {
        wagonSprite.setVisible(false);
        wagonShadow.setVisible(false);
    }
}
