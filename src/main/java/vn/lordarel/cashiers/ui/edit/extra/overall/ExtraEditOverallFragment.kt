/*
 * Hosts the overall tab of the extra-editing screen: a horizontal strip of group tabs above a
 * ViewPager with one page per group name. Attaching the presenter in setLayout starts an
 * asynchronous load of the group names. The presenter then calls initViewPager and showExtraGroups
 * back on the main thread. The page adapter receives the presenter's own listExtraGroup object,
 * and adapterNotifyDataSetChanged is the hook for refreshing the pages after that list changes.
 * Tab clicks and page swipes are wired so that the strip and the pager stay on the same index.
 */
package vn.lordarel.cashiers.ui.edit.extra.overall

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.viewpager.widget.ViewPager

import javax.inject.Inject

import kotlinx.android.synthetic.main.fragment_extra_edit_overall.view.*

import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.data.model.GroupObject
import vn.lordarel.cashiers.ui.edit.extra.ExtraEditActivity
import vn.lordarel.cashiers.ui.edit.extra.ExtraEditPresenter
import vn.lordarel.cashiers.ui.edit.extra.adapter.ExtraEditOverallPageAdapter
import vn.lordarel.cashiers.ui.edit.extra.adapter.ExtraGroupAdapter
import vn.lordarel.cashiers.ui.edit.extra.page.ExtraEditOverAllPage
import vn.lordarel.cashierspos365.ui.basic.fragment.BaseFragment

class ExtraEditOverallFragment : BaseFragment(), ExtraEditOverallContract.View {
    @Inject
    lateinit var presenter: ExtraEditOverallPresenter

    @Inject
    lateinit var extraGroupAdapter: ExtraGroupAdapter

    private lateinit var mExtraEditOverallPageAdapter: ExtraEditOverallPageAdapter

    override fun setLayout(inflater: LayoutInflater,
                           container: ViewGroup?,
                           savedInstanceState: Bundle?): View? {
        // Injection must run before the presenter field is used on the next line. attachView
        // immediately starts the group load, whose results call back into this view later.
        baseActivity.activityComponent.inject(this)
        presenter.attachView(this)
        return inflater.inflate(R.layout.fragment_extra_edit_overall, container, false)
    }

    override fun createVariableView(view: View?, savedInstanceState: Bundle?) {
        requireView().addNewView.setOnClickListener {
            // Adding is refused only when the activity grants neither create nor update
            // permission; either one is enough to open the product chooser.
            if (!parent.createPermission && !parent.updatePermission) {
                parent.showToast(getString(R.string.thong_bao_khong_co_quyen_su_dung), false, 4)
                return@setOnClickListener
            }
            // The product picked in the dialog goes to the presenter, which saves it on the server
            // and syncs extras while a progress dialog is shown.
            parent.showDialogChooseProductExtra(0, actionChoose = { _, product ->
                presenter.addNewExtra(product)
            })
        }
    }

    override fun createVariableReload(bundle: Bundle) {
    }

    override fun createVariableStart(bundle: Bundle) {
    }

    override fun createVariableNormal(savedInstanceState: Bundle?) {
    }

    override fun initViewPager(pagerLimit: Int) {
        // The adapter is given the presenter's list object itself, not a copy made here.
        mExtraEditOverallPageAdapter = ExtraEditOverallPageAdapter(childFragmentManager, presenter.listExtraGroup)
        requireView().viewPagerExtraEditOverAll.offscreenPageLimit = pagerLimit
        requireView().viewPagerExtraEditOverAll.adapter = mExtraEditOverallPageAdapter
    }

    override fun showExtraGroups(extraGroup: List<GroupObject>) {

        // Tapping a group tab jumps the pager to that tab's position without animation. The page
        // listener below feeds swipes back to the strip, so both stay on the same index.
        requireView().recyclerGroupView.setAdapter(extraGroupAdapter.setListener {
            requireView().viewPagerExtraEditOverAll.setCurrentItem(it.position, false)
        })

        requireView().recyclerGroupView.initLinearLayoutManager(LinearLayout.HORIZONTAL, true)

        requireView().viewPagerExtraEditOverAll.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
                extraGroupAdapter.onItemClick(position)
            }

        })

        // setList receives a fresh mutable copy of the mapped group objects.
        extraGroupAdapter.setList(extraGroup.toMutableList())
    }

    override val parentPresenter: ExtraEditPresenter
        get() = parent.presenter


    override val parent: ExtraEditActivity
        get() = baseActivity as ExtraEditActivity

    override fun getCurrentPage(): ExtraEditOverAllPage? {
        val currentItem=requireView().viewPagerExtraEditOverAll.currentItem
        // The cast accepts null, so the method returns null when no fragment is registered for the
        // current index. A registered fragment of another type would throw ClassCastException.
        val mFragment= mExtraEditOverallPageAdapter.getRegisteredFragment(currentItem) as ExtraEditOverAllPage?
        return mFragment
    }

    override fun onDestroy() {
        // Detaching first clears the presenter's subscriptions, so pending loads and saves stop
        // before the fragment is torn down.
        presenter.detachView()
        super.onDestroy()
    }

    /**
     * Call this after listExtraGroup changes, so the pager rebuilds its pages from the list it was
     * given.
     */
    override fun adapterNotifyDataSetChanged() {
        mExtraEditOverallPageAdapter.notifyDataSetChanged()
    }
}
