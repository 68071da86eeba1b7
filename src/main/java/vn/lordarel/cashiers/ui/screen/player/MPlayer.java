/*
 * Keeps three flags in step with two asynchronous event sources: the MediaPlayer's prepare
 * callback and the surface callbacks of the current display. Whichever of onPrepared and
 * surfaceCreated arrives last starts playback through play(), so setSource may come before or
 * after the surface exists. isPaused records pauses from pause() or a lost surface, and onDestroy
 * releases the native player, after which getPlayer builds a fresh one.
 */
package vn.lordarel.cashiers.ui.screen.player;

import android.media.MediaPlayer;
import android.view.SurfaceHolder;

/**
 * Plays a video source with android.media.MediaPlayer on the surface of an IMDisplay. Playback
 * starts once the source is prepared and the surface exists; events go to the display and to the
 * play listener.
 */
public class MPlayer implements IMPlayer, MediaPlayer.OnPreparedListener,
        MediaPlayer.OnCompletionListener, SurfaceHolder.Callback {

    private MediaPlayer player;
    private IMDisplay display;
    private IMPlayListener playListener;
    private String source;
    private int startPosition;
    private boolean isPrepared;
    private boolean isSurfaceReady;
    private boolean isPaused;

    /**
     * Built lazily and registered for prepare and completion events. isSurfaceReady is set only by
     * surfaceCreated on the holder from setDisplay, so display is non-null when the surface is
     * attached here.
     */
    private MediaPlayer getPlayer() {
        if (player == null) {
            player = new MediaPlayer();
            player.setOnPreparedListener(this);
            player.setOnCompletionListener(this);
            if (isSurfaceReady) player.setDisplay(display.getHolder());
        }
        return player;
    }

    @Override
    public void setSource(String source, int start) throws MPlayerException {
        this.source = source;
        this.startPosition = start;
        isPrepared = false;
        try {
            MediaPlayer mp = getPlayer();
            mp.reset();
            mp.setDataSource(source);
            mp.prepareAsync();
        } catch (Exception e) {
            throw new MPlayerException("Cannot set source " + source, e);
        }
    }

    @Override
    public void setDisplay(IMDisplay display) {
        // The old holder is unhooked so its surface events stop reaching this player; display must
        // be non-null.
        if (this.display != null) this.display.getHolder().removeCallback(this);
        this.display = display;
        display.getHolder().addCallback(this);
    }

    public void setPlayListener(IMPlayListener playListener) {
        this.playListener = playListener;
    }

    /**
     * The current position in milliseconds, 0 before a source is prepared.
     */
    public int getPosition() {
        return player != null && isPrepared ? player.getCurrentPosition() : 0;
    }

    @Override
    public void play() throws MPlayerException {
        if (source == null || !isPrepared) throw new MPlayerException("No prepared source");
        // With no surface nothing starts yet; surfaceCreated calls play() once the surface
        // appears.
        if (!isSurfaceReady) return;
        player.start();
        isPaused = false;
        if (display != null) display.onStart(this);
        if (playListener != null) playListener.onStart(this);
    }

    @Override
    public void onResume() {
        // Only restarts what pause() or surfaceDestroyed marked paused, and only while a surface
        // exists.
        if (player != null && isPrepared && isPaused && isSurfaceReady) {
            player.start();
            isPaused = false;
            if (display != null) display.onResume(this);
            if (playListener != null) playListener.onResume(this);
        }
    }

    @Override
    public void onPause() {
        pause();
    }

    @Override
    public void pause() {
        if (player != null && isPrepared && player.isPlaying()) {
            player.pause();
            isPaused = true;
            if (display != null) display.onPause(this);
            if (playListener != null) playListener.onPause(this);
        }
    }

    @Override
    public void onDestroy() {
        if (display != null) display.getHolder().removeCallback(this);
        if (player != null) {
            player.release();
            // A released MediaPlayer cannot be reused, so it is dropped and the next setSource
            // creates a new one.
            player = null;
        }
        isPrepared = false;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        isPrepared = true;
        // For example setSource(url, 5000) seeks to 5000 ms here; a start of 0 plays from the
        // beginning.
        if (startPosition > 0) mp.seekTo(startPosition);
        try {
            play();
        } catch (MPlayerException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        if (display != null) display.onComplete(this);
        if (playListener != null) playListener.onComplete(this);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        isSurfaceReady = true;
        if (player != null) {
            player.setDisplay(holder);
            // Any prepared player that is not playing is started, including one paused before the
            // surface went away.
            if (isPrepared && !player.isPlaying()) {
                try {
                    play();
                } catch (MPlayerException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        isSurfaceReady = false;
        if (player != null) {
            if (isPrepared && player.isPlaying()) {
                // The position is kept in startPosition and the player paused with isPaused set
                // before the surface is taken away.
                startPosition = player.getCurrentPosition();
                player.pause();
                isPaused = true;
            }
            player.setDisplay(null);
        }
    }
}
