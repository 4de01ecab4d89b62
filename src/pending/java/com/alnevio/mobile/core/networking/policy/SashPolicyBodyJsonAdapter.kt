package com.alnevio.mobile.core.networking.policy

import B9.B_2
import B9.M_2
import B9.T_2
import B9.l_2
import B9.s_2
import C0.O_2
import C9.f_2

public class SashPolicyBodyJsonAdapter(moshi: M_2) : l_2<SashPolicyBody>() {
  private val options: O_2 = O_2.N("features")

  /**
   * Values come back as generic JSON types (maps, lists, strings, numbers, booleans), not as typed
   * objects.
   */
  private val featuresAdapter: l_2<Map<String, Any>> =
      moshi.b(T_2.f(Map::class.java, String::class.java, Any::class.java), emptySet(), "features")

  /**
   * "features" is required and must not be null; other names are skipped.
   */
  public override fun fromJson(reader: s_2): SashPolicyBody {
    var features: Map<String, Any>? = null
    reader.b()
    while (reader.p()) {
      when (reader.m0(options)) {
        0 -> features = featuresAdapter.fromJson(reader) ?:
            throw f_2.l("features", "features", reader)

        -1 -> {
          // Unknown name, skip it.
          reader.o0()
          reader.p0()
        }
      }
    }
    reader.l()
    return SashPolicyBody(features = features ?: throw f_2.g("features", "features",
        reader))
  }

  public override fun toJson(writer: B_2, value_: SashPolicyBody?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.b()
    writer.t("features")
    featuresAdapter.toJson(writer, value_.features)
    writer.n()
  }

  public override fun toString(): String = "GeneratedJsonAdapter(SashPolicyBody)"
}
