/*
 * Presenter for the combo detail screen. It keeps the injected application context, the
 * DataManager, and a lazily built disposable container that is cleared when the view detaches.
 */
package vn.lordarel.cashiers.ui.edit.combomenu.detail

import android.content.Context

import io.reactivex.disposables.CompositeDisposable

import javax.inject.Inject

import vn.lordarel.cashiers.data.DataManager
import vn.lordarel.cashierspos365.injection.ApplicationContext

class ComboDetailPresenter @Inject constructor(@ApplicationContext private val context: Context, private val mDataManager: DataManager) : ComboDetailContract.Presenter() {

    /**
     * Created on first access, even if that first access is the clear in detachView. clear()
     * disposes the held subscriptions but keeps the container usable if a view attaches again.
     */
    private val mDisposables by lazy { CompositeDisposable() }

    override fun detachView() {
        super.detachView()
        mDisposables.clear()
    }
}
