@file:JvmName("AppHelpers")
@file:JvmMultifileClass

package app.network

import android.content.Context
import android.telephony.SubscriptionManager
import android.telephony.TelephonyManager

/**
 * The network operator's name (log tag "NetworkOperatorUtil") as the telephony service reports it; refreshed by
 * [NetworkOperatorListener] when the SIM subscriptions change.
 */
@Volatile
var currentNetworkOperator: String = ""

fun updateNetworkOperatorName(context: Context) {
    val telephony = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager?
    currentNetworkOperator = telephony?.networkOperatorName ?: ""
}

/** The subscription service BrabetixUploadTask (type 3) registers [NetworkOperatorListener] with, once. */
@Volatile
var subscriptionManager: SubscriptionManager? = null
