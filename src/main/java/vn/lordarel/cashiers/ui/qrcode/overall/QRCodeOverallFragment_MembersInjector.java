/*
 * Fills the presenter, adapter and bus fields of a QRCodeOverallFragment that already exists,
 * following the Dagger MembersInjector contract. The three providers are stored at construction
 * and read only when injectMembers runs. injectMembers passes one value from each provider to a
 * static setter, and other code can also call those setters alone for a single field.
 */
package vn.lordarel.cashiers.ui.qrcode.overall;

import dagger.MembersInjector;

import javax.inject.Provider;

import org.greenrobot.eventbus.EventBus;

import vn.lordarel.cashiers.ui.qrcode.adapter.QRCodeAdapter;

public final class QRCodeOverallFragment_MembersInjector implements MembersInjector<QRCodeOverallFragment> {
  private final Provider<QRCodeOverallPresenter> presenterProvider;

  private final Provider<QRCodeAdapter> adapterProvider;

  private final Provider<EventBus> busProvider;

  public QRCodeOverallFragment_MembersInjector(Provider<QRCodeOverallPresenter> presenterProvider,
      Provider<QRCodeAdapter> adapterProvider, Provider<EventBus> busProvider) {
    this.presenterProvider = presenterProvider;
    this.adapterProvider = adapterProvider;
    this.busProvider = busProvider;
  }

  public static MembersInjector<QRCodeOverallFragment> create(
      Provider<QRCodeOverallPresenter> presenterProvider, Provider<QRCodeAdapter> adapterProvider,
      Provider<EventBus> busProvider) {
    return new QRCodeOverallFragment_MembersInjector(presenterProvider, adapterProvider, busProvider);
  }

  @Override
  public void injectMembers(QRCodeOverallFragment instance) {
    // The order is presenter, then adapter, then bus. If a provider's get throws, the fields after
    // it stay unset, and a null provider fails here rather than at construction.
    injectPresenter(instance, presenterProvider.get());
    injectAdapter(instance, adapterProvider.get());
    injectBus(instance, busProvider.get());
  }

  /**
   * Writes the fragment's field directly, so presenter must stay visible to this package, and the
   * same holds for adapter and bus below.
   */
  public static void injectPresenter(QRCodeOverallFragment instance,
      QRCodeOverallPresenter presenter) {
    instance.presenter = presenter;
  }

  public static void injectAdapter(QRCodeOverallFragment instance, QRCodeAdapter adapter) {
    instance.adapter = adapter;
  }

  public static void injectBus(QRCodeOverallFragment instance, EventBus bus) {
    instance.bus = bus;
  }
}
