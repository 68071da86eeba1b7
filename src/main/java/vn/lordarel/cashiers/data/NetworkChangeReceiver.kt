package vn.lordarel.cashiers.data

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import vn.lordarel.cashiers.CashierApplication

/**
 * Follows the device's connectivity: keeps the application's online flag in step and, when the
 * network comes back, asks CashiersService to upload what was saved offline and sync again.
 */
class NetworkChangeReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent?) {
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val isOnline = connectivityManager.activeNetworkInfo?.isConnected == true
        val application = context.applicationContext as CashierApplication
        val wasOnline = application.isOnline
        application.isOnline = isOnline
        if (isOnline && !wasOnline) {
            context.startService(Intent(context, CashiersService::class.java).setAction(CashiersService.ACTION_NETWORK_BACK))
        }
    }
}
