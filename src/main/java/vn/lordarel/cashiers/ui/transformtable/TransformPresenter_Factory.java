/*
 * Creates a TransformPresenter by calling its constructor with a DataManager, a PreferencesHelper
 * and a Context, each fetched from its own provider during get(). The presenter receives
 * everything through its constructor, so nothing has to be set afterwards. create is a static
 * shortcut for the constructor.
 */
package vn.lordarel.cashiers.ui.transformtable;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

import vn.lordarel.cashiers.data.DataManager;
import vn.lordarel.cashiers.data.local.PreferencesHelper;

public final class TransformPresenter_Factory implements Factory<TransformPresenter> {
  private final Provider<DataManager> mDataManagerProvider;

  private final Provider<PreferencesHelper> preferencesHelperProvider;

  private final Provider<Context> contextProvider;

  public TransformPresenter_Factory(Provider<DataManager> mDataManagerProvider,
      Provider<PreferencesHelper> preferencesHelperProvider, Provider<Context> contextProvider) {
    this.mDataManagerProvider = mDataManagerProvider;
    this.preferencesHelperProvider = preferencesHelperProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public TransformPresenter get() {
    // Each call constructs a new presenter. Whether the three arguments are shared between calls
    // depends on how their providers are scoped.
    return new TransformPresenter(mDataManagerProvider.get(), preferencesHelperProvider.get(), contextProvider.get());
  }

  public static TransformPresenter_Factory create(Provider<DataManager> mDataManagerProvider,
      Provider<PreferencesHelper> preferencesHelperProvider, Provider<Context> contextProvider) {
    return new TransformPresenter_Factory(mDataManagerProvider, preferencesHelperProvider,
        contextProvider);
  }
}
