/*
 * Factory that creates a new PublishSubject of ServerEvents on each call. Subscribers of a
 * PublishSubject receive only the items emitted after they subscribe.
 */
package vn.lordarel.cashiers.ui.restaurantV2

import io.reactivex.subjects.PublishSubject

import vn.lordarel.cashiers.data.model.ServerEvents

object MPublishSubjectInitializer : () -> PublishSubject<ServerEvents> {
    override fun invoke(): PublishSubject<ServerEvents> = PublishSubject.create()
}
