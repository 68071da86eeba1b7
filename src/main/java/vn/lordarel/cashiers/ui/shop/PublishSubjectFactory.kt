/*
 * Returns a new PublishSubject of ServerEvents on each call; its subscribers get only the events
 * emitted after they subscribe.
 */
package vn.lordarel.cashiers.ui.shop

import io.reactivex.subjects.PublishSubject

import vn.lordarel.cashiers.data.model.ServerEvents

internal object PublishSubjectFactory : () -> PublishSubject<ServerEvents> {
    override fun invoke(): PublishSubject<ServerEvents> {
        return PublishSubject.create()
    }
}
