package vn.lordarel.cashiers.data

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import vn.lordarel.cashiers.CashierApplication

/**
 * Registered by the screen in front while it runs: when the device loses its network the app is
 * marked offline at once, so work goes to the offline paths until the server is reached again.
 */
class NetworkChangeReceiver : BroadcastReceiver() {

    @Suppress("DEPRECATION")
    override fun onReceive(context: Context, intent: Intent) {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        if (manager.activeNetworkInfo?.isConnected != true) {
            (context.applicationContext as CashierApplication).setOnline(false)
        }
    }
}
