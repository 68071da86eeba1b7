/*
 * Fills the PreferencesHelper field of an already-built QRCodeAdapter. injectMembers draws a value
 * from the stored provider and delegates to the static injectPreferencesHelper.
 * QRCodeAdapter_Factory.get() also calls that static method directly, with the value from its own
 * provider.
 */
package vn.lordarel.cashiers.ui.qrcode.adapter;

import dagger.MembersInjector;

import javax.inject.Provider;

import vn.lordarel.cashiers.data.local.PreferencesHelper;

public final class QRCodeAdapter_MembersInjector implements MembersInjector<QRCodeAdapter> {
  private final Provider<PreferencesHelper> preferencesHelperProvider;

  public QRCodeAdapter_MembersInjector(Provider<PreferencesHelper> preferencesHelperProvider) {
    this.preferencesHelperProvider = preferencesHelperProvider;
  }

  public static MembersInjector<QRCodeAdapter> create(Provider<PreferencesHelper> preferencesHelperProvider) {
    return new QRCodeAdapter_MembersInjector(preferencesHelperProvider);
  }

  @Override
  public void injectMembers(QRCodeAdapter instance) {
    injectPreferencesHelper(instance, preferencesHelperProvider.get());
  }

  public static void injectPreferencesHelper(QRCodeAdapter instance,
      PreferencesHelper preferencesHelper) {
    // Direct field write, so the field has to stay visible within this package; whatever value is
    // passed, including null, is stored as-is.
    instance.preferencesHelper = preferencesHelper;
  }
}
