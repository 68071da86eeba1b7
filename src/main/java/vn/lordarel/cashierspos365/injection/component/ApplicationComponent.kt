/*
 * Dagger component for the singleton-scoped graph of ApplicationModule and DataModule. Its inject
 * methods fill the @Inject fields of objects the framework creates itself. Its provision methods
 * hand shared objects to code that cannot be injected. activityComponent makes a child graph for
 * each screen.
 */
package vn.lordarel.cashierspos365.injection.component

import android.app.Application
import android.content.Context
import dagger.Component
import javax.inject.Singleton
import org.greenrobot.eventbus.EventBus
import vn.lordarel.cashiers.CashierApplication
import vn.lordarel.cashiers.data.CashiersService
import vn.lordarel.cashiers.data.DataManager
import vn.lordarel.cashiers.data.local.DatabaseHelper
import vn.lordarel.cashiers.data.local.PreferencesHelper
import vn.lordarel.cashiers.data.remote.UnauthorisedInterceptor
import vn.lordarel.cashierspos365.injection.ApplicationContext
import vn.lordarel.cashierspos365.injection.modul.ActivityModule
import vn.lordarel.cashierspos365.injection.modul.ApplicationModule
import vn.lordarel.cashierspos365.injection.modul.DataModule

/**
 * The application-wide graph: one of each data-layer object for the whole process, the
 * application and service injections, and the per-screen component.
 */
@Singleton
@Component(modules = [ApplicationModule::class, DataModule::class])
interface ApplicationComponent {

    /**
     * BaseActivity calls this once per screen in onCreate, passing an ActivityModule for that
     * screen.
     */
    fun activityComponent(activityModule: ActivityModule): ActivityComponent

    fun inject(cashierApplication: CashierApplication)

    fun inject(cashiersService: CashiersService)

    fun inject(unauthorisedInterceptor: UnauthorisedInterceptor)

    /**
     * The ApplicationContext qualifier picks the application's context, not a screen's.
     */
    @ApplicationContext
    fun context(): Context

    fun application(): Application

    fun eventBus(): EventBus

    fun preferencesHelper(): PreferencesHelper

    fun dataManager(): DataManager

    fun databaseHelper(): DatabaseHelper
}
