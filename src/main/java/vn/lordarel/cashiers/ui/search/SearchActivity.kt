/*
 * Runs a product picker screen: products are shown category by category in a swipeable pager, can
 * be searched, and the chosen set is handed back over the EventBus. The starting choices arrive as
 * a JSON product list in the intent extras and are parsed into the presenter's chooseSession,
 * which the presenter updates and reports back through the view callbacks. Tapping a category
 * moves the pager, and swiping the pager selects the category through a debounce. Leaving goes
 * through showDialogBackRemind, and backToParent posts the choices together with the pos taken
 * from JsonContent.
 */
package vn.lordarel.cashiers.ui.search

import android.os.Bundle
import android.view.KeyEvent
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.Button
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import javax.inject.Inject
import kotlinx.android.synthetic.main.activity_search.*
import org.greenrobot.eventbus.EventBus
import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.data.BusEvent
import vn.lordarel.cashiers.data.model.Categorie
import vn.lordarel.cashiers.data.model.JsonContent
import vn.lordarel.cashiers.data.model.Product
import vn.lordarel.cashiers.ui.basic.SoftInputAssist
import vn.lordarel.cashiers.ui.main.adapter.GroupAdapter
import vn.lordarel.cashiers.ui.search.adapter.SearchPagerAdapter
import vn.lordarel.cashiers.ui.search.fragment.SearchPageFragment
import vn.lordarel.cashiers.util.extension.numberFormat
import vn.lordarel.cashierspos365.ui.basic.BaseActivity

class SearchActivity : BaseActivity(), SearchContract.View {

	@Inject
	lateinit var bus: EventBus

	@Inject
	lateinit var presenter: SearchPresenter

	@Inject
	lateinit var categoriesAdapter: GroupAdapter

	private var currentPositionCategory = 0
	private lateinit var mJsonContent: JsonContent
	private var mTextSearch = ""
	/**
	 * Compared with VALUES_TYPE_MENU_CLICK and VALUES_TYPE_SEARCH_CLICK in onCreateOptionsMenu;
	 * any other value leaves the search item as the menu resource defines it.
	 */
	private var mTypeClick = 188
	private lateinit var mSearchPageAdapter: SearchPagerAdapter
	/**
	 *isNoneQuantity giữ nguyên số lượng của hàng hóa hay gán bằng 0
	 */
	private var noneQuantity: Boolean = false

	override fun isNoneQuantity(): Boolean = noneQuantity

	override fun setNoneQuantity(isNoneQuantity: Boolean) {
		this.noneQuantity = isNoneQuantity
	}
	
	/**
	 * Created on first use; the listener added in onResume is removed in onPause, so the two calls
	 * stay paired.
	 */
	private val softInputAssist: SoftInputAssist by lazy { SoftInputAssist(this) }

	override fun onResume() {
		super.onResume()
		softInputAssist.addListener()
	}

	override fun onPause() {
		super.onPause()
		softInputAssist.removeListener()
	}

	override fun createLayout() {
		// Injection must come before attachView, because presenter is lateinit and throws if read
		// before it is set.
		activityComponent.inject(this)
		presenter.attachView(this)
		setContentView(R.layout.activity_search)
		handlerMultiUIwh960({
			onBackPressed()
		}, {
		})
	}

	override fun createVariableStart(savedInstanceState: Bundle?) {
		try {

			// If reading the extra throws, the exception is swallowed and noneQuantity keeps its
			// default of false.
			setNoneQuantity(intent.extras?.getBoolean(BUNDLE_IS_NONE_QUANTITY) ?: false)
		} catch (e: Exception) {

		}
		mTypeClick = intent.extras?.getInt(BUNDLE_TEXT_SEARCH_CLICK_VALUES) ?: VALUES_TYPE_SEARCH_CLICK
		// The extras must carry a JsonContent under this key, because the cast to the non-null
		// type throws otherwise.
		mJsonContent = intent.extras?.getSerializable(BUNDLE_JSON_CONTENT_VALUES) as JsonContent

		intent.extras?.let { bundle ->
			val stringExtra = bundle.getString(BUNDLE_CHOOSE_SESSION_VALUES)
			if (!stringExtra.isNullOrEmpty()) {
				val listType = object : TypeToken<List<Product>>() {}.type
				val gson: Gson = GsonBuilder().create()
				val parseFormJson: List<Product> = gson.fromJson(stringExtra, listType)
				if (parseFormJson.isNotEmpty()) {
					// Promotion items are dropped. Timer items get processed set to quantity,
					// which changes the parsed objects themselves before they are added.
					presenter.chooseSession.addAll(parseFormJson.filter { !it.isPromotion }.map {
						// Hàng hóa tính theo giờ: gán số lượng đã xử lý bằng số lượng bán
						if (it.isTimer) {
							it.processed = it.quantity
						}
						return@map it
					})
				}
			}
		}

	}

