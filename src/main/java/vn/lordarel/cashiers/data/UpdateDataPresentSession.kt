/*
 * Decides what the second monitor shows for a session. A YouTube link goes through three maps:
 * extract the player config from the video id, pick a stream, then save its URL to linkPresent.
 * Any other link is stored directly with isPresentVideo false. The same session object is mutated
 * and emitted in both cases.
 */
package vn.lordarel.cashiers.data

import io.reactivex.Observable
import vn.lordarel.cashiers.data.model.Session
import vn.lordarel.cashiers.util.extension.getVideoIdFromYoutubeUrl
import vn.lordarel.cashiers.util.extension.isYoutubeUrl

class UpdateDataPresentSession(val cashiersService: CashiersService) :
    (Session) -> Observable<Session> {
    override fun invoke(session: Session): Observable<Session> {
        var link = session.settings.secondMonitor
        if (link.isNullOrEmpty())
            // A null or empty secondMonitor falls back to this fixed YouTube watch link.
            link = "https://www.youtube.com/watch?v=FULcK9psRHs"
        return if (link.isYoutubeUrl()) {
            session.settings.isPresentVideo = true
            Observable.just(link.getVideoIdFromYoutubeUrl())
                .map(UpdateDataPresentExtract(this))
                .map(UpdateDataPresentPickStream(session))
                .map(UpdateDataPresentSaveLink(session))
        } else {
            session.settings.isPresentVideo = false
            session.settings.linkPresent = link
            Observable.just(session)
        }
    }
}
