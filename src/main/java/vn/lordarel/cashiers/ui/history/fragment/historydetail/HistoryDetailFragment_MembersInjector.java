/*
 * Fills the two injectable fields of a HistoryDetailFragment, its presenter and its preferences
 * helper, from Dagger providers held since construction. injectMembers takes one value from each
 * provider and hands it to the matching static setter, which writes the field directly. The static
 * setters can also be called on their own by a caller that already holds the values.
 */
package vn.lordarel.cashiers.ui.history.fragment.historydetail;

import dagger.MembersInjector;

import javax.inject.Provider;

import vn.lordarel.cashiers.data.local.PreferencesHelper;

public final class HistoryDetailFragment_MembersInjector implements MembersInjector<HistoryDetailFragment> {
  private final Provider<HistoryDetailPresenter> presenterProvider;

  private final Provider<PreferencesHelper> mPreferencesHelperProvider;

  public HistoryDetailFragment_MembersInjector(
      Provider<HistoryDetailPresenter> presenterProvider,
      Provider<PreferencesHelper> mPreferencesHelperProvider) {
    this.presenterProvider = presenterProvider;
    this.mPreferencesHelperProvider = mPreferencesHelperProvider;
  }

  public static MembersInjector<HistoryDetailFragment> create(
      Provider<HistoryDetailPresenter> presenterProvider,
      Provider<PreferencesHelper> mPreferencesHelperProvider) {
    return new HistoryDetailFragment_MembersInjector(presenterProvider, mPreferencesHelperProvider);
  }

  @Override
  public void injectMembers(HistoryDetailFragment instance) {
    injectPresenter(instance, presenterProvider.get());
    injectMPreferencesHelper(instance, mPreferencesHelperProvider.get());
  }

  public static void injectPresenter(
      HistoryDetailFragment instance, HistoryDetailPresenter presenter) {
    instance.presenter = presenter;
  }

  public static void injectMPreferencesHelper(
      HistoryDetailFragment instance, PreferencesHelper mPreferencesHelper) {
    instance.mPreferencesHelper = mPreferencesHelper;
  }
}
