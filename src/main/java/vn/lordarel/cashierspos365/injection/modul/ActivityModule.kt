/*
 * Supplies the wrapped Activity to Dagger both as itself and as a Context qualified with
 * ActivityContext, each scoped PerActivity so a graph reuses that one instance.
 */
package vn.lordarel.cashierspos365.injection.modul

import android.app.Activity
import android.content.Context
import dagger.Module
import dagger.Provides
import vn.lordarel.cashierspos365.injection.ActivityContext
import vn.lordarel.cashierspos365.injection.PerActivity

@Module
class ActivityModule(private val activity: Activity) {

    @Provides
    @PerActivity
    internal fun provideActivity(): Activity = activity

    @Provides
    @ActivityContext
    @PerActivity
    internal fun providesContext(): Context = activity

}
