/*
 * Builds QRCodeOverallPresenter objects for Dagger from a stored DatabaseHelper provider.
 */
package vn.lordarel.cashiers.ui.qrcode.overall;

import dagger.internal.Factory;

import javax.inject.Provider;

import vn.lordarel.cashiers.data.local.DatabaseHelper;

public final class QRCodeOverallPresenter_Factory implements Factory<QRCodeOverallPresenter> {
  private final Provider<DatabaseHelper> databaseHelperProvider;

  public QRCodeOverallPresenter_Factory(Provider<DatabaseHelper> databaseHelperProvider) {
    this.databaseHelperProvider = databaseHelperProvider;
  }

  /**
   * Each call constructs a new presenter and asks the provider for a DatabaseHelper at that
   * moment, so whether presenters share one helper depends on how that provider is scoped.
   */
  @Override
  public QRCodeOverallPresenter get() {
    return new QRCodeOverallPresenter(databaseHelperProvider.get());
  }

  public static QRCodeOverallPresenter_Factory create(
      Provider<DatabaseHelper> databaseHelperProvider) {
    return new QRCodeOverallPresenter_Factory(databaseHelperProvider);
  }
}
