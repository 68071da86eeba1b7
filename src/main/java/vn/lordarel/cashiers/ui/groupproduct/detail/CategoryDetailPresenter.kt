/*
 * Runs the category detail screen's data work with RxJava. Each request is built from DataManager
 * calls, subscribed on the io scheduler and observed on the main thread. Every request goes into
 * one shared CompositeDisposable that detachView clears. Product loading hands each emitted list
 * to the view and only logs failures. Editing and deleting first check that the application is
 * online, then change the remote category before the local copy. On success they call the caller's
 * actionDone with the category that was passed in, and on failure they show a toast on the hosting
 * activity.
 */
package vn.lordarel.cashiers.ui.groupproduct.detail

import android.content.Context
import android.widget.Toast
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject
import timber.log.Timber
import vn.lordarel.cashiers.CashierApplication
import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.data.DataManager
import vn.lordarel.cashiers.data.model.Categorie
import vn.lordarel.cashiers.util.extension.getMessageError
import vn.lordarel.cashierspos365.injection.ApplicationContext

class CategoryDetailPresenter @Inject constructor(private val mDataManager: DataManager,
                                                 @ApplicationContext
                                                  private val mContext: Context
) : CategoryDetailContract.Presenter() {
    /**
     * Created on first use; because detachView calls clear rather than dispose, the same container
     * keeps accepting new subscriptions if a view is attached again.
     */
    private val mDisposable:CompositeDisposable by lazy {
        CompositeDisposable()
    }

    override fun detachView() {
        super.detachView()
        // The product query and any pending edit or delete are dropped with the view, so none
        // calls into a closed screen.
        mDisposable.clear()
    }

    /**
     * Each call adds a subscription without cancelling earlier ones, so every overlapping call
     * delivers its own lists to showProduct; errors are only logged, and the view gets no notice
     * of them.
     */
    override fun getData(categorie: Categorie,offset: Int) {
        mDisposable.add(
                mDataManager.getProduct(categorie.id,"",offset)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribeBy(
                        onError = {
                            it.printStackTrace()
                            Timber.e("getProductInCategory onError ${Unit}")
                        },
                        onComplete = {
                            Timber.e("getProductInCategory onComplete")
                        },
                        onNext = {

                            Timber.e("getProductInCategory onNext")

                            getView().showProduct(it)
                        }
                ))
    }

    override fun editCategory(categorie: Categorie,actionDone: (Categorie) -> Unit) {
        // Requires the injected application context to be CashierApplication, otherwise the cast
        // throws; when offline no request is made and the activity shows its connectivity message
        // instead.
        if ((mContext as CashierApplication).isOnline()) {
            mDisposable.add(
                    mDataManager.addNewCategory(categorie)
                            .flatMap {
                                 // The local update runs only after the remote call emits, and it
                                 // receives the value that addNewCategory emitted rather than the
                                 // argument; actionDone still receives the original argument.
                                 mDataManager.updateCategoryLocal(it)
                            }
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribeOn(Schedulers.io())
                            .subscribeBy(
                                    onError = {
                                        Timber.e("editCategory onError " + it.message)
                                        getView().parent.showToast(it.getMessageError(getView().parent), false, Toast.LENGTH_LONG)
                                    },
                                    onComplete = {
                                        Timber.e("editCategory onComplete")
                                        actionDone.invoke(categorie)
                                    }
                            ))
        } else
            getView().parent.showMessageCheckInternet()
    }

    override fun deleteCategory(categorie: Categorie,actionDone: (Categorie) -> Unit) {
        if ((mContext as CashierApplication).isOnline()) {
                    mDisposable.add(
                            mDataManager.deleteCategory(categorie)
                                    .andThen(mDataManager.deleteCategoryLocal(categorie))
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribeOn(Schedulers.io())
                                    .subscribeBy(
                                            onError = {
                                                Timber.e("deleteCategory onError " + it.message)
                                                (getView().parent).showToast(mContext.getString(R.string.thong_bao_loi_xu_ly_du_lieu),false,Toast.LENGTH_LONG)
                                            },
                                            onComplete = {
                                                Timber.e("deleteCategory onComplete")
                                                actionDone.invoke(categorie)
                                            }
                                    ))
        } else
            getView().parent.showMessageCheckInternet()
    }


}
