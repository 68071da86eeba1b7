/*
 * Web presenter that holds a lazily created disposable container and clears it when the view
 * detaches.
 */
package vn.lordarel.cashiers.ui.main.fragment.web

import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject
import vn.lordarel.cashiers.data.DataManager
import vn.lordarel.cashierspos365.injection.ConfigPersistent

@ConfigPersistent
class WebPresenter @Inject
constructor(private val mDataManager: DataManager)
     :  WebContract.Presenter() {

    private val mDisposables: CompositeDisposable by lazy { CompositeDisposable() }


    override fun detachView() {
        super.detachView()
        if (mDisposables != null) mDisposables!!.clear()
    }
}
