// Stand-in for YoutubeJExtractor's StreamingData model: the streams of a video.
package com.github.kotvertolet.youtubejextractor.models.newModels;

import com.github.kotvertolet.youtubejextractor.models.AdaptiveVideoStream;

import java.util.List;

public class StreamingData {

    private List<AdaptiveVideoStream> adaptiveVideoStreams;

    public List<AdaptiveVideoStream> getAdaptiveVideoStreams() {
        return adaptiveVideoStreams;
    }
}
