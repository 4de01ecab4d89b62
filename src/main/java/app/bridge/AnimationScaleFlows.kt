package app.bridge

import android.content.Context
import android.database.ContentObserver
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * The system animator duration scale of an application context, as a flow that follows the setting (written from
 * LifecycleAttachJob's call: its current value is applied, then StateObserverJob forwards each change).
 */
object AnimationScaleFlows {
    private val flows = mutableMapOf<Context, StateFlow<Float>>()

    fun forContext(context: Context): StateFlow<Float> = synchronized(flows) {
        flows.getOrPut(context) {
            val resolver = context.contentResolver
            val uri = Settings.Global.getUriFor(Settings.Global.ANIMATOR_DURATION_SCALE)
            val flow = MutableStateFlow(Settings.Global.getFloat(resolver, Settings.Global.ANIMATOR_DURATION_SCALE, 1f))
            resolver.registerContentObserver(uri, false, object : ContentObserver(Handler(Looper.getMainLooper())) {
                override fun onChange(selfChange: Boolean) {
                    flow.value = Settings.Global.getFloat(resolver, Settings.Global.ANIMATOR_DURATION_SCALE, 1f)
                }
            })
            flow
        }
    }
}
