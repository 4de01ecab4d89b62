package com.alnevio.mobile.core.networking

import com.squareup.moshi.JsonQualifier

/** 对象级容忍解析的限定注解 */
@JsonQualifier
@Retention(AnnotationRetention.RUNTIME)
annotation class TolerantJsonObject
