package vn.lordarel.cashiers.ui.screen.player;

public interface IMPlayer {
    /**
     * start is the position to begin from; 0 starts at the beginning.
     */
    void setSource(String source, int start) throws MPlayerException;

    /**
     * giai phong cac tai nguyen
     */
    void onDestroy();

    /**
     * Tai diplay de hien thi noi dung
     *
     * @param display
     */
    void setDisplay(IMDisplay display);

    void play() throws MPlayerException;

    void onResume();

    void onPause();

    void pause();
}
