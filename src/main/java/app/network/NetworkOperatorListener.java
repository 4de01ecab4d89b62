/*
 * Reacts to changes in the device's subscriptions. It logs the event, updates the network operator
 * name through AppHelpers and logs the current operator. It then refreshes the network status held
 * in AppInfoUtil's shared cache.
 */
package app.network;

import android.content.Context;
import android.telephony.SubscriptionManager;

import app.util7.AppInfoUtil;
import app.util7.Log2;

public final class NetworkOperatorListener extends SubscriptionManager.OnSubscriptionsChangedListener {
    public final Context context;

    public NetworkOperatorListener(Context context) {
        this.context = context;
    }

    @Override
    public final void onSubscriptionsChanged() {
        super.onSubscriptionsChanged();
        Log2.debug("NetworkOperatorUtil", "onSubscriptionsChanged");
        AppHelpers.updateNetworkOperatorName(this.context);
        Log2.debug("NetworkOperatorUtil", "CurrentNetworkOperator", AppHelpers.getCurrentNetworkOperator());
        // Locks on AppInfoUtil.class, so this update never runs at the same time as other code
        // holding that lock.
        synchronized (AppInfoUtil.class) {
            AppInfoUtil.updateNetworkStatus(this.context, AppInfoUtil.appInfoCache);
        }
    }
}
