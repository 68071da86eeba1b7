// Stand-in for the support library's android.support.v4.view.ViewCompat (support-compat 28), the one call WeekView makes.
package android.support.v4.view;

import android.view.View;

public class ViewCompat {

    public static void postInvalidateOnAnimation(View view) {
        view.postInvalidateOnAnimation();
    }
}
