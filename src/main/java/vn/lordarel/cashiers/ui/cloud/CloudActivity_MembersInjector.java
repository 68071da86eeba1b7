/*
 * Injects a CloudActivity in two layers. First, a data manager, preferences helper, print waiting
 * adapter, print service and WebView are handed to the static setters of
 * BaseActivity_MembersInjector. Only after those five does the CloudActivity-specific presenter
 * get set by this class's own setter. The six providers are passed in once through the constructor
 * or create and are queried again on every injectMembers call.
 */
package vn.lordarel.cashiers.ui.cloud;

import android.webkit.WebView;

import dagger.MembersInjector;

import javax.inject.Provider;

import vn.lordarel.cashiers.data.DataManager;
import vn.lordarel.cashiers.data.PrintService;
import vn.lordarel.cashiers.data.local.PreferencesHelper;
import vn.lordarel.cashiers.ui.restaurantV2.adapter.PrintWaitingAdapter;
import vn.lordarel.cashierspos365.ui.basic.BaseActivity_MembersInjector;

public final class CloudActivity_MembersInjector implements MembersInjector<CloudActivity> {
  private final Provider<DataManager> dataManagerProvider;

  private final Provider<PreferencesHelper> preferencesHelperProvider;

  private final Provider<PrintWaitingAdapter> printWaitingAdapterProvider;

  private final Provider<PrintService> printServiceProvider;

  private final Provider<WebView> webPrintProvider;

  private final Provider<CloudPresenter> presenterProvider;

  /**
   * Parameter order is the same as in create and must be kept in step with it.
   */
  public CloudActivity_MembersInjector(
      Provider<DataManager> dataManagerProvider,
      Provider<PreferencesHelper> preferencesHelperProvider,
      Provider<PrintWaitingAdapter> printWaitingAdapterProvider,
      Provider<PrintService> printServiceProvider,
      Provider<WebView> webPrintProvider,
      Provider<CloudPresenter> presenterProvider) {
    this.dataManagerProvider = dataManagerProvider;
    this.preferencesHelperProvider = preferencesHelperProvider;
    this.printWaitingAdapterProvider = printWaitingAdapterProvider;
    this.printServiceProvider = printServiceProvider;
    this.webPrintProvider = webPrintProvider;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<CloudActivity> create(
      Provider<DataManager> dataManagerProvider,
      Provider<PreferencesHelper> preferencesHelperProvider,
      Provider<PrintWaitingAdapter> printWaitingAdapterProvider,
      Provider<PrintService> printServiceProvider,
      Provider<WebView> webPrintProvider,
      Provider<CloudPresenter> presenterProvider) {
    return new CloudActivity_MembersInjector(dataManagerProvider, preferencesHelperProvider, printWaitingAdapterProvider, printServiceProvider, webPrintProvider, presenterProvider);
  }

  @Override
  public void injectMembers(CloudActivity instance) {
    // Inherited fields go through BaseActivity_MembersInjector's setters rather than direct
    // assignment here, so how those fields are written is decided in that class.
    BaseActivity_MembersInjector.injectDataManager(instance, dataManagerProvider.get());
    BaseActivity_MembersInjector.injectPreferencesHelper(instance, preferencesHelperProvider.get());
    BaseActivity_MembersInjector.injectPrintWaitingAdapter(instance, printWaitingAdapterProvider.get());
    BaseActivity_MembersInjector.injectPrintService(instance, printServiceProvider.get());
    BaseActivity_MembersInjector.injectWebPrint(instance, webPrintProvider.get());
    // The presenter comes last; if any earlier provider throws, the presenter field is never set
    // on this instance.
    injectPresenter(instance, presenterProvider.get());
  }

  public static void injectPresenter(CloudActivity instance, CloudPresenter presenter) {
    // Assigns the field directly, overwriting any presenter the activity already holds.
    instance.presenter = presenter;
  }
}
