// Stand-in for FloatingView's FloatingViewListener: told when the floating views are dropped on the trash and when a touch ends.
package jp.co.recruit_lifestyle.android.floatingview;

public interface FloatingViewListener {

    void onFinishFloatingView();

    void onTouchFinished(boolean isFinishing, int x, int y);
}
