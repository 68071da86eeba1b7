/*
 * Writes the presenter, adapter and bus fields of an already-built CategoryOverallFragment.
 * injectMembers pulls one value from each of the three providers in the order presenter, adapter,
 * bus, and assigns each through a static helper. The helpers are public, so callers with ready
 * instances can set a single field without going through a provider.
 */
package vn.lordarel.cashiers.ui.groupproduct.overall;

import dagger.MembersInjector;

import javax.inject.Provider;

import org.greenrobot.eventbus.EventBus;

import vn.lordarel.cashiers.ui.groupproduct.adapter.CategoryAdapter;

public final class CategoryOverallFragment_MembersInjector implements MembersInjector<CategoryOverallFragment> {
  private final Provider<CategoryOverallPresenter> presenterProvider;
  private final Provider<CategoryAdapter> adapterProvider;
  private final Provider<EventBus> busProvider;
  
  public CategoryOverallFragment_MembersInjector(Provider<CategoryOverallPresenter> presenterProvider, Provider<CategoryAdapter> adapterProvider, Provider<EventBus> busProvider) {
    this.presenterProvider = presenterProvider;
    this.adapterProvider = adapterProvider;
    this.busProvider = busProvider;
  }

  @Override
  public void injectMembers(CategoryOverallFragment instance) {
    // A provider that throws stops injection at that point, leaving the later fields on the
    // fragment unset by this call.
    injectPresenter(instance, presenterProvider.get());
    injectAdapter(instance, adapterProvider.get());
    injectBus(instance, busProvider.get());
  }

  public static MembersInjector<CategoryOverallFragment> create(Provider<CategoryOverallPresenter> presenterProvider, Provider<CategoryAdapter> adapterProvider, Provider<EventBus> busProvider) {
    return new CategoryOverallFragment_MembersInjector(presenterProvider, adapterProvider, busProvider);
  }

  public static void injectPresenter(CategoryOverallFragment instance, CategoryOverallPresenter presenter) {
    instance.presenter = presenter;
  }

  public static void injectAdapter(CategoryOverallFragment instance, CategoryAdapter adapter) {
    // Overwrites any adapter the fragment already held, and no null check is made.
    instance.adapter = adapter;
  }

  public static void injectBus(CategoryOverallFragment instance, EventBus bus) {
    instance.bus = bus;
  }
}
