package com.alnevio.mobile.data.repositories

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Model selection for a voice task. Both fields are nullable and default to null.
 */
@JsonClass(generateAdapter = true)
public data class VoiceTaskModelContextDTO(
  @Json(name = "task_model")
  val taskModel: String? = null,
  @Json(name = "task_model_revision")
  val taskModelRevision: Long? = null,
)
