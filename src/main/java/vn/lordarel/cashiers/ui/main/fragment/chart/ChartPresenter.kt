/*
 * Fetches the chart on an I/O thread and feeds the results back to the attached view on the main
 * thread. Every subscription goes into one CompositeDisposable that detachView clears, so a
 * request still running when the view detaches delivers nothing.
 */
package vn.lordarel.cashiers.ui.main.fragment.chart

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers

import javax.inject.Inject

import timber.log.Timber

import vn.lordarel.cashiers.data.DataManager
import vn.lordarel.cashierspos365.injection.ConfigPersistent

@ConfigPersistent
class ChartPresenter @Inject constructor(
        private val mDataManager: DataManager

) : ChartContract.Presenter() {

    private val mDisposables: CompositeDisposable by lazy {
        CompositeDisposable()
    }


    override fun detachView() {
        super.detachView()
        // clear disposes the held subscriptions but keeps the container usable, so later loadChart
        // calls can add to it again.
        mDisposables.clear()
    }


    override fun loadChart(isLoadFirst: Boolean, filter: String) {

        // Progress is shown before subscribing, and both onError and onComplete hide it again.
        view.displayProgress(isLoadFirst, true)

        mDisposables.add(mDataManager.getChart()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribeBy(

                        onError = { e ->

                            Timber.e("onError: $e")

                            view.displayProgress(isLoadFirst, false)

                        },
                        onComplete = {

                            Timber.e("onComplete")

                            view.displayProgress(isLoadFirst, false)

                        },

                        onNext = { data ->


                            val isEmpty = data.pageContent.isEmpty()

                            if(isEmpty) {
                                // Empty pageContent counts as no result: the view blanks the
                                // chart, and updateUiByResult gets true so the no-result image
                                // appears.
                                view.showChartEmpty(isLoadFirst)
                            }else{
                                view.showChart(data)
                            }

                            view.updateUiByResult(isEmpty,isLoadFirst)

                        }

                ))

    }

}
