/*
 * Assigns the presenter, preferences helper and data manager fields of an existing
 * QRCodeDetailFragment. injectMembers pulls one value from each provider and routes it through the
 * matching static setter, always in the order presenter, preferences, data manager. The static
 * setters can also be called one at a time to set a single field without touching the others.
 * Nothing here constructs the fragment; it must already exist when injectMembers runs.
 */
package vn.lordarel.cashiers.ui.qrcode.detail;

import dagger.MembersInjector;

import javax.inject.Provider;

import vn.lordarel.cashiers.data.DataManager;
import vn.lordarel.cashiers.data.local.PreferencesHelper;

public final class QRCodeDetailFragment_MembersInjector implements MembersInjector<QRCodeDetailFragment> {
  private final Provider<QRCodeDetailPresenter> presenterProvider;

  private final Provider<PreferencesHelper> preferencesHelperProvider;

  private final Provider<DataManager> dataManagerProvider;

  public QRCodeDetailFragment_MembersInjector(
      Provider<QRCodeDetailPresenter> presenterProvider,
      Provider<PreferencesHelper> preferencesHelperProvider,
      Provider<DataManager> dataManagerProvider) {
    this.presenterProvider = presenterProvider;
    this.preferencesHelperProvider = preferencesHelperProvider;
    this.dataManagerProvider = dataManagerProvider;
  }

  public static MembersInjector<QRCodeDetailFragment> create(
      Provider<QRCodeDetailPresenter> presenterProvider,
      Provider<PreferencesHelper> preferencesHelperProvider,
      Provider<DataManager> dataManagerProvider) {
    return new QRCodeDetailFragment_MembersInjector(presenterProvider, preferencesHelperProvider, dataManagerProvider);
  }

  @Override
  public void injectMembers(QRCodeDetailFragment instance) {
    // Each provider is asked once per injectMembers call, so whether two fragments share a
    // presenter depends on how that provider is scoped.
    injectPresenter(instance, presenterProvider.get());
    injectPreferencesHelper(instance, preferencesHelperProvider.get());
    injectDataManager(instance, dataManagerProvider.get());
  }

  public static void injectPresenter(QRCodeDetailFragment instance,
      QRCodeDetailPresenter presenter) {
    // Plain assignment to a package-visible field; any previous value is overwritten.
    instance.presenter = presenter;
  }

  public static void injectPreferencesHelper(QRCodeDetailFragment instance,
      PreferencesHelper preferencesHelper) {
    instance.preferencesHelper = preferencesHelper;
  }

  public static void injectDataManager(QRCodeDetailFragment instance,
      DataManager dataManager) {
    instance.dataManager = dataManager;
  }
}
