/*
 * Builds PrintService objects from preferences, an EscPosManager, a BluetoothHelper and a Context.
 * The factory only holds the four providers; get() asks each one, in that order, and hands the
 * results to the PrintService constructor, so each call yields a new PrintService.
 */
package vn.lordarel.cashiers.data;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

import vn.lordarel.cashiers.data.local.BluetoothHelper;
import vn.lordarel.cashiers.data.local.PreferencesHelper;
import vn.lordarel.cashiers.print.EscPosManager;

public final class PrintService_Factory implements Factory<PrintService> {
  private final Provider<PreferencesHelper> mPreferencesHelperProvider;

  private final Provider<EscPosManager> mEscPosManagerProvider;

  private final Provider<BluetoothHelper> mBluetoothHelperProvider;

  private final Provider<Context> applicationContextProvider;

  /**
   * Storing the providers without calling them defers resolving all four dependencies to get().
   */
  public PrintService_Factory(
      Provider<PreferencesHelper> mPreferencesHelperProvider,
      Provider<EscPosManager> mEscPosManagerProvider,
      Provider<BluetoothHelper> mBluetoothHelperProvider,
      Provider<Context> applicationContextProvider) {
    this.mPreferencesHelperProvider = mPreferencesHelperProvider;
    this.mEscPosManagerProvider = mEscPosManagerProvider;
    this.mBluetoothHelperProvider = mBluetoothHelperProvider;
    this.applicationContextProvider = applicationContextProvider;
  }

  @Override
  public PrintService get() {
    // Arguments are evaluated left to right, so the preferences provider runs first and the
    // Context provider last; an exception from any of them means no PrintService is built.
    return new PrintService(
        mPreferencesHelperProvider.get(),
        mEscPosManagerProvider.get(),
        mBluetoothHelperProvider.get(),
        applicationContextProvider.get());
  }

  public static PrintService_Factory create(
      Provider<PreferencesHelper> mPreferencesHelperProvider,
      Provider<EscPosManager> mEscPosManagerProvider,
      Provider<BluetoothHelper> mBluetoothHelperProvider,
      Provider<Context> applicationContextProvider) {
    return new PrintService_Factory(
        mPreferencesHelperProvider,
        mEscPosManagerProvider,
        mBluetoothHelperProvider,
        applicationContextProvider);
  }
}
