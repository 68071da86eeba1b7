/*
 * Creates a new PublishSubject of lists on each call; its subscribers receive only items emitted
 * after they subscribe.
 */
package vn.lordarel.cashiers.ui.selforder.fragment.page

import io.reactivex.subjects.PublishSubject

internal object PublishSubjectFactory : Function0<PublishSubject<List<Any>>> {
    override fun invoke(): PublishSubject<List<Any>> {
        return PublishSubject.create<List<Any>>()
    }
}
