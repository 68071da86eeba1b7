/*
 * Sets four fields of an existing PaymentFragment, covering its presenter, its data and preference
 * helpers and its payment-method adapter. injectMembers reads each provider once per call in a
 * fixed order and routes every value through a matching static setter, which callers may also use
 * to set a single field. Nothing is read from the fragment, so injecting again simply overwrites
 * all four fields.
 */
package vn.lordarel.cashiers.ui.pay.fragment.payment;

import dagger.MembersInjector;

import javax.inject.Provider;

import vn.lordarel.cashiers.data.DataManager;
import vn.lordarel.cashiers.data.local.PreferencesHelper;
import vn.lordarel.cashiers.ui.pay.fragment.adapter.PaymentMethodAdapter;

public final class PaymentFragment_MembersInjector implements MembersInjector<PaymentFragment> {
  private final Provider<PaymentPresenter> presenterProvider;

  private final Provider<PreferencesHelper> preferencesHelperProvider;

  private final Provider<DataManager> dataManagerProvider;

  private final Provider<PaymentMethodAdapter> adapterPaymentMethodProvider;

  /**
   * All four providers are kept as given with no null check; a null one surfaces as
   * NullPointerException only when injectMembers reaches it, after the earlier fields have already
   * been written.
   */
  public PaymentFragment_MembersInjector(Provider<PaymentPresenter> presenterProvider,
      Provider<PreferencesHelper> preferencesHelperProvider,
      Provider<DataManager> dataManagerProvider,
      Provider<PaymentMethodAdapter> adapterPaymentMethodProvider) {
    this.presenterProvider = presenterProvider;
    this.preferencesHelperProvider = preferencesHelperProvider;
    this.dataManagerProvider = dataManagerProvider;
    this.adapterPaymentMethodProvider = adapterPaymentMethodProvider;
  }

  public static MembersInjector<PaymentFragment> create(
      Provider<PaymentPresenter> presenterProvider,
      Provider<PreferencesHelper> preferencesHelperProvider,
      Provider<DataManager> dataManagerProvider,
      Provider<PaymentMethodAdapter> adapterPaymentMethodProvider) {
    return new PaymentFragment_MembersInjector(presenterProvider, preferencesHelperProvider, dataManagerProvider, adapterPaymentMethodProvider);
  }

  @Override
  public void injectMembers(PaymentFragment instance) {
    // Order matters for partial failure: if, say, the DataManager provider throws, presenter and
    // preferencesHelper are already set while dataManager and adapterPaymentMethod keep their
    // previous values.
    injectPresenter(instance, presenterProvider.get());
    injectPreferencesHelper(instance, preferencesHelperProvider.get());
    injectDataManager(instance, dataManagerProvider.get());
    injectAdapterPaymentMethod(instance, adapterPaymentMethodProvider.get());
  }

  public static void injectPresenter(PaymentFragment instance, PaymentPresenter presenter) {
    instance.presenter = presenter;
  }

  public static void injectPreferencesHelper(PaymentFragment instance,
      PreferencesHelper preferencesHelper) {
    instance.preferencesHelper = preferencesHelper;
  }

  public static void injectDataManager(PaymentFragment instance, DataManager dataManager) {
    instance.dataManager = dataManager;
  }

  public static void injectAdapterPaymentMethod(PaymentFragment instance,
      PaymentMethodAdapter adapterPaymentMethod) {
    instance.adapterPaymentMethod = adapterPaymentMethod;
  }
}
