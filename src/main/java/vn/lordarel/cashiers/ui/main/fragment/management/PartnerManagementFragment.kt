/*
 * Shows four counts on a partner and supplier management screen: customers, customer groups,
 * supplier groups and suppliers. Each count comes from its own Rx query, which runs on an io
 * thread and writes its result into a TextView on the main thread. After injection in setLayout,
 * createVariableNormal registers the fragment on the EventBus and, only on a fresh start, fires
 * all four loads. Bus events re-run just the loads whose counts they change, and onDestroyView
 * unregisters and cancels every pending subscription.
 */
package vn.lordarel.cashiers.ui.main.fragment.management

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers

import java.util.Locale

import javax.inject.Inject

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import timber.log.Timber

import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.data.BusEvent
import vn.lordarel.cashiers.data.DataManager
import vn.lordarel.cashiers.data.local.DatabaseHelper
import vn.lordarel.cashiers.data.model.SearchPage
import vn.lordarel.cashiers.ui.main.MainActivity
import vn.lordarel.cashierspos365.ui.basic.fragment.BaseFragment

/**
 * Must be hosted by MainActivity, because the click handlers reach navigation and permission
 * checks through the parent cast.
 */
class PartnerManagementFragment: BaseFragment() {

    @Inject
    lateinit var mDataManager: DataManager
    @Inject
    lateinit var mDatabaseHelper: DatabaseHelper
    @Inject
    lateinit var bus: EventBus

    /**
     * clear(), unlike dispose(), leaves this container usable, so loads started later by bus
     * events can still be added after an earlier clear.
     */
    private val mDisposables by lazy { CompositeDisposable() }

    override fun setLayout(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The lateinit fields are filled here, so none of them may be read before this method has
        // run.
        baseActivity.activityComponent.inject(this)
        return inflater.inflate(R.layout.fragment_partner_management, container, false)
    }

    override fun createVariableNormal(savedInstanceState: Bundle?) {
        // EventBus throws if the same subscriber registers twice, so the check keeps a repeat call
        // from failing.
        if(!bus.isRegistered((this))){
            bus.register(this)
        }
        // With saved state the four loads are skipped here, and the labels are filled only by
        // later bus-driven reloads.
        if(savedInstanceState == null){
            loadCountPartner()
            loadCountPartnerGroup()
            loadCountSupplierGroup()
            loadCountSupplierList()
        }
    }

    override fun createVariableStart(bundle: Bundle) {

    }

    override fun createVariableReload(bundle: Bundle) {

    }

    override fun createVariableView(view: View?, savedInstanceState: Bundle?) {
        // All four tiles gate on the same "Partner" read permission, and a failed check just
        // ignores the tap.
        requireView().findViewById<LinearLayout>(R.id.layoutGroupPartner).setOnClickListener {
            if (!parent.presenter.isReadPermissionFlowGroup("Partner")) return@setOnClickListener
            parent.goToGroupPartnerActivity()
        }
        requireView().findViewById<LinearLayout>(R.id.layoutPartner).setOnClickListener {
            if (!parent.presenter.isReadPermissionFlowGroup("Partner")) return@setOnClickListener
            parent.goToPartnerActivity()
        }
        requireView().findViewById<LinearLayout>(R.id.layoutGroupSupplier).setOnClickListener {
            if (!parent.presenter.isReadPermissionFlowGroup("Partner")) return@setOnClickListener
            parent.goToSupplierGroupActivity()
        }
        requireView().findViewById<LinearLayout>(R.id.layoutSupplier).setOnClickListener {
            if (!parent.presenter.isReadPermissionFlowGroup("Partner")) return@setOnClickListener
            parent.goToSupplierActivity()
        }
    }

    /**
     * The cast throws ClassCastException if the fragment sits in any other activity.
     */
    private val parent: MainActivity
        get() = baseActivity as MainActivity

