/*
 * Edits an HTML print template in a text field and helps the user type print codes. Each edit
 * posts the full text on the event bus and, when the cursor sits after an unclosed "{" on its
 * line, filters the parent presenter's print codes into a suggestion list; picking one replaces
 * the typed fragment with "{code}". A dialog maps four template choices to model ids stored on the
 * parent activity, and buttons reset, load online or preview the text. setLayout must inject and
 * attach the presenter before createVariableView uses it.
 */
package vn.lordarel.cashiers.ui.html.input

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup

import javax.inject.Inject

import kotlinx.android.synthetic.main.fragment_html_input.*

import org.greenrobot.eventbus.EventBus

import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.data.BusEvent
import vn.lordarel.cashiers.data.model.PrintCode
import vn.lordarel.cashiers.ui.html.HtmlActivity
import vn.lordarel.cashiers.ui.html.HtmlPresenter
import vn.lordarel.cashiers.ui.html.adapter.PrintCodeFilterAdapter
import vn.lordarel.cashierspos365.ui.basic.BaseActivity
import vn.lordarel.cashierspos365.ui.basic.fragment.BaseFragment

class HtmlInputFragment : BaseFragment(), HtmlInputContract.View {
    @Inject
    lateinit var presenter: HtmlInputPresenter

    @Inject
    lateinit var bus: EventBus

    @Inject
    lateinit var adapterFilter: PrintCodeFilterAdapter

    /**
     * Offset of the "{" found by filterPrintCode; start of the range replaced when a suggestion is
     * picked, -1 until a brace has been found.
     */
    private var posPasteStart: Int = -1

    /**
     * Cursor offset saved on every text change; end of the range replaced when a suggestion is
     * picked.
     */
    private var posCurrentCursor: Int = -1

    override fun setLayout(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        // Injection has to run before attachView, because the lateinit fields throw if read while
        // still unset.
        baseActivity.activityComponent.inject(this)
        presenter.attachView(this)
        return inflater.inflate(R.layout.fragment_html_input, container, false)
    }

    override fun createVariableStart(bundle: Bundle) {

    }

