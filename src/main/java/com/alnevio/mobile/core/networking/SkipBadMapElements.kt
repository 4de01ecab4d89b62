package com.alnevio.mobile.core.networking

import com.squareup.moshi.JsonQualifier

/** Qualifier for a map whose entries are skipped one by one when they fail to parse. */
@JsonQualifier
@Retention(AnnotationRetention.RUNTIME)
internal annotation class SkipBadMapElements
