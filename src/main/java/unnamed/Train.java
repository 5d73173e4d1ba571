package unnamed;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import telviVel.GameCanvas;
import telviVel.Images;

/**
 * The train that crosses after five enemies, on a raised track: its wheels reach down to the
 * standing cowboy's head, so he ducks under it or rides the wagon.
 */
public class Train
{

    public Sprite trainBody;

    public Sprite trainWheels;

    private Image bodyImage;

    private Image wheelsImage;

    public Train(GameCanvas canvas)
    {
    }

    public void init()
    {
        bodyImage = Images.load("/res/train/body.png");
        wheelsImage = Images.load("/res/train/wheels.png");
    }

    public void reset()
    {
        // Each reset makes new sprites, so callers read trainBody and trainWheels again. Both stay
        // hidden until setRunning(true).
        trainBody = new Sprite(bodyImage);
        trainWheels = new Sprite(wheelsImage);
        setRunning(false);
    }

    public void setRunning(boolean running)
    {
        // Body and wheels are shown and hidden together here.
        trainBody.setVisible(running);
        trainWheels.setVisible(running);
    }
}
