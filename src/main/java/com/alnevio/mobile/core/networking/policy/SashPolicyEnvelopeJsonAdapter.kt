/*
 * Converts SashPolicyEnvelope to and from JSON and hands the nested policy object to the
 * SashPolicyBody adapter taken from the same Moshi instance. fromJson collects domain, fingerprint
 * and policy in any order and skips unknown keys. It throws if any of the three is null or
 * missing. toJson writes them in a fixed order.
 */
package com.alnevio.mobile.core.networking.policy

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class SashPolicyEnvelopeJsonAdapter(moshi: Moshi) : JsonAdapter<SashPolicyEnvelope>() {
  private val options: JsonReader.Options = JsonReader.Options.of("domain", "fingerprint", "policy")

  /**
   * One string adapter serves both domain and fingerprint.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "domain")

  /**
   * This adapter is resolved through Moshi rather than constructed directly, so nested parsing
   * uses whichever adapter that Moshi instance holds for SashPolicyBody.
   */
  private val policyAdapter: JsonAdapter<SashPolicyBody> = moshi.adapter(SashPolicyBody::class.java,
      emptySet(), "policy")

  public override fun fromJson(reader: JsonReader): SashPolicyEnvelope {
    var domain: String? = null
    var fingerprint: String? = null
    var policy: SashPolicyBody? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> domain = stringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("domain", "domain", reader)

        1 -> fingerprint = stringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("fingerprint", "fingerprint", reader)

        // The nested call reads the whole policy object, including its features map, before the
        // loop moves on to the next key.
        2 -> policy = policyAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("policy", "policy", reader)

        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Example: an envelope with domain and policy but no fingerprint throws missingProperty for
    // fingerprint here, after the whole object has been read.
    return SashPolicyEnvelope(
        domain = domain ?: throw Util.missingProperty("domain", "domain", reader),
        fingerprint = fingerprint ?: throw Util.missingProperty("fingerprint", "fingerprint", reader),
        policy = policy ?: throw Util.missingProperty("policy", "policy", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value_: SashPolicyEnvelope?) {
    // Null is rejected here instead of being written as JSON null.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("domain")
    stringAdapter.toJson(writer, value_.domain)
    writer.name("fingerprint")
    stringAdapter.toJson(writer, value_.fingerprint)
    writer.name("policy")
    policyAdapter.toJson(writer, value_.policy)
    writer.endObject()
  }

  public override fun toString(): String = "GeneratedJsonAdapter(SashPolicyEnvelope)"
}
