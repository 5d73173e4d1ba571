package telviVel;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

import unnamed.Sound;

/**
 * The MIDlet that the phone starts: it makes the game canvas once and shows it, plays the music,
 * and asks the player once to rate the game.
 */
public class TelviVel extends MIDlet implements CommandListener
{

    private GameCanvas canvas;

    private Sound music = new Sound();

    private int musicTrack = 1;

    private Command rateCommand = new Command("Rate", Command.OK, 1);

    private Command laterCommand = new Command("Later", Command.BACK, 2);

    protected void startApp()
    {
        // StartApp runs again on each resume after pauseApp, so the canvas and its game are made
        // only once.
        if (canvas == null)
        {
            // Screen captures the full-screen size before the canvas reads it.
            new Screen();
            canvas = new GameCanvas(this);
        }
        Display.getDisplay(this).setCurrent(canvas);
    }

    protected void pauseApp()
    {
        stopMusic();
    }

    protected void destroyApp(boolean unconditional)
    {
        stopMusic();
    }

    public void startMusic(int track)
    {
        musicTrack = track;
        music.start(track);
    }

    public void stopMusic()
    {
        // This stops the last started track. Sound ignores a stop for a track that is not playing.
        music.stop(musicTrack);
    }

    /**
     * Asks once to rate the game; the answer is remembered in Prefs, so later calls do nothing.
     */
    public void checkRateMe()
    {
        if (Prefs.get("RateMeAsked").length() > 0)
        {
            return;
        }
        // The flag is marked before the alert shows, so the prompt never returns, even if the app
        // closes while the prompt is up.
        Prefs.put("RateMeAsked", "1");
        Alert alert = new Alert("Rate me", "Do you like this game? Please rate it.", null, AlertType.INFO);
        alert.setTimeout(Alert.FOREVER);
        alert.addCommand(rateCommand);
        alert.addCommand(laterCommand);
        alert.setCommandListener(this);
        Display.getDisplay(this).setCurrent(alert);
    }

    public void commandAction(Command c, Displayable d)
    {
        if (c == rateCommand)
        {
            try
            {
                // If the platform cannot open the address, the player just comes back to the game.
                platformRequest(Resources.rateUrl);
            } catch (ConnectionNotFoundException ex)
            {
            }
        }
        // Any command, Later included, returns to the game canvas.
        Display.getDisplay(this).setCurrent(canvas);
    }
}
