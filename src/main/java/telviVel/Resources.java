package telviVel;

import javax.microedition.lcdui.Image;

/**
 * The top bar (more games) and bottom bar (rate) and the addresses they open. The addresses are
 * placeholders on this machine: the real ones are not known.
 */
final class Resources
{

    static Image topImage = Images.load("/res/top.png");

    static Image bottomImage = Images.load("/res/bottom.png");

    /**
     * The tests compare opened addresses with these fields, not their text.
     */
    static String moreGamesUrl = "http://localhost/more-games";

    static String rateUrl = "http://localhost/rate";
}
