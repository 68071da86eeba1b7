/*
 * Draws its image rotated about the view's centre without changing the view's size or position.
 * setAngleRotation stores the angle and invalidates, and onDraw repaints with the rotation
 * applied. Only the drawing turns, so layout and touch handling still use the unrotated rectangle.
 */
package vn.lordarel.cashiers.ui.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An image drawn turned by angleRotation degrees about its centre, inside bounds that stay as laid out (a table
 * on the room map keeps its place and its touch area while its picture turns).
 */
public class RotationImageView extends AppCompatImageView {

    private int angleRotation;

    public RotationImageView(Context context) {
        super(context);
    }

    public RotationImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RotationImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public int getAngleRotation() {
        return angleRotation;
    }

    public void setAngleRotation(int angleRotation) {
        this.angleRotation = angleRotation;
        // A redraw is enough and no layout is needed, because the size does not depend on the
        // angle.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int save = canvas.save();
        // Degrees, with positive values turning clockwise on screen; 90 gives a quarter turn to
        // the right.
        canvas.rotate(angleRotation, getWidth() / 2f, getHeight() / 2f);
        super.onDraw(canvas);
        // Restores the canvas so that whatever is drawn after the image, such as the foreground or
        // scrollbars, is not rotated.
        canvas.restoreToCount(save);
    }
}
