// Robolectric shadow: Couchbase Lite's Android storage factory hands out the sqlite-jdbc engine.
package standin.couchbase

import com.couchbase.lite.android.AndroidSQLiteStorageEngineFactory
import com.couchbase.lite.storage.SQLiteStorageEngine
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

/**
 * Robolectric puts this class in place of AndroidSQLiteStorageEngineFactory wherever it is
 * registered as a shadow; the annotation names the real class it stands in for.
 */
@Implements(AndroidSQLiteStorageEngineFactory::class)
class ShadowAndroidSQLiteStorageEngineFactory {

    /**
     * Each call builds a new JdbcSQLiteStorageEngine, so no two callers share one engine.
     */
    @Implementation
    fun createStorageEngine(): SQLiteStorageEngine = JdbcSQLiteStorageEngine()
}
