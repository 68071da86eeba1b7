/*
 * Shows one extra group's items in a horizontal list inside ExtraEditActivity and passes a tapped
 * item to that activity. The group string is stored in the fragment arguments by newInstance and
 * read back in createVariableStart. In createVariableNormal it is passed to the parent activity's
 * presenter, whose callback fills the injected adapter and toggles the empty-state image. The
 * adapter field is filled by the dependency injection in setLayout, so that call must come before
 * any use of the adapter.
 */
package vn.lordarel.cashiers.ui.edit.extra.page

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import javax.inject.Inject
import kotlinx.android.synthetic.main.fragment_extra_edit_overall_page.*
import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.data.model.Extra
import vn.lordarel.cashiers.ui.edit.extra.ExtraEditActivity
import vn.lordarel.cashiers.ui.edit.extra.ExtraEditPresenter
import vn.lordarel.cashiers.ui.edit.extra.adapter.ExtraEditOverallAdapter
import vn.lordarel.cashierspos365.ui.basic.fragment.BaseFragment

class ExtraEditOverAllPage : BaseFragment(), ExtraEditOverAllPageContract.View {
    @Inject
    lateinit var adapterExtraEditOverall: ExtraEditOverallAdapter

    private lateinit var mExtraGroup : String

    override fun createVariableStart(bundle: Bundle) {
        // If the key is absent, the default is the string resource R.string.tat_ca. If the
        // fragment is not attached to an activity at that point, the default is an empty string
        // instead.
        mExtraGroup = bundle.getString(BUNDLE_EXTRA_GROUP_VALUES, activity?.resources?.getString(R.string.tat_ca) ?: "")
    }

    override fun setLayout(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        baseActivity.activityComponent.inject(this)
        return inflater.inflate(R.layout.fragment_extra_edit_overall_page, container, false)
    }

    override fun createVariableView(view: View?, savedInstanceState: Bundle?) {
        initRecyclerExtraEditOverall()
    }

    override fun createVariableNormal(savedInstanceState: Bundle?) {
        parentPresenter.getData(mExtraGroup){
            showListExtraData(it)
        }
    }

    override fun initRecyclerExtraEditOverall() {
        // A tap on a row forwards its position and Extra to the parent activity, which updates its
        // detail fragment.
        recyclerExtraEditOverall.setAdapter(adapterExtraEditOverall.setListener({ position, extra ->
            parent.updateExtraEditDetailFragment(position, extra)
        }, {_, extra ->

        }))
        recyclerExtraEditOverall.initLinearLayoutManager(RecyclerView.HORIZONTAL, false)
    }

    override fun showListExtraData(extras: List<Extra>) {
        // Clearing first makes each callback replace the list rather than append to it. The empty
        // check reads the adapter after the insert, so an empty extras list shows the image.
        adapterExtraEditOverall.clearAll()
        adapterExtraEditOverall.insertItem(extras)
        displayStateEmptyList(adapterExtraEditOverall.list.isEmpty())
    }

    override fun displayStateEmptyList(isEmpty: Boolean) {
        if(isEmpty){
            imageStateEmpty?.visibility = View.VISIBLE
        }else{
            imageStateEmpty?.visibility = View.GONE
        }
    }


    override val parentPresenter: ExtraEditPresenter
        get() = parent.presenter

    override val parent: ExtraEditActivity get() {
        // Throws ClassCastException if the hosting activity is not an ExtraEditActivity.
        return baseActivity as ExtraEditActivity
    }

    override fun createVariableReload(bundle: Bundle) {
    }

    /*
    * Là key dùng để gọi bundle khi tạo class
    * */
    companion object {
        const val BUNDLE_EXTRA_GROUP_VALUES = "bundle_extra_group_values"
        fun newInstance(extraGroup : String):ExtraEditOverAllPage{
            return ExtraEditOverAllPage().apply {
                arguments = Bundle().apply {
                    putString(BUNDLE_EXTRA_GROUP_VALUES, extraGroup)
                }
            }
        }
    }
}
