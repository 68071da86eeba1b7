// Stand-in for the support library's android.support.v4.view.GestureDetectorCompat (support-compat 28), as WeekView uses it.
package android.support.v4.view;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * The library class also has a constructor taking a Handler, plus isLongpressEnabled,
 * setIsLongpressEnabled and setOnDoubleTapListener; this stub has none of these.
 */
public class GestureDetectorCompat {

    private final GestureDetector detector;

    public GestureDetectorCompat(Context context, GestureDetector.OnGestureListener listener) {
        detector = new GestureDetector(context, listener);
    }

    public boolean onTouchEvent(MotionEvent event) {
        return detector.onTouchEvent(event);
    }
}
