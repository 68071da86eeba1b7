/*
 * Adds no behaviour to Service. Each subclass supplies the service property, typed to its own
 * Application subclass.
 */
package vn.lordarel.cashiers.data

import android.app.Application
import android.app.Service

/**
 * Base of the app's background services: a service names the Application type it runs under, so
 * it reaches the application's state without casting at every use.
 */
abstract class BaseService<T : Application> : Service() {

    abstract val service: T
}