    private fun loadCountPartner(){
        // The query runs on an io thread and results arrive on the main thread. Each onNext
        // rewrites the label, so a source that emits again refreshes it. An emitted 12 gives "12 "
        // followed by the lowercased string resource. Errors are only logged, so the label keeps
        // its previous text.
        val s = mDatabaseHelper.countPartner()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribeBy(
                onNext = {
                    Timber.e("loadCountPartner onNext")
                    requireView().findViewById<TextView>(R.id.tvCountRoom).text = it.toString() + " " + resources.getString(R.string.khach_hang).lowercase(Locale.getDefault())
                },
                onError = { error ->
                    Timber.e("loadCountPartner onError " + error.message)

                },
                onComplete = {
                    Timber.e("loadCountPartner onComplete")
                }
            )
        mDisposables.add(s)
    }

    private fun loadCountPartnerGroup(){
        // Here the count is the size of the emitted list, not a field of the result.
        val s = mDataManager.getPartnerGroup(1)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribeBy(
                onNext = {
                    Timber.e("loadCountPartnerGroup onNext " + it.map { id -> id.id })
                    requireView().findViewById<TextView>(R.id.tvCountRoomGroup).text = it.size.toString() + " " + resources.getString(R.string.nhom).lowercase(Locale.getDefault())
                },
                onError = { error ->
                    Timber.e("loadCountPartnerGroup onError " + error.message)

                },
                onComplete = {
                    Timber.e("loadCountPartnerGroup onComplete")
                }
            )
        mDisposables.add(s)
    }

    private fun loadCountSupplierGroup(){
        val s = mDataManager.getSupplierGroup(SearchPage(0, 0, ""), 2, true)
            .map {
                // Entries with id 0 or below are dropped before counting, so ids [0, 3, 7] show 2.
                // This label's string is not lowercased, unlike the customer-group one.
                it.filter { member ->
                    member.id > 0
                }
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribeBy(
                onNext = {
                    Timber.e("loadCountSupplierGroup onNext " + it.map { id -> id.id })
                    requireView().findViewById<TextView>(R.id.tvGroupCount).text = it.size.toString() + " " + resources.getString(R.string.nhom)
                },
                onError = { error ->
                    Timber.e("loadCountSupplierGroup onError " + error.message)

                },
                onComplete = {
                    Timber.e("loadCountSupplierGroup onComplete")
                }
            )
        mDisposables.add(s)
    }

    private fun loadCountSupplierList(){
        // This label uses the result's own count field rather than a list size.
        val s = mDataManager.getSupplierList(SearchPage(0, 0, ""), 2, null)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribeBy(
                onNext = {
                    Timber.e("loadCountSupplierList onNext")
                    requireView().findViewById<TextView>(R.id.tvSupplierCount).text = it.count.toString() + " " + resources.getString(R.string.nha_cung_cap)
                },
                onError = { error ->
                    Timber.e("loadCountSupplierList onError " + error.message)

                },
                onComplete = {
                    Timber.e("loadCountSupplierList onComplete")
                }
            )
        mDisposables.add(s)
    }

    /**
     * Each handler below reloads only the counts its event can change, and runs on the main
     * thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun addGroup(event: BusEvent.AddGroupPartner){
        loadCountPartnerGroup()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun deleteGroup(event: BusEvent.DeleteGroupPartner){
        loadCountPartner()
        loadCountPartnerGroup()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun addPartner(event: BusEvent.InsertPartner){
        loadCountPartner()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun deletePartner(event: BusEvent.DeletePartner){
        loadCountPartner()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun reloadSupplier(event: BusEvent.ReloadSupplier){
        loadCountSupplierList()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun addSupplierGroup(event: BusEvent.AddSupplierGroup){
        loadCountSupplierGroup()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun deleteSupplierGroup(event: BusEvent.DeleteSupplierGroup){
        loadCountSupplierGroup()
    }

    /**
     * Unregistering stops new bus-triggered loads. Clearing then disposes in-flight queries, so no
     * onNext reaches requireView, which throws once the view is gone.
     */
    override fun onDestroyView() {
        if(bus.isRegistered(this)){
            bus.unregister(this)
        }
        mDisposables.clear()
        super.onDestroyView()
    }

}
