/*
 * Hosts the extra-selection screen for one product: it receives a Product and a JsonContent, hands
 * both to ExtraFragment and keeps them across recreation. On a fresh start they come from the
 * launching intent and the fragment is shown at once. After recreation they come from the saved
 * bundle, and showing the fragment goes through handlerMultiUIwh960. Injection and presenter
 * attachment must happen in createLayout before anything uses the presenter, and the presenter is
 * detached in onDestroy.
 */
package vn.lordarel.cashiers.ui.extra

import android.os.Bundle
import javax.inject.Inject
import vn.lordarel.cashiers.data.model.JsonContent
import vn.lordarel.cashiers.data.model.Product
import vn.lordarel.cashiers.ui.extra.fragment.extra.ExtraFragment
import vn.lordarel.cashiers.ui.main.adapter.GroupAdapter

class ExtraActivity : vn.lordarel.cashierspos365.ui.basic.BaseActivity(), ExtraContract.View {
    /**
     * Set only in createVariableStart or createVariableReload, and read by goExtraFragment and
     * onSaveInstanceState.
     */
    private lateinit var mServeEntities: Product
    private lateinit var mJsonContent: JsonContent

    @Inject
    lateinit var extraGroupAdapter: GroupAdapter
    @Inject
    lateinit var presenter: ExtraPresenter

    override fun createLayout() {
        // Injection has to run first so that presenter is set before attachView is called on it.
        activityComponent.inject(this)
        presenter.attachView(this)
        setContentView(vn.lordarel.cashiers.R.layout.activity_extra)
    }

    override fun createVariableStart(savedInstanceState: Bundle?) {
        intent?.let {
            mServeEntities = it.getSerializableExtra(BUNDLE_SERVE_ENTITIES) as Product
            mJsonContent = it.getSerializableExtra(BUNDLE_JSON_CONTENT) as JsonContent
        }
        // let with an empty block yields Unit, which is never null, so the fragment is added only
        // when there is no saved state.
        savedInstanceState?.let {} ?: goExtraFragment()

    }

    override fun createVariableReload(savedInstanceState: Bundle) {
        super.createVariableReload(savedInstanceState)
        mServeEntities = savedInstanceState.getSerializable(BUNDLE_SERVE_ENTITIES) as Product
        mJsonContent =  savedInstanceState.getSerializable(BUNDLE_JSON_CONTENT) as JsonContent
        // goExtraFragment is passed as the first action and an empty lambda as the second.
        handlerMultiUIwh960({ goExtraFragment() }, {  })
    }

    override fun goExtraFragment() {
        var bundle = Bundle()
        bundle.putSerializable(BUNDLE_SERVE_ENTITIES, mServeEntities)
        bundle.putSerializable(BUNDLE_JSON_CONTENT, mJsonContent)
        // The fragment's canonical class name serves as its tag in displayFragment.
        val tag = ExtraFragment::class.java.canonicalName!!
        displayFragment(vn.lordarel.cashiers.R.id.layoutFragmentRoot, tag, bundle)
    }

    override fun createVariableView() {

    }

    override fun createVariableNormal() {

    }

    //region onSaveInstance
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Written under the same keys that createVariableReload reads, so both objects survive
        // recreation.
        outState!!.putSerializable(BUNDLE_SERVE_ENTITIES, mServeEntities)
        outState.putSerializable(BUNDLE_JSON_CONTENT, mJsonContent)
    }

    override fun onDestroy() {
        presenter.detachView()
        super.onDestroy()
    }
    //endregion

    companion object {
        const val BUNDLE_SERVE_ENTITIES: String = "bundle_serve_entities"
        const val BUNDLE_JSON_CONTENT: String = "bundle_json_content"
        const val BUNDLE_EXTRA_OBJECT: String = "bundle_extra_object"

    }
}
