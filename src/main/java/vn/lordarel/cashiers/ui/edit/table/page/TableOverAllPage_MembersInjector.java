/*
 * Sets the adapterTableOverall and bus fields of a TableOverAllPage. injectMembers reads one
 * TableOverallAdapter and one EventBus from the Providers given at construction and writes them
 * through the static setters, which assign the fields directly.
 */
package vn.lordarel.cashiers.ui.edit.table.page;

import dagger.MembersInjector;

import javax.inject.Provider;

import org.greenrobot.eventbus.EventBus;

import vn.lordarel.cashiers.ui.edit.table.adapter.TableOverallAdapter;

public final class TableOverAllPage_MembersInjector implements MembersInjector<TableOverAllPage> {

    private final Provider<TableOverallAdapter> adapterTableOverallProvider;
    /**
     * Supplies the EventBus written to the page's bus field; whether every page gets the same bus
     * depends on how this Provider is bound.
     */
    private final Provider<EventBus> busProvider;

    public TableOverAllPage_MembersInjector(Provider<TableOverallAdapter> adapterTableOverallProvider, Provider<EventBus> busProvider) {
        this.adapterTableOverallProvider = adapterTableOverallProvider;
        this.busProvider = busProvider;
    }

    public static MembersInjector<TableOverAllPage> create(Provider<TableOverallAdapter> adapterTableOverallProvider, Provider<EventBus> busProvider) {
        return new TableOverAllPage_MembersInjector(adapterTableOverallProvider, busProvider);
    }

    @Override
    public void injectMembers(TableOverAllPage instance) {
        // The adapter is assigned before the bus; calling the setters through the class name
        // behaves the same as the unqualified calls in the sibling injectors.
        TableOverAllPage_MembersInjector.injectAdapterTableOverall(instance, adapterTableOverallProvider.get());
        TableOverAllPage_MembersInjector.injectBus(instance, busProvider.get());
    }


    public static void injectAdapterTableOverall(TableOverAllPage instance, TableOverallAdapter adapterTableOverall) {
        instance.adapterTableOverall = adapterTableOverall;
    }

    public static void injectBus(TableOverAllPage instance, EventBus bus) {
        instance.bus = bus;
    }
}
