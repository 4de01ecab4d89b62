/*
 * Holds one dedicated resource package read from JSON. Every property is nullable and defaults to
 * null, so a missing key simply leaves its property null. Expiry and display labels come under
 * both snake_case and camelCase keys, and each spelling is kept as its own property.
 */
package com.alnevio.mobile.features.settings

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * generateAdapter asks Moshi codegen for DedicatedResourcePackageJsonAdapter, which relies on
 * these null defaults when it builds an instance from JSON with missing keys.
 */
@JsonClass(generateAdapter = true)
public data class DedicatedResourcePackage(
  @Json(name = "id")
  public val id: String? = null,
  @Json(name = "name")
  public val name: String? = null,
  @Json(name = "description")
  public val description: String? = null,
  @Json(name = "total")
  public val total: Double? = null,
  @Json(name = "used")
  public val used: Double? = null,
  @Json(name = "remaining")
  public val remaining: Double? = null,
  @Json(name = "percentage")
  public val percentage: Double? = null,
  @Json(name = "unit")
  public val unit: String? = null,
  @Json(name = "expires_at")
  public val expiresAtSnake: Double? = null,
  @Json(name = "expiresAt")
  public val expiresAtCamel: Double? = null,
  @Json(name = "available")
  public val available: Boolean? = null,
  @Json(name = "status")
  public val status: String? = null,
  @Json(name = "display_labels")
  public val displayLabelsSnake: List<DedicatedResourcePackageLabel>? = null,
  @Json(name = "displayLabels")
  public val displayLabelsCamel: List<DedicatedResourcePackageLabel>? = null,
)
