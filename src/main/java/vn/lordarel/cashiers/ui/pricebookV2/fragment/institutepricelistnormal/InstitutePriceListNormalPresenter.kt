/*
 * Presenter for the normal price-list screen: getCategory loads categories, puts an extra entry
 * with id 0 in front and stores the result in listCategory for the view to read, while
 * postCalculator sends a calculation and runs the caller's action once it completes. Both requests
 * run on the io scheduler and deliver on the main thread, and they are tracked in one composite
 * that detachView clears. Only postCalculator checks whether the application reports being online.
 */
package vn.lordarel.cashiers.ui.pricebookV2.fragment.institutepricelistnormal

import android.content.Context
import android.widget.Toast
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import timber.log.Timber
import vn.lordarel.cashiers.CashierApplication
import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.data.DataManager
import vn.lordarel.cashiers.data.local.DatabaseHelper
import vn.lordarel.cashiers.data.model.CalculatorPriceBook
import vn.lordarel.cashiers.data.model.Categorie
import vn.lordarel.cashiers.ui.basic.ActivityView
import vn.lordarel.cashiers.util.extension.getMessageError
import vn.lordarel.cashierspos365.injection.ApplicationContext
import vn.lordarel.cashierspos365.injection.ConfigPersistent
import javax.inject.Inject

@ConfigPersistent
class InstitutePriceListNormalPresenter @Inject constructor(
        private val mDataManager: DataManager,
        private val mDatabaseHelper: DatabaseHelper,
        @ApplicationContext private val mContext: Context
) : InstitutePriceListNormalContact.Presenter() {

    private val mDisposables by lazy { CompositeDisposable() }
    /**
     * Stays empty until the first load emits. Each emission replaces it, and a failed load keeps
     * the previous value.
     */
    var listCategory: List<Categorie> = ArrayList()

    /**
     * Using clear rather than dispose keeps the same composite usable, so requests made after the
     * view reattaches are still tracked.
     */
    override fun detachView() {
        // Pending category loads and posts are dropped with the view, so none calls back into a
        // closed screen.
        mDisposables.clear()
        super.detachView()
    }

    override fun getCategory() {
        // There is no online check here, and errors are only logged, so the view gets no message
        // and listCategory keeps its earlier value.
        mDisposables.add(
                mDataManager.getCategory()
                        .map {
                            // Prepend an "all" entry to the category list
                            val list = it.toMutableList()
                            // With source categories A and B the result is [entry 0, A, B]; an
                            // empty source still yields the single added entry.
                            list.add(0, Categorie(id = 0, name = mContext.getString(R.string.tat_ca)))
                            return@map list
                        }
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeBy(
                                onError = {
                                    Timber.e("getCategory onError $it")
                                },
                                onNext = {
                                    Timber.e("getCategory onNext")
                                    listCategory = it
                                },
                                onComplete = {
                                    Timber.e("getCategory onComplete")
                                }
                        )
        )
    }


    /**
     * Only completion and error are handled. The action runs after a successful finish, while on
     * error the getMessageError text is shown as a long toast and the action is not called.
     */
    override fun postCalculator(calculatorPriceBook: CalculatorPriceBook, action: () -> Unit) {
        if ((mContext as CashierApplication).isOnline()) {
            mDisposables.add(
                    mDataManager.addCalculatorPriceBook(calculatorPriceBook)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribeOn(Schedulers.io())
                            .subscribeBy(
                                    onError = {
                                        Timber.e("postCalculator onError $it")
                                        (view.parent as ActivityView)
                                                .showToast(it.getMessageError(view.parent),
                                                        false, Toast.LENGTH_LONG)
                                    },
                                    onComplete = {
                                        Timber.e("postCalculator onComplete")
                                        action()
                                    }
                            )
            )
        } else {
            view.parent.showMessageCheckInternet()
        }
    }

}
