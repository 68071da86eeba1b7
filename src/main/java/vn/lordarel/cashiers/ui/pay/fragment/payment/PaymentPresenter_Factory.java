/*
 * Assembles a PaymentPresenter from five collaborators, among them an Android Context and an
 * EscPosManager. Each collaborator comes from its own provider held since construction, and get()
 * queries all five anew and constructs a fresh presenter every time it is called.
 */
package vn.lordarel.cashiers.ui.pay.fragment.payment;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

import vn.lordarel.cashiers.data.DataManager;
import vn.lordarel.cashiers.data.local.DatabaseHelper;
import vn.lordarel.cashiers.data.local.PreferencesHelper;
import vn.lordarel.cashiers.print.EscPosManager;

public final class PaymentPresenter_Factory implements Factory<PaymentPresenter> {
  private final Provider<DataManager> dataManagerProvider;

  private final Provider<DatabaseHelper> databaseHelperProvider;

  private final Provider<PreferencesHelper> preferencesHelperProvider;

  private final Provider<Context> contextProvider;

  private final Provider<EscPosManager> escPosManagerProvider;

  /**
   * The constructor only stores references; no provider is queried until get(), so collaborators
   * such as the Context need not be available when the factory is built.
   */
  public PaymentPresenter_Factory(Provider<DataManager> dataManagerProvider,
      Provider<DatabaseHelper> databaseHelperProvider,
      Provider<PreferencesHelper> preferencesHelperProvider, Provider<Context> contextProvider,
      Provider<EscPosManager> escPosManagerProvider) {
    this.dataManagerProvider = dataManagerProvider;
    this.databaseHelperProvider = databaseHelperProvider;
    this.preferencesHelperProvider = preferencesHelperProvider;
    this.contextProvider = contextProvider;
    this.escPosManagerProvider = escPosManagerProvider;
  }

  @Override
  public PaymentPresenter get() {
    // Providers are called in constructor-argument order, DataManager first and EscPosManager
    // last; if one throws, no presenter is created and the later providers are not called.
    return new PaymentPresenter(dataManagerProvider.get(), databaseHelperProvider.get(), preferencesHelperProvider.get(), contextProvider.get(), escPosManagerProvider.get());
  }

  /**
   * Static shortcut equivalent to the constructor, taking the providers in the same order.
   */
  public static PaymentPresenter_Factory create(Provider<DataManager> dataManagerProvider,
      Provider<DatabaseHelper> databaseHelperProvider,
      Provider<PreferencesHelper> preferencesHelperProvider, Provider<Context> contextProvider,
      Provider<EscPosManager> escPosManagerProvider) {
    return new PaymentPresenter_Factory(dataManagerProvider, databaseHelperProvider, preferencesHelperProvider, contextProvider, escPosManagerProvider);
  }
}
