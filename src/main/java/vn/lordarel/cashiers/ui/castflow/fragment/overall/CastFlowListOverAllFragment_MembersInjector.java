/*
 * Supplies an existing CastFlowListOverAllFragment with its presenter, list adapter and
 * preferences helper. injectMembers takes one object from each of the three providers. It writes
 * each object through the static setters in a fixed order: presenter, then adapter, then
 * preferences helper. The setters assign package-visible fields directly and can be called on
 * their own to replace one dependency.
 */
package vn.lordarel.cashiers.ui.castflow.fragment.overall;

import dagger.MembersInjector;

import javax.inject.Provider;

import vn.lordarel.cashiers.data.local.PreferencesHelper;
import vn.lordarel.cashiers.ui.castflow.adapter.CastFlowListAdapter;

public final class CastFlowListOverAllFragment_MembersInjector
    implements MembersInjector<CastFlowListOverAllFragment> {
  private final Provider<CastFlowListOverAllPresenter> presenterProvider;

  private final Provider<CastFlowListAdapter> adapterProvider;

  private final Provider<PreferencesHelper> mPreferencesHelperProvider;

  public CastFlowListOverAllFragment_MembersInjector(
      Provider<CastFlowListOverAllPresenter> presenterProvider,
      Provider<CastFlowListAdapter> adapterProvider,
      Provider<PreferencesHelper> mPreferencesHelperProvider) {
    this.presenterProvider = presenterProvider;
    this.adapterProvider = adapterProvider;
    this.mPreferencesHelperProvider = mPreferencesHelperProvider;
  }

  public static MembersInjector<CastFlowListOverAllFragment> create(
      Provider<CastFlowListOverAllPresenter> presenterProvider,
      Provider<CastFlowListAdapter> adapterProvider,
      Provider<PreferencesHelper> mPreferencesHelperProvider) {
    return new CastFlowListOverAllFragment_MembersInjector(presenterProvider, adapterProvider, mPreferencesHelperProvider);
  }

  @Override
  public void injectMembers(CastFlowListOverAllFragment instance) {
    // Each provider is queried only when its turn comes, so a failure in a later provider leaves
    // the earlier fields already set.
    injectPresenter(instance, presenterProvider.get());
    // A new get() call per injection; whether fragments share one adapter depends on the adapter
    // provider's binding.
    injectAdapter(instance, adapterProvider.get());
    injectMPreferencesHelper(instance, mPreferencesHelperProvider.get());
  }

  public static void injectPresenter(
      CastFlowListOverAllFragment instance, CastFlowListOverAllPresenter presenter) {
    instance.presenter = presenter;
  }

  public static void injectAdapter(CastFlowListOverAllFragment instance, CastFlowListAdapter adapter) {
    // Replaces any adapter the fragment already holds.
    instance.adapter = adapter;
  }

  public static void injectMPreferencesHelper(
      CastFlowListOverAllFragment instance, PreferencesHelper mPreferencesHelper) {
    instance.mPreferencesHelper = mPreferencesHelper;
  }
}
