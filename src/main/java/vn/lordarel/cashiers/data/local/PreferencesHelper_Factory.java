/*
 * Wraps a SharedPreferences instance, taken from its provider on each get(), in a new
 * PreferencesHelper.
 */
package vn.lordarel.cashiers.data.local;

import android.content.SharedPreferences;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PreferencesHelper_Factory implements Factory<PreferencesHelper> {
  private final Provider<SharedPreferences> mPrefProvider;

  public PreferencesHelper_Factory(Provider<SharedPreferences> mPrefProvider) {
    this.mPrefProvider = mPrefProvider;
  }

  @Override
  public PreferencesHelper get() {
    // No check is made on what the provider returns; that value goes straight to the constructor.
    return new PreferencesHelper(mPrefProvider.get());
  }

  public static PreferencesHelper_Factory create(Provider<SharedPreferences> mPrefProvider) {
    return new PreferencesHelper_Factory(mPrefProvider);
  }
}
