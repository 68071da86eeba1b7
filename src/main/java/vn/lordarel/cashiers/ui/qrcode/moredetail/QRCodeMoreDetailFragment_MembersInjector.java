/*
 * Assigns four fields of an existing QRCodeMoreDetailFragment: its presenter, a PreferencesHelper,
 * a QRCodeDetailAdapterV2 and an EventBus. injectMembers reads each provider once and hands the
 * value to the matching static setter, always in the order presenter, preferences, adapter, bus.
 * The static setters can also set a single field on its own. The fragment must be constructed
 * beforehand, since this class only writes its fields.
 */
package vn.lordarel.cashiers.ui.qrcode.moredetail;

import dagger.MembersInjector;

import javax.inject.Provider;

import org.greenrobot.eventbus.EventBus;

import vn.lordarel.cashiers.data.local.PreferencesHelper;
import vn.lordarel.cashiers.ui.qrcode.adapter.QRCodeDetailAdapterV2;

public final class QRCodeMoreDetailFragment_MembersInjector implements MembersInjector<QRCodeMoreDetailFragment> {
  private final Provider<QRCodeMoreDetailPresenter> presenterProvider;

  private final Provider<PreferencesHelper> mPreferencesHelperProvider;

  private final Provider<QRCodeDetailAdapterV2> adapterProvider;

  private final Provider<EventBus> busProvider;

  public QRCodeMoreDetailFragment_MembersInjector(
      Provider<QRCodeMoreDetailPresenter> presenterProvider,
      Provider<PreferencesHelper> mPreferencesHelperProvider,
      Provider<QRCodeDetailAdapterV2> adapterProvider, Provider<EventBus> busProvider) {
    this.presenterProvider = presenterProvider;
    this.mPreferencesHelperProvider = mPreferencesHelperProvider;
    this.adapterProvider = adapterProvider;
    this.busProvider = busProvider;
  }

  public static MembersInjector<QRCodeMoreDetailFragment> create(
      Provider<QRCodeMoreDetailPresenter> presenterProvider,
      Provider<PreferencesHelper> mPreferencesHelperProvider,
      Provider<QRCodeDetailAdapterV2> adapterProvider, Provider<EventBus> busProvider) {
    return new QRCodeMoreDetailFragment_MembersInjector(presenterProvider, mPreferencesHelperProvider, adapterProvider, busProvider);
  }

  @Override
  public void injectMembers(QRCodeMoreDetailFragment instance) {
    injectPresenter(instance, presenterProvider.get());
    // The setter name keeps the field's m prefix, so it is injectMPreferencesHelper rather than
    // injectPreferencesHelper.
    injectMPreferencesHelper(instance, mPreferencesHelperProvider.get());
    // An adapter is requested on each injection; whether fragments share one depends on that
    // provider's scope.
    injectAdapter(instance, adapterProvider.get());
    injectBus(instance, busProvider.get());
  }

  public static void injectPresenter(QRCodeMoreDetailFragment instance,
      QRCodeMoreDetailPresenter presenter) {
    instance.presenter = presenter;
  }

  public static void injectMPreferencesHelper(QRCodeMoreDetailFragment instance,
      PreferencesHelper mPreferencesHelper) {
    instance.mPreferencesHelper = mPreferencesHelper;
  }

  public static void injectAdapter(QRCodeMoreDetailFragment instance,
      QRCodeDetailAdapterV2 adapter) {
    instance.adapter = adapter;
  }

  public static void injectBus(QRCodeMoreDetailFragment instance, EventBus bus) {
    // Only stores the EventBus reference; registering the fragment on the bus does not happen in
    // this class.
    instance.bus = bus;
  }
}
