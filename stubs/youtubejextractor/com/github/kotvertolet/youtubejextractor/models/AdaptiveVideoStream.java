// Stand-in for YoutubeJExtractor's AdaptiveVideoStream model: one video-only stream of a YouTube video.
package com.github.kotvertolet.youtubejextractor.models;

public class AdaptiveVideoStream {

    private String url;
    private String qualityLabel;
    private int fps;

    public String getUrl() {
        return url;
    }

    public String getQualityLabel() {
        return qualityLabel;
    }

    public int getFps() {
        return fps;
    }
}
