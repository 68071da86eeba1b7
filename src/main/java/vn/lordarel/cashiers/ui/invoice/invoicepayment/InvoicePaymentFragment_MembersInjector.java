/*
 * Injects the mPreferencesHelper and presenter fields of an existing InvoicePaymentFragment.
 * Unlike the detail and list injectors, it fills the preferences helper first and the presenter
 * second, and it has no adapter field. Values come from the providers during injectMembers, or can
 * be passed straight to the public static setters.
 */
package vn.lordarel.cashiers.ui.invoice.invoicepayment;

import dagger.MembersInjector;

import javax.inject.Provider;

import vn.lordarel.cashiers.data.local.PreferencesHelper;

public final class InvoicePaymentFragment_MembersInjector implements MembersInjector<InvoicePaymentFragment> {
  private final Provider<PreferencesHelper> mPreferencesHelperProvider;

  private final Provider<InvoicePaymentPresenter> presenterProvider;

  public InvoicePaymentFragment_MembersInjector(
      Provider<PreferencesHelper> mPreferencesHelperProvider,
      Provider<InvoicePaymentPresenter> presenterProvider) {
    this.mPreferencesHelperProvider = mPreferencesHelperProvider;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<InvoicePaymentFragment> create(
      Provider<PreferencesHelper> mPreferencesHelperProvider,
      Provider<InvoicePaymentPresenter> presenterProvider) {
    return new InvoicePaymentFragment_MembersInjector(mPreferencesHelperProvider, presenterProvider);
  }

  @Override
  public void injectMembers(InvoicePaymentFragment instance) {
    // The helper is requested before the presenter, so an exception from presenterProvider still
    // leaves mPreferencesHelper assigned.
    injectMPreferencesHelper(instance, mPreferencesHelperProvider.get());
    injectPresenter(instance, presenterProvider.get());
  }

  public static void injectMPreferencesHelper(InvoicePaymentFragment instance,
      PreferencesHelper mPreferencesHelper) {
    instance.mPreferencesHelper = mPreferencesHelper;
  }

  public static void injectPresenter(InvoicePaymentFragment instance,
      InvoicePaymentPresenter presenter) {
    instance.presenter = presenter;
  }
}
