/*
 * Fills a RewardPointActivity's injected fields from Dagger providers. The six providers are
 * stored when the injector is built, either directly or through create, and none is read until
 * injectMembers runs. That call takes one value from each provider. It hands the first five to
 * BaseActivity_MembersInjector's static setters for the base-activity fields, then sets the
 * presenter itself. The injector holds no state besides the providers, so one instance can inject
 * any number of activities.
 */
package vn.lordarel.cashiers.ui.rewardPoint;

import android.webkit.WebView;

import dagger.MembersInjector;

import javax.inject.Provider;

import vn.lordarel.cashiers.data.DataManager;
import vn.lordarel.cashiers.data.PrintService;
import vn.lordarel.cashiers.data.local.PreferencesHelper;
import vn.lordarel.cashiers.ui.restaurantV2.adapter.PrintWaitingAdapter;
import vn.lordarel.cashierspos365.ui.basic.BaseActivity_MembersInjector;

public final class RewardPointActivity_MembersInjector implements MembersInjector<RewardPointActivity> {
  /**
   * Each provider is asked for a value only inside injectMembers, once per injected activity, so
   * building the injector creates none of these dependencies.
   */
  private final Provider<DataManager> dataManagerProvider;

  private final Provider<PreferencesHelper> preferencesHelperProvider;

  private final Provider<PrintWaitingAdapter> printWaitingAdapterProvider;

  private final Provider<PrintService> printServiceProvider;

  private final Provider<WebView> webPrintProvider;

  private final Provider<RewardPointPresenter> presenterProvider;

  public RewardPointActivity_MembersInjector(Provider<DataManager> dataManagerProvider,
      Provider<PreferencesHelper> preferencesHelperProvider,
      Provider<PrintWaitingAdapter> printWaitingAdapterProvider,
      Provider<PrintService> printServiceProvider,
      Provider<WebView> webPrintProvider,
      Provider<RewardPointPresenter> presenterProvider) {
    this.dataManagerProvider = dataManagerProvider;
    this.preferencesHelperProvider = preferencesHelperProvider;
    this.printWaitingAdapterProvider = printWaitingAdapterProvider;
    this.printServiceProvider = printServiceProvider;
    this.webPrintProvider = webPrintProvider;
    this.presenterProvider = presenterProvider;
  }

  /**
   * Static entry point that wraps the same six providers in a new injector with no checks; a null
   * provider fails only later, when injectMembers calls get on it.
   */
  public static MembersInjector<RewardPointActivity> create(
      Provider<DataManager> dataManagerProvider,
      Provider<PreferencesHelper> preferencesHelperProvider,
      Provider<PrintWaitingAdapter> printWaitingAdapterProvider,
      Provider<PrintService> printServiceProvider,
      Provider<WebView> webPrintProvider,
      Provider<RewardPointPresenter> presenterProvider) {
    return new RewardPointActivity_MembersInjector(dataManagerProvider, preferencesHelperProvider, printWaitingAdapterProvider, printServiceProvider, webPrintProvider, presenterProvider);
  }

  /**
   * Base-activity dependencies are set first and the presenter last. Each get() runs at this
   * point, so a provider that throws leaves only the fields before it assigned.
   */
  @Override
  public void injectMembers(RewardPointActivity instance) {
    BaseActivity_MembersInjector.injectDataManager(instance, dataManagerProvider.get());
    BaseActivity_MembersInjector.injectPreferencesHelper(instance, preferencesHelperProvider.get());
    BaseActivity_MembersInjector.injectPrintWaitingAdapter(instance, printWaitingAdapterProvider.get());
    BaseActivity_MembersInjector.injectPrintService(instance, printServiceProvider.get());
    BaseActivity_MembersInjector.injectWebPrint(instance, webPrintProvider.get());
    injectPresenter(instance, presenterProvider.get());
  }

  /**
   * Writes the field directly, so presenter must stay visible to this package; callers can also
   * use it on its own to set a presenter without any providers.
   */
  public static void injectPresenter(RewardPointActivity instance, RewardPointPresenter presenter) {
    instance.presenter = presenter;
  }
}
