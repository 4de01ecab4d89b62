/*
 * Maps CheckLoginTypeResponse to and from a JSON object with five snake_case keys. fromJson stores
 * each matched field in a nullable local, skips unknown keys, and builds the response only after
 * the whole object is read. So login_type must be present and non-null, while the other four
 * fields may be missing or null. toJson writes all five keys in a fixed order.
 */
package com.alnevio.mobile.data.repositories

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class CheckLoginTypeResponseJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<CheckLoginTypeResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("login_type", "organization_id",
      "organization_name", "sso_url", "require_sso")

  private val loginTypeAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
      emptySet(), "loginType")

  /**
   * One nullable String adapter serves organization_id, organization_name and sso_url, since all
   * three are optional strings.
   */
  private val organizationAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "organizationId")

  /**
   * The boxed Boolean type is requested so that a JSON null for require_sso reads as null instead
   * of failing as a primitive boolean would.
   */
  private val requireSsoAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
      emptySet(), "requireSso")

  public override fun fromJson(reader: JsonReader): CheckLoginTypeResponse {
    var loginType: String? = null
    var organizationId: String? = null
    var organizationName: String? = null
    var ssoUrl: String? = null
    var requireSso: Boolean? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName returns the key's index within options, from login_type at 0 to require_sso at
      // 4, or -1 for an unlisted key. A key repeated in the input overwrites the earlier value.
      when (reader.selectName(options)) {
        0 -> loginType = loginTypeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("loginType",
            "login_type", reader)
        1 -> organizationId = organizationAdapter.fromJson(reader)
        2 -> organizationName = organizationAdapter.fromJson(reader)
        3 -> ssoUrl = organizationAdapter.fromJson(reader)
        4 -> requireSso = requireSsoAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return CheckLoginTypeResponse(
        loginType = loginType ?: throw Util.missingProperty("loginType", "login_type", reader),
        organizationId = organizationId,
        organizationName = organizationName,
        ssoUrl = ssoUrl,
        requireSso = requireSso,
    )
  }

  /**
   * A null response throws instead of writing JSON null. Wrap the adapter with nullSafe() to allow
   * null.
   */
  public override fun toJson(writer: JsonWriter, value: CheckLoginTypeResponse?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("login_type")
    loginTypeAdapter.toJson(writer, value.loginType)

    writer.name("organization_id")
    organizationAdapter.toJson(writer, value.organizationId)

    writer.name("organization_name")
    organizationAdapter.toJson(writer, value.organizationName)

    writer.name("sso_url")
    organizationAdapter.toJson(writer, value.ssoUrl)

    writer.name("require_sso")
    requireSsoAdapter.toJson(writer, value.requireSso)
    writer.endObject()
  }

  public override fun toString(): String = buildString(44) {
      append("GeneratedJsonAdapter(").append("CheckLoginTypeResponse").append(')') }
}
