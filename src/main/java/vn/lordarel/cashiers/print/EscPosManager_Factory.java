/*
 * Builds EscPosManager instances from three providers: the constructor only stores them, and every
 * get call resolves preferences, USB helper and context and passes them to a new EscPosManager.
 */
package vn.lordarel.cashiers.print;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

import vn.lordarel.cashiers.data.local.PreferencesHelper;
import vn.lordarel.cashiers.data.local.USBHelper;

public final class EscPosManager_Factory implements Factory<EscPosManager> {
  private final Provider<PreferencesHelper> preferencesHelperProvider;

  private final Provider<USBHelper> usbHelperProvider;

  private final Provider<Context> mContextProvider;

  public EscPosManager_Factory(Provider<PreferencesHelper> preferencesHelperProvider,
      Provider<USBHelper> usbHelperProvider, Provider<Context> mContextProvider) {
    this.preferencesHelperProvider = preferencesHelperProvider;
    this.usbHelperProvider = usbHelperProvider;
    this.mContextProvider = mContextProvider;
  }

  @Override
  public EscPosManager get() {
    // Providers are read in constructor argument order; each call yields a new EscPosManager,
    // though its arguments may be shared if their providers return the same objects.
    return new EscPosManager(preferencesHelperProvider.get(), usbHelperProvider.get(), mContextProvider.get());
  }

  public static EscPosManager_Factory create(Provider<PreferencesHelper> preferencesHelperProvider,
      Provider<USBHelper> usbHelperProvider, Provider<Context> mContextProvider) {
    return new EscPosManager_Factory(preferencesHelperProvider, usbHelperProvider, mContextProvider);
  }
}
