/*
 * Fills the dependency fields of a CastFlowActivity from seven providers. injectMembers first
 * hands five values to BaseActivity_MembersInjector's static helpers for the fields shared with
 * the base activity. It then sets the presenter, the partner list adapter and mPreferencesHelper
 * through this class's own static helpers. The PreferencesHelper provider serves two fields, so it
 * is asked twice on each injection.
 */
package vn.lordarel.cashiers.ui.castflow;

import android.webkit.WebView;

import dagger.MembersInjector;

import javax.inject.Provider;

import vn.lordarel.cashiers.data.DataManager;
import vn.lordarel.cashiers.data.PrintService;
import vn.lordarel.cashiers.data.local.PreferencesHelper;
import vn.lordarel.cashiers.ui.castflow.adapter.PartnerListAdapter;
import vn.lordarel.cashiers.ui.restaurantV2.adapter.PrintWaitingAdapter;
import vn.lordarel.cashierspos365.ui.basic.BaseActivity_MembersInjector;

public final class CastFlowActivity_MembersInjector implements MembersInjector<CastFlowActivity> {
  private final Provider<DataManager> dataManagerProvider;

  /**
   * This one provider backs both the PreferencesHelper set through BaseActivity_MembersInjector
   * and the activity's own mPreferencesHelper field.
   */
  private final Provider<PreferencesHelper> mPreferencesHelperAndPreferencesHelperProvider;

  private final Provider<PrintWaitingAdapter> printWaitingAdapterProvider;

  private final Provider<PrintService> printServiceProvider;

  private final Provider<WebView> webPrintProvider;

  private final Provider<CastFlowPresenter> presenterProvider;

  private final Provider<PartnerListAdapter> adapterListPartnerProvider;

  /**
   * Stores the providers and calls none of them.
   */
  public CastFlowActivity_MembersInjector(Provider<DataManager> dataManagerProvider,
      Provider<PreferencesHelper> mPreferencesHelperAndPreferencesHelperProvider,
      Provider<PrintWaitingAdapter> printWaitingAdapterProvider,
      Provider<PrintService> printServiceProvider, Provider<WebView> webPrintProvider,
      Provider<CastFlowPresenter> presenterProvider,
      Provider<PartnerListAdapter> adapterListPartnerProvider) {
    this.dataManagerProvider = dataManagerProvider;
    this.mPreferencesHelperAndPreferencesHelperProvider = mPreferencesHelperAndPreferencesHelperProvider;
    this.printWaitingAdapterProvider = printWaitingAdapterProvider;
    this.printServiceProvider = printServiceProvider;
    this.webPrintProvider = webPrintProvider;
    this.presenterProvider = presenterProvider;
    this.adapterListPartnerProvider = adapterListPartnerProvider;
  }

  public static MembersInjector<CastFlowActivity> create(Provider<DataManager> dataManagerProvider,
      Provider<PreferencesHelper> mPreferencesHelperAndPreferencesHelperProvider,
      Provider<PrintWaitingAdapter> printWaitingAdapterProvider,
      Provider<PrintService> printServiceProvider, Provider<WebView> webPrintProvider,
      Provider<CastFlowPresenter> presenterProvider,
      Provider<PartnerListAdapter> adapterListPartnerProvider) {
    return new CastFlowActivity_MembersInjector(dataManagerProvider,
        mPreferencesHelperAndPreferencesHelperProvider, printWaitingAdapterProvider, printServiceProvider, webPrintProvider, presenterProvider, adapterListPartnerProvider);
  }

  @Override
  public void injectMembers(CastFlowActivity instance) {
    BaseActivity_MembersInjector.injectDataManager(instance, dataManagerProvider.get());
    BaseActivity_MembersInjector.injectPreferencesHelper(instance, mPreferencesHelperAndPreferencesHelperProvider.get());
    BaseActivity_MembersInjector.injectPrintWaitingAdapter(instance, printWaitingAdapterProvider.get());
    BaseActivity_MembersInjector.injectPrintService(instance, printServiceProvider.get());
    BaseActivity_MembersInjector.injectWebPrint(instance, webPrintProvider.get());
    injectPresenter(instance, presenterProvider.get());
    injectAdapterListPartner(instance, adapterListPartnerProvider.get());
    injectMPreferencesHelper(instance, mPreferencesHelperAndPreferencesHelperProvider.get());
  }

  /**
   * Writes the field directly, so presenter must stay visible from this package.
   */
  public static void injectPresenter(CastFlowActivity instance, CastFlowPresenter presenter) {
    instance.presenter = presenter;
  }

  public static void injectAdapterListPartner(CastFlowActivity instance,
      PartnerListAdapter adapterListPartner) {
    instance.adapterListPartner = adapterListPartner;
  }

  /**
   * Can be called on its own to replace only mPreferencesHelper without touching the base-class
   * field.
   */
  public static void injectMPreferencesHelper(CastFlowActivity instance,
      PreferencesHelper mPreferencesHelper) {
    instance.mPreferencesHelper = mPreferencesHelper;
  }
}
