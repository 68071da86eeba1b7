/*
 * Supplies QRCodeDetailAdapter instances built from a single Activity provider, constructing a new
 * adapter on every get() call with no further field injection.
 */
package vn.lordarel.cashiers.ui.qrcode.adapter;

import android.app.Activity;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class QRCodeDetailAdapter_Factory implements Factory<QRCodeDetailAdapter> {
  private final Provider<Activity> activityProvider;

  public QRCodeDetailAdapter_Factory(Provider<Activity> activityProvider) {
    this.activityProvider = activityProvider;
  }

  @Override
  public QRCodeDetailAdapter get() {
    return new QRCodeDetailAdapter(activityProvider.get());
  }

  /**
   * Static creation point; same result as calling the constructor directly.
   */
  public static QRCodeDetailAdapter_Factory create(Provider<Activity> activityProvider) {
    return new QRCodeDetailAdapter_Factory(activityProvider);
  }
}
