/*
 * Builds the local database stack from the Application and PreferencesHelper: a DbOpenHelper, a
 * SyncGatewayOffline, an SqlBrite that logs through Timber, and a BriteDatabase wrapping the
 * helper. All are Singleton, so one helper backs the whole graph.
 */
package vn.lordarel.cashierspos365.injection.modul

import android.app.Application
import com.squareup.sqlbrite2.BriteDatabase
import com.squareup.sqlbrite2.SqlBrite
import dagger.Module
import dagger.Provides
import io.reactivex.schedulers.Schedulers
import javax.inject.Singleton
import timber.log.Timber
import vn.lordarel.cashiers.data.local.DbOpenHelper
import vn.lordarel.cashiers.data.local.PreferencesHelper
import vn.lordarel.cashiers.data.local.SyncGatewayOffline

@Module
class DbModule {

    @Provides
    @Singleton
    fun provideOpenHelper(application: Application, preferencesHelper: PreferencesHelper): DbOpenHelper {
        return DbOpenHelper(application, preferencesHelper);
    }

    @Provides
    @Singleton
    fun provideSyncGatewayOffline(application: Application, preferencesHelper: PreferencesHelper): SyncGatewayOffline {
        return SyncGatewayOffline(application, preferencesHelper);
    }

    @Provides
    @Singleton
    fun provideSqlBrite(): SqlBrite {
        return SqlBrite.Builder()
                .logger { message -> Timber.tag("Database").v(message) }
                .build()
    }

    @Provides
    @Singleton
    fun provideDatabase(sqlBrite: SqlBrite, dbOpenHelper: DbOpenHelper): BriteDatabase {
        // Re-runs of observed queries are delivered on the RxJava io scheduler rather than on the
        // caller's thread.
        val briteDatabase = sqlBrite.wrapDatabaseHelper(dbOpenHelper, Schedulers.io())
        // Turns SQL logging off, so the Timber logger above stays silent until this is enabled.
        briteDatabase.setLoggingEnabled(false)
        return briteDatabase
    }

}
