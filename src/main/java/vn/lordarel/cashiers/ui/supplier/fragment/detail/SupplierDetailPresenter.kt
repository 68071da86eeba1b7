/*
 * Runs the supplier detail screen's network work. Each of the four operations checks connectivity
 * through the application, then calls DataManager off the main thread and hands success to a
 * caller callback or the view. Delete, save and add-group failures appear as a toast on the parent
 * activity, while a failed group load is only logged. All subscriptions share one
 * CompositeDisposable that detachView clears. Loading groups also fills the public supplierGroups,
 * groupChoose and groupName fields, which each later load overwrites.
 */
package vn.lordarel.cashiers.ui.supplier.fragment.detail

import android.content.Context

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers

import javax.inject.Inject

import timber.log.Timber

import vn.lordarel.cashiers.CashierApplication
import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.data.DataManager
import vn.lordarel.cashiers.data.local.PreferencesHelper
import vn.lordarel.cashiers.data.model.GroupMember
import vn.lordarel.cashiers.data.model.PartnerGroup
import vn.lordarel.cashiers.data.model.SearchPage
import vn.lordarel.cashiers.data.model.SupplierGroupUpdate
import vn.lordarel.cashiers.data.model.SupplierResult
import vn.lordarel.cashiers.util.extension.getMessageError
import vn.lordarel.cashierspos365.injection.ApplicationContext

