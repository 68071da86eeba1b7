/*
 * Shows the category list in the category activity and lets the user pick, open or add a category.
 * Dependencies are injected and the presenter attached when the layout is created. The initial
 * load then runs, and the presenter calls back into loadCategoryList, updateUiByResult and
 * showProgressLoading. Edits and deletions made elsewhere arrive as EventBus events that patch the
 * adapter by position. The bus registration and the presenter attachment are both undone in
 * onDestroy.
 */
package vn.lordarel.cashiers.ui.groupproduct.overall

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.view.animation.LayoutAnimationController
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView

import androidx.appcompat.widget.SearchView

import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.customview.customView

import javax.inject.Inject

import kotlinx.android.synthetic.main.fragment_category_overall.view.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.data.BusEvent
import vn.lordarel.cashiers.data.model.Categorie
import vn.lordarel.cashiers.ui.custom.progress.BaseCircleProgress
import vn.lordarel.cashiers.ui.groupproduct.CategoryActivity
import vn.lordarel.cashiers.ui.groupproduct.adapter.CategoryAdapter
import vn.lordarel.cashierspos365.ui.basic.fragment.BaseFragment

class CategoryOverallFragment : BaseFragment(), CategoryOverallContract.View {

    @Inject
    lateinit var adapter: CategoryAdapter

    @Inject
    lateinit var presenter: CategoryOverallPresenter

    @Inject
    lateinit var bus: EventBus

    /**
     * Lazy, so the animation is loaded only once the host activity is available.
     */
    private val layoutAnimation: LayoutAnimationController by lazy {
        AnimationUtils.loadLayoutAnimation(
            parent,
            R.anim.zlayout_slide_to_right
        )
    }

    override val parent: CategoryActivity get() = baseActivity as CategoryActivity

    private lateinit var mnuSearch: MenuItem

    /**
     * Injection and attachment must happen here, before createVariableView and
     * createVariableNormal, because both use the injected fields and the presenter.
     */
    override fun setLayout(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        baseActivity.activityComponent.inject(this)
        presenter.attachView(this)
        return inflater.inflate(R.layout.fragment_category_overall, container, false)
    }

    override fun createVariableView(view: View, savedInstanceState: Bundle?) {
        requireView().recycleList.layoutAnimation = layoutAnimation
        // The first callback handles a picked category by posting it on the bus and leaving the
        // screen. The second opens the detail fragment with the item and its position. That
        // position is what EditCategory and DeleteCategory events later refer to.
        requireView().recycleList.adapter = adapter.setListener("",{
            bus.post(BusEvent.ChooseInventoryCategory(it))
            parent.onBackPressed()
        },{ obj: Categorie, pos: Int ->
            parent.gotoCategoryDetailFragment(obj, pos)
        })
        requireView().recycleList.initLinearLayoutManager(0, false, false)

        requireView().addNewView.setOnClickListener {
            // Without create permission, a toast is shown and the dialog never opens.
            if (!parent.createPermission) {
                parent.showToast(getString(R.string.thong_bao_khong_co_quyen_su_dung),false,4)
                return@setOnClickListener
            }
            showDialogAdd()
        }
    }

    override fun createVariableStart(bundle: Bundle) {

    }

    override fun createVariableNormal(savedInstanceState: Bundle?) {
        setHasOptionsMenu(true)

        // The list is fetched with an empty search key only on a fresh start. A state restore
        // skips the request.
        if (savedInstanceState == null) {
            presenter.getCategoryList("")
        }

        // EventBus throws if a subscriber registers twice, so registration is checked first.
        if (!bus.isRegistered(this)) {
            bus.register(this)
        }
    }

    override fun createVariableReload(bundle: Bundle) {

    }

    override fun loadCategoryList(listCategory: List<Categorie>) {
        // The adapter gets a mutable copy, since it later inserts and removes items in place.
        adapter.setList(listCategory.toMutableList())
        requireView().recycleList.scheduleLayoutAnimation()
    }

    override fun updateUiByResult(listCategory: List<Categorie>) {
        // Safe casts make this a no-op when the fragment's view is already gone. The empty-result
        // image shows only for an empty list.
        val imageView = view?.findViewById(R.id.imageDataNotResult1) as? ImageView
        imageView?.visibility = if (listCategory.isEmpty()) {
            View.VISIBLE
        } else {
            View.GONE
        }
    }

    override fun showProgressLoading(isLoading: Boolean) {
        val isLoad = view?.findViewById(R.id.progressLoading) as? BaseCircleProgress?
        isLoad?.visibility = if (isLoading) View.VISIBLE else View.GONE
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)

        inflater.inflate(R.menu.customer, menu)
        // mnuSearch is initialised only here, so it must not be read before the options menu is
        // created.
        mnuSearch = menu.findItem(R.id.action_search)
        val searchView = mnuSearch.actionView as SearchView

        // The presenter takes over the SearchView and drives the filtering through
        // getCategoryList.
        presenter.searchCategory(searchView)
    }


    private fun showDialogAdd() {
        val dialog = MaterialDialog(parent)
            .customView(R.layout.popup_add_category, scrollable = true, noVerticalPadding = false)
            .cornerRadius(16f)
        dialog.findViewById<ImageView>(R.id.imgRemove).setOnClickListener { dialog.dismiss() }

        val editText = dialog.findViewById<EditText>(R.id.edtAdd)

        editText.addTextChangedListener(object : TextWatcher{
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            // Done is enabled only for non-blank text. A name of only spaces keeps it greyed out.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                dialog.findViewById<Button>(R.id.btnDone).apply {
                    isEnabled = !(s.isNullOrBlank())
                    setTextColor(resources.getColor(if (isEnabled) R.color.white else R.color.light_grey))
                }
            }

            override fun afterTextChanged(s: Editable?) {}

        })

        dialog.findViewById<Button>(R.id.btnDone).setOnClickListener{
            val edt = dialog.findViewById<EditText>(R.id.edtAdd)
            // The name is upper-cased and then trimmed, so "  tea " becomes "TEA". The remaining
            // fields start empty or default.
            val category = Categorie(
                0, edt.text.toString().toUpperCase().trim(), null, false, "", null, null
                , null
            )
            // The new category goes to the top of the list once the presenter reports success.
            presenter.addNewCategory(category) {
                adapter.insertItem(0, it, true)
                parent.showToast(getString(R.string.them_moi_thanh_cong),false,2)

            }
            // The dialog closes right away rather than waiting for the add to finish.
            dialog.dismiss()
        }

        parent.setMaterialDialog(dialog)
        dialog.show()
    }

    override fun onDestroy() {
        super.onDestroy()

        // Unregistering here pairs with the guarded register in createVariableNormal.
        bus.unregister(this)
        presenter.detachView()
    }

    /**
     * ThreadMode.MAIN keeps adapter changes on the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun update(event: BusEvent.EditCategory) {
        // Removing and then reinserting at the same position replaces the edited row in place.
        adapter.removeItem(event.pos)
        adapter.insertItem(event.pos, listOf(event.category))
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun delete(event: BusEvent.DeleteCategory) {
        // Relies on the position from the detail screen still matching the adapter's current
        // order.
        adapter.removeItem(event.pos)
    }
}
