/*
 * Builds a SearchOneProductAdapter for Dagger by pulling an Activity from the held provider each
 * time get is called, so every call yields a new adapter.
 */
package vn.lordarel.cashiers.ui.searchoneproduct.adapter;

import android.app.Activity;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SearchOneProductAdapter_Factory
  implements Factory<SearchOneProductAdapter>
{
  private final Provider<Activity> activityProvider;

  public SearchOneProductAdapter_Factory(Provider<Activity> activityProvider)
  {
    this.activityProvider = activityProvider;
  }

  public static SearchOneProductAdapter_Factory create(Provider<Activity> activityProvider)
  {
    return new SearchOneProductAdapter_Factory(activityProvider);
  }

  @Override
  public SearchOneProductAdapter get()
  {
    // Nothing is cached here, so any reuse of one adapter must happen outside this class.
    return new SearchOneProductAdapter(this.activityProvider.get());
  }
}
