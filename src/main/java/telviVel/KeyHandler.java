package telviVel;

/**
 * Handles keys in a state other than playing. The game never leaves the playing state, so
 * nothing implements it.
 */
interface KeyHandler
{

    void handle(int keyCode);
}
