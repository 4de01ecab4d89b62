package com.alnevio.mobile.core.networking

import com.squareup.moshi.JsonQualifier

/** 列表里单个元素 parse 失败时跳过该元素的限定注解 */
@JsonQualifier
@Retention(AnnotationRetention.RUNTIME)
internal annotation class SkipBadListElements
