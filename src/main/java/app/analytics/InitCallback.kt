package app.analytics

import app.config.Delayer

/** The UT analytics start's callback (CrashSdkBridge.initAnalytics): it carries the crash configuration, [delayer], whose channel and process the start names. */
class InitCallback(val delayer: Delayer)
