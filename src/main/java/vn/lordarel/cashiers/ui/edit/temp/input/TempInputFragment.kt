/*
 * Edits the print template. It asks the presenter to fill the editor, shows a fixed legend of
 * placeholder tokens, and posts the full text on the event bus after every change. The default and
 * load-online buttons hand off to the presenter. The preview button is hidden on W960 screens;
 * otherwise it opens the show fragment through the host, but only when the printer setting's temp
 * entry is not NO_PRINT. Because the fragment casts its host to TempActivity, it only works inside
 * that activity.
 */
package vn.lordarel.cashiers.ui.edit.temp.input

import android.os.Bundle
import android.text.Editable
import android.text.Html
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import javax.inject.Inject
import org.greenrobot.eventbus.EventBus
import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.data.BusEvent
import vn.lordarel.cashiers.print.PrintType
import vn.lordarel.cashiers.ui.edit.temp.TempActivity
import vn.lordarel.cashiers.ui.edit.temp.TempPresenter
import vn.lordarel.cashierspos365.ui.basic.fragment.BaseFragment

class TempInputFragment : BaseFragment(), TempInputContract.View {

    @Inject
    lateinit var presenter: TempInputPresenter
    @Inject
    lateinit var bus: EventBus


    override fun setLayout(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Injection must happen before attachView, since presenter is a lateinit field filled by
        // this call.
        baseActivity.activityComponent.inject(this)
        presenter.attachView(this)
        return inflater.inflate(R.layout.fragment_temp_input, container, false)
    }

    override fun createVariableNormal(savedInstanceState: Bundle?) {
        setHasOptionsMenu(true)
    }

    override fun onDestroy() {
        presenter.detachView()
        bus.unregister(this)
        super.onDestroy()
    }

    override fun createVariableStart(bundle: Bundle) {

    }

    override fun createVariableReload(bundle: Bundle) {

    }

    override fun createVariableView(view: View?, savedInstanceState: Bundle?) {
        // If the presenter sets the text synchronously, no EditTempPrint event is posted, because
        // the text watcher is only added below.
        presenter.showTempText()
        val tvTempConstructor = requireView().findViewById<TextView>(R.id.tvTempConstructor)
        // This legend is static HTML with colours. It lists the placeholder tokens and their
        // descriptions and does not read the stored template.
        tvTempConstructor.text = Html.fromHtml("""
<font color=#F57F17>&nbsp; MÃ NHÚNG <br></font>
<font color=#2196F3> &nbsp; &nbsp;  {Ten_Cua_Hang} :</font>
<font color=#000000> Tên Cửa hàng </font><br>

<font color=#2196F3>  &nbsp; &nbsp;  {Dia_Chi_Cua_Hang} :</font>
<font color=#000000> Địa chỉ Cửa hàng </font><br>

<font color=#2196F3>  &nbsp; &nbsp;  {Dien_Thoai_Cua_Hang} :</font>
<font color=#000000> Điện thoại Cửa hàng </font><br>

<font color=#2196F3>  &nbsp; &nbsp;  {Ma_Chung_Tu} :</font>
<font color=#000000> Mã chứng từ </font><br>

<font color=#2196F3>  &nbsp; &nbsp;  {Ten_Phong_Ban} :</font>
<font color=#000000> Tên phòng bàn </font><br>

<font color=#2196F3>  &nbsp; &nbsp;  {Gio_Hien_Tai} :</font>
<font color=#000000> Giờ hiện tại </font><br>

<font color=#2196F3>  &nbsp; &nbsp;  {Ten_Thuc_Don} :</font>
<font color=#000000> Tên thực đơn (sản phẩm) </font><br>

<font color=#2196F3>  &nbsp; &nbsp;  {Ghi_Chu_Thuc_Don} :</font>
<font color=#000000> Ghi chú thực đơn (sản phẩm </font><br>

<font color=#2196F3>  &nbsp; &nbsp;  {STT_Tem} :</font>
<font color=#000000> Số thứ tự tem </font><br>

<font color=#2196F3>  &nbsp; &nbsp;  {Tong_So_Tem} :</font>
<font color=#000000> Tổng số tem </font><br>

<font color=#2196F3>  &nbsp; &nbsp;  {Tong_Cong} :</font>
<font color=#000000> Tổng tiền </font><br>

<font color=#2196F3>  &nbsp; &nbsp;  {Don_gia_goc} :</font>
<font color=#000000> Đơn giá gốc của thực đơn (sản phẩm) </font><br>
""")

        requireView().findViewById<EditText>(R.id.tvTempInput).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }

            // Every edit posts the whole current text, so subscribers always receive the complete
            // template rather than a change.
            override fun afterTextChanged(s: Editable) {
                bus.post(BusEvent.EditTempPrint(s.toString()))
            }
        })
        requireView().findViewById<Button>(R.id.btnDefault).setOnClickListener {
            presenter.refresh()
        }
        requireView().findViewById<Button>(R.id.btnLoadOnline).setOnClickListener {
            presenter.loadOnline()
        }
        // Visibility depends only on the host's isW960Screen result.
        requireView().findViewById<Button>(R.id.btnPreview).visibility = if(getParent().isW960Screen()){
            View.GONE
        }else{
            View.VISIBLE
        }
        requireView().findViewById<Button>(R.id.btnPreview).setOnClickListener {
            // With no temp printer set, a toast appears and the preview is not opened.
            if(presenter.getPrinterSetting().temp.id == PrintType.NO_PRINT.value){
                getParent().showToast(R.string.vui_long_kiem_tra_thiet_lap_may_in_tem,false, 4)
            }else{
                // The editor's current text is sent rather than the stored preference, so edits
                // can be previewed before anything else happens to them.
                getParent().goTempShowFragment((requireView().findViewById<EditText>(R.id.tvTempInput)).text.toString())
            }
        }

    }

    override fun getParentPresenter(): TempPresenter {
        return getParent().presenter
    }

    override fun getParent(): TempActivity {
        // This is an unchecked cast: it throws ClassCastException if the fragment is attached to
        // any other activity.
        return baseActivity as TempActivity
    }

    override fun setTextTemp(content: String) {
        (requireView().findViewById<EditText>(R.id.tvTempInput)).setText(content)
    }

    override fun displayProgressDialog(isShow: Boolean) {
        // The dialog is shown and dismissed by the host activity, so the input and show fragments
        // share one dialog.
        getParent().displayProgressDialog(isShow)
    }

    override fun showMessageCheckInternet() {
        getParent().showMessageCheckInternet()
    }


}
