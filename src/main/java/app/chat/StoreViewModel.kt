/*
 * Exposes the store's free and cloud dismissal values as two StateHolders.
 */
package app.chat

import androidx.lifecycle.ViewModel

class StoreViewModel(val store: CreditsNoticeState) : ViewModel() {
    val first = StateHolder(store.freeDismissed)
    val second = StateHolder(store.cloudDismissed)
}
