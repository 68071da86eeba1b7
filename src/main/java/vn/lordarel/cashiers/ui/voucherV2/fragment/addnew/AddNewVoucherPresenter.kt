/*
 * Sends a new voucher to the server for the add-voucher screen and reports the outcome to the
 * user. The voucher is wrapped for posting and sent through the data manager on an IO thread. The
 * result comes back on the main thread as a toast on the parent view. The caller's callback runs
 * only after a successful completion.
 */
package vn.lordarel.cashiers.ui.voucherV2.fragment.addnew

import android.content.Context
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject
import timber.log.Timber
import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.data.DataManager
import vn.lordarel.cashiers.data.model.VoucherPost
import vn.lordarel.cashiers.data.model.VoucherPostServer
import vn.lordarel.cashiers.util.extension.getMessageError
import vn.lordarel.cashierspos365.injection.ApplicationContext
import vn.lordarel.cashierspos365.injection.ConfigPersistent

@ConfigPersistent
class AddNewVoucherPresenter @Inject constructor(private val mDataManager: DataManager,
                                              @ApplicationContext private val mContext: Context
) :AddNewVoucherContract.Presenter(){

    /**
     * Collects the upload subscriptions. It is created lazily on the first post.
     */
    private val mDisposables: CompositeDisposable by lazy { CompositeDisposable() }
    /**
     * On error, actionDone is not called. The caller only learns of success through the callback.
     */
    override fun postOnServer(voucherPostServer: VoucherPostServer, actionDone: () -> Unit) {
        val post=VoucherPost(voucherPostServer)
        // subscribeOn takes effect wherever it sits in the chain, so the upload runs on the IO
        // scheduler while both callbacks run on the main thread.
        mDisposables.add(
            mDataManager.addNewVoucherToServer(post)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribeBy(onError = {
                    Timber.e("postOnServer onError ${it.message}")
                    view.parent.showToast(it.getMessageError(view.parent), false, 1)
                }, onComplete = {
                    Timber.e("postOnServer done $post")
                    view.parent.showToast(mContext.getString(R.string.cap_nhat_du_lieu_thanh_cong), false, 2)
                    actionDone()
                }
                )
        )
    }
}
