/*
 * Holds one shared static field, positon, read and written directly; the private constructor keeps
 * the class from being instantiated.
 */
package vn.lordarel.cashiers.ui.screen.present;

/**
 * The video of the customer display: the position (ms) where the video stood when its
 * presentation was last hidden, so the next one shown resumes from there.
 */
public final class VideoDisplay {

    public static int positon = 0;

    private VideoDisplay() {
    }
}
