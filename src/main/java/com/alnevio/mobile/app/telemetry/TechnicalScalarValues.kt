/*
 * Runtime-retained Moshi qualifier under which the attributes map adapter is looked up.
 */
package com.alnevio.mobile.app.telemetry

import com.squareup.moshi.JsonQualifier

@JsonQualifier
@Retention(AnnotationRetention.RUNTIME)
internal annotation class TechnicalScalarValues
