/*
 * Sets up the application process. In the main process, attachBaseContext may claim a recent
 * startup attempt and install a crash handler for it, then loads the app variant. onCreate
 * resolves injected dependencies and runs the startup scheduler with the flag false, recording the
 * run's timing as telemetry. It runs the scheduler again with the flag true only when privacy
 * consent is stored. Both callbacks return early in the process named with the ":startup_recovery"
 * suffix, and the class also configures Coil image loading.
 */
package com.alnevio.mobile

import app.auth3.AppEnvironmentState
import app.auth3.AppVariantHolder
import app.auth3.EndpointConfig
import app.startup2.AppComponent
import app.feedback3.ActivityLifecycleWatcher
import app.feedback3.CrashHandler
import app.feedback3.StartupRecoveryState
import app.cytalio.SelectionCache
import app.startup.StartupManager
import app.sync.SyncConfig
import app.telemetry.OutcomeStatus
import app.telemetry.StartupStage
import app.telemetry.StartupTelemetryTracker
import app.telemetry.TelemetryPipeline
import android.app.Application
import android.content.Context
import android.os.Process
import android.os.SystemClock
import coil.ImageLoader
import coil.ImageLoaderFactory
import coil.decode.ImageDecoderDecoder
import coil.decode.SvgDecoder
import coil.memory.MemoryCache
import dagger.hilt.android.internal.managers.ApplicationComponentManager
import dagger.hilt.internal.GeneratedComponentManager
import java.io.File
import java.util.concurrent.atomic.AtomicBoolean

class AlnevioApplication : Application(), ImageLoaderFactory, GeneratedComponentManager<Any> {

    /**
     * Hilt's component manager; generatedComponent and injectDependencies both read the same
     * component from it.
     */
    val componentHolder = ApplicationComponentManager(SyncConfig(this))

    override fun generatedComponent(): Any = componentHolder.generatedComponent()

    /**
     * Guard for injectDependencies; it is set before resolution starts, so a second call skips
     * resolution.
     */
    var dependenciesInjected = false
    lateinit var debugSettingsProvider: AppEnvironmentState
    lateinit var startupScheduler: StartupManager
    lateinit var startupPerformanceTelemetry: StartupTelemetryTracker
    lateinit var technicalTelemetry: TelemetryPipeline

    @Volatile
    var startupFlag = false

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        val processName = Application.getProcessName()
        // The recovery process keeps only the base context: it claims no attempt and loads no
        // variant, and onCreate also returns early there.
        if (processName == "${base.packageName}:startup_recovery") return

        if (processName == base.packageName) {
            runCatching {
                val footerLevel = SelectionCache(base)
                val pid = Process.myPid()
                val candidate = footerLevel.recentAttempts().firstOrNull() ?: return@runCatching
                // Milliseconds since the attempt was recorded, on the elapsedRealtime clock. Only
                // ages from 0 to 20000 are claimed: an attempt 12000 ms old qualifies, while one
                // 25000 ms old, or one from before a reboot (negative age), does not.
                val age = SystemClock.elapsedRealtime() - candidate.elapsedAt
                // A missing or unreadable pid file yields null, which leaves the attempt
                // claimable.
                val existingPid = runCatching { File(candidate.folder, "pid").readText() }.getOrNull()
                // A recent attempt is claimed by writing this process's pid, unless a pid is already recorded.
                val claimed = if (existingPid?.let { it.toIntOrNull() } != null) {
                    false
                } else if (age !in 0..20_000) {
                    false
                } else {
                    File(candidate.folder, "pid").writeText(pid.toString())
                    true
                }
                val attempt = candidate.takeIf { claimed } ?: return@runCatching
                // Any failure reading the preference counts as not consented.
                val privacyConsented = runCatching {
                    (base.applicationContext ?: base).getSharedPreferences("alnevio_privacy", Context.MODE_PRIVATE)
                        .getBoolean("privacy_consented", false)
                }.getOrDefault(false)
                // onCreate reads this to decide whether to register ActivityLifecycleWatcher.
                StartupRecoveryState.currentAttempt = attempt
                // The handler installed before this one is passed to CrashHandler as its delegate.
                val delegate = Thread.getDefaultUncaughtExceptionHandler()
                Thread.setDefaultUncaughtExceptionHandler(
                    CrashHandler(attempt, AtomicBoolean(false), privacyConsented, delegate, base),
                )
            }
        }

