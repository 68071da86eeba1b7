/*
 * Creates a DbOpenHelper from a Context and the preferences helper, both read from their providers
 * only when get() is called.
 */
package vn.lordarel.cashiers.data.local;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DbOpenHelper_Factory implements Factory<DbOpenHelper> {
  private final Provider<Context> contextProvider;

  private final Provider<PreferencesHelper> mPreferencesHelperProvider;

  public DbOpenHelper_Factory(
      Provider<Context> contextProvider,
      Provider<PreferencesHelper> mPreferencesHelperProvider) {
    this.contextProvider = contextProvider;
    this.mPreferencesHelperProvider = mPreferencesHelperProvider;
  }

  @Override
  public DbOpenHelper get() {
    // Each call makes a new DbOpenHelper; the Context provider runs before the preferences
    // provider.
    return new DbOpenHelper(contextProvider.get(), mPreferencesHelperProvider.get());
  }

  public static DbOpenHelper_Factory create(
      Provider<Context> contextProvider,
      Provider<PreferencesHelper> mPreferencesHelperProvider) {
    return new DbOpenHelper_Factory(contextProvider, mPreferencesHelperProvider);
  }
}
