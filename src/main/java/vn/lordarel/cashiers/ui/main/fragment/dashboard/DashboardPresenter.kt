/*
 * Loads dashboard figures through the data manager on the IO scheduler, reshapes them into chart
 * entries where needed, and hands each result to the view on the Android main thread. Every
 * request adds its subscription to one shared CompositeDisposable, which detachView clears, so
 * pending requests stop and no further callbacks reach the view. The bar-chart request first
 * stores the branch list in listBranch, and its later mapping step reads that field. Errors from
 * every request are only logged, and the view is told nothing.
 */
package vn.lordarel.cashiers.ui.main.fragment.dashboard

import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.PieEntry
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject
import timber.log.Timber
import vn.lordarel.cashiers.data.DataManager
import vn.lordarel.cashiers.data.local.PreferencesHelper
import vn.lordarel.cashiers.data.model.Branch
import vn.lordarel.cashiers.util.extension.convertDateTimeToString
import vn.lordarel.cashiers.util.extension.convertDateToString

class DashboardPresenter @Inject constructor(
    private val mDataManager: DataManager,
    private val mPreferencesHelper: PreferencesHelper
) : DashboardContract.Presenter() {

    /**
     * clear() rather than dispose() cancels the running subscriptions but leaves the container
     * usable, so requests made after a later attach are still tracked.
     */
    override fun detachView() {
        super.detachView()
        mDisposables.clear()
    }

    private val mDisposables by lazy {
        CompositeDisposable()
    }

    /**
     * The view is updated on every emission, so a source that emits more than once refreshes the
     * sale result each time.
     */
    override fun getDashboard() {
        mDataManager.getDashboard()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(
                onError = {
                    Timber.e("getDashboard onError: ${it.message}")
                },
                onComplete = {
                    Timber.e("getDashboard onComplete")
                }, onNext = {
                    view.showSaleResult(it)
                    Timber.e("getDashboard onNext")
                }
            )
            .let { mDisposables.add(it) }
    }

    override fun loadPopularSale(time: String) {
        mDataManager.getPopularProductList(time)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(
                onError = { Timber.e("loadPopularSale onError: ${it.message}") },
                onComplete = {
                    Timber.e("loadPopularSale onComplete")
                }, onNext = {
                    view.showPopularProduct(it)
                    Timber.e("loadPopularSale onNext")
                }
            ).let { mDisposables.add(it) }
    }

    /**
     * concatMap starts one chart request per emitted branch list, only after that list has been
     * stored. The mapping runs on the IO thread, because subscribeOn sets where the source runs,
     * while observeOn moves only the final callbacks to the main thread.
     */
    override fun getDataBarChart(time: String, startDate: String?, endDate: String?) {
        mDataManager.getBranchs()
            .map { listBranch = it }
            .concatMap { mDataManager.getDataSetChart(time, startDate, endDate) }
            .map {

                // The x positions start at 1, so data set 0 sits at x = 1 and data set 2 at x = 3.
                // Each entry is a stacked bar whose values come, in map order, from convertJson
                // applied to the stored branches.
                val barList = it.mapIndexed { index, dataSet ->
                    BarEntry(
                        1 + index.toFloat(),
                        dataSet.convertJson(listBranch).values.toFloatArray()
                    )
                }.toMutableList()

                // The requested period decides the label format for the whole chart
                // Only "today" and "yesterday" get a date-time label; any other period falls back
                // to the plain date format.
                val isDateTime = time == "today" || time == "yesterday"

                val labelList = it.map {
                    if (isDateTime) {
                        it.subject.convertDateTimeToString()
                    } else {
                        it.subject.convertDateToString()
                    }
                }.toMutableList()

                // The blank first label moves every label up one place, matching bars that start
                // at x = 1. For example, three data sets give the labels "", a, b and c at
                // positions 0 to 3.
                labelList.add(0, "")

                Pair(labelList, barList)
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribeBy(
                onError = {
                    Timber.e("getDataBarChart onError $it")
                },
                onComplete = {
                    Timber.e("getDataBarChart onComplete")
                },
                onNext = {
                    Timber.e("getDataBarChart onNext $it")
                    view.showBarChart(it.first, it.second)
                }
            )
            .let { mDisposables.add(it) }
    }

    /**
     * Only the entry whose subjectId equals the current branch id is used. If none matches, 0.0 is
     * shown.
     */
    override fun getTotalRevenue(time: String, startDate: String?, endDate: String?) {
        mDataManager.getRevenueByBranch(time, startDate, endDate)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(
                onError = {
                    Timber.e("getTotalRevenue onError : ${it.message}")
                },
                onComplete = {
                    Timber.e("getTotalRevenue onComplete")
                },
                onNext = {
                    Timber.e("getTotalRevenue onNext ")
                    val total =
                        it.find { item -> item.subjectId == mPreferencesHelper.currentBranchId }

                    view.showTotal(total?.total ?: 0.0)
                }
            ).let { mDisposables.add(it) }
    }

    /**
     * Each revenue item becomes one slice, with its total converted to Float as the value and its
     * subject as the label.
     */
    override fun getDataPieChart(time: String, startDate: String?, endDate: String?) {
        mDataManager.getRevenueByBranch(time, startDate, endDate)
            .map {
                it.map { total ->
                    PieEntry(total.total.toFloat(), total.subject)
                }

            }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(
                onError = {
                    Timber.e("getDataPieChart onError ${it.message}")
                },
                onComplete = {
                    Timber.e("getDataPieChart onComplete")
                },
                onNext = {
                    Timber.e("getDataPieChart onNext $it")
                    view.showPieChart(it)
                }
            )
            .let { mDisposables.add(it) }
    }

    /**
     * Written by the first map step in getDataBarChart and read by the next one. It starts empty
     * and keeps the last branch list fetched.
     */
    var listBranch: List<Branch> = emptyList()
}
