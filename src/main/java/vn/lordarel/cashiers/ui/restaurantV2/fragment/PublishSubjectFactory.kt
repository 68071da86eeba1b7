/*
 * Creates a fresh PublishSubject of ServerEvents per call; a PublishSubject replays nothing, so
 * subscribers see only later emissions.
 */
package vn.lordarel.cashiers.ui.restaurantV2.fragment

import io.reactivex.subjects.PublishSubject

import kotlin.jvm.internal.Lambda

import vn.lordarel.cashiers.data.model.ServerEvents

internal object PublishSubjectFactory: Lambda<PublishSubject<ServerEvents>>(0), Function0<PublishSubject<ServerEvents>> {
    override fun invoke(): PublishSubject<ServerEvents> {
        return PublishSubject.create()
    }
}
