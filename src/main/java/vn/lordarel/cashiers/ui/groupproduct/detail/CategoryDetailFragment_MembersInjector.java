/*
 * Fills the presenter, adapter and bus fields of an existing CategoryDetailFragment from three
 * Dagger providers. injectMembers resolves each provider once, in the order presenter, adapter,
 * bus, and writes each result through a static inject method. Those methods are public, so a
 * caller holding ready values can set one field without a provider. The fragment must already be
 * constructed, since nothing here creates it.
 */
package vn.lordarel.cashiers.ui.groupproduct.detail;

import dagger.MembersInjector;

import javax.inject.Provider;

import org.greenrobot.eventbus.EventBus;

import vn.lordarel.cashiers.ui.groupproduct.adapter.CategoryDetailAdapter;

public final class CategoryDetailFragment_MembersInjector implements MembersInjector<CategoryDetailFragment> {
  private final Provider<CategoryDetailPresenter> presenterProvider;
  private final Provider<CategoryDetailAdapter> adapterProvider;
  private final Provider<EventBus> busProvider;
  
  public CategoryDetailFragment_MembersInjector(Provider<CategoryDetailPresenter> presenterProvider, Provider<CategoryDetailAdapter> adapterProvider, Provider<EventBus> busProvider) {
    this.presenterProvider = presenterProvider;
    this.adapterProvider = adapterProvider;
    this.busProvider = busProvider;
  }

  @Override
  public void injectMembers(CategoryDetailFragment instance) {
    // Fields are assigned one at a time, so if a provider throws, the fields set before it stay
    // set and the later ones stay unassigned by this call.
    injectPresenter(instance, presenterProvider.get());
    injectAdapter(instance, adapterProvider.get());
    injectBus(instance, busProvider.get());
  }

  public static MembersInjector<CategoryDetailFragment> create(Provider<CategoryDetailPresenter> presenterProvider, Provider<CategoryDetailAdapter> adapterProvider, Provider<EventBus> busProvider) {
    return new CategoryDetailFragment_MembersInjector(presenterProvider, adapterProvider, busProvider);
  }

  public static void injectPresenter(CategoryDetailFragment instance, CategoryDetailPresenter presenter) {
    // This is a plain field write with no null check, and the fragment's field must be visible
    // from this package.
    instance.presenter = presenter;
  }

  public static void injectAdapter(CategoryDetailFragment instance, CategoryDetailAdapter adapter) {
    instance.adapter = adapter;
  }

  public static void injectBus(CategoryDetailFragment instance, EventBus bus) {
    instance.bus = bus;
  }
}
