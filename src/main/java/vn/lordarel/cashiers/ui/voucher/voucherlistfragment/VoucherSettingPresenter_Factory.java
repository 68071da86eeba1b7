/*
 * Creates VoucherSettingPresenter objects for Dagger, holding providers for the four constructor
 * arguments: a DataManager, a PreferencesHelper, an Android Context and an EscPosManager. The
 * static create method and the public constructor produce the same kind of factory. get() resolves
 * all four providers and constructs a new presenter each time.
 */
package vn.lordarel.cashiers.ui.voucher.voucherlistfragment;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

import vn.lordarel.cashiers.data.DataManager;
import vn.lordarel.cashiers.data.local.PreferencesHelper;
import vn.lordarel.cashiers.print.EscPosManager;

public final class VoucherSettingPresenter_Factory implements Factory<VoucherSettingPresenter> {
  private final Provider<DataManager> mdatamanagerProvider;

  private final Provider<PreferencesHelper> preferencesHelperProvider;

  private final Provider<Context> mContextProvider;

  private final Provider<EscPosManager> escPosManagerProvider;

  public VoucherSettingPresenter_Factory(
      Provider<DataManager> mdatamanagerProvider,
      Provider<PreferencesHelper> preferencesHelperProvider,
      Provider<Context> mContextProvider,
      Provider<EscPosManager> escPosManagerProvider) {
    this.mdatamanagerProvider = mdatamanagerProvider;
    this.preferencesHelperProvider = preferencesHelperProvider;
    this.mContextProvider = mContextProvider;
    this.escPosManagerProvider = escPosManagerProvider;
  }

  @Override
  public VoucherSettingPresenter get() {
    // Arguments are resolved left to right in the constructor's parameter order. If any provider
    // throws, no presenter is built and the exception reaches the caller of get().
    return new VoucherSettingPresenter(
        mdatamanagerProvider.get(),
        preferencesHelperProvider.get(),
        mContextProvider.get(),
        escPosManagerProvider.get());
  }

  public static VoucherSettingPresenter_Factory create(
      Provider<DataManager> mdatamanagerProvider,
      Provider<PreferencesHelper> preferencesHelperProvider,
      Provider<Context> mContextProvider,
      Provider<EscPosManager> escPosManagerProvider) {
    return new VoucherSettingPresenter_Factory(
        mdatamanagerProvider, preferencesHelperProvider, mContextProvider, escPosManagerProvider);
  }
}
