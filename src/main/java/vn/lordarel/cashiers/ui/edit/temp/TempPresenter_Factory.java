/*
 * Supplies TempPresenter instances through a single shared factory: create always returns the same
 * INSTANCE, and each get() builds a new presenter with no arguments.
 */
package vn.lordarel.cashiers.ui.edit.temp;

import dagger.internal.Factory;

public final class TempPresenter_Factory implements Factory<TempPresenter> {
    private static final TempPresenter_Factory INSTANCE = new TempPresenter_Factory();

    public TempPresenter_Factory() {

    }

    @Override
    public TempPresenter get() {
        return new TempPresenter();
    }

    public static TempPresenter_Factory create() {
        return INSTANCE;
    }

}
