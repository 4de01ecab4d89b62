package app.ui

import app.telemetry.TechnicalAttributes

/** An attribute that may be absent (a null value is recorded as such), under the name the control-request span uses. */
internal fun TechnicalAttributes.putAttribute(key: String, value: String?) = putValue(value, key)

/** A text attribute that may be absent (nothing is recorded for a null value), as the stream-close span puts it. */
internal fun TechnicalAttributes.putString(key: String, value: String?) = putValue(value, key)
