/*
 * Loads the distinct extra group names from the local database and puts the localized "all" label
 * first. It then hands the list to the parent presenter and asks the view to build the pager and
 * the group strip. Adding an extra saves the product on the server and then syncs extras, with a
 * progress dialog shown for the whole operation. All subscriptions live in one
 * CompositeDisposable, which detachView clears.
 */
package vn.lordarel.cashiers.ui.edit.extra.overall

import android.content.Context

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers

import javax.inject.Inject

import timber.log.Timber

import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.data.DataManager
import vn.lordarel.cashiers.data.local.PreferencesHelper
import vn.lordarel.cashiers.data.model.GroupObject
import vn.lordarel.cashiers.data.model.Product
import vn.lordarel.cashierspos365.injection.ApplicationContext
import vn.lordarel.cashierspos365.injection.ConfigPersistent

@ConfigPersistent
class ExtraEditOverallPresenter @Inject constructor(private val mDataManager: DataManager,
                                                    private val mPreferencesHelper: PreferencesHelper,
                                                    @ApplicationContext private val mContext: Context)
    : ExtraEditOverallContract.Presenter() {

    companion object {
        /**
         * Offscreen page limit passed to the pager on every group load.
         */
        private const val PAGE_LIMIT = 1
    }

    private val mDisposables: CompositeDisposable by lazy { CompositeDisposable() }
    /**
     * The same list object is handed to the parent presenter and to the fragment's page adapter.
     */
    var listExtraGroup = mutableListOf<String>()

    override fun attachView(view: ExtraEditOverallContract.View) {
        super.attachView(view)
        initExtraGroups(PAGE_LIMIT)
    }

    override fun detachView() {
        super.detachView()
        mDisposables.clear()
    }

    override fun initExtraGroups(pagerLimit: Int) {
        // The map runs on the io thread. Each emitted list appends group names not already
        // present, in first-seen order, and skips null or blank ones: for groups Drinks, blank,
        // Drinks, Toppings, the list becomes Drinks, Toppings. The map yields Unit, so onNext only
        // signals that the list was updated.
        mDisposables.add(mDataManager.getExtraFromDb().map { items ->
            for (item in items) {
                if (item.extraGroup?.isNullOrBlank() == false) {
                    if (!listExtraGroup.contains(item.extraGroup!!)) {
                        listExtraGroup.add(item.extraGroup!!)
                    }
                }
            }
        }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribeBy(onNext = {
            Timber.e("initExtraGroups onNext ${it}")
            //make TAT CA Item
            val extra= mContext.getString(R.string.tat_ca)
            if (listExtraGroup.size == 0) {
                listExtraGroup.add(extra)
            }
            else{
                // On later emissions the label is already at index 0, so it is inserted only once.
                // For example, Drinks, Toppings becomes all, Drinks, Toppings.
                if(listExtraGroup[0] != extra){
                    listExtraGroup.add(0,extra) //all product or group view
                }
            }
            view.parentPresenter.listExtraGroup=listExtraGroup
            view.initViewPager(pagerLimit)
            view.showExtraGroups(listExtraGroup.map {
                // Only the "all" label gets true as the third argument, and the first argument is
                // 0 for every entry.
                GroupObject(0, it, it == extra)
            })
        }, onError = {
            Timber.e("initExtraGroups onError ${it.message}")
        }, onComplete = {
            Timber.e("initExtraGroups onComplete")
        }))

    }

    override fun addNewExtra(product: Product) {
        view.parent.showDialogProgress(true)
        // doOnComplete runs the sync on the io thread after the server call succeeds and blocks
        // until the sync emits. As a result, onComplete hides the progress dialog only after the
        // local extras are refreshed. An exception thrown by the sync is routed to onError.
        mDisposables.add(mDataManager.addNewExtraServer(product).doOnComplete {
            mDataManager.syncExtra().blockingFirst()
        }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribeBy(onError = {
            this@ExtraEditOverallPresenter.view.parent.showDialogProgress(false)
            this@ExtraEditOverallPresenter.view.parent.showMessageHandlerDataError()
            Timber.e("addNewExtra onError ${it.message}")
        }, onComplete = {
            this@ExtraEditOverallPresenter.view.parent.showDialogProgress(false)
            Timber.e("addNewExtra onComplete")
        }))
    }

}
