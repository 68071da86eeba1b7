/*
 * Runs a screen for setting up print templates: an HTML input fragment, an HTML show fragment, a
 * print-code overlay and a dialog that lists print codes. The injected presenter is attached in
 * createLayout and detached in onDestroy. createVariableView asks the presenter to load print
 * codes. The dialog reads presenter.listPrintCode and filters it through
 * presenter.filterDataPrintCode. Tapping a code copies it to the clipboard.
 */
package vn.lordarel.cashiers.ui.html

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.FrameLayout

import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar

import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.customview.customView

import javax.inject.Inject

import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.data.model.PrintCode
import vn.lordarel.cashiers.ui.basic.ActivityView
import vn.lordarel.cashiers.ui.custom.recycle.BaseRecycleView
import vn.lordarel.cashiers.ui.custom.recycle.RecycleContract
import vn.lordarel.cashiers.ui.html.adapter.PrintCodeAdapter
import vn.lordarel.cashiers.ui.html.input.HtmlInputFragment
import vn.lordarel.cashiers.ui.html.printcode.PrintCodeFragment
import vn.lordarel.cashiers.ui.html.show.HtmlShowFragment
import vn.lordarel.cashierspos365.ui.basic.BaseActivity

class HtmlActivity : BaseActivity(), HtmlContract.View {

	@Inject
	lateinit var presenter: HtmlPresenter

	private lateinit var adapterPrintCode: PrintCodeAdapter

	companion object {
		const val INVOICE_MODEL = 10
		const val COOK_MODEL = 15
		const val PARTNER_MODEL = 16
		const val VOUCHER_MODEL = 17
	}

	/**
	 * Defaults to INVOICE_MODEL.
	 */
	var modelPrint = INVOICE_MODEL

	override fun createLayout() {
		// Injection must come before attachView, because reading the lateinit presenter before it
		// is set throws UninitializedPropertyAccessException.
		activityComponent.inject(this)
		presenter.attachView(this)
		setContentView(R.layout.activity_html)
	}

	override fun createVariableStart(savedInstanceState: Bundle?) {
		// Fragments are added only on a fresh start, so fragments restored after recreation are
		// not added again.
		if (savedInstanceState == null) {
			goHtmlInputFragment()
			// The saved HTML from preferencesHelper.htmlPrint is shown only in the first branch;
			// the second branch does nothing.
			handlerMultiUIwh960({
				goHtmlShowFragment(preferencesHelper.htmlPrint)
			}, {})
		}
	}

	override fun createVariableView() {
		setSupportActionBar(findViewById<Toolbar>(R.id.toolbarView))
		displayIconHomeActionbar()
		setTitleActionBar(getString(R.string.thiet_lap_mau_in))
		presenter.getDataPrintCode(this)
	}

	override fun createVariableNormal() {
	}

	override fun onOptionsItemSelected(item: MenuItem): Boolean {
		return when (item.itemId) {
			// The toolbar home arrow acts like the back button.
			android.R.id.home -> {
				onBackPressed()
				return true
			}
			else -> return super.onOptionsItemSelected(item)
		}
	}

	override fun onDestroy() {
		// The view is detached before the activity is torn down, so the presenter no longer holds
		// it.
		presenter.detachView()
		super.onDestroy()
	}

	override fun goHtmlInputFragment() {

		val bundle = Bundle()
		handlerMultiUIwh960({
			displayFragment(R.id.layoutFragmentOverAll, HtmlInputFragment::class.java.canonicalName!!, bundle)
		}, {
			// The third argument is an empty string here, while goHtmlShowFragment passes
			// HtmlInputFragment's name in the same position.
			displayMultiFragment(R.id.layoutFragmentOverAll, HtmlInputFragment::class.java.canonicalName!!, "", bundle)
		})
	}

	override fun goHtmlShowFragment(html: String) {
		val bundle = Bundle()
		// The HTML travels to HtmlShowFragment under this bundle key.
		bundle.putString("bundle_html_print_format", html)

		handlerMultiUIwh960({
			displayFragment(com.vnpt.posio365.R.id.layoutFragmentDetail, HtmlShowFragment::class.java.canonicalName!!, bundle)
		}, {
			displayMultiFragment(R.id.layoutFragmentOverAll, HtmlShowFragment::class.java.canonicalName!!, HtmlInputFragment::class.java.canonicalName!!, bundle)
		})
	}

	override fun goPrintCodeFragment() {
		val bundle = Bundle()
		// The container is made visible before the fragment is placed in it; hidePrintCodeFragment
		// only hides the container again and leaves the fragment in place.
		findViewById<FrameLayout>(R.id.layoutFragmentPrintCode).visibility = View.VISIBLE
		displayFragment(com.vnpt.posio365.R.id.layoutFragmentPrintCode, PrintCodeFragment::class.java.canonicalName!!, bundle)
	}

	override fun hidePrintCodeFragment() {
		findViewById<FrameLayout>(R.id.layoutFragmentPrintCode).visibility = View.GONE
	}

	override fun displayProgressDialog(isShow: Boolean) {
		if (isShow) {
			showDialogProgressCircle(R.string.thiet_lap_du_lieu, R.string.vui_long_doi_ffEl)
		} else {
			dismissDialog()
		}
	}

	override fun showDialogChoosePrintCode() {
		// Closes the current dialog, such as the progress dialog, before building this one.
		dismissDialog()

		val dialog = MaterialDialog(this)
				.customView(R.layout.partial_choose_print_code, noVerticalPadding = true)
				.cornerRadius(16f)

		//Find View
		val rvPrintCode = dialog.view.findViewById<BaseRecycleView>(R.id.recycleList)

		val ivImageClose = dialog.view.findViewById<View>(com.vnpt.posio365.R.id.btnClose)

		val searchView = dialog.view.findViewById<SearchView>(com.vnpt.posio365.R.id.etSearchProduct)

		//Adapter
		adapterPrintCode = PrintCodeAdapter(this)
			.listener {
				// Tapping a row copies that row's code as plain text and then closes the dialog.
				val clipboard = this.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
				val clip = ClipData.newPlainText("text", it.code)
				clipboard.setPrimaryClip(clip)
				dismissDialog()
			}
		// toMutableList hands the adapter a new list, so adapter changes leave
		// presenter.listPrintCode untouched.
		adapterPrintCode.setList(presenter.listPrintCode.toMutableList())

		//rvPrintCode
		rvPrintCode.setAdapter(adapterPrintCode)
		rvPrintCode.initLinearLayoutManager(0, false)

		//searchView
		searchView?.let {
			// Tapping the search view expands it.
			it.setOnClickListener {
				(it as SearchView).onActionViewExpanded()
			}
			// Each filter result replaces the whole adapter list: it is cleared first, then
			// refilled.
			presenter.filterDataPrintCode(it, this) { result ->
				adapterPrintCode.clearAll()
				adapterPrintCode.setList(result.toMutableList())
			}
		}

		//ImageClose
		ivImageClose?.let {
			it.setOnClickListener {
				dismissDialog()
			}
		}

		// The dialog is shown through the materialDialog property; the null-safe call skips
		// showing when that property is null.
		setMaterialDialog(dialog)
		materialDialog?.show()
	}
}