    override fun createVariableView(view: View?, savedInstanceState: Bundle?) {
        presenter.showHtmlText()
        tvHtmlInput.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                // The whole current text goes out on each change, then the suggestion list is
                // rebuilt for the new cursor position.
                bus.post(BusEvent.EditHtmlPrint(s.toString()))
                handlePrintCodeFilter()
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // onTextChanged runs before afterTextChanged, so the cursor saved here matches the
                // one filterPrintCode reads during the same edit.
                this@HtmlInputFragment.posCurrentCursor = tvHtmlInput.selectionStart

            }
        })

        tvHtmlInput.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(view: View?, motionEvent: MotionEvent?): Boolean {
                // Returning false lets the field still handle the touch itself, so focus and
                // cursor placement keep working while the list is hidden.
                recycleListFilter.visibility = View.GONE
                return false
            }
        })

        val containerModelPrint = containerModelPrint
        containerModelPrint?.setOnClickListener {
            showDialogChooseActive { index, item ->
                // Dialog index -> print model id
                parent.modelPrint = when (index) {
                    0 -> 10
                    1 -> 15
                    2 -> 16
                    3 -> 17
                    else -> 10
                }
                tvModelPrint.text = item
                // Reloads the template text for the newly chosen model.
                presenter.showHtmlText()
            }
        }
        btnDefault.setOnClickListener {
            this.refresh()
            parent.hideSoftKeyboard()
        }
        btnLoadOnline.setOnClickListener {
            presenter.loadOnline()
        }

        btnPreview?.setOnClickListener {
            // The preview shows the current unsaved editor text, not the stored template.
            parent.goHtmlShowFragment(tvHtmlInput.text.toString())
            parent.hideSoftKeyboard()
            recycleListFilter.visibility = View.GONE
        }
        // On selection the text from the brace to the cursor is replaced; for "{ab" with the brace
        // at 7 and the cursor at 10, range 7..10 becomes "{code}".
        recycleListFilter.setAdapter(adapterFilter.listener {
            recycleListFilter.visibility = View.GONE
            tvHtmlInput.text.replace(posPasteStart, posCurrentCursor, "{${it.code}}")
        })
        recycleListFilter.initLinearLayoutManager(0, false)
    }

    override fun createVariableNormal(savedInstanceState: Bundle?) {
        // Without this flag onCreateOptionsMenu is not called and the print code menu does not
        // appear.
        setHasOptionsMenu(true)
    }

    override fun createVariableReload(bundle: Bundle) {

    }

    override fun onDestroy() {
        // Detaching first stops the presenter from calling back into a fragment whose views are
        // going away.
        presenter.detachView()
        bus.unregister(this)
        super.onDestroy()
    }

    override val parent: HtmlActivity
        get() = baseActivity as HtmlActivity

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.print_code, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.show_print_code -> {
                // The parent receives two alternatives, opening the print code fragment or a print
                // code dialog, and decides which one runs.
                parent.handlerMultiUIwh960({
                    parent.goPrintCodeFragment()
                }, {
                    parent.showDialogChoosePrintCode()
                })

                // Returning true marks the menu click as handled.
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun setTextHtml(html: String) {
        tvHtmlInput.setText(html)
    }

    override fun displayProgressDialog(isShow: Boolean) {
        parent.displayProgressDialog(isShow)
    }

    override val parentPresenter: HtmlPresenter
        get() = parent.presenter

    override fun showMessageCheckInternet() {
        parent.showMessageCheckInternet()
    }

    internal fun showDialogChooseActive(action: (index: Int, item: String) -> Unit) {
        // The label order must match the index-to-id tables used here and in the model click
        // handler.
        val items = listOf(
                getString(R.string.don_hang_hoa_don),
                getString(R.string.bao_che_bien),
                getString(R.string.doi_tac),
                getString(R.string.phieu_khuyen_mai)
        )
        val modelActive = parent.modelPrint
        // Preselects the current model, e.g. model 16 selects index 2; an unknown id selects index
        // 0.
        val defIndex = when (modelActive) {
            10 -> 0
            15 -> 1
            16 -> 2
            17 -> 3
            else -> 0
        }

        (activity as BaseActivity).showDialogSingleChoice(
                getString(R.string.chon_mau_in),
                items,
                defIndex,
                false,
                getString(R.string.dong_y),
                { index, item ->
                    action(index, item)
                },
                getString(R.string.huy_bo)
        )
    }

    /**
     * Models 10, 16 and 17 reset straight to the presenter's default. Model 15 first asks in a
     * dialog: the positive answer uses the default and the negative one passes the inline template
     * below. Any other model id does nothing.
     */
    private fun refresh() {
        when (parent.modelPrint) {
            10 -> {
                presenter.refresh()
            }
            15 -> {
                (activity as BaseActivity).showDialogBasic(
                        resources.getString(R.string.bao_che_bien),
                        resources.getString(R.string.mau_in_co_vien_ke),
                        false,
                        resources.getString(R.string.co),
                        {
                            presenter.refresh()
                        }, resources.getString(R.string.khong), {
                    // The inline template uses the same brace placeholders that the suggestion
                    // list inserts, so it stays editable with the filter.
                    presenter.refresh(
                            """<!DOCTYPE html>
                <html lang="en">
                  <head>
                    <meta charset="UTF-8">
                    <title>Document</title>
                    <style>
                      table, th, td {
                        border-collapse: collapse;
			            border: none;
                        font-size:15px;
                      }
                      td {
                        text-align: right;
                        word-wrap: break-word;
                        max-width: 0px;
                      }
                    </style>
                  </head>
                  <body>
                    <table style="width:76mm; border: none;" rules=rows>
                      <tr>
                        <td style="text-align: center; border: none;">
                          <b>
                            <span style="font-size:20px">
                              {Ten_Phong_Ban}
                            </span>
                          </b>
                        </td>
                      </tr>
                      <tr>
                        <td  style="text-align: left; border: none;">
                          <p>
                            <div {{Ma_Hoa_Don_Check}}>
                                <b>Mã hóa đơn: </b>{Ma_Hoa_Don}
                            </div>
                            <b>Nhân viên</b>: {Nhan_Vien}<br>
                            <b>Ngày</b>: {Gio_Hien_Tai}<br>
                          </p>
                        </td>
                      </tr>
                    </table>
                    <table style="width:76mm; border: none;" rules=rows>
                      <tr style="border-top:1px dashed black;border-bottom:1px dashed black;height:25px;" >
                    <th style="text-align: left">Tên hàng</th>
                    <th width="50">SL</th>
                    </tr>
                    <!--Body Table-->
                    <tr  style="border-top:1px dashed black;border-bottom:1px dashed black;height:25px;">
                          <td style="text-align: left; {So_Luong_Check}"><b>{STT_Hang_Hoa}. {Ten_Hang_Hoa}</b><i>{Ghi_Chu_Hang_Hoa}</i></td>
                           <td style="vertical-align:top;">{So_Luong} {DVT_Hang_Hoa}</td>
                          </tr>
                          </tr>
                     <!--Body Table-->
                    </table>
                    <table style="width:76mm; border: none;" rules=rows>
                      <tr>
                    <td style="text-align: center; border: none;">
                      <b>
                        <p>... [{STT_Don_Hang}]<span {Lien_check}> - [{Lien}]</span>...</p>
                      </b>
                    </td>
                </tr>
                    </table>
                    <br>
                    <br>
                  </body>
                </html>
        """
                    )
                })
            }
            16 -> {
                presenter.refresh()
            }
            17 -> {
                presenter.refresh()
            }
        }
    }

    // Scans back from the cursor on the current line for an open "{" and returns the typed code after it
    private fun filterPrintCode(): String? {
        // Walks backward from the character before the cursor to the start of its layout line. A
        // space or "}" means the cursor is not inside a code, so null is returned. A "{" saves its
        // offset and returns the collected characters reversed, since they were gathered back to
        // front: cursor after "x {Ten" collects "neT" and returns "Ten".
        var pos = tvHtmlInput.selectionStart
        var start = pos - 1
        var temp = ""
        // Any exception, for example from a layout not yet built, is logged and leads to a null
        // result.
        try {
            val line = tvHtmlInput.layout.getLineForOffset(start)
            val lineStart = tvHtmlInput.layout.getLineStart(line)
            while (start >= lineStart) {
                val str = tvHtmlInput.text[start].toString()
                when {
                    str == " " || str == "}" -> {
                        return null
                    }
                    str == "{" -> {
                        posPasteStart = start
                        return temp.reversed()
                    }
                    else -> {
                        temp += str
                    }
                }
                start--
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    private fun handlePrintCodeFilter() {
        var listRes = listOf<PrintCode>()
        val strFilter = filterPrintCode()
        // An empty result means the cursor sits right after "{" with nothing typed, so no
        // suggestions are shown.
        if (strFilter == null || strFilter == "") {
            recycleListFilter.visibility = View.GONE
            return
        }
        val list = parent.presenter.listPrintCode
        // Case-insensitive substring match: "ten" matches a code such as "Ten_Hang_Hoa".
        listRes = list.filter {
            it.code.toLowerCase().contains(strFilter.toLowerCase())
        }
        // The list is shown only when at least one code matches; otherwise it stays hidden.
        if (listRes.isNotEmpty()) {
            recycleListFilter.visibility = View.VISIBLE
            adapterFilter.setList(listRes.toMutableList())
        } else {
            recycleListFilter.visibility = View.GONE
        }
    }
}
