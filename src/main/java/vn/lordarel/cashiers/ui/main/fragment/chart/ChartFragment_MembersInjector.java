/*
 * Sets the presenter and preferences helper fields of a ChartFragment that already exists.
 * injectMembers takes one value from each stored provider and hands it to the matching static
 * setter: the presenter first, then the helper. Either setter can also be called alone to set just
 * one field, without going through the providers.
 */
package vn.lordarel.cashiers.ui.main.fragment.chart;

import dagger.MembersInjector;

import javax.inject.Provider;

import vn.lordarel.cashiers.data.local.PreferencesHelper;

public final class ChartFragment_MembersInjector implements MembersInjector<ChartFragment> {
  private final Provider<ChartPresenter> presenterProvider;

  private final Provider<PreferencesHelper> mPreferencesHelperProvider;

  public ChartFragment_MembersInjector(Provider<ChartPresenter> presenterProvider,
      Provider<PreferencesHelper> mPreferencesHelperProvider) {
    this.presenterProvider = presenterProvider;
    this.mPreferencesHelperProvider = mPreferencesHelperProvider;
  }

  public static MembersInjector<ChartFragment> create(Provider<ChartPresenter> presenterProvider,
      Provider<PreferencesHelper> mPreferencesHelperProvider) {
    return new ChartFragment_MembersInjector(presenterProvider, mPreferencesHelperProvider);
  }

  @Override
  public void injectMembers(ChartFragment instance) {
    // Neither setter reads the other field, so this order only decides which provider is asked
    // first; both fields are set before injectMembers returns.
    injectPresenter(instance, presenterProvider.get());
    injectMPreferencesHelper(instance, mPreferencesHelperProvider.get());
  }

  public static void injectPresenter(ChartFragment instance, ChartPresenter presenter) {
    // A plain field write, so the field must be non-private and non-final; a null presenter is
    // stored as is.
    instance.presenter = presenter;
  }

  public static void injectMPreferencesHelper(ChartFragment instance,
      PreferencesHelper mPreferencesHelper) {
    // Assigned directly like the presenter, with the same visibility needs and no null check.
    instance.mPreferencesHelper = mPreferencesHelper;
  }
}
