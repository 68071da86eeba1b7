/*
 * Callbacks a player fires on start, resume, pause and playback completion.
 */
package vn.lordarel.cashiers.ui.screen.player;

public interface IMPlayListener {
    void onStart(IMPlayer player);

    void onResume(IMPlayer player);

    void onPause(IMPlayer player);

    void onComplete(IMPlayer imPlayer);
}
