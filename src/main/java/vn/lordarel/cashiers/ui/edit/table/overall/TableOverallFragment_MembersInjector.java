/*
 * Fills the two injected fields of a TableOverallFragment. injectMembers asks each stored Provider
 * for one value and hands it to a static setter that writes the field directly, with no checks.
 * The static setters can also be called on their own with values already in hand, and create only
 * wraps the constructor.
 */
package vn.lordarel.cashiers.ui.edit.table.overall;

import dagger.MembersInjector;

import javax.inject.Provider;

import vn.lordarel.cashiers.ui.edit.table.adapter.RoomAdapter;

public final class TableOverallFragment_MembersInjector implements MembersInjector<TableOverallFragment> {
    private final Provider<TableOverallPresenter> presenterProvider;
    private final Provider<RoomAdapter> groupAdapterProvider;

    public TableOverallFragment_MembersInjector(Provider<TableOverallPresenter> presenterProvider, Provider<RoomAdapter> groupAdapterProvider) {

        this.presenterProvider = presenterProvider;
        this.groupAdapterProvider = groupAdapterProvider;
    }

    public static MembersInjector<TableOverallFragment> create(Provider<TableOverallPresenter> presenterProvider, Provider<RoomAdapter> groupAdapterProvider) {
        return new TableOverallFragment_MembersInjector(presenterProvider, groupAdapterProvider);
    }

    @Override
    public void injectMembers(TableOverallFragment instance) {
        // Each injection calls get() again, so whether two fragments share a presenter or adapter
        // is decided by the Provider's binding, not here; presenter is set before groupAdapter.
        injectPresenter(instance, presenterProvider.get());
        injectGroupAdapter(instance, groupAdapterProvider.get());
    }

    public static void injectPresenter(TableOverallFragment instance, TableOverallPresenter presenter) {
        instance.presenter = presenter;
    }


    public static void injectGroupAdapter(TableOverallFragment instance, RoomAdapter groupAdapter) {
        instance.groupAdapter = groupAdapter;
    }
}
