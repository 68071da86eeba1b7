/*
 * Keeps at most one view, set by attachView and cleared by detachView. view and getView throw
 * MvpViewNotAttachedException while none is attached, so code that may run after a detach should
 * check isViewAttached first.
 */
package vn.lordarel.cashierspos365.ui.basic

open class BasePresenter<T : MvpView> : Presenter<T> {

    private var mvpView: T? = null

    val view: T
        @JvmName("getMvpView")
        get() {
            if (mvpView == null) {
                throw MvpViewNotAttachedException()
            }
            return mvpView as T
        }

    /** The same as [view], for the callers that ask for it as a function. */
    fun getView(): T = view

    override fun attachView(view: T) {
        this.mvpView = view
    }

    override fun detachView() {
        mvpView = null
    }

    fun isViewAttached(): Boolean {
        return mvpView != null
    }

    class MvpViewNotAttachedException : RuntimeException("Please call Presenter.attachView(MvpView) before requesting data to the Presenter")
}
