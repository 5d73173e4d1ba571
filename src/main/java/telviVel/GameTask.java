package telviVel;

import java.util.TimerTask;

/**
 * The game loop's tick: all game logic runs in the canvas's paint, so each tick repaints it.
 */
final class GameTask extends TimerTask
{

    private GameCanvas canvas;

    GameTask(GameCanvas canvas)
    {
        this.canvas = canvas;
    }

    /**
     * Runs on the timer's thread. Repaint only asks for a paint, so the game logic stays on the
     * paint thread.
     */
    public void run()
    {
        canvas.repaint();
    }
}
