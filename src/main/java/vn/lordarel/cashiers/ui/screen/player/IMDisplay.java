/*
 * Player output target: a surface holder, its view, and playback callbacks.
 */
package vn.lordarel.cashiers.ui.screen.player;

import android.view.SurfaceHolder;
import android.view.View;

public interface IMDisplay extends IMPlayListener {

    SurfaceHolder getHolder();

    View getDisplayView();

}
