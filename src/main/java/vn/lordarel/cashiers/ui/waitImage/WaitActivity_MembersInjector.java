/*
 * Completes a WaitActivity after construction by filling six fields. Five of them belong to the
 * activity's base type and are written through BaseActivity_MembersInjector's static setters. The
 * sixth, the presenter, is written by this class's own setter. Base fields are set before the
 * presenter, and each provider is read once per injection.
 */
package vn.lordarel.cashiers.ui.waitImage;

import android.webkit.WebView;

import dagger.MembersInjector;

import javax.inject.Provider;

import vn.lordarel.cashiers.data.DataManager;
import vn.lordarel.cashiers.data.PrintService;
import vn.lordarel.cashiers.data.local.PreferencesHelper;
import vn.lordarel.cashiers.ui.restaurantV2.adapter.PrintWaitingAdapter;
import vn.lordarel.cashierspos365.ui.basic.BaseActivity_MembersInjector;

public final class WaitActivity_MembersInjector implements MembersInjector<WaitActivity> {
    private final Provider<DataManager> dataManagerProvider;
    private final Provider<PreferencesHelper> preferencesHelperProvider;
    private final Provider<PrintWaitingAdapter> printWaitingAdapterProvider;
    private final Provider<PrintService> printServiceProvider;
    /**
     * Supplies the WebView that injectMembers passes on to the base type's web-print field.
     */
    private final Provider<WebView> webPrintProvider;
    private final Provider<WaitPresenter> presenterProvider;

    public WaitActivity_MembersInjector(Provider<DataManager> dataManagerProvider, Provider<PreferencesHelper> preferencesHelperProvider, Provider<PrintWaitingAdapter> printWaitingAdapterProvider, Provider<PrintService> printServiceProvider, Provider<WebView> webPrintProvider, Provider<WaitPresenter> presenterProvider) {
        this.dataManagerProvider = dataManagerProvider;
        this.preferencesHelperProvider = preferencesHelperProvider;
        this.printWaitingAdapterProvider = printWaitingAdapterProvider;
        this.printServiceProvider = printServiceProvider;
        this.webPrintProvider = webPrintProvider;
        this.presenterProvider = presenterProvider;
    }


    @Override
    public void injectMembers(WaitActivity instance) {
        // Base-type fields are filled first, in the order data manager, preferences helper,
        // print-waiting adapter, print service, web view. Changing this order only changes the
        // order in which providers are called.
        BaseActivity_MembersInjector.injectDataManager(instance, dataManagerProvider.get());
        BaseActivity_MembersInjector.injectPreferencesHelper(instance, preferencesHelperProvider.get());
        BaseActivity_MembersInjector.injectPrintWaitingAdapter(instance, printWaitingAdapterProvider.get());
        BaseActivity_MembersInjector.injectPrintService(instance, printServiceProvider.get());
        BaseActivity_MembersInjector.injectWebPrint(instance, webPrintProvider.get());
        // The only field this injector owns. It is set last, after all base-type fields have been
        // assigned.
        injectPresenter(instance, presenterProvider.get());
    }

    /**
     * Writes WaitActivity's presenter field directly, so that field must be visible from this
     * package; no null check is made.
     */
    public static void injectPresenter(WaitActivity instance, WaitPresenter presenter) {
        instance.presenter = presenter;
    }

    /**
     * The six parameters are Provider types with distinct type arguments, so passing two of them
     * in swapped positions fails to compile.
     */
    public static MembersInjector<WaitActivity> create(Provider<DataManager> dataManagerProvider, Provider<PreferencesHelper> preferencesHelperProvider, Provider<PrintWaitingAdapter> printWaitingAdapterProvider, Provider<PrintService> printServiceProvider, Provider<WebView> webPrintProvider, Provider<WaitPresenter> presenterProvider) {
        return new WaitActivity_MembersInjector(dataManagerProvider, preferencesHelperProvider, printWaitingAdapterProvider, printServiceProvider, webPrintProvider, presenterProvider);
    }
}
