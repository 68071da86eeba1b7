/*
 * Builds a fresh CardNumberAdapter on each get() call from an Activity and a PreferencesHelper,
 * both fetched from providers held since construction; create is a static shortcut to the
 * constructor.
 */
package vn.lordarel.cashiers.ui.pay.fragment.adapter;

import android.app.Activity;

import dagger.internal.Factory;

import javax.inject.Provider;

import vn.lordarel.cashiers.data.local.PreferencesHelper;

public final class CardNumberAdapter_Factory implements Factory<CardNumberAdapter> {
  private final Provider<Activity> activityProvider;

  private final Provider<PreferencesHelper> preferencesHelperProvider;

  public CardNumberAdapter_Factory(Provider<Activity> activityProvider,
      Provider<PreferencesHelper> preferencesHelperProvider) {
    this.activityProvider = activityProvider;
    this.preferencesHelperProvider = preferencesHelperProvider;
  }

  @Override
  public CardNumberAdapter get() {
    // Each call asks both providers again, activity first, so whether two adapters share an
    // Activity or PreferencesHelper depends only on what those providers return.
    return new CardNumberAdapter(activityProvider.get(), preferencesHelperProvider.get());
  }

  public static CardNumberAdapter_Factory create(Provider<Activity> activityProvider,
      Provider<PreferencesHelper> preferencesHelperProvider) {
    return new CardNumberAdapter_Factory(activityProvider, preferencesHelperProvider);
  }
}
