/*
 * Supplies a UsbManager built by the module from the Application, rejecting null results; get
 * resolves the Application through its provider, while the static proxy takes it as a plain
 * argument.
 */
package vn.lordarel.cashiers.injection.modul;

import android.app.Application;
import android.hardware.usb.UsbManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class USBModule_ProvideUSBManagerFactory implements Factory<UsbManager> {
  private final USBModule module;

  private final Provider<Application> applicationProvider;

  public USBModule_ProvideUSBManagerFactory(USBModule module,
      Provider<Application> applicationProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public UsbManager get() {
    // The Application is fetched anew on every call; a null UsbManager throws NullPointerException
    // with this message.
    return Preconditions.checkNotNull(module.provideUSBManager(applicationProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static USBModule_ProvideUSBManagerFactory create(USBModule module,
      Provider<Application> applicationProvider) {
    return new USBModule_ProvideUSBManagerFactory(module, applicationProvider);
  }

  /**
   * Skips the provider, so the caller must pass the Application itself.
   */
  public static UsbManager proxyProvideUSBManager(USBModule instance, Application application) {
    return Preconditions.checkNotNull(instance.provideUSBManager(application), "Cannot return null from a non-@Nullable @Provides method");
  }
}
