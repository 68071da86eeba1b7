/*
 * Shows a paged, refreshable and searchable employee list with an add-employee button, backed by
 * EmployeeListPresenter and EmployeeListAdapter. setLayout injects dependencies and attaches the
 * fragment to the presenter before inflating, so the setup hooks below can call the presenter.
 * Pages are requested by offset, and showListEmployee either replaces or appends adapter content.
 * Endless scrolling appends a LoadMore placeholder and requests the next page only while the last
 * page was full at 20 items. A swipe refresh clears everything and starts again from offset 0.
 */
package vn.lordarel.cashiers.ui.employee.fragment.overall

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import javax.inject.Inject

import kotlinx.android.synthetic.main.fragment_list_employee.view.*

import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.data.model.EmployeeResult
import vn.lordarel.cashiers.ui.custom.progress.model.LoadMore
import vn.lordarel.cashiers.ui.custom.recycle.loadmore.OnEndlessScrolling
import vn.lordarel.cashiers.ui.employee.EmployeeActivity
import vn.lordarel.cashiers.ui.employee.adapter.EmployeeListAdapter
import vn.lordarel.cashiers.ui.employee.fragment.employeeaddnew.EmployeeAddNewFragment
import vn.lordarel.cashierspos365.ui.basic.fragment.BaseFragment

class EmployeeListFragment : BaseFragment(), EmployeeListContract.View, OnEndlessScrolling {
    @Inject
    lateinit var adapter: EmployeeListAdapter

    @Inject
    lateinit var presenter: EmployeeListPresenter
    /**
     * Becomes false once a page returns fewer than 20 items, which stops loadNextPage from
     * fetching further pages.
     */
    var isLoadMore = true


    override fun setLayout(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        baseActivity.activityComponent.inject(this)
        presenter.attachView(this)
        return inflater.inflate(R.layout.fragment_list_employee, container, false)
    }

    override fun createVariableView(view: View, savedInstanceState: Bundle?) {

        // Tapping a row hands the employee to the host activity's detail screen.
        requireView().recycleList.setAdapter(adapter.listener { getParent().goToEmployeeDetailFragment(it) })
        requireView().recycleList.initLinearLayoutManager(0, false)
        requireView().recycleList.setOnEndlessScrolling(this)
        requireView().swipeContainer.setOnRefreshListener { resetEndless() }
        requireView().addNewViewEmployee.visibility = View.VISIBLE
        requireView().addNewViewEmployee.setOnClickListener {
            // Without create permission the button only shows a toast and never opens the add
            // screen.
            if (!getParent().getCreatePermission()) {
                getParent().showToast(getString(R.string.thong_bao_khong_co_quyen_su_dung), false, 4)
                return@setOnClickListener
            }
            goToAddNewEmployee()
        }
        // The presenter needs the search field before searchEmployee is called;
        // onCreateOptionsMenu repeats the same pair.
        presenter.editText = requireView().edtSearchEmployee
        presenter.searchEmployee()

    }

    override fun createVariableStart(bundle: Bundle) {
    }

    override fun createVariableNormal(savedInstanceState: Bundle?) {
        setHasOptionsMenu(true)
        // A fresh start loads the first page (offset 0, empty key), while a restored fragment
        // calls reloadListEmployee instead.
        if (savedInstanceState == null) {
            presenter.loadEmployeeList(0, true, "")
        } else {
            presenter.reloadListEmployee()
        }
    }

    override fun createVariableReload(bundle: Bundle) {
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        presenter.editText = requireView().edtSearchEmployee
        presenter.searchEmployee()
    }

    override fun showListEmployee(employeeMember: List<EmployeeResult>, isFirst: Boolean) {
        // A full page of 20 keeps paging on; a page of 15 marks the end.
        isLoadMore = employeeMember.size >= 20
        if (isFirst) {
            adapter.setList(employeeMember.toMutableList())
        } else {
            adapter.loadMoreItem(employeeMember)
        }
    }

    override fun updateUiByResult(isNotResult: Boolean, isFirst: Boolean) {
        // The no-result image appears only when a later, non-first load returns nothing; an empty
        // first load keeps it hidden.
        requireView().imageDataNotResult.visibility =
            if (isNotResult && !isFirst) View.VISIBLE else View.GONE
    }


    override fun getParent(): EmployeeActivity {
        return baseActivity as EmployeeActivity
    }

    override fun loadNextPage(page: Int, totalItemsCount: Int, view: RecyclerView) {
        val count = adapter.itemCount
        // A placeholder as the last item means a fetch is already pending. With 40 items loaded
        // and isLoadMore true, a LoadMore is inserted at index 40 and the next page is requested
        // at offset totalItemsCount. A count of 35 is not a multiple of 20, so nothing is fetched.
        if (adapter.list[count - 1] !is LoadMore && isLoadMore) {
            if (adapter.list.size % 20 == 0) {
                adapter.insertItem(count, LoadMore())
                presenter.loadEmployeeList(totalItemsCount, false, "")
            }
        }
    }

    override fun resetEndless() {
        // Clearing the adapter and resetting the scroll tracker before reloading makes the fresh
        // first page replace the old list.
        adapter.clearAll()
        requireView().recycleList.resetEndlessScrolling()
        presenter.loadEmployeeList(0, true, "")
    }

    override fun displayProgress(isDisplay: Boolean) {
        requireView().progressLoading.visibility = if (isDisplay) View.VISIBLE else View.GONE
    }

    override fun displayRefreshing(isDisplay: Boolean) {
        requireView().swipeContainer.isRefreshing = isDisplay
    }

    override fun goToAddNewEmployee() {
        val arg = Bundle()
        // The W960 lambda shows the add screen in the detail container; the trailing lambda swaps
        // the overall container instead, naming this list fragment alongside the new one.
        getParent().handlerMultiUIwh960(W960 = {
            getParent().displayFragment(
                com.vnpt.posio365.R.id.layoutFragmentDetail,
                EmployeeAddNewFragment::class.java.canonicalName!!,
                arg
            )
        }) {
            getParent().displayMultiFragment(
                R.id.layoutFragmentOverAll, EmployeeAddNewFragment::class.java.canonicalName!!, EmployeeListFragment::class.java.canonicalName!!, arg


            )
        }

    }
}
