/*
 * Exposes the Application as itself and as an ApplicationContext-qualified Context, along with the
 * default EventBus and an offscreen WebView. Every binding is Singleton, so the graph builds each
 * one once.
 */
package vn.lordarel.cashierspos365.injection.modul

import android.app.Application
import android.content.Context
import android.webkit.WebView
import dagger.Module
import dagger.Provides
import org.greenrobot.eventbus.EventBus
import vn.lordarel.cashierspos365.injection.ApplicationContext
import javax.inject.Singleton

@Module
class ApplicationModule(private val application: Application) {

    @Provides
    @Singleton
    internal fun provideApplication(): Application = application

    @Provides
    @Singleton
    @ApplicationContext
    internal fun providesContext(): Context = application

    @Provides
    @Singleton
    internal fun providesEventBus(): EventBus = EventBus.getDefault()

    @Provides
    @Singleton
    internal fun providesWebPrint(): WebView {
        val dm =  application.getResources().getDisplayMetrics();
        // This is the screen width in density-independent units, used as the initial scale; for
        // example, 1080 pixels at density 3.0 gives 360.
        val scale = ((dm.widthPixels.toFloat()) / (dm.density)).toInt()
        return WebView(application).apply {
            // Lays the view out directly at 100 by 100 pixels, since it is created here outside
            // any layout.
            layout(0, 0, 100, 100)
            setInitialScale(scale)
        }
    }

}
