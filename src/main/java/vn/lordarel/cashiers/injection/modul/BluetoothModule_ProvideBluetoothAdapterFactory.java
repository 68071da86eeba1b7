/*
 * Supplies a BluetoothAdapter on demand by asking the module to build one from the Application
 * that the provider yields on each get call.
 */
package vn.lordarel.cashiers.injection.modul;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BluetoothModule_ProvideBluetoothAdapterFactory implements Factory<BluetoothAdapter> {
  private final BluetoothModule module;

  private final Provider<Application> applicationProvider;

  public BluetoothModule_ProvideBluetoothAdapterFactory(BluetoothModule module,
      Provider<Application> applicationProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public BluetoothAdapter get() {
    // Unlike the UUID and USB factories, this result is not null-checked, so a null from
    // provideBluetoothAdapter reaches the consumer as is.
    return module.provideBluetoothAdapter(applicationProvider.get());
  }

  public static BluetoothModule_ProvideBluetoothAdapterFactory create(BluetoothModule module,
      Provider<Application> applicationProvider) {
    return new BluetoothModule_ProvideBluetoothAdapterFactory(module, applicationProvider);
  }
}
