package unnamed;

import java.io.IOException;

import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;

/**
 * Plays sound n (/res/sound&lt;n&gt;.wav) looped through an MMAPI Player. The players are shared
 * per n, so every Sound plays and stops the same track.
 */
public class Sound
{

    /**
     * These are static and sized 2, so n is 0 or 1 and all instances share the players.
     */
    private static Player[] players = new Player[2];

    private static boolean[] playing = new boolean[2];

    /**
     * Starts sound n unless it already plays.
     */
    public void start(int n)
    {
        // This keeps a second start from restarting a track that is already playing.
        if (playing[n])
        {
            return;
        }
        try
        {
            if (players[n] == null)
            {
                players[n] = Manager.createPlayer(getClass().getResourceAsStream("/res/sound" + n + ".wav"), "audio/x-wav");
                // Each player is made, realized and prefetched once, on its first start, and later
                // starts reuse it.
                players[n].realize();
                players[n].prefetch();
            }
            // A loop count of -1 repeats the track until stop.
            players[n].setLoopCount(-1);
            players[n].start();
            // The flag is set only when start succeeded, so after an exception the next call tries
            // again.
            playing[n] = true;
        } catch (IOException ex)
        {
            System.out.println("Exception Sound.start " + ex);
        } catch (MediaException ex)
        {
            System.out.println("Exception Sound.start " + ex);
        }
    }

    public void stop(int n)
    {
        if (!playing[n])
        {
            return;
        }
        // The flag is cleared before stop, so even after a failed stop the next start tries again.
        playing[n] = false;
        try
        {
            players[n].stop();
        } catch (MediaException ex)
        {
            System.out.println("Exception Sound.stop " + ex);
        }
    }
}
