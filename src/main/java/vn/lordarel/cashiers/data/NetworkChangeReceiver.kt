/*
 * Decides from the active network of ConnectivityManager alone, and only ever changes the flag one
 * way: it sets offline itself but never sets the flag back to true. When the device is connected
 * and the app is already online, it does nothing, so repeated broadcasts don't restart the
 * service.
 */
package vn.lordarel.cashiers.data

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import vn.lordarel.cashiers.CashierApplication

/**
 * Registered by the screen in front while it runs. When the device loses its network the app is
 * marked offline at once; when a network comes back while offline, CashiersService is asked to
 * reach the server again and upload what was saved meanwhile.
 */
class NetworkChangeReceiver : BroadcastReceiver() {

    @Suppress("DEPRECATION")
    override fun onReceive(context: Context, intent: Intent?) {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val application = context.applicationContext as CashierApplication
        // A null activeNetworkInfo means no network at all, and because the test is != true, it
        // counts as disconnected.
        if (manager.activeNetworkInfo?.isConnected != true) {
            application.isOnline = false
        } else if (!application.isOnline) {
            context.startService(Intent(context, CashiersService::class.java).setAction(CashiersService.ACTION_NETWORK_BACK))
        }
    }
}
