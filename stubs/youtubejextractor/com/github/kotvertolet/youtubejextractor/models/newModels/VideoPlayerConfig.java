// Stand-in for YoutubeJExtractor's VideoPlayerConfig model: what extraction returns for a video.
package com.github.kotvertolet.youtubejextractor.models.newModels;

public class VideoPlayerConfig {

    private StreamingData streamingData;

    public StreamingData getStreamingData() {
        return streamingData;
    }
}
