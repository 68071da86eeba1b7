/*
 * Sends one SendInformationQRCode to DataManager.updateSingleFeatureConfiguration and turns the
 * outcome into a Boolean callback. The request runs on the IO scheduler and its result is
 * delivered on the Android main thread. Each subscription goes into one shared
 * CompositeDisposable, which detachView clears, so requests still pending at that point are
 * disposed and their callbacks never run.
 */
package vn.lordarel.cashiers.ui.rewardPoint

import android.content.Context
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject
import timber.log.Timber
import vn.lordarel.cashiers.data.DataManager
import vn.lordarel.cashiers.data.model.SendInformationQRCode
import vn.lordarel.cashierspos365.injection.ApplicationContext
import vn.lordarel.cashierspos365.injection.ConfigPersistent

@ConfigPersistent
class RewardPointPresenter @Inject constructor(
    @param:ApplicationContext private val context: Context,
    private val mDataManager: DataManager
) : RewardPointContract.Presenter() {

    private val mDisposable: CompositeDisposable by lazy { CompositeDisposable() }

    override fun detachView() {
        super.detachView()
        mDisposable.clear()
    }
    override fun updateSingleFeatureConfiguration(sendInformationQRCode: SendInformationQRCode, actionDone: (success: Boolean)->Unit) {
        // onError and onComplete are terminal, so at most one runs. On error the view first shows
        // its check-internet message, then actionDone(false) is called. On completion,
        // actionDone(true) is called.
        mDisposable.add(mDataManager.updateSingleFeatureConfiguration(sendInformationQRCode)
            .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
            .subscribeBy(
                onError = {
                    Timber.e("updateSingleFeatureConfiguration = onError: $it")
                    view.showMessageCheckInternet()
                    actionDone(false)

                },
                onComplete = {
                    Timber.e("updateSingleFeatureConfiguration = onComplete")
                    actionDone(true)

                }
            ))
    }
}
