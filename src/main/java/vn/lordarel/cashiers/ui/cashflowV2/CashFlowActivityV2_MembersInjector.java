package vn.lordarel.cashiers.ui.cashflowV2;

import android.webkit.WebView;

import dagger.MembersInjector;

import javax.inject.Provider;

import vn.lordarel.cashiers.data.DataManager;
import vn.lordarel.cashiers.data.PrintService;
import vn.lordarel.cashiers.data.local.PreferencesHelper;
import vn.lordarel.cashiers.ui.restaurantV2.adapter.PrintWaitingAdapter;
import vn.lordarel.cashierspos365.ui.basic.BaseActivity_MembersInjector;

/**
 * Injects the cash flow screen by first filling the fields inherited from the base activity, then
 * the two fields this class declares.
 */
public final class CashFlowActivityV2_MembersInjector
    implements MembersInjector<CashFlowActivityV2> {
  private final Provider<DataManager> dataManagerProvider;

  private final Provider<PreferencesHelper> preferencesHelperProvider;

  private final Provider<PrintWaitingAdapter> printWaitingAdapterProvider;

  private final Provider<PrintService> printServiceProvider;

  private final Provider<WebView> webPrintProvider;

  private final Provider<CashFlowPresenterV2> presenterProvider;

  public CashFlowActivityV2_MembersInjector(Provider<DataManager> dataManagerProvider,
      Provider<PreferencesHelper> preferencesHelperProvider,
      Provider<PrintWaitingAdapter> printWaitingAdapterProvider,
      Provider<PrintService> printServiceProvider, Provider<WebView> webPrintProvider,
      Provider<CashFlowPresenterV2> presenterProvider) {
    this.dataManagerProvider = dataManagerProvider;
    this.preferencesHelperProvider = preferencesHelperProvider;
    this.printWaitingAdapterProvider = printWaitingAdapterProvider;
    this.printServiceProvider = printServiceProvider;
    this.webPrintProvider = webPrintProvider;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<CashFlowActivityV2> create(
      Provider<DataManager> dataManagerProvider,
      Provider<PreferencesHelper> preferencesHelperProvider,
      Provider<PrintWaitingAdapter> printWaitingAdapterProvider,
      Provider<PrintService> printServiceProvider, Provider<WebView> webPrintProvider,
      Provider<CashFlowPresenterV2> presenterProvider) {
    return new CashFlowActivityV2_MembersInjector(
        dataManagerProvider,
        preferencesHelperProvider,
        printWaitingAdapterProvider,
        printServiceProvider,
        webPrintProvider,
        presenterProvider);
  }

  /**
   * Each provider is asked anew for every injected instance, so whether two activities share an
   * object depends on the binding's scope.
   */
  @Override
  public void injectMembers(CashFlowActivityV2 instance) {
    // Base activity fields are set before the subclass fields, so the presenter is assigned only
    // after the shared helpers are in place.
    BaseActivity_MembersInjector.injectDataManager(instance, dataManagerProvider.get());
    BaseActivity_MembersInjector.injectPreferencesHelper(instance, preferencesHelperProvider.get());
    BaseActivity_MembersInjector.injectPrintWaitingAdapter(instance, printWaitingAdapterProvider.get());
    BaseActivity_MembersInjector.injectPrintService(instance, printServiceProvider.get());
    BaseActivity_MembersInjector.injectWebPrint(instance, webPrintProvider.get());
    injectPresenter(instance, presenterProvider.get());
    // The preferences provider is called a second time here; this field holds whatever that second
    // call returns, which is the same object as the base field only if the binding is scoped.
    injectMPreferencesHelper(instance, preferencesHelperProvider.get());
  }

  /**
   * Lets a caller set the presenter alone, skipping the base activity fields that injectMembers
   * also fills.
   */
  public static void injectPresenter(
      CashFlowActivityV2 instance, CashFlowPresenterV2 presenter) {
    instance.presenter = presenter;
  }

  public static void injectMPreferencesHelper(
      CashFlowActivityV2 instance, PreferencesHelper mPreferencesHelper) {
    instance.mPreferencesHelper = mPreferencesHelper;
  }
}