	override fun createVariableReload(savedInstanceState: Bundle) {
		super.createVariableReload(savedInstanceState)
		// Reads the same three keys that onSaveInstanceState writes, so state survives recreation
		// of the activity.
		mJsonContent = savedInstanceState.getSerializable(BUNDLE_JSON_CONTENT_VALUES) as JsonContent
		mTextSearch = savedInstanceState.getString(BUNDLE_TEXT_SEARCH_VALUES ,"")
		mTypeClick = savedInstanceState.getInt(BUNDLE_TEXT_SEARCH_CLICK_VALUES)
	}

	override fun createVariableView() {
		setSupportActionBar(toolbarView)
		displayIconHomeActionbar()
		if (dataManager.isScreenShop()) {
			setTitleActionBar(getString(R.string.hang_hoa))
		} else {
			setTitleActionBar(getString(R.string.thuc_don))
		}

		recycleCategoriesView.setAdapter(categoriesAdapter.setListener {
			showProductsWhenClickCategoriesItem(it.position)
		})
		recycleCategoriesView.initLinearLayoutManager(RecyclerView.HORIZONTAL, true, false)

		// mJsonContent must already be set here, or the lateinit read throws.
		mSearchPageAdapter = SearchPagerAdapter(supportFragmentManager, mJsonContent)
		viewPagerProduct.offscreenPageLimit = 1

		viewPagerProduct.adapter = mSearchPageAdapter
		viewPagerProduct.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {

			override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
			}

			override fun onPageSelected(position: Int) {
				updateUICategoriesWhenSwipe(position)
				// Refreshes which items show as chosen on the newly selected page; the call is
				// skipped when no fragment comes back for that position.
				getCurrentPageSearch(position)?.updateListProductStateChoose()
			}

			override fun onPageScrollStateChanged(state: Int) {
			}
		})
		btnApply.setOnClickListener(object : View.OnClickListener {
			override fun onClick(v: View) {
				backToParent()
			}
		})
	}

	override fun createVariableNormal() {
		// With offscreenPageLimit 1 this gives 1*2+1 = 3, the current page plus one page on each
		// side.
		setCountCacheFragment((viewPagerProduct.offscreenPageLimit * 2) + 1)

	}

	override fun onCreateOptionsMenu(menu: Menu): Boolean {
		menuInflater.inflate(R.menu.search, menu)
		menu.findItem(R.id.action_search).apply {
			// The presenter keeps both views. selectAllTextSearch and closeFragment read them
			// later, so those calls rely on the menu having been created.
			presenter.searchView = actionView as SearchView
			presenter.editSearch = presenter.searchView.findViewById(R.id.search_src_text)
		}
		presenter.loadCategories()
		showCategories(dataManager.getFullCategory().toMutableList())
		if(mTypeClick == VALUES_TYPE_MENU_CLICK){
			menu.findItem(R.id.action_search).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS or MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW)
		}else if(mTypeClick == VALUES_TYPE_SEARCH_CLICK){
			presenter.searchView.isIconified = false
		}
		return true
	}

	override fun onOptionsItemSelected(item: MenuItem): Boolean {
		return when (item.itemId) {
			android.R.id.home -> {
				showDialogBackRemind()
			}
			R.id.action_done -> {
				backToParent()
				return true
			}
			R.id.action_count -> {
				return true
			}
			R.id.action_search ->{
				// Remembers the pager page when search is tapped; showCategories checks this value
				// to decide whether to reset the category selection.
				currentPositionCategory = viewPagerProduct.currentItem
				return true
			}
			else -> {
				super.onOptionsItemSelected(item)
			}
		}
	}

	override fun updateMenuTotalCountInSessionSearch() {
		handlerMultiUIwh960({
		}, {
			// Total is the sum of quantity over the chosen products; for example, quantities 2 and
			// 3 give a button label formatted with 5.
			val sub = presenter.getMapChooseSession().values.map {
				return@map it.quantity
			}.sum()
			findViewById<Button>(R.id.btnApply).text = String.format(resources.getString(R.string.chon_ffs_hang_hoa), sub.numberFormat())
		})
	}

	override fun updateStateItemInList(page: SearchPageFragment) {
		page.adapter.reloadAll()
	}

	override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
		// The back key goes to the reminder dialog, which always returns true, so the key event is
		// consumed.
		return if (keyCode == KeyEvent.KEYCODE_BACK) {
			showDialogBackRemind()
		} else {
			super.onKeyDown(keyCode, event)
		}
	}

	override fun onSaveInstanceState(outState: Bundle) {
		super.onSaveInstanceState(outState)
		outState.putSerializable(BUNDLE_JSON_CONTENT_VALUES, mJsonContent)
		outState.putString(BUNDLE_TEXT_SEARCH_VALUES, mTextSearch)
		outState.putInt(BUNDLE_TEXT_SEARCH_CLICK_VALUES, mTypeClick)
	}

	override fun onDestroy() {
		// Detaches before super.onDestroy so that the presenter drops its view first.
		presenter.detachView()
		super.onDestroy()
	}

	override fun showCategories(categories: MutableList<Categorie>) {
		categoriesAdapter.setList(categories.toMutableList())
		mSearchPageAdapter.list = categories.toMutableList()
		// Only when search had moved off the first page and there is more than one category is the
		// selection put back to position 0.
		if (currentPositionCategory != 0 && categories.size > 1) {
			categoriesAdapter.setCurrentPosition(0)
		}
	}

	override fun updateUICategoriesWhenSwipe(position: Int) {
		// Debounced so that fast swipes do not fire a category click on every page change.
		presenter.loadDelayDataDebounce {
			categoriesAdapter.onItemClick(position)
		}
	}
	
	override fun onSearchCompletedW960(product: Product) {
		presenter.handlerChangeData(product)
	}

	override fun showCategoriesEmpty() {
	}

	fun setPrintServ() {
	}

	override fun showProductsEmpty(page: SearchPageFragment, isFirst: Boolean) {
		// On a first load the page is cleared. On a later load paging stops and an empty batch is
		// appended.
		if (isFirst) {
			page.adapter.clearAll()
		} else {
			page.isLoadMore = false
			page.adapter.loadMoreItem(listOf())
		}
	}

	override fun showProducts(page: SearchPageFragment, products: MutableList<Product>) {
		// A batch of 20 or more leaves load-more on; a batch of 19 turns it off.
		page.isLoadMore = products.size >= 20
		page.adapter.loadMoreItem(products)
	}

	override fun showProductsWhenClickCategoriesItem(position: Int) {
		// Switches page without animation, then asks the adapter to rebuild its pages.
		viewPagerProduct.setCurrentItem(position, false)
		mSearchPageAdapter.notifyDataSetChanged()
	}

	override fun updateUISearchAction(isSearch: Boolean) {
		recycleCategoriesView.visibility = if (isSearch) View.GONE else View.VISIBLE
	}

	override fun updateUISearchResult(page: SearchPageFragment, isNotResult: Boolean, isFirst: Boolean) {
	}

	override fun showDialogBackRemind(): Boolean {
		// When isZinClick is set, the screen closes at once without asking.
		if (presenter.isZinClick) {
			closeFragment()
		} else {
			if (presenter.chooseSession.isNotEmpty()) {
				// Yes sends the choices back, no closes without sending them, and the third button
				// only dismisses the dialog.
				showDialogBasic(R.string.nhac_nho, R.string.thong_bao_luu_thay_doi, true, R.string.co, {
					backToParent()
				}, R.string.khong, {
					closeFragment()
				}, R.string.huy)
			} else {
				closeFragment()
			}
		}
		return true
	}

	override fun closeFragment() {
		// Hides the keyboard before leaving so it does not stay open over the previous screen.
		hideSoftKeyboard(presenter.searchView)
		onBackPressed()
	}

	override fun backToParent() {
		val pos = mJsonContent.pos
		val chooseSessionValues = presenter.chooseSession
		// The event is posted before closing, so listeners get pos and the chosen list while this
		// screen is still finishing.
		bus.post(BusEvent.SendDataAfterSearchComplete(pos, chooseSessionValues))
		closeFragment()
	}

	override fun selectAllTextSearch() {
		presenter.editSearch.selectAll()
	}

	private fun getCurrentPageSearch(position: Int): SearchPageFragment? {
		// The nullable cast lets a missing fragment come back as null rather than throw.
		return mSearchPageAdapter.getRegisteredFragment(position) as SearchPageFragment?
	}

	companion object {

		const val BUNDLE_JSON_CONTENT_VALUES = "bundle_json_content_values"
		const val BUNDLE_CHOOSE_SESSION_VALUES = "bundle_choose_session_values"
		const val BUNDLE_TEXT_SEARCH_VALUES = "bundle_text_search_values"
		const val BUNDLE_TEXT_SEARCH_CLICK_VALUES = "bundle_text_search_click_values"
		const val BUNDLE_IS_NONE_QUANTITY = "bundle_is_none_quantity"
		
		const val VALUES_TYPE_SEARCH_CLICK = 0xAB
		const val VALUES_TYPE_MENU_CLICK = 0xBC
	}

}
