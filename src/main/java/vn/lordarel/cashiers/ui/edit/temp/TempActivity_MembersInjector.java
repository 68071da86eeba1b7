/*
 * Injects a TempActivity in two stages. The first five values go through
 * BaseActivity_MembersInjector's static setters, which fill the base-class fields. Only after that
 * is the activity's own presenter field set. Each of the six Providers is read once per
 * injectMembers call, so the activity receives whatever instance each Provider hands out at that
 * moment.
 */
package vn.lordarel.cashiers.ui.edit.temp;

import android.webkit.WebView;

import dagger.MembersInjector;

import javax.inject.Provider;

import vn.lordarel.cashiers.data.DataManager;
import vn.lordarel.cashiers.data.PrintService;
import vn.lordarel.cashiers.data.local.PreferencesHelper;
import vn.lordarel.cashiers.ui.restaurantV2.adapter.PrintWaitingAdapter;
import vn.lordarel.cashierspos365.ui.basic.BaseActivity_MembersInjector;

public final class TempActivity_MembersInjector implements MembersInjector<TempActivity> {

    private final Provider<DataManager> dataManagerProvider;
    private final Provider<PreferencesHelper> preferencesHelperProvider;
    private final Provider<PrintWaitingAdapter> printWaitingAdapterProvider;
    private final Provider<PrintService> printServiceProvider;

    /**
     * Supplies the WebView passed to the base webPrint setter; how long that WebView lives is
     * decided by whatever binds this Provider.
     */
    private final Provider<WebView> webPrintProvider;
    private final Provider<TempPresenter> presenterProvider;

    public TempActivity_MembersInjector(Provider<DataManager> dataManagerProvider, Provider<PreferencesHelper> preferencesHelperProvider, Provider<PrintWaitingAdapter> printWaitingAdapterProvider, Provider<PrintService> printServiceProvider, Provider<WebView> webPrintProvider, Provider<TempPresenter> presenterProvider) {
        this.dataManagerProvider = dataManagerProvider;
        this.preferencesHelperProvider = preferencesHelperProvider;
        this.printWaitingAdapterProvider = printWaitingAdapterProvider;
        this.printServiceProvider = printServiceProvider;

        this.webPrintProvider = webPrintProvider;
        this.presenterProvider = presenterProvider;
    }

    public static MembersInjector<TempActivity> create(Provider<DataManager> dataManagerProvider, Provider<PreferencesHelper> preferencesHelperProvider, Provider<PrintWaitingAdapter> printWaitingAdapterProvider, Provider<PrintService> printServiceProvider, Provider<WebView> webPrintProvider, Provider<TempPresenter> presenterProvider) {
        return new TempActivity_MembersInjector(dataManagerProvider, preferencesHelperProvider, printWaitingAdapterProvider, printServiceProvider, webPrintProvider, presenterProvider);
    }

    @Override
    public void injectMembers(TempActivity instance) {
        // The base setters run first and in a fixed order: dataManager, preferencesHelper,
        // printWaitingAdapter, printService, webPrint. A new base field needs a Provider field, a
        // constructor parameter and a call here.
        BaseActivity_MembersInjector.injectDataManager(instance, dataManagerProvider.get());
        BaseActivity_MembersInjector.injectPreferencesHelper(instance, preferencesHelperProvider.get());
        BaseActivity_MembersInjector.injectPrintWaitingAdapter(instance, printWaitingAdapterProvider.get());
        BaseActivity_MembersInjector.injectPrintService(instance, printServiceProvider.get());
        BaseActivity_MembersInjector.injectWebPrint(instance, webPrintProvider.get());
        // The activity's own field is set last, after every base field is in place.
        injectPresenter(instance, presenterProvider.get());
    }


    /**
     * Static so the assignment can be used outside injectMembers, for example by a caller that
     * already holds a TempPresenter.
     */
    public static void injectPresenter(TempActivity instance, TempPresenter presenter) {
        instance.presenter = presenter;
    }
}
