/*
 * Completes a CloudDetailFragment by setting four fields it does not receive through a
 * constructor: a PreferencesHelper, a CloudDetailPresenter, a CloudDetailAdapter and an EventBus.
 * Each comes from its own Provider, held since this injector was constructed; injectMembers pulls
 * one value from each and passes it to a matching static setter. The setters assign
 * package-visible fields directly and can also be called on their own to set a single dependency.
 */
package vn.lordarel.cashiers.ui.cloud.detail;

import dagger.MembersInjector;

import javax.inject.Provider;

import org.greenrobot.eventbus.EventBus;

import vn.lordarel.cashiers.data.local.PreferencesHelper;
import vn.lordarel.cashiers.ui.cloud.adapter.CloudDetailAdapter;

public final class CloudDetailFragment_MembersInjector implements MembersInjector<CloudDetailFragment> {
  private final Provider<PreferencesHelper> mPreferencesHelperProvider;

  private final Provider<CloudDetailPresenter> presenterProvider;

  private final Provider<CloudDetailAdapter> adapterProvider;

  private final Provider<EventBus> busProvider;

  public CloudDetailFragment_MembersInjector(
      Provider<PreferencesHelper> mPreferencesHelperProvider,
      Provider<CloudDetailPresenter> presenterProvider,
      Provider<CloudDetailAdapter> adapterProvider,
      Provider<EventBus> busProvider) {
    this.mPreferencesHelperProvider = mPreferencesHelperProvider;
    this.presenterProvider = presenterProvider;
    this.adapterProvider = adapterProvider;
    this.busProvider = busProvider;
  }

  public static MembersInjector<CloudDetailFragment> create(
      Provider<PreferencesHelper> mPreferencesHelperProvider,
      Provider<CloudDetailPresenter> presenterProvider,
      Provider<CloudDetailAdapter> adapterProvider,
      Provider<EventBus> busProvider) {
    return new CloudDetailFragment_MembersInjector(mPreferencesHelperProvider, presenterProvider, adapterProvider, busProvider);
  }

  @Override
  public void injectMembers(CloudDetailFragment instance) {
    // Values are fetched and assigned in a fixed order: helper, presenter, adapter, bus. If one
    // provider throws, the fields set before it keep their new values and the rest stay as they
    // were.
    injectMPreferencesHelper(instance, mPreferencesHelperProvider.get());
    injectPresenter(instance, presenterProvider.get());
    injectAdapter(instance, adapterProvider.get());
    injectBus(instance, busProvider.get());
  }

  public static void injectMPreferencesHelper(CloudDetailFragment instance,
      PreferencesHelper mPreferencesHelper) {
    instance.mPreferencesHelper = mPreferencesHelper;
  }

  public static void injectPresenter(CloudDetailFragment instance,
      CloudDetailPresenter presenter) {
    instance.presenter = presenter;
  }

  /**
   * The adapter comes from its own provider, apart from the helper given to the fragment.
   */
  public static void injectAdapter(CloudDetailFragment instance, CloudDetailAdapter adapter) {
    instance.adapter = adapter;
  }

  public static void injectBus(CloudDetailFragment instance, EventBus bus) {
    instance.bus = bus;
  }
}
