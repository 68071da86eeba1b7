/*
 * Shows the inventory details of one category in a list with pull-to-refresh. createVariableStart
 * reads the category id and name from the bundle, createVariableView copies them into the
 * presenter and wires the list and swipe layout, and createVariableNormal starts the first load.
 * The presenter answers through the View methods, which fill or clear the adapter and switch the
 * progress indicators. Injection and attachView happen in setLayout, so the presenter can only be
 * used after that, and onDestroy detaches it.
 */
package vn.lordarel.cashiers.ui.groupbook.detail

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import javax.inject.Inject
import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.data.model.InventoryDetailGet
import vn.lordarel.cashiers.ui.custom.progress.BaseCircleProgress
import vn.lordarel.cashiers.ui.custom.recycle.BaseRecycleView
import vn.lordarel.cashiers.ui.custom.swipe.BaseSwipeRefreshLayout
import vn.lordarel.cashiers.ui.groupbook.GroupBookActivity
import vn.lordarel.cashiers.ui.groupbook.GroupBookPresenter
import vn.lordarel.cashiers.ui.groupbook.adapter.GroupBookDetailAdapter
import vn.lordarel.cashierspos365.ui.basic.fragment.BaseFragment

class GroupBookDetailFragment : BaseFragment(), GroupBookDetailContract.View  {

    companion object {
        const val BUNDLE_CATEGORY_ID = "bundle_category_id"
        const val BUNDLE_CATEGORY_NAME = "bundle_category_name"
    }

    /**
     * -1 stands for "no category". The presenter then clears the list instead of loading.
     */
    private var mCategoryId: Int = -1
    private var mCategoryName = ""

    @Inject
    lateinit var adapter: GroupBookDetailAdapter
    @Inject
    lateinit var presenter: GroupBookDetailPresenter

    override fun createVariableStart(bundle: Bundle) {
        mCategoryId = bundle.getInt(BUNDLE_CATEGORY_ID, -1)
        mCategoryName = bundle.getString(BUNDLE_CATEGORY_NAME)?:""
    }

    override fun createVariableReload(bundle: Bundle) {

    }

    override fun setLayout(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Injection has to come before attachView, because touching the lateinit presenter before
        // it is set throws UninitializedPropertyAccessException.
        baseActivity.activityComponent?.inject(this)
        presenter.attachView(this)
        return inflater.inflate(R.layout.activity_list, container, false)
    }

    override fun createVariableView(view: View, savedInstanceState: Bundle?) {
        presenter?.categoryId = mCategoryId
        presenter?.categoryName = mCategoryName

        // If the category name is empty, the title falls back to the chon_nhom string.
        getParent()?.setTitleActionBar(if(mCategoryName.isNullOrEmpty()) getString(R.string.chon_nhom) else mCategoryName)
        view?.findViewById<View>(R.id.rootToolBar)?.visibility = View.GONE

        view?.findViewById<BaseRecycleView>(R.id.recycleList)?.run {
            setAdapter(this@GroupBookDetailFragment.adapter.setListener())
            initLinearLayoutManager(0, false)
        }

        // A pull-to-refresh reloads with isLoadFirst false, so progress shows in the swipe spinner
        // and not in the circle.
        view?.findViewById<BaseSwipeRefreshLayout>(R.id.swipeContainer)?.setOnRefreshListener {
            presenter?.loadGroupBookDetail(false)
        }
    }

    override fun createVariableNormal( savedInstanceState: Bundle?) {
        setHasOptionsMenu(false)
        // The first load passes isLoadFirst true, so displayProgress uses the circle progress.
        presenter?.loadGroupBookDetail(true)
    }

    override fun onDestroy() {
        // Only the second lambda does any work: it resets the action bar title to the chon_nhom
        // string.
        getParent()?.handlerMultiUIwh960(
                {

                }) {
            getParent()?.setTitleActionBar(getString(R.string.chon_nhom))
        }
        // Detaching clears the presenter's subscriptions, so no load result reaches this destroyed
        // fragment.
        presenter?.detachView()
        super.onDestroy()
    }

    /** presenter parent  */
    override fun getParentPresenter(): GroupBookPresenter {
        return getParent().presenter
    }

    /** get parent  */
    override fun getParent(): GroupBookActivity {
        // The cast throws ClassCastException if the fragment is hosted by any other activity.
        return activity as GroupBookActivity
    }

    override fun showGroupBookDetail(inventoryDetailGet: List<InventoryDetailGet>) {
        adapter.setList(inventoryDetailGet.toMutableList())
    }

    override fun showGroupBookDetailEmpty() {
        adapter.clearAll()
    }

    /** hiển thị progress  */
    override fun displayProgress(isLoadFirst: Boolean, isShow: Boolean) {
        // For example, a refresh ending with (false, false) stops the swipe animation, while
        // (true, false) hides the circle.
        if(isLoadFirst) {
            displayProgressLoading(isShow)
        }else {
            displayRefreshing(isShow)
        }
    }


    /** hiển thị progress  */
    override fun displayProgressLoading(isShow: Boolean) {
        // getView() is null once the view is destroyed, so late calls change nothing.
        getView()?.findViewById<BaseCircleProgress>(R.id.progressLoading)?.visibility = if(isShow) View.VISIBLE else View.GONE
    }

    /** hiển thị progress hoặc refresh  */
    override fun displayRefreshing(isShow: Boolean) {
        getView()?.findViewById<BaseSwipeRefreshLayout>(R.id.swipeContainer)?.run {
            isRefreshing = isShow
        }
    }

    /** update ui theo search  */
    override fun updateUIBySearch(isNotResult: Boolean) {
        getView()?.findViewById<ImageView>(R.id.imageDataNotResult)?.visibility = if(isNotResult) View.VISIBLE else View.GONE
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        // The values are saved under the same keys that createVariableStart reads.
        outState.putInt(BUNDLE_CATEGORY_ID, presenter?.categoryId?:0)
        outState.putString(BUNDLE_CATEGORY_NAME, presenter?.categoryName?:"")
    }

}
