/*
 * Sets the presenter, adapter and event bus fields of a CloudOverallFragment after it exists.
 * Unlike the detail fragment's injector, it injects no PreferencesHelper into the fragment itself.
 * The three providers are held from construction and are asked for values only when injectMembers
 * runs.
 */
package vn.lordarel.cashiers.ui.cloud.overall;

import dagger.MembersInjector;

import javax.inject.Provider;

import org.greenrobot.eventbus.EventBus;

import vn.lordarel.cashiers.ui.cloud.adapter.CloudAdapter;

public final class CloudOverallFragment_MembersInjector implements MembersInjector<CloudOverallFragment> {
  private final Provider<CloudOverallPresenter> presenterProvider;

  private final Provider<CloudAdapter> adapterProvider;

  private final Provider<EventBus> busProvider;

  public CloudOverallFragment_MembersInjector(
      Provider<CloudOverallPresenter> presenterProvider,
      Provider<CloudAdapter> adapterProvider,
      Provider<EventBus> busProvider) {
    this.presenterProvider = presenterProvider;
    this.adapterProvider = adapterProvider;
    this.busProvider = busProvider;
  }

  public static MembersInjector<CloudOverallFragment> create(
      Provider<CloudOverallPresenter> presenterProvider,
      Provider<CloudAdapter> adapterProvider,
      Provider<EventBus> busProvider) {
    return new CloudOverallFragment_MembersInjector(presenterProvider, adapterProvider, busProvider);
  }

  @Override
  public void injectMembers(CloudOverallFragment instance) {
    // Each provider is asked once per call, in the order presenter, adapter, bus; an exception
    // from a later provider leaves the earlier fields already set.
    injectPresenter(instance, presenterProvider.get());
    injectAdapter(instance, adapterProvider.get());
    injectBus(instance, busProvider.get());
  }

  public static void injectPresenter(CloudOverallFragment instance,
      CloudOverallPresenter presenter) {
    instance.presenter = presenter;
  }

  public static void injectAdapter(CloudOverallFragment instance, CloudAdapter adapter) {
    instance.adapter = adapter;
  }

  /**
   * Static setters like this one let a caller replace a single field, for example with a test bus,
   * without going through the providers.
   */
  public static void injectBus(CloudOverallFragment instance, EventBus bus) {
    instance.bus = bus;
  }
}
