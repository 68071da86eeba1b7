/*
 * Copies five shared dependencies from Dagger providers into a BaseActivity's fields.
 * injectMembers asks each provider for an instance in a fixed order and writes it through the
 * public static setters. Other injectors can also call those setters directly with an instance
 * they already hold. The providers are stored rather than their instances, so every injection asks
 * them again. Whether two activities then share one DataManager or WebView depends on how each
 * provider is scoped.
 */
package vn.lordarel.cashierspos365.ui.basic;

import android.webkit.WebView;

import dagger.MembersInjector;

import javax.inject.Provider;

import vn.lordarel.cashiers.data.DataManager;
import vn.lordarel.cashiers.data.PrintService;
import vn.lordarel.cashiers.data.local.PreferencesHelper;
import vn.lordarel.cashiers.ui.restaurantV2.adapter.PrintWaitingAdapter;

/**
 * Sets the fields every screen shares; the injectors of the screens call its static setters
 * before setting their own fields.
 */
public final class BaseActivity_MembersInjector implements MembersInjector<BaseActivity> {
  /**
   * Kept as providers, so nothing is created until injectMembers runs.
   */
  private final Provider<DataManager> dataManagerProvider;

  private final Provider<PreferencesHelper> preferencesHelperProvider;

  private final Provider<PrintWaitingAdapter> printWaitingAdapterProvider;

  private final Provider<PrintService> printServiceProvider;

  private final Provider<WebView> webPrintProvider;

  public BaseActivity_MembersInjector(Provider<DataManager> dataManagerProvider,
      Provider<PreferencesHelper> preferencesHelperProvider,
      Provider<PrintWaitingAdapter> printWaitingAdapterProvider,
      Provider<PrintService> printServiceProvider, Provider<WebView> webPrintProvider) {
    this.dataManagerProvider = dataManagerProvider;
    this.preferencesHelperProvider = preferencesHelperProvider;
    this.printWaitingAdapterProvider = printWaitingAdapterProvider;
    this.printServiceProvider = printServiceProvider;
    this.webPrintProvider = webPrintProvider;
  }

  /**
   * Takes the same arguments in the same order as the constructor, and returns the interface type
   * so callers do not depend on this class.
   */
  public static MembersInjector<BaseActivity> create(Provider<DataManager> dataManagerProvider,
      Provider<PreferencesHelper> preferencesHelperProvider,
      Provider<PrintWaitingAdapter> printWaitingAdapterProvider,
      Provider<PrintService> printServiceProvider, Provider<WebView> webPrintProvider) {
    return new BaseActivity_MembersInjector(
        dataManagerProvider,
        preferencesHelperProvider,
        printWaitingAdapterProvider,
        printServiceProvider,
        webPrintProvider);
  }

  @Override
  public void injectMembers(BaseActivity instance) {
    // If a provider throws, the fields after it stay unset, since each line runs only after the
    // one before it.
    injectDataManager(instance, dataManagerProvider.get());
    injectPreferencesHelper(instance, preferencesHelperProvider.get());
    injectPrintWaitingAdapter(instance, printWaitingAdapterProvider.get());
    injectPrintService(instance, printServiceProvider.get());
    injectWebPrint(instance, webPrintProvider.get());
  }

  /**
   * Each setter writes its field directly with no check, so a null from a provider is stored as it
   * is.
   */
  public static void injectDataManager(BaseActivity instance, DataManager dataManager) {
    instance.dataManager = dataManager;
  }

  public static void injectPreferencesHelper(BaseActivity instance,
      PreferencesHelper preferencesHelper) {
    instance.preferencesHelper = preferencesHelper;
  }

  public static void injectPrintWaitingAdapter(BaseActivity instance,
      PrintWaitingAdapter printWaitingAdapter) {
    instance.printWaitingAdapter = printWaitingAdapter;
  }

  public static void injectPrintService(BaseActivity instance, PrintService printService) {
    instance.printService = printService;
  }

  public static void injectWebPrint(BaseActivity instance, WebView webPrint) {
    instance.webPrint = webPrint;
  }
}
