/*
 * Builds a QuickPayment on every get() call from an Activity, a PaymentPresenter, a DataManager, a
 * PreferencesHelper and an EventBus, each fetched from its stored provider at that moment. The
 * presenter arrives through a provider rather than being built here, so whether QuickPayment
 * shares a presenter with other consumers depends on what that provider returns.
 */
package vn.lordarel.cashiers.ui.pay.fragment.payment;

import android.app.Activity;

import dagger.internal.Factory;

import javax.inject.Provider;

import org.greenrobot.eventbus.EventBus;

import vn.lordarel.cashiers.data.DataManager;
import vn.lordarel.cashiers.data.local.PreferencesHelper;

public final class QuickPayment_Factory implements Factory<QuickPayment> {
  private final Provider<Activity> activityProvider;

  private final Provider<PaymentPresenter> presenterProvider;

  private final Provider<DataManager> dataManagerProvider;

  private final Provider<PreferencesHelper> preferencesHelperProvider;

  private final Provider<EventBus> busProvider;

  public QuickPayment_Factory(Provider<Activity> activityProvider,
      Provider<PaymentPresenter> presenterProvider, Provider<DataManager> dataManagerProvider,
      Provider<PreferencesHelper> preferencesHelperProvider, Provider<EventBus> busProvider) {
    this.activityProvider = activityProvider;
    this.presenterProvider = presenterProvider;
    this.dataManagerProvider = dataManagerProvider;
    this.preferencesHelperProvider = preferencesHelperProvider;
    this.busProvider = busProvider;
  }

  @Override
  public QuickPayment get() {
    // Providers are queried left to right on each call; an exception from any one, for instance
    // the EventBus provider, aborts construction after the earlier providers have already been
    // invoked.
    return new QuickPayment(activityProvider.get(), presenterProvider.get(), dataManagerProvider.get(), preferencesHelperProvider.get(), busProvider.get());
  }

  public static QuickPayment_Factory create(Provider<Activity> activityProvider,
      Provider<PaymentPresenter> presenterProvider, Provider<DataManager> dataManagerProvider,
      Provider<PreferencesHelper> preferencesHelperProvider, Provider<EventBus> busProvider) {
    return new QuickPayment_Factory(activityProvider, presenterProvider, dataManagerProvider, preferencesHelperProvider, busProvider);
  }
}
