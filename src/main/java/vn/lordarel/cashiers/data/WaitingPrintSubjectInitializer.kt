/*
 * Every invoke makes a separate subject, so callers must keep the one they emit on. A later
 * subscriber to it receives only the most recent list.
 */
package vn.lordarel.cashiers.data

import io.reactivex.subjects.BehaviorSubject

import vn.lordarel.cashiers.data.model.QueueDataPrint

/**
 * Each call creates a new BehaviorSubject with no initial value, so subscribers receive nothing
 * until the first list is emitted.
 */
internal object WaitingPrintSubjectInitializer : () -> BehaviorSubject<List<QueueDataPrint>> {
    override fun invoke(): BehaviorSubject<List<QueueDataPrint>> {
        return BehaviorSubject.create<List<QueueDataPrint>>()
    }

}
