// Stand-in for FloatingView's FloatingViewManager: puts draggable views over other apps through the WindowManager, with a trash to drop them on.
package jp.co.recruit_lifestyle.android.floatingview;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.DisplayCutout;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

public class FloatingViewManager {

    public static final int DISPLAY_MODE_SHOW_ALWAYS = 1;
    public static final int DISPLAY_MODE_HIDE_ALWAYS = 2;
    public static final int DISPLAY_MODE_HIDE_FULLSCREEN = 3;

    private final Context context;
    private final FloatingViewListener listener;
    private final WindowManager windowManager;
    private final List<FloatingView> floatingViews = new ArrayList<>();
    private final Rect safeInsetRect = new Rect();
    private int displayMode = DISPLAY_MODE_SHOW_ALWAYS;
    private int fixedTrashIcon;
    private int actionTrashIcon;
    private ImageView trashView;

    public FloatingViewManager(Context context, FloatingViewListener listener) {
        this.context = context;
        this.listener = listener;
        this.windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    }

    /** The part of the activity's window that no display cutout covers, as insets (empty without a cutout). */
    public static Rect findCutoutSafeArea(Activity activity) {
        Rect safeInsets = new Rect();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowInsets insets = activity.getWindow().getDecorView().getRootWindowInsets();
            DisplayCutout cutout = insets == null ? null : insets.getDisplayCutout();
            if (cutout != null) {
                safeInsets.set(cutout.getSafeInsetLeft(), cutout.getSafeInsetTop(),
                        cutout.getSafeInsetRight(), cutout.getSafeInsetBottom());
            }
        }
        return safeInsets;
    }

    public void setDisplayMode(int displayMode) {
        this.displayMode = displayMode;
        for (FloatingView view : floatingViews) {
            // Only DISPLAY_MODE_HIDE_ALWAYS hides the views here, so DISPLAY_MODE_HIDE_FULLSCREEN
            // keeps them shown, while the library hides them whenever another app runs full
            // screen.
            view.setVisibility(displayMode == DISPLAY_MODE_HIDE_ALWAYS ? View.GONE : View.VISIBLE);
        }
    }

    public void setFixedTrashIconImage(int resId) {
        fixedTrashIcon = resId;
    }

    public void setActionTrashIconImage(int resId) {
        actionTrashIcon = resId;
    }

    public void setSafeInsetRect(Rect safeInsetRect) {
        this.safeInsetRect.set(safeInsetRect == null ? new Rect() : safeInsetRect);
    }

    /** Shows the view at the right edge of the screen, a quarter down; overMargin moves it past (negative) or inside the edge. */
    public void addViewToWindow(View view, Options options) {
        // Only overMargin is read from the options; the library's Options also set the start
        // position, the shape and the move direction.
        FloatingView floatingView = new FloatingView(view, options.overMargin);
        floatingView.setVisibility(displayMode == DISPLAY_MODE_HIDE_ALWAYS ? View.GONE : View.VISIBLE);
        view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        WindowManager.LayoutParams params = overlayParams();
        params.x = metrics.widthPixels - view.getMeasuredWidth() - options.overMargin;
        params.y = Math.max(safeInsetRect.top, metrics.heightPixels / 4);
        windowManager.addView(floatingView, params);
        floatingViews.add(floatingView);
    }

    public void removeAllViewToWindow() {
        for (FloatingView view : floatingViews) {
            windowManager.removeViewImmediate(view);
        }
        floatingViews.clear();
        hideTrash();
    }

    private static WindowManager.LayoutParams overlayParams() {
        int type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                : WindowManager.LayoutParams.TYPE_PHONE;
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, type,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                        | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.TOP | Gravity.LEFT;
        return params;
    }

    private void showTrash() {
        // No trash appears unless a fixed trash icon was set, and it is added and removed at once,
        // without the library's animations.
        if (trashView != null || fixedTrashIcon == 0) return;
        trashView = new ImageView(context);
        trashView.setImageResource(fixedTrashIcon);
        WindowManager.LayoutParams params = overlayParams();
        params.flags |= WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
        params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        params.y = safeInsetRect.bottom + Math.round(24 * context.getResources().getDisplayMetrics().density);
        windowManager.addView(trashView, params);
    }

    private void hideTrash() {
        if (trashView == null) return;
        windowManager.removeViewImmediate(trashView);
        trashView = null;
    }

    /** Whether the screen point lies over the trash: the bottom-centre area of the screen. */
    private boolean overTrash(float rawX, float rawY) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        float zone = 96 * metrics.density;
        return rawY > metrics.heightPixels - safeInsetRect.bottom - zone
                && Math.abs(rawX - metrics.widthPixels / 2f) < zone;
    }

    /** Holds one added view; a drag moves it, a tap reaches the view itself. */
    private final class FloatingView extends FrameLayout {
        private final int overMargin;
        private final int touchSlop;
        private float downRawX;
        private float downRawY;
        private int downX;
        private int downY;
        private boolean dragging;

        FloatingView(View content, int overMargin) {
            super(context);
            this.overMargin = overMargin;
            touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
            addView(content);
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent event) {
            track(event);
            return dragging;
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            track(event);
            return true;
        }

        private void track(MotionEvent event) {
            WindowManager.LayoutParams params = (WindowManager.LayoutParams) getLayoutParams();
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    downRawX = event.getRawX();
                    downRawY = event.getRawY();
                    downX = params.x;
                    downY = params.y;
                    dragging = false;
                    break;
                case MotionEvent.ACTION_MOVE:
                    float dx = event.getRawX() - downRawX;
                    float dy = event.getRawY() - downRawY;
                    if (!dragging && Math.hypot(dx, dy) > touchSlop) {
                        dragging = true;
                        showTrash();
                    }
                    if (dragging) {
                        params.x = downX + Math.round(dx);
                        params.y = Math.max(safeInsetRect.top, downY + Math.round(dy));
                        windowManager.updateViewLayout(this, params);
                        if (trashView != null && actionTrashIcon != 0) {
                            trashView.setImageResource(overTrash(event.getRawX(), event.getRawY())
                                    ? actionTrashIcon : fixedTrashIcon);
                        }
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    boolean finishing = dragging && overTrash(event.getRawX(), event.getRawY());
                    if (dragging && !finishing) {
                        // Back to the nearer side edge.
                        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
                        // The view jumps to the nearer side edge at once, where the library moves
                        // it there with an animation.
                        boolean right = params.x + getWidth() / 2 > metrics.widthPixels / 2;
                        params.x = right ? metrics.widthPixels - getWidth() - overMargin : overMargin;
                        windowManager.updateViewLayout(this, params);
                    }
                    hideTrash();
                    listener.onTouchFinished(finishing, params.x, params.y);
                    if (finishing) {
                        removeAllViewToWindow();
                        listener.onFinishFloatingView();
                    }
                    dragging = false;
                    break;
                default:
                    break;
            }
        }
    }

    public static class Options {
        public int overMargin;
    }
}
