/*
 * Second-screen presentation that shows either a video or a static image, an HTML panel in a
 * WebView that scrolls down after each load, and an optional QR code overlay. onCreate inflates
 * the layout, binds the views, switches between video and image visibility, and then builds the
 * player or loads the image. update, showQRCode and hideQRCode use views bound in onCreate, so
 * they must not be called before it. The player is destroyed in onStop and rebuilt in onStart.
 * onSelect gives it the source and a resume position held in the static VideoDisplay.positon,
 * which every instance shares.
 */
package vn.lordarel.cashiers.ui.screen.present;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.Display;
import android.view.SurfaceView;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;

import timber.log.Timber;

import vn.lordarel.cashiers.R;
import vn.lordarel.cashiers.ui.screen.base.BasePresentation;
import vn.lordarel.cashiers.ui.screen.player.IMPlayListener;
import vn.lordarel.cashiers.ui.screen.player.IMPlayer;
import vn.lordarel.cashiers.ui.screen.player.MPlayer;
import vn.lordarel.cashiers.ui.screen.player.MPlayerException;
import vn.lordarel.cashiers.ui.screen.player.MinimalDisplay;

public class VideoMenuDisplay extends BasePresentation {

    private ImageView mImageMenuDisplay;
    private SurfaceView mPlayerView;
    private LinearLayout container;
    private WebView llyRight;
    private String path;
    private MPlayer player;
    private boolean mIsVideo = false;
    private ImageView mImageQRCodeDisplay;
    private ImageView mBackgroundQRCodeDisplay;
    private ImageView mImageBackground;
    /**
     * pageDown(true) jumps the WebView to the bottom of the page. This single task is posted 100
     * ms after each page finishes and is removed by update and onDisplayRemoved.
     */
    private final Handler mWebViewScrollHandler = new Handler();
    private final Runnable mScrollWebViewTask = new Runnable() {
        @Override
        public void run() {
            llyRight.pageDown(true);
        }
    };

    public VideoMenuDisplay(Context outerContext, Display display, String paths, boolean isVideo) {
        super(outerContext, display);
        this.path = paths;
        this.mIsVideo = isVideo;
    }

    /**
     * Loads the HTML with no base URL and cancels any scroll still pending from the previous page;
     * the new page's onPageFinished posts a fresh one.
     */
    public void update(String html) {
        llyRight.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
        mWebViewScrollHandler.removeCallbacks(mScrollWebViewTask);
    }

    /**
     * accountId is compared by value as an Integer, so a null accountId throws. The one matching
     * id selects one background drawable, and every other id gets the other.
     */
    public void showQRCode(Bitmap qrCodeBitMap, Integer accountId) {
        mImageQRCodeDisplay.setVisibility(View.VISIBLE);
        mBackgroundQRCodeDisplay.setVisibility(View.VISIBLE);
        mImageBackground.setVisibility(View.VISIBLE);
        if (accountId.equals(6468)) {
            mBackgroundQRCodeDisplay.setBackgroundResource(R.drawable.bg_viettel_pay_demo);
        } else {
            mBackgroundQRCodeDisplay.setBackgroundResource(R.drawable.bg_vn_pay_qr_v2);
        }

        Glide.with(getContext()).load(qrCodeBitMap).into(mImageQRCodeDisplay);
    }

    public void hideQRCode() {
        mImageQRCodeDisplay.setVisibility(View.GONE);
        mBackgroundQRCodeDisplay.setVisibility(View.GONE);
        mImageBackground.setVisibility(View.GONE);
    }

    /**
     * initView must run before displayUI, because displayUI reads the views it binds. The player's
     * source and start position are set later, in onSelect.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.present_video_menu_layout);
        initView();
        displayUI(mIsVideo);
        if (mIsVideo) {
            initPlayer();
        } else {
            initImage();
        }
    }

    private void initView() {
        mPlayerView = findViewById(R.id.mPlayerView);
        mImageMenuDisplay = findViewById(R.id.mImageMenuDisplay);
        container = findViewById(R.id.playerContainer);
        mImageQRCodeDisplay = findViewById(R.id.mImageQRCodeDisplay);
        mBackgroundQRCodeDisplay = findViewById(R.id.mBackgroundQRCodeDisplay);
        mImageBackground = findViewById(R.id.mImageBackground);
        llyRight = findViewById(R.id.lly_right);
        llyRight.getSettings().setJavaScriptEnabled(true);
        // Cache-first mode uses any cached copy of a resource before going to the network.
        llyRight.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);;

        // Scrolling starts 100 ms after a page finishes, through the shared handler and task.
        final WebViewClient mWebViewClient = new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                mWebViewScrollHandler.postDelayed(mScrollWebViewTask, 100);
            }
        };
        llyRight.setWebViewClient(mWebViewClient);
    }

    /**
     * Builds the player on the SurfaceView without a source. Only onComplete has behaviour; the
     * other three callbacks are empty.
     */
    private void initPlayer() {

        player = new MPlayer();
        player.setDisplay(new MinimalDisplay(mPlayerView));
        player.setPlayListener(new IMPlayListener() {
            @Override
            public void onStart(IMPlayer player) {

            }

            @Override
            public void onResume(IMPlayer player) {

            }

            @Override
            public void onPause(IMPlayer player) {

            }

            // When playback completes, the same path is set again from position 0; a failure there
            // is only printed.
            @Override
            public void onComplete(IMPlayer imPlayer) {
                try {
                    imPlayer.setSource(path, 0);
                } catch (MPlayerException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void displayUI(boolean isVideo) {
        if (isVideo) {
            mPlayerView.setVisibility(View.VISIBLE);
            mImageMenuDisplay.setVisibility(View.GONE);
        } else {
            mPlayerView.setVisibility(View.GONE);
            mImageMenuDisplay.setVisibility(View.VISIBLE);
        }
    }

    private void initImage() {
        Glide.with(getContext()).load(path).placeholder(R.drawable.logo_365_long).error(R.drawable.logo_365_long).into(mImageMenuDisplay);
    }

    /**
     * Does nothing until a player exists. On show, it sets the source at the position stored in
     * VideoDisplay.positon and resumes. On hide, it saves the current position there unless that
     * position is 0, so a saved 42000 stays in place after a hide at 0.
     */
    @Override
    public void onSelect(boolean isShow) {
        if (player != null) {
            if (isShow) {
                try {
                    player.setSource(path, VideoDisplay.positon);
                    player.onResume();
                } catch (MPlayerException e) {
                    e.printStackTrace();
                    Timber.e("onCreate: ---------->" + e.getMessage());
                }
            } else {
                if (player.getPosition() != 0) {
                    VideoDisplay.positon = player.getPosition();
                }
            }
        }
    }

    /**
     * The scroll task is cancelled when the display goes away, so it does not run against the
     * removed WebView.
     */
    @Override
    public void onDisplayRemoved() {
        super.onDisplayRemoved();
        mWebViewScrollHandler.removeCallbacks(mScrollWebViewTask);
    }

    /**
     * Rebuilds the player after onStop destroyed it, but only in video mode and once the views are
     * bound. On the first start, the player from onCreate already exists, so no second one is
     * made.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if (mIsVideo && player == null && mPlayerView != null) {
            initPlayer();
        }
    }

    /**
     * Releases the player and nulls the field, so onSelect skips it and onStart knows to rebuild
     * it.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (player != null) {
            player.onDestroy();
            player = null;
        }
    }
}
