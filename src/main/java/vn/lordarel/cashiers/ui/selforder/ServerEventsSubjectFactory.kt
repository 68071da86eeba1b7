/*
 * Supplies PublishSubject instances as a no-argument function, so it can be passed wherever a
 * Function0 factory is expected.
 */
package vn.lordarel.cashiers.ui.selforder

import io.reactivex.subjects.PublishSubject

import vn.lordarel.cashiers.data.model.ServerEvents

/**
 * Creates a fresh subject each call; subscribers only see events emitted afterwards.
 */
internal object ServerEventsSubjectFactory :
    Function0<PublishSubject<ServerEvents>> {
    override fun invoke(): PublishSubject<ServerEvents> {
        // Nothing is cached, so two calls return subjects that share neither subscribers nor
        // events.
        return PublishSubject.create()
    }
}
