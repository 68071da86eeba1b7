// Stand-in for YoutubeJExtractor's ExtractionException: extraction of a video's streams failed.
package com.github.kotvertolet.youtubejextractor.exception;

public class ExtractionException extends Exception {

    public ExtractionException(String message) {
        super(message);
    }
}
