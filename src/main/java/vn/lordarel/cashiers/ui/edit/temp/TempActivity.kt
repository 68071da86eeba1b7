/*
 * Hosts the print-template setup screen. It injects and attaches its presenter, sets the layout,
 * and on a fresh start shows the input fragment and saves a default template in preferences if
 * none is stored. Fragment changes go through handlerMultiUIwh960, which takes one lambda per
 * layout mode. The preview fragment gets the template text in its bundle. The presenter is
 * attached in createLayout and detached in onDestroy, so view calls only reach it between those
 * two points.
 */
package vn.lordarel.cashiers.ui.edit.temp

import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.widget.Toolbar
import javax.inject.Inject
import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.ui.edit.temp.input.TempInputFragment
import vn.lordarel.cashiers.ui.edit.temp.show.TempShowFragment
import vn.lordarel.cashierspos365.ui.basic.BaseActivity

class TempActivity : BaseActivity(), TempContract.View {

    @Inject
    lateinit var presenter: TempPresenter



    override fun createLayout() {
        // Injection must come before attachView, because presenter is lateinit and reading it
        // earlier throws.
        activityComponent.inject(this)
        presenter.attachView(this)
        setContentView(R.layout.activity_edit)
    }

    override fun createVariableNormal() {

    }

    override fun createVariableStart(savedInstanceState: Bundle?) {
        // This is skipped on recreation, when the system restores the fragments that already
        // exist.
        if (savedInstanceState == null) {
            goTempInputFragment()
            // A default is written only when the stored template is empty, so a template the user
            // has saved is never overwritten here.
            if(preferencesHelper.getTempPrint().isEmpty()){
                preferencesHelper.putTempPrint("COUNTRY 061\nDIRECTION 1\nREFERENCE 0,0\nCLS\nTEXT 10,10,\"{Text_Size}\",0,1,1,\"{Ten_Cua_Hang}\"\nTEXT 0,25,\"{Text_Size}\",0,1,1,\"------------------------------\"\nTEXT 10,45,\"{Text_Size}\",0,1,1,\"{Product_Name}\"\nTEXT 10,70,\"{Text_Size}\",0,1,1,\"{Product_Name_Downline}\"\nTEXT 10,95,\"1\",0,1,1,\"{Product_Topping}\"\nTEXT 10,{Height_FOOTER_60},\"{Text_Size}\",0,1,1,\"{Product_Price}[{Table_Infor}] {Card_Number}\"\nTEXT 10,{Height_FOOTER_35},\"1\",0,1,1,\"[{Number_Invoice}]          Time: {Current_time}\"\nPRINT 1,1\nCLS\nEND\n        ")
            }
            // In one layout mode the preview opens at once with the stored template. The second
            // lambda is empty, so in the other mode only the input fragment appears at start.
            handlerMultiUIwh960({goTempShowFragment(preferencesHelper.getTempPrint())},{})
        }
    }

    override fun createVariableView() {
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbarView))
        displayIconHomeActionbar()
        setTitleActionBar(getString(R.string.thiet_lap_mau_tem))
    }



    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // Respond to the action bar's Up/Home button
            android.R.id.home -> {
                onBackPressed()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onDestroy() {
        // Detaching first lets the presenter drop its view reference before the activity is torn
        // down.
        presenter.detachView()
        super.onDestroy()
    }

    override fun goTempInputFragment() {
        val bundle = Bundle()
        handlerMultiUIwh960({
            // canonicalName is null only for local or anonymous classes, so the !! holds for this
            // named class.
            val tag = TempInputFragment::class.java.canonicalName!!
            displayFragment(R.id.layoutFragmentOverAll, tag, bundle)
        }, {
            val tag = TempInputFragment::class.java.canonicalName!!
            displayMultiFragment(R.id.layoutFragmentOverAll, tag, "", bundle)
        })
    }

    override fun goTempShowFragment(content: String) {
        val bundle = Bundle()
        // The template text reaches the show fragment through this bundle key.
        bundle.putString("bundle_temp_print_format", content)
        handlerMultiUIwh960({
            val tag = TempShowFragment::class.java.canonicalName!!
            displayFragment(com.vnpt.posio365.R.id.layoutFragmentDetail, tag, bundle)
        }, {
            val tag = TempShowFragment::class.java.canonicalName!!
            val pTag = TempInputFragment::class.java.canonicalName!!
            displayMultiFragment(R.id.layoutFragmentOverAll, tag, pTag, bundle)
        })
    }

    override fun displayProgressDialog(isShow: Boolean) {
        if(isShow){
            showDialogProgressCircle(R.string.thiet_lap_du_lieu, R.string.vui_long_doi_ffEl)
        }else{
            dismissDialog()
        }
    }

}
