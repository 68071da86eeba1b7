/*
 * Fills the injectable fields of a ComboMenuActivity from eight providers held since construction.
 * injectMembers asks each provider for one value per call. It passes the first five values to
 * BaseActivity_MembersInjector's static setters for the base activity's fields, then assigns the
 * last three through this class's own static setters. The provider fields are final, so one
 * injector can fill any number of activity instances.
 */
package vn.lordarel.cashiers.ui.edit.combomenu;

import android.webkit.WebView;

import dagger.MembersInjector;

import javax.inject.Provider;

import vn.lordarel.cashiers.data.DataManager;
import vn.lordarel.cashiers.data.PrintService;
import vn.lordarel.cashiers.data.local.PreferencesHelper;
import vn.lordarel.cashiers.ui.main.adapter.GroupAdapterV2;
import vn.lordarel.cashiers.ui.restaurantV2.adapter.PrintWaitingAdapter;
import vn.lordarel.cashiers.ui.searchv2.SearchPresenterV2;
import vn.lordarel.cashierspos365.ui.basic.BaseActivity_MembersInjector;

public final class ComboMenuActivity_MembersInjector implements MembersInjector<ComboMenuActivity> {
  /**
   * The first five providers supply fields declared on the base activity; the last three supply
   * fields declared on ComboMenuActivity itself.
   */
  private final Provider<DataManager> dataManagerProvider;

  private final Provider<PreferencesHelper> preferencesHelperProvider;

  private final Provider<PrintWaitingAdapter> printWaitingAdapterProvider;

  private final Provider<PrintService> printServiceProvider;

  private final Provider<WebView> webPrintProvider;

  private final Provider<ComboMenuPresenter> presenterProvider;

  private final Provider<SearchPresenterV2> searchPresenterProvider;

  private final Provider<GroupAdapterV2> categoriesAdapterProvider;

  /**
   * Stores the providers without calling them, so no dependency is obtained until injectMembers
   * runs.
   */
  public ComboMenuActivity_MembersInjector(Provider<DataManager> dataManagerProvider,
      Provider<PreferencesHelper> preferencesHelperProvider,
      Provider<PrintWaitingAdapter> printWaitingAdapterProvider,
      Provider<PrintService> printServiceProvider, Provider<WebView> webPrintProvider,
      Provider<ComboMenuPresenter> presenterProvider,
      Provider<SearchPresenterV2> searchPresenterProvider,
      Provider<GroupAdapterV2> categoriesAdapterProvider) {
    this.dataManagerProvider = dataManagerProvider;
    this.preferencesHelperProvider = preferencesHelperProvider;
    this.printWaitingAdapterProvider = printWaitingAdapterProvider;
    this.printServiceProvider = printServiceProvider;
    this.webPrintProvider = webPrintProvider;
    this.presenterProvider = presenterProvider;
    this.searchPresenterProvider = searchPresenterProvider;
    this.categoriesAdapterProvider = categoriesAdapterProvider;
  }

  /**
   * Returns the injector as the MembersInjector interface and passes the eight providers unchanged
   * to the constructor.
   */
  public static MembersInjector<ComboMenuActivity> create(Provider<DataManager> dataManagerProvider,
      Provider<PreferencesHelper> preferencesHelperProvider,
      Provider<PrintWaitingAdapter> printWaitingAdapterProvider,
      Provider<PrintService> printServiceProvider, Provider<WebView> webPrintProvider,
      Provider<ComboMenuPresenter> presenterProvider,
      Provider<SearchPresenterV2> searchPresenterProvider,
      Provider<GroupAdapterV2> categoriesAdapterProvider) {
    return new ComboMenuActivity_MembersInjector(dataManagerProvider, preferencesHelperProvider, printWaitingAdapterProvider, printServiceProvider, webPrintProvider, presenterProvider, searchPresenterProvider, categoriesAdapterProvider);
  }

  @Override
  public void injectMembers(ComboMenuActivity instance) {
    // The five base-activity fields are set through BaseActivity_MembersInjector's static methods
    // before any of the activity's own fields.
    BaseActivity_MembersInjector.injectDataManager(instance, dataManagerProvider.get());
    BaseActivity_MembersInjector.injectPreferencesHelper(instance, preferencesHelperProvider.get());
    BaseActivity_MembersInjector.injectPrintWaitingAdapter(instance, printWaitingAdapterProvider.get());
    BaseActivity_MembersInjector.injectPrintService(instance, printServiceProvider.get());
    BaseActivity_MembersInjector.injectWebPrint(instance, webPrintProvider.get());
    // Each get() runs just before its assignment, so if the presenter provider throws, the search
    // presenter and categories adapter stay unset while the base fields are already filled.
    injectPresenter(instance, presenterProvider.get());
    injectSearchPresenter(instance, searchPresenterProvider.get());
    injectCategoriesAdapter(instance, categoriesAdapterProvider.get());
  }

  /**
   * Assigns the field directly with no null check, so a null presenter is stored as given; this
   * works from this class only because the field is not private.
   */
  public static void injectPresenter(ComboMenuActivity instance, ComboMenuPresenter presenter) {
    instance.presenter = presenter;
  }

  public static void injectSearchPresenter(ComboMenuActivity instance,
      SearchPresenterV2 searchPresenter) {
    instance.searchPresenter = searchPresenter;
  }

  /**
   * Public and static like the other setters, so it can set just this field without an injector
   * instance.
   */
  public static void injectCategoriesAdapter(ComboMenuActivity instance,
      GroupAdapterV2 categoriesAdapter) {
    instance.categoriesAdapter = categoriesAdapter;
  }
}
