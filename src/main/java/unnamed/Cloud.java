package unnamed;

import telviVel.GameCanvas;

/**
 * The power-up: a pick-up of one frame that, touched, gives the wagon.
 */
public class Cloud extends Items
{

    public Cloud(GameCanvas canvas)
    {
        // With one frame, animating it keeps the same picture.
        super("/res/cloud.png", 1);
    }
}
