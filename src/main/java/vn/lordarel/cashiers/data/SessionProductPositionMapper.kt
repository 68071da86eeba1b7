/*
 * Makes no copy of its own: it hands on exactly what getProductPosition_2 returns from the
 * session's settings.
 */
package vn.lordarel.cashiers.data

import io.reactivex.functions.Function

import vn.lordarel.cashiers.data.model.Session

/**
 * Maps a session to its productPosition_2 map, as stored on the settings.
 */
internal object SessionProductPositionMapper : Function<Session, HashMap<Int, Int>> {
    override fun apply(it: Session): HashMap<Int, Int> {
        return it.settings.getProductPosition_2()
    }
}
