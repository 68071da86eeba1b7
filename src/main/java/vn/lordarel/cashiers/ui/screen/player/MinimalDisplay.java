/*
 * Adapts a SurfaceView to IMDisplay for MPlayer: getHolder gives the holder whose callbacks the
 * player registers for, and getDisplayView returns the same view. All four playback hooks are
 * empty, so only the player's play listener reacts to those events.
 */
package vn.lordarel.cashiers.ui.screen.player;

import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

/**
 * The plainest display: the player draws on the given SurfaceView, which does nothing on the
 * playback events.
 */
public class MinimalDisplay implements IMDisplay {

    private final SurfaceView surfaceView;

    public MinimalDisplay(SurfaceView surfaceView) {
        this.surfaceView = surfaceView;
    }

    @Override
    public SurfaceHolder getHolder() {
        return surfaceView.getHolder();
    }

    @Override
    public View getDisplayView() {
        return surfaceView;
    }

    @Override
    public void onStart(IMPlayer player) {
    }

    @Override
    public void onResume(IMPlayer player) {
    }

    @Override
    public void onPause(IMPlayer player) {
    }

    @Override
    public void onComplete(IMPlayer imPlayer) {
    }
}
