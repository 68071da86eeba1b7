/*
 * Loads one page of locally stored partners for a search key and passes it to the caller's
 * callback. The stream may first drop the default partner, then mark the preselected partner as
 * chosen, then fill in each partner's image from the online partner record. The work is subscribed
 * on the io scheduler and results are delivered on the main thread. Each subscription is kept in a
 * shared CompositeDisposable, which detachView clears so pending loads stop once the view leaves.
 */
package vn.lordarel.cashiers.ui.partner.fragment.overall

import android.content.Context
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import timber.log.Timber
import vn.lordarel.cashiers.data.DataManager
import vn.lordarel.cashiers.data.local.PreferencesHelper
import vn.lordarel.cashiers.data.model.Partner
import vn.lordarel.cashiers.data.model.PartnerOnline
import vn.lordarel.cashierspos365.injection.ApplicationContext
import vn.lordarel.cashierspos365.injection.ConfigPersistent
import javax.inject.Inject

@ConfigPersistent
class PartnerListPresenter
@Inject
constructor(private val mDataManager: DataManager, private val mPreferencesHelper: PreferencesHelper, @ApplicationContext private val mContext: Context) : PartnerListContract.Presenter() {
    // Created on first use; every load subscription is added here so that detachView can cancel
    // them all in one call.
    private val mDisposables by lazy { CompositeDisposable() }

    override fun loadPartnerOffline(keySearch: String, idPartnerDefault: Int, ignorePartnerDefault: Boolean, offset: Int,
                                    showPartnerData: (List<Partner>) -> Unit) {
        mDisposables.add(
                mDataManager.getPartner(keySearch, offset, ignorePartnerDefault)
                        .take(1L)
                        .map { partnerList ->
                            val listPartner = partnerList.toMutableList()
                            // the default partner is the first one without a positive id
                            var partnerLast = listPartner.firstOrNull { it.id <= 0 }
                            // If no partner has a non-positive id, partnerLast is null and
                            // contains is false, so the list is left unchanged.
                            if (ignorePartnerDefault
                                    && listPartner.contains(partnerLast)) {
                                listPartner.remove(partnerLast)
                            }
                            listPartner.toList()
                        }
                        .map { partnerList ->
                            partnerList.map {
                                // Sets the flag on every partner, not only the match: with
                                // idPartnerDefault 5, only the partner with id 5 ends up true and
                                // all others false.
                                it.isChooseState = idPartnerDefault == it.id
                            }
                            partnerList
                        }
                        .map { listPartners ->
                            for (p in listPartners) {
                                // Each image is looked up one by one by blocking on the online
                                // source. An empty source falls back to a blank PartnerOnline, and
                                // a null image becomes "". An exception is caught per partner, so
                                // one failed lookup does not abort the whole list.
                                try {
                                    p.image = mDataManager.getPartnerOnline(p.id)
                                            .blockingFirst(PartnerOnline()).image ?: ""
                                } catch (e: Exception) {
                                    // the partner keeps its current image
                                }
                            }
                            listPartners
                        }
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(Schedulers.io())
                        .subscribeBy(onNext = { listPartner ->
                            Timber.e("getListPartner onNext")
                            showPartnerData(listPartner)
                        }, onComplete = {
                    Timber.e("getListPartner onComplete")
                    view.showProgress(false)
                    view.showRefresh(false)
                }, onError = {
                    Timber.e("getListPartner onError: " + it)
                    view.showProgress(false)
                    view.showRefresh(false)
                })
        )
    }

    // Runs after the base detach and uses clear rather than dispose, so pending loads stop
    // reaching the view but the container still accepts subscriptions from later loads.
    override fun detachView() {
        super.detachView()
        mDisposables.clear()
    }


}
