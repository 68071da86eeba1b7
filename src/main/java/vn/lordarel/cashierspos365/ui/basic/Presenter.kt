/*
 * Contract for attaching a view to a presenter and detaching it later.
 */
package vn.lordarel.cashierspos365.ui.basic

interface Presenter<V : MvpView> {

    fun attachView(view: V)

    fun detachView()
}