class SupplierDetailPresenter @Inject constructor(
        private val mDataManager: DataManager,
        private val mPreferencesHelper: PreferencesHelper,
        @ApplicationContext val context: Context
) : SupplierDetailContract.Presenter() {
    /**
     * Created on first use and cleared in detachView, so no callback reaches a detached view.
     */
    private val mDisposables: CompositeDisposable by lazy { CompositeDisposable() }
    /**
     * Holds groups from the last load, with ids of zero or less dropped and the order reversed. It
     * stays empty until getSupplierGroupList emits.
     */
    var supplierGroups: List<GroupMember> = emptyList()
    var groupChoose = mutableListOf<Int>()
    /**
     * Holds the comma-separated names of the supplier's groups, such as "B, A". A load without a
     * supplier leaves the previous value.
     */
    var groupName: String = ""
    //Xóa nhà cung cấp
    override fun deleteSupplier(supplierResult: SupplierResult, doAction: () -> Unit) {
        // The injected context must be a CashierApplication or this cast throws. When offline no
        // request is made and doAction never runs.
        if ((context as CashierApplication).isOnline()) {
            // subscribeOn puts the request on the io scheduler wherever it sits in the chain, and
            // observeOn delivers callbacks on the main thread, where the toast and doAction touch
            // UI.
            mDisposables.add(
                    mDataManager.deleteSupplier(
                            id = supplierResult.id)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribeOn(Schedulers.io())
                            .subscribeBy(
                                    onComplete = {
                                        doAction()
                                        Timber.e("deleteSupplier onComplete")
                                    },
                                    onError = {
                                        it.printStackTrace()
                                        Timber.e("deleteSupplier onError ${Unit}")
                                        view.getParent().showToast(getMessageError(it, view.getParent()), false, 1)
                                    }
                            )
            )
        } else {
            view.getParent().showMessageCheckInternet()
        }
    }


    //Thêm mới hoặc cập nhật nhà cung cấp
    override fun insertOrUpdateSupplier(supplierResult: SupplierResult, doAction: (supplierResult:SupplierResult) -> Unit) {
        if ((context as CashierApplication).isOnline()) {
            // Success comes per emitted item. doAction receives the SupplierResult emitted by
            // addOrUpdateSupplier, not the argument, and onComplete only logs.
            mDisposables.add(
                    mDataManager.addOrUpdateSupplier(
                            supplierSend = supplierResult.toSuppliersSend())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribeOn(Schedulers.io())
                            .subscribeBy(
                                    onComplete = {
                                        Timber.e("insertOrUpdateSupplier onComplete")
                                    },
                                    onError = {
                                        Timber.e("insertOrUpdateSupplier onError ${it}")
                                        view.getParent().showToast(getMessageError(it, view.getParent()), false, 1)
                                    },
                                    onNext = {
                                        Timber.e("insertOrUpdateSupplier onNext ${it}")
                                        doAction(it)
                                    }
                            )
            )
        } else {
            view.getParent().showMessageCheckInternet()
        }
    }
    //Thêm mới nhóm của nhà cung cấp /danh mục/
    override fun addNewSupplierGroup(groupMember: GroupMember, doAction: () -> Unit) {
        // Type 2 is the same value getSupplierGroupList requests.
        val mPartnerGroup = PartnerGroup(
                name = groupMember.text, type = 2)
        val supplierGroup = SupplierGroupUpdate(partnerGroup = mPartnerGroup)
        // On completion the success toast is shown before doAction runs. An error shows only a
        // toast and skips doAction.
        if ((context as CashierApplication).isOnline()) {
            mDisposables.add(
                    mDataManager.addNewSupplierGroup(mSupplier = supplierGroup)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribeOn(Schedulers.io())
                            .subscribeBy(
                                    onComplete = {
                                        Timber.e("addNewSupplierGroup onComplete")
                                        view.getParent().showToast(view.getParent().getString(R.string.them_moi_thanh_cong), false, 2)
                                        doAction()
                                    },
                                    onError = {
                                        Timber.e("addNewSupplierGroup onError ${it}")
                                        view.getParent().showToast(getMessageError(it, view.getParent()), false, 1)
                                    }
                            )
            )
        } else {
            view.getParent().showMessageCheckInternet()
        }
    }

    //Lấy danh sách nhóm của nhà cung cấp /danh mục/
    override fun getSupplierGroupList(supplierResult: SupplierResult?) {
        // Requests all groups of type 2 from offset 0 in a single call.
        if ((context as CashierApplication).isOnline()) {
            mDisposables.add(
                    mDataManager.getSupplierGroup(search = SearchPage(offset = 0),
                            getAll = true, type = 2)
                            .map {
                                // For server order [A(1), B(2), X(0)], the filter drops X and
                                // reversing gives [B, A].
                                supplierGroups = it.filter { groupMember -> groupMember.id > 0 }.reversed()
                                supplierGroups
                            }
                            .map {
                                // With a null supplier the list passes through unchanged, so
                                // showGroupName repeats the last computed name.
                                supplierResult?.let { supplierResult ->
                                    groupChoose.clear()
                                    // filterIndexed also has side effects. Each group whose id is
                                    // among the supplier's partnerGroupMembers groupIds is marked
                                    // isCheck and its index recorded. For example, groupIds {1}
                                    // against [B(2), A(1)] marks A and records index 1.
                                    it.filterIndexed { index, groupMember ->
                                        if (supplierResult.partnerGroupMembers.map { it.groupId }.contains(groupMember.id)) {
                                            groupMember.isCheck = true
                                            // Indices refer to positions in the reversed,
                                            // id-filtered list, not to server order. groupChoose
                                            // is cleared before each load for a supplier.
                                            groupChoose.add(index)
                                            true
                                        } else {
                                            false
                                        }
                                    }.map { groupMember ->
                                        groupMember.text
                                    }.apply {
                                        // The list's toString gives "[B, A]", and the substring
                                        // strips the brackets to leave "B, A". No match gives "[]"
                                        // and so an empty name.
                                        groupName = toString()
                                        groupName = groupName.substring(1, groupName.length - 1)
                                    }

                                    // Both branches emit supplierGroups, and onNext passes only
                                    // groupName to the view.
                                    return@map supplierGroups
                                }
                                return@map it
                            }
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribeOn(Schedulers.io())
                            .subscribeBy(
                                    onComplete = {
                                        Timber.e("getSupplierGroupList onComplete")
                                    },
                                    onError = {
                                        Timber.e("getSupplierGroupList onError ${it}")
                                    },
                                    onNext = {
                                        Timber.e("getSupplierGroupList onNext ${it}")
                                        view.showGroupName(groupName)
                                    }
                            )
            )
        } else {
            view.getParent().showMessageCheckInternet()
        }
    }

    /**
     * clear disposes pending requests but keeps the composite usable for subscriptions added after
     * a later attach.
     */
    override fun detachView() {
        super.detachView()
        mDisposables.clear()
    }
}
