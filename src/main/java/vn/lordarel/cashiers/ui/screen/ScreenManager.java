/*
 * Process-wide holder for the device's display list and a flag set when the second display is much
 * narrower than the first. getInstance creates the single instance lazily. init must be called
 * with a Context first, because getDisplays and isMinScreen only return what init stored.
 */
package vn.lordarel.cashiers.ui.screen;

import android.content.Context;
import android.graphics.Rect;
import android.hardware.display.DisplayManager;
import android.view.Display;

import timber.log.Timber;

public class ScreenManager {
    private final String TAG = ScreenManager.class.getSimpleName();
    public static ScreenManager manager = null;
    private Display[] displays = null;
    boolean isMinScreen;


    private ScreenManager() {
    }

    /**
     * manager is checked twice, outside and inside the class lock, so concurrent first calls build
     * a single instance.
     */
    public static ScreenManager getInstance() {
        if (manager == null) {
            synchronized (ScreenManager.class) {
                if (manager == null) {
                    manager = new ScreenManager();
                }
            }
        }
        return manager;
    }

    public void init(Context context) {
        displays = ((DisplayManager) context.getSystemService(Context.DISPLAY_SERVICE)).getDisplays();
        Timber.e("init: ----------->" + displays.length);
        if (displays.length > 1) {
            Rect rect = new Rect();
            displays[0].getRectSize(rect);
            Rect rect1 = new Rect();
            displays[1].getRectSize(rect1);
            // Set only when at least two displays exist and the first is more than 100 pixels
            // wider than the second, for example 1920 against 1024; nothing here resets it to
            // false.
            if (rect.right - rect1.right > 100 ) {
                isMinScreen = true;
            }
        }
    }

    public boolean isMinScreen() {
        return isMinScreen;
    }

    public Display[] getDisplays() {
        return displays;
    }
}
