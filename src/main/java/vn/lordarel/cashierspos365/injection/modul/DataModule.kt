/*
 * Pulls in the API, database, Bluetooth and USB modules. It adds a private SharedPreferences file
 * and a PreferencesHelper built on it, both Singleton, so every consumer shares one preferences
 * store.
 */
package vn.lordarel.cashierspos365.injection.modul

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import dagger.Module
import dagger.Provides
import vn.lordarel.cashiers.data.local.PreferencesHelper
import vn.lordarel.cashiers.injection.modul.BluetoothModule
import vn.lordarel.cashiers.injection.modul.USBModule
import javax.inject.Singleton

@Module(includes = arrayOf(
     ApiModule::class
    , DbModule::class
    , BluetoothModule::class
    , USBModule::class))
class DataModule {

    @Provides
    @Singleton
    fun provideSharedPreferences(application: Application): SharedPreferences {
        // MODE_PRIVATE keeps the file to this app; renaming it would make the app read a
        // different, empty file.
        return application.getSharedPreferences("android_boilerplate_pref_file", Context.MODE_PRIVATE)
    }

    @Provides
    @Singleton
    fun providePreferencesHelper(sharedPreferences: SharedPreferences): PreferencesHelper {
        return PreferencesHelper(sharedPreferences)
    }

}
