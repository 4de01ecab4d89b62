// CrashSdkBridge.initAnalytics (app/diagnostics/CrashSdkBridge.kt), which no file calls, over the UT analytics
// SDK and types no file declares; moved here line for line, out of the build (listed in repeats.txt).
package app.diagnostics

import android.app.Application
import app.analytics.InitCallback
import app.config.Delayer
import com.taobao.android.tcrash.TCrashAdapter
import com.taobao.android.tcrash.UncaughtCrashManager
import com.taobao.android.tcrash.config.Configuration
import com.taobao.android.tcrash.config.Properties
import com.taobao.android.tcrash.config.TCrashEnv
import com.taobao.android.tcrash.core.TCrashManager
import com.uc.crashsdk.export.CrashApi
import com.ut.mini.UTAnalytics
import app.cytalio.Qf
import androidx.lifecycle.ViewModelProvider

internal class CrashSdkBridgeUncalled(private val application: Application) {
    internal fun initAnalytics(delayer: Delayer) {
        val analytics = UTAnalytics.getInstance()
        val listener = Aa.a_2(1)
        val registry = ViewModelProvider.B()
        // The listener is registered before analytics starts and unregistered again if the start
        // throws, so a failed start leaves no listener behind.
        synchronized(registry) {
            (registry.b as Qf).u(listener)
        }
        try {
            val settings = ia.m_2.q
            synchronized(settings) {
                settings.h = true
            }
            analytics.b(application, InitCallback(delayer))
            // A start that returns without completing is treated as a failure and also unregisters
            // the listener.
            check(UTAnalytics.d) { "UT initialization did not complete" }
        } catch (t: Throwable) {
            val failedRegistry = ViewModelProvider.B()
            synchronized(failedRegistry) {
                (failedRegistry.b as Qf).v(listener)
            }
            throw t
        }
    }

}
