/*
 * Creates a BluetoothHelper from a BluetoothAdapter and a UUID, each pulled from its provider only
 * when get() runs.
 */
package vn.lordarel.cashiers.data.local;

import android.bluetooth.BluetoothAdapter;

import dagger.internal.Factory;

import java.util.UUID;

import javax.inject.Provider;

public final class BluetoothHelper_Factory implements Factory<BluetoothHelper> {
  private final Provider<BluetoothAdapter> bluetoothAdapterProvider;

  private final Provider<UUID> uuidProvider;

  public BluetoothHelper_Factory(
      Provider<BluetoothAdapter> bluetoothAdapterProvider,
      Provider<UUID> uuidProvider) {
    this.bluetoothAdapterProvider = bluetoothAdapterProvider;
    this.uuidProvider = uuidProvider;
  }

  @Override
  public BluetoothHelper get() {
    // The adapter is resolved before the UUID; every call gives a fresh helper, while whether the
    // adapter and UUID are shared depends on the providers.
    return new BluetoothHelper(bluetoothAdapterProvider.get(), uuidProvider.get());
  }

  public static BluetoothHelper_Factory create(
      Provider<BluetoothAdapter> bluetoothAdapterProvider,
      Provider<UUID> uuidProvider) {
    return new BluetoothHelper_Factory(bluetoothAdapterProvider, uuidProvider);
  }
}
