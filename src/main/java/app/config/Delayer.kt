package app.config

import app.diagnostics.BuildInfo

/**
 * The crash SDK's configuration (CrashInitializer, CrashSdkBridge): the channel, build and process the reports name.
 */
class Delayer(val channel: String, val buildInfo: BuildInfo, val processName: String) {
    /** The settings that are blank; the SDK starts only when there is none. */
    fun missingFields(): Set<String> = buildSet {
        if (channel.isBlank()) add("channel")
        if (buildInfo.buildId.isBlank()) add("build_id")
        if (processName.isBlank()) add("process_name")
    }
}
