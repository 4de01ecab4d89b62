package com.alnevio.mobile.core.networking.policy

import B9.B_2
import B9.M_2
import B9.l_2
import B9.s_2
import C0.O_2
import C9.f_2

public class SashPolicyEnvelopeJsonAdapter(moshi: M_2) : l_2<SashPolicyEnvelope>() {
  private val options: O_2 = O_2.N("domain", "fingerprint", "policy")

  private val stringAdapter: l_2<String> = moshi.b(String::class.java, emptySet(), "domain")

  private val policyAdapter: l_2<SashPolicyBody> = moshi.b(SashPolicyBody::class.java,
      emptySet(), "policy")

  /**
   * The nested policy is parsed by its own adapter, so a missing or null "features" inside it
   * fails the whole envelope.
   */
  public override fun fromJson(reader: s_2): SashPolicyEnvelope {
    var domain: String? = null
    var fingerprint: String? = null
    var policy: SashPolicyBody? = null
    reader.b()
    while (reader.p()) {
      when (reader.m0(options)) {
        0 -> domain = stringAdapter.fromJson(reader) ?:
            throw f_2.l("domain", "domain", reader)

        // fingerprint shares the string adapter with domain, because both have the same type and
        // no qualifiers.
        1 -> fingerprint = stringAdapter.fromJson(reader) ?:
            throw f_2.l("fingerprint", "fingerprint", reader)

        2 -> policy = policyAdapter.fromJson(reader) ?:
            throw f_2.l("policy", "policy", reader)

        -1 -> {
          // Unknown name, skip it.
          reader.o0()
          reader.p0()
        }
      }
    }
    reader.l()
    // Any of the three fields that is missing throws here, after the object has been closed.
    return SashPolicyEnvelope(
        domain = domain ?: throw f_2.g("domain", "domain", reader),
        fingerprint = fingerprint ?: throw f_2.g("fingerprint", "fingerprint", reader),
        policy = policy ?: throw f_2.g("policy", "policy", reader)
    )
  }

  public override fun toJson(writer: B_2, value_: SashPolicyEnvelope?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.b()
    writer.t("domain")
    stringAdapter.toJson(writer, value_.domain)
    writer.t("fingerprint")
    stringAdapter.toJson(writer, value_.fingerprint)
    writer.t("policy")
    policyAdapter.toJson(writer, value_.policy)
    writer.n()
  }

  public override fun toString(): String = "GeneratedJsonAdapter(SashPolicyEnvelope)"
}
