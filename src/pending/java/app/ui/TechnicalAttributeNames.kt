package app.ui

import app.telemetry.TechnicalAttributes

/** An attribute that may be absent (a null value is recorded as such), under the name the control-request span uses. */
internal fun TechnicalAttributes.putAttribute(key: String, value: String?) = putValue(value, key)
