/*
 * Checked exception of the player package, carrying a message and, for a failed setSource, the
 * underlying exception as its cause.
 */
package vn.lordarel.cashiers.ui.screen.player;

/**
 * Raised by a player when a source cannot be set or played.
 */
public class MPlayerException extends Exception {

    public MPlayerException(String message) {
        super(message);
    }

    public MPlayerException(String message, Throwable cause) {
        super(message, cause);
    }
}
