/*
 * Holds one arbitrary JSON value, and @Keep stops code shrinking from removing or renaming it.
 */
package com.alnevio.mobile.data.repositories

import com.squareup.moshi.JsonClass

import androidx.annotation.Keep

@Keep
@JsonClass(generateAdapter = true)
data class ModelManagementValue(val value: Any?)
