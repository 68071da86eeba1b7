package vn.lordarel.cashiers.data

import android.util.Log
import com.github.kotvertolet.youtubejextractor.models.newModels.VideoPlayerConfig
import io.reactivex.functions.Function
import vn.lordarel.cashiers.data.model.Session

class UpdateDataPresentPickStream(private val session: Session) :
    Function<VideoPlayerConfig, String> {
    /**
     * Keeps the current linkPresent if it is still among the streams, so the choice stays stable;
     * otherwise it takes the stream with the highest fps.
     */
    override fun apply(t: VideoPlayerConfig): String? {
        val videoStreams = t.streamingData?.adaptiveVideoStreams ?: listOf()
        Log.e("LINK", "url live quality ${videoStreams.map {
            it.qualityLabel
        }}")
        // The full stream list is stored on the session even when it is empty.
        session.settings.adaptiveVideoStreams = videoStreams
        if (videoStreams.firstOrNull { it.url == session.settings.linkPresent } != null)
            return session.settings.linkPresent
        // With no streams this returns an empty string, since an RxJava map does not accept null as a value.
        return videoStreams.maxByOrNull { it.fps }?.url ?: ""
    }
}