        // Runs in every process except the recovery one, even when the claim step above throws,
        // since runCatching swallows the error.
        AppVariantHolder.loadVariant(base)
    }

    override fun newImageLoader(): ImageLoader {
        // Coil keeps decoded images in memory up to a quarter of the memory budget it computes for
        // the app.
        val memoryPercent = 0.25
        return ImageLoader.Builder(this)
            .components {
                add(ImageDecoderDecoder.Factory())
                add(SvgDecoder.Factory())
            }
            .memoryCache {
                MemoryCache.Builder(this@AlnevioApplication)
                    .maxSizePercent(memoryPercent)
                    .strongReferencesEnabled(true)
                    .build()
            }
            .build()
    }

    /**
     * Injects the singleton-scoped dependencies once, then runs the framework onCreate.
     */
    fun injectDependencies() {
        if (!dependenciesInjected) {
            dependenciesInjected = true
            (componentHolder.generatedComponent() as AppComponent).also { component ->
                debugSettingsProvider = component.storageProvider.get() as AppEnvironmentState
                startupScheduler = component.binding2.get() as StartupManager
                startupPerformanceTelemetry = component.binding150.get() as StartupTelemetryTracker
                technicalTelemetry = component.binding41.get() as TelemetryPipeline
            }
        }
        // super.onCreate runs on every call, including calls where injection was already done.
        super.onCreate()
    }

    override fun onCreate() {
        // Same recovery-process check as in attachBaseContext; none of the steps below run there.
        if (Application.getProcessName() == "$packageName:startup_recovery") return
        // The endpoint this start is configured with, before a restored session changes it: a sign-out goes back to it.
        EndpointConfig.startConfig = EndpointConfig.overrideConfig
        // Must come before everything below, because every lateinit field used afterwards is
        // assigned here.
        injectDependencies()

        if (StartupRecoveryState.currentAttempt != null) {
            registerActivityLifecycleCallbacks(ActivityLifecycleWatcher())
        }

        technicalTelemetry.flush()

        startupPerformanceTelemetry.startRuntimeSession()

        // Times only the first runTasks call. An Exception is recorded as FAILED with its elapsed
        // time and then rethrown, so startup still fails.
        val schedulerStartedAt = SystemClock.elapsedRealtime()
        try {
            startupScheduler.runTasks(this, false)
            startupPerformanceTelemetry.recordPhase(
                phase = StartupStage.STARTUP_BOOTSTRAP,
                elapsedMs = SystemClock.elapsedRealtime() - schedulerStartedAt,
                result = OutcomeStatus.SUCCESS,
                outcome = "completed",
                attributes = emptyMap(),
            )
        } catch (error: Exception) {
            startupPerformanceTelemetry.recordPhase(
                phase = StartupStage.STARTUP_BOOTSTRAP,
                elapsedMs = SystemClock.elapsedRealtime() - schedulerStartedAt,
                result = OutcomeStatus.FAILED,
                outcome = "failed",
                attributes = mapOf(
                    "error_type" to "exception",
                ),
            )
            throw error
        }

        technicalTelemetry.start()

        // Fails fast with UninitializedPropertyAccessException when injection has not run.
        debugSettingsProvider
        EndpointConfig.initialize()

        val privacyPrefs = (applicationContext ?: this).getSharedPreferences(
            "alnevio_privacy",
            Context.MODE_PRIVATE,
        )
        // Consent is read from the same preferences file and key as in attachBaseContext. started
        // is set before the call, so a later pass through here skips the run even if runTasks
        // throws.
        if (privacyPrefs.getBoolean("privacy_consented", false) && !startupScheduler.started) {
            startupScheduler.started = true
            startupScheduler.runTasks(this, true)
        }
    }

    companion object {
        const val DEFAULT_FLAGS: Int = 0
    }
}
