/*
 * Shows the print code list inside an HtmlActivity, copying a tapped code to the clipboard and
 * narrowing the list as the search text changes. Injection and presenter attach happen while the
 * layout is inflated, before createVariableView asks the presenter to load codes. Loaded data
 * arrives through showDataPrintCode and filtered data through the callback given to
 * filterDataPrintCode. The presenter is detached on destroy, which clears its subscriptions.
 */
package vn.lordarel.cashiers.ui.html.printcode

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.widget.SearchView

import javax.inject.Inject

import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.data.model.PrintCode
import vn.lordarel.cashiers.ui.custom.recycle.BaseRecycleView
import vn.lordarel.cashiers.ui.html.HtmlActivity
import vn.lordarel.cashiers.ui.html.adapter.PrintCodeAdapter
import vn.lordarel.cashierspos365.ui.basic.fragment.BaseFragment

class PrintCodeFragment : BaseFragment(), PrintCodeContract.View {

    @Inject
    lateinit var presenter: PrintCodePresenter

    @Inject
    lateinit var adapterPrintCode: PrintCodeAdapter

    override fun setLayout(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Injection must run first so that presenter and adapter exist before attachView and
        // before createVariableView uses them.
        baseActivity.activityComponent.inject(this)
        presenter.attachView(this)
        return inflater.inflate(R.layout.fragment_print_code, container, false)
    }

    override fun createVariableReload(bundle: Bundle) {

    }

    override fun createVariableStart(bundle: Bundle) {

    }

    override fun createVariableNormal(savedInstanceState: Bundle?) {

    }

    override fun createVariableView(view: View, savedInstanceState: Bundle?) {
        // The load is asynchronous and delivered on the main thread, so showDataPrintCode runs
        // after this method has set the adapter below.
        presenter.getDataPrintCode(parent)
        val recycleList = requireView().findViewById<BaseRecycleView>(R.id.recycleList)
        // Tapping an item copies its code to the clipboard
        recycleList.setAdapter(adapterPrintCode.listener { item ->
            val clipboard = parent.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            val clip = ClipData.newPlainText("text", item.code)
            clipboard.setPrimaryClip(clip)
        })

        requireView().findViewById<BaseRecycleView>(R.id.recycleList).initLinearLayoutManager(0, false)

        requireView().findViewById<SearchView>(R.id.etSearchProduct)?.apply {
            this.setOnClickListener {
                (it as SearchView).onActionViewExpanded()
            }

            // Filtered lists go through clearAll before setList, while the first load in
            // showDataPrintCode calls setList alone.
            presenter.filterDataPrintCode(this, this@PrintCodeFragment.parent) {
                adapterPrintCode.clearAll()
                adapterPrintCode.setList(it.toMutableList())
            }
        }


        requireView().findViewById<TextView>(R.id.tvClose).setOnClickListener {
            parent.hidePrintCodeFragment()
        }
    }

    override fun showDataPrintCode(list: List<PrintCode>) {
        adapterPrintCode.setList(list.toMutableList())
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.detachView()
    }

    /**
     * The hosting activity must be an HtmlActivity; any other type makes this cast throw.
     */
    private val parent: HtmlActivity
        get() = baseActivity as HtmlActivity
}
