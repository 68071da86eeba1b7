// Stand-in for Commit451 YouTubeExtractor's Format: a stream format, kept only as an element of a stored list.
package com.commit451.youtubeextractor;

/**
 * Empty here, unlike the library's Format, which describes a stream.
 */
public class Format {
}
