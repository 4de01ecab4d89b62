package app.chat

import androidx.lifecycle.ViewModel
import java.util.concurrent.atomic.AtomicLong
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * The home and chat screen's view model. Callers also name it ChatStateHolder.
 */
class ChatViewModel : ViewModel() {

    /** Version of the latest notification-flags request; only the loop of that version clears [notifyFlagsPending]. */
    @Volatile
    var currentVersion: Long = 0L

    /** True while a notification-flags request is running. */
    val notifyFlagsPending = MutableStateFlow(false)

    companion object {
        /** Shared sequence for ids the view model hands out; the screens read it to load this class first. */
        @JvmField
        val idSequence = AtomicLong()
    }
}
