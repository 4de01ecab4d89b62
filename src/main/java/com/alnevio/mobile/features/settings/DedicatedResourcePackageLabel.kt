/*
 * Holds one display label of a resource package: a dimension, a value and string-to-string maps
 * read from both the value_i18n and valueI18n keys, all nullable.
 */
package com.alnevio.mobile.features.settings

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
public data class DedicatedResourcePackageLabel(
  @Json(name = "dimension")
  public val dimension: String? = null,
  @Json(name = "value")
  public val value: String? = null,
  @Json(name = "value_i18n")
  public val valueI18nSnake: Map<String, String>? = null,
  @Json(name = "valueI18n")
  public val valueI18nCamel: Map<String, String>? = null,
)
