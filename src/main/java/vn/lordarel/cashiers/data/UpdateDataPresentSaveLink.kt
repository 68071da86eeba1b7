/*
 * Last mapping step of the presentation update: it stores the chosen stream URL on the session and
 * passes that same session on.
 */
package vn.lordarel.cashiers.data

import android.util.Log
import io.reactivex.functions.Function
import vn.lordarel.cashiers.data.model.Session

class UpdateDataPresentSaveLink(private val session: Session) : Function<String, Session> {
    override fun apply(t: String): Session {
        Log.e("LINK", "url live $t")
        // Mutates the session in place; an empty URL from the stream picker is stored as is.
        session.settings.linkPresent = t
        return session
    }
}
