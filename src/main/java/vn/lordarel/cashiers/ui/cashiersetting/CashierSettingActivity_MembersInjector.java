/*
 * Fills the dependency fields of a CashierSettingActivity from nine providers handed in once at
 * construction. Dagger's MembersInjector contract is met by injectMembers, which pulls one value
 * from each provider and writes it into the activity. The first five values go through
 * BaseActivity_MembersInjector's static helpers. The last four go through this class's own static
 * helpers, which assign fields of the activity directly.
 */
package vn.lordarel.cashiers.ui.cashiersetting;

import android.webkit.WebView;

import dagger.MembersInjector;

import javax.inject.Provider;

import vn.lordarel.cashiers.data.DataManager;
import vn.lordarel.cashiers.data.PrintService;
import vn.lordarel.cashiers.data.local.PreferencesHelper;
import vn.lordarel.cashiers.ui.main.adapter.GroupAdapter;
import vn.lordarel.cashiers.ui.main.adapter.GroupAdapterV2;
import vn.lordarel.cashiers.ui.restaurantV2.adapter.PrintWaitingAdapter;
import vn.lordarel.cashiers.ui.search.adapter.ProductAdapter;
import vn.lordarel.cashierspos365.ui.basic.BaseActivity_MembersInjector;

public final class CashierSettingActivity_MembersInjector
    implements MembersInjector<CashierSettingActivity> {
  /**
   * The first five providers feed the fields set through BaseActivity_MembersInjector, and the
   * last four feed CashierSettingActivity's own fields.
   */
  private final Provider<DataManager> dataManagerProvider;

  private final Provider<PreferencesHelper> preferencesHelperProvider;

  private final Provider<PrintWaitingAdapter> printWaitingAdapterProvider;

  private final Provider<PrintService> printServiceProvider;

  private final Provider<WebView> webPrintProvider;

  private final Provider<CashierSettingPresenter> presenterProvider;

  private final Provider<GroupAdapter> adapterGroupDefaultProvider;

  private final Provider<GroupAdapterV2> adapterGroupProvider;

  private final Provider<ProductAdapter> adapterMenuProvider;

  /**
   * Only stores the providers and calls none of them, so no dependency is created until
   * injectMembers runs.
   */
  public CashierSettingActivity_MembersInjector(Provider<DataManager> dataManagerProvider,
      Provider<PreferencesHelper> preferencesHelperProvider,
      Provider<PrintWaitingAdapter> printWaitingAdapterProvider,
      Provider<PrintService> printServiceProvider, Provider<WebView> webPrintProvider,
      Provider<CashierSettingPresenter> presenterProvider,
      Provider<GroupAdapter> adapterGroupDefaultProvider,
      Provider<GroupAdapterV2> adapterGroupProvider, Provider<ProductAdapter> adapterMenuProvider) {
    this.dataManagerProvider = dataManagerProvider;
    this.preferencesHelperProvider = preferencesHelperProvider;
    this.printWaitingAdapterProvider = printWaitingAdapterProvider;
    this.printServiceProvider = printServiceProvider;
    this.webPrintProvider = webPrintProvider;
    this.presenterProvider = presenterProvider;
    this.adapterGroupDefaultProvider = adapterGroupDefaultProvider;
    this.adapterGroupProvider = adapterGroupProvider;
    this.adapterMenuProvider = adapterMenuProvider;
  }

  /**
   * Static factory that passes its nine providers straight to the constructor in the same order.
   */
  public static MembersInjector<CashierSettingActivity> create(Provider<DataManager> dataManagerProvider,
      Provider<PreferencesHelper> preferencesHelperProvider,
      Provider<PrintWaitingAdapter> printWaitingAdapterProvider,
      Provider<PrintService> printServiceProvider, Provider<WebView> webPrintProvider,
      Provider<CashierSettingPresenter> presenterProvider,
      Provider<GroupAdapter> adapterGroupDefaultProvider,
      Provider<GroupAdapterV2> adapterGroupProvider, Provider<ProductAdapter> adapterMenuProvider) {
    return new CashierSettingActivity_MembersInjector(dataManagerProvider,
        preferencesHelperProvider, printWaitingAdapterProvider, printServiceProvider, webPrintProvider, presenterProvider, adapterGroupDefaultProvider,
        adapterGroupProvider, adapterMenuProvider);
  }

  @Override
  public void injectMembers(CashierSettingActivity instance) {
    BaseActivity_MembersInjector.injectDataManager(instance, dataManagerProvider.get());
    BaseActivity_MembersInjector.injectPreferencesHelper(instance, preferencesHelperProvider.get());
    BaseActivity_MembersInjector.injectPrintWaitingAdapter(instance, printWaitingAdapterProvider.get());
    BaseActivity_MembersInjector.injectPrintService(instance, printServiceProvider.get());
    BaseActivity_MembersInjector.injectWebPrint(instance, webPrintProvider.get());
    injectPresenter(instance, presenterProvider.get());
    injectAdapterGroupDefault(instance, adapterGroupDefaultProvider.get());
    injectAdapterGroup(instance, adapterGroupProvider.get());
    injectAdapterMenu(instance, adapterMenuProvider.get());
  }

  /**
   * Assigns the field directly, so presenter must stay visible from this package; making it
   * private would stop this line compiling.
   */
  public static void injectPresenter(CashierSettingActivity instance,
      CashierSettingPresenter presenter) {
    instance.presenter = presenter;
  }

  public static void injectAdapterGroupDefault(CashierSettingActivity instance,
      GroupAdapter adapterGroupDefault) {
    instance.adapterGroupDefault = adapterGroupDefault;
  }

  public static void injectAdapterGroup(CashierSettingActivity instance,
      GroupAdapterV2 adapterGroup) {
    instance.adapterGroup = adapterGroup;
  }

  /**
   * Like the other static helpers, this can set a single field on its own, without any providers.
   */
  public static void injectAdapterMenu(CashierSettingActivity instance,
      ProductAdapter adapterMenu) {
    instance.adapterMenu = adapterMenu;
  }
}
