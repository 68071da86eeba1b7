/*
 * First mapping step of the presentation update: it turns a YouTube video id into a
 * VideoPlayerConfig through the service's extractor. The call runs synchronously on whichever
 * scheduler runs the map.
 */
package vn.lordarel.cashiers.data

import com.github.kotvertolet.youtubejextractor.models.newModels.VideoPlayerConfig
import io.reactivex.functions.Function

class UpdateDataPresentExtract(private val updateDataPresent: UpdateDataPresentSession) :
    Function<String, VideoPlayerConfig> {
    override fun apply(t: String): VideoPlayerConfig {
        return updateDataPresent.cashiersService.youtubeJExtractor.extract(t)
    }
}
