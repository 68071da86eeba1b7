/*
 * Populates a SearchActivityV2 after creation with eight dependencies, using Dagger member
 * injection. Five of them belong to the base activity: the data manager, preferences helper,
 * print-waiting adapter, print service and web-print WebView. These are written through the static
 * setters of BaseActivity_MembersInjector. The other three, the presenter, categories adapter and
 * event bus, are written by this class's own setters. The constructor and create take the
 * providers in this same base-first order, and injectMembers follows it when fetching and
 * assigning.
 */
package vn.lordarel.cashiers.ui.searchv2;

import android.webkit.WebView;

import dagger.MembersInjector;

import javax.inject.Provider;

import org.greenrobot.eventbus.EventBus;

import vn.lordarel.cashiers.data.DataManager;
import vn.lordarel.cashiers.data.PrintService;
import vn.lordarel.cashiers.data.local.PreferencesHelper;
import vn.lordarel.cashiers.ui.main.adapter.GroupAdapter;
import vn.lordarel.cashiers.ui.restaurantV2.adapter.PrintWaitingAdapter;
import vn.lordarel.cashierspos365.ui.basic.BaseActivity_MembersInjector;

public final class SearchActivityV2_MembersInjector
  implements MembersInjector<SearchActivityV2>
{
  private final Provider<GroupAdapter> categoriesAdapterProvider;
  private final Provider<EventBus> busProvider;
  private final Provider<DataManager> dataManagerProvider;
  private final Provider<PreferencesHelper> preferencesHelperProvider;
  private final Provider<SearchPresenterV2> presenterProvider;
  private final Provider<PrintService> printServiceProvider;
  private final Provider<PrintWaitingAdapter> printWaitingAdapterProvider;
  private final Provider<WebView> webPrintProvider;

  /**
   * The five base-activity providers come before the three for this activity. All eight provider
   * types differ, so a swapped argument fails to compile instead of wiring the wrong dependency.
   */
  public SearchActivityV2_MembersInjector(Provider<DataManager> dataManagerProvider, Provider<PreferencesHelper> preferencesHelperProvider, Provider<PrintWaitingAdapter> printWaitingAdapterProvider, Provider<PrintService> printServiceProvider, Provider<WebView> webPrintProvider, Provider<SearchPresenterV2> presenterProvider, Provider<GroupAdapter> categoriesAdapterProvider, Provider<EventBus> busProvider)
  {
    this.dataManagerProvider = dataManagerProvider;
    this.preferencesHelperProvider = preferencesHelperProvider;
    this.printWaitingAdapterProvider = printWaitingAdapterProvider;
    this.printServiceProvider = printServiceProvider;
    this.webPrintProvider = webPrintProvider;
    this.presenterProvider = presenterProvider;
    this.categoriesAdapterProvider = categoriesAdapterProvider;
    this.busProvider = busProvider;
  }

  public static MembersInjector<SearchActivityV2> create(Provider<DataManager> dataManagerProvider, Provider<PreferencesHelper> preferencesHelperProvider, Provider<PrintWaitingAdapter> printWaitingAdapterProvider, Provider<PrintService> printServiceProvider, Provider<WebView> webPrintProvider, Provider<SearchPresenterV2> presenterProvider, Provider<GroupAdapter> categoriesAdapterProvider, Provider<EventBus> busProvider)
  {
    return new SearchActivityV2_MembersInjector(dataManagerProvider, preferencesHelperProvider, printWaitingAdapterProvider, printServiceProvider, webPrintProvider, presenterProvider, categoriesAdapterProvider, busProvider);
  }

  /**
   * These static setters write the field directly, so one dependency can be set without running
   * the others. The field cannot be private.
   */
  public static void injectBus(SearchActivityV2 instance, EventBus bus)
  {
    instance.bus = bus;
  }

  public static void injectCategoriesAdapter(SearchActivityV2 instance, GroupAdapter categoriesAdapter)
  {
    instance.categoriesAdapter = categoriesAdapter;
  }

  public static void injectPresenter(SearchActivityV2 instance, SearchPresenterV2 presenter)
  {
    instance.presenter = presenter;
  }

  @Override
  public void injectMembers(SearchActivityV2 instance)
  {
    // Base-class fields are filled before this class's own fields, so the inherited dependencies
    // are already in place when the presenter, categories adapter and bus are set. Each provider
    // is queried once per call, and a provider that throws stops every later assignment.
    BaseActivity_MembersInjector.injectDataManager(instance, this.dataManagerProvider.get());
    BaseActivity_MembersInjector.injectPreferencesHelper(instance, this.preferencesHelperProvider.get());
    BaseActivity_MembersInjector.injectPrintWaitingAdapter(instance, this.printWaitingAdapterProvider.get());
    BaseActivity_MembersInjector.injectPrintService(instance, this.printServiceProvider.get());
    BaseActivity_MembersInjector.injectWebPrint(instance, this.webPrintProvider.get());
    injectPresenter(instance, this.presenterProvider.get());
    injectCategoriesAdapter(instance, this.categoriesAdapterProvider.get());
    injectBus(instance, this.busProvider.get());
  }
}
