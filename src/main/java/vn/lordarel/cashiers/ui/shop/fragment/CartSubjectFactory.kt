/*
 * Supplies fresh PublishSubjects of mutable lists; a subscriber sees only items emitted after it
 * subscribes, with nothing replayed.
 */
package vn.lordarel.cashiers.ui.shop.fragment

import io.reactivex.subjects.PublishSubject

/**
 * Each call creates a new, separate subject with no subscribers.
 */
internal object CartSubjectFactory : () -> PublishSubject<MutableList<in Any>> {
    override fun invoke(): PublishSubject<MutableList<in Any>> = PublishSubject.create()
}
