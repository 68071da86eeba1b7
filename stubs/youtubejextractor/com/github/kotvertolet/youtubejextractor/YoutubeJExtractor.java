// Stand-in for YoutubeJExtractor (an outside service: YouTube stream extraction); with no network here, extract always fails.
package com.github.kotvertolet.youtubejextractor;

import com.github.kotvertolet.youtubejextractor.exception.ExtractionException;
import com.github.kotvertolet.youtubejextractor.models.newModels.VideoPlayerConfig;

public class YoutubeJExtractor {

    public VideoPlayerConfig extract(String videoId) throws ExtractionException {
        // Always throws here, while the library fetches the video's streams from YouTube.
        throw new ExtractionException("YouTube cannot be reached: no stream extracted for video " + videoId);
    }
}
