package com.alnevio.mobile.core.networking.policy

import B9.B_2
import B9.M_2
import B9.l_2
import B9.s_2
import C0.O_2
import C9.f_2

public class SashMobilePolicyJsonAdapter(moshi: M_2) : l_2<SashMobilePolicy>() {
  private val options: O_2 = O_2.N("mobileEnabled", "artifactMode", "qbotEnabled", "fingerprint")

  private val booleanAdapter: l_2<Boolean> =
      moshi.b(Boolean::class.javaPrimitiveType!!, emptySet(), "mobileEnabled")

  private val stringAdapter: l_2<String> = moshi.b(String::class.java, emptySet(),
      "artifactMode")

  /**
   * Each of the four names must appear with a non-null value, or parsing throws; unknown names are
   * skipped and do not fail.
   */
  public override fun fromJson(reader: s_2): SashMobilePolicy {
    var mobileEnabled: Boolean? = null
    var artifactMode: String? = null
    var qbotEnabled: Boolean? = null
    var fingerprint: String? = null
    reader.b()
    while (reader.p()) {
      when (reader.m0(options)) {
        // An explicit JSON null throws here, naming the field; a field that is left out only fails
        // after the object closes.
        0 -> mobileEnabled = booleanAdapter.fromJson(reader) ?:
            throw f_2.l("mobileEnabled",
            "mobileEnabled", reader)

        1 -> artifactMode = stringAdapter.fromJson(reader) ?:
            throw f_2.l("artifactMode", "artifactMode", reader)

        2 -> qbotEnabled = booleanAdapter.fromJson(reader) ?:
            throw f_2.l("qbotEnabled",
            "qbotEnabled", reader)

        3 -> fingerprint = stringAdapter.fromJson(reader) ?:
            throw f_2.l("fingerprint", "fingerprint", reader)

        -1 -> {
          // Unknown name, skip it.
          reader.o0()
          // Skips both the unknown name and its value, whatever its shape, so the loop stays on
          // the next name.
          reader.p0()
        }
      }
    }
    reader.l()
    // A missing field throws only here, after the whole object has been consumed.
    return SashMobilePolicy(
        mobileEnabled = mobileEnabled ?: throw f_2.g("mobileEnabled", "mobileEnabled",
            reader),
        artifactMode = artifactMode ?: throw f_2.g("artifactMode", "artifactMode", reader),
        qbotEnabled = qbotEnabled ?: throw f_2.g("qbotEnabled", "qbotEnabled", reader),
        fingerprint = fingerprint ?: throw f_2.g("fingerprint", "fingerprint", reader)
    )
  }

  /**
   * Writes the fields in a fixed order; a null value must be wrapped in nullSafe() by the caller.
   */
  public override fun toJson(writer: B_2, value_: SashMobilePolicy?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.b()
    writer.t("mobileEnabled")
    booleanAdapter.toJson(writer, value_.mobileEnabled)
    writer.t("artifactMode")
    stringAdapter.toJson(writer, value_.artifactMode)
    writer.t("qbotEnabled")
    booleanAdapter.toJson(writer, value_.qbotEnabled)
    writer.t("fingerprint")
    stringAdapter.toJson(writer, value_.fingerprint)
    writer.n()
  }

  public override fun toString(): String = "GeneratedJsonAdapter(SashMobilePolicy)"
}
