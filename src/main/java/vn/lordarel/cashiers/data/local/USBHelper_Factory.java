/*
 * Creates a USBHelper around a UsbManager obtained from the stored provider.
 */
package vn.lordarel.cashiers.data.local;

import android.hardware.usb.UsbManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class USBHelper_Factory implements Factory<USBHelper> {
  private final Provider<UsbManager> usbManagerProvider;

  public USBHelper_Factory(Provider<UsbManager> usbManagerProvider) {
    this.usbManagerProvider = usbManagerProvider;
  }

  @Override
  public USBHelper get() {
    // A new USBHelper is built on each call, asking the provider for the UsbManager at that
    // moment.
    return new USBHelper(usbManagerProvider.get());
  }

  public static USBHelper_Factory create(Provider<UsbManager> usbManagerProvider) {
    return new USBHelper_Factory(usbManagerProvider);
  }
}
