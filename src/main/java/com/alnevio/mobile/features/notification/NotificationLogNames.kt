package com.alnevio.mobile.features.notification

import app.diagnostics.AppLogger
import app.diagnostics.LogLevel

/** A debug line of the push service's life cycle in the app log. */
internal fun AppLogger.d(tag: String, message: String) = log(LogLevel.DEBUG, tag, message)
