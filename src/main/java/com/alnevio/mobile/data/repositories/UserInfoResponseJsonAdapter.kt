/*
 * Reads and writes UserInfoResponse as a JSON object one key at a time. fromJson matches each key
 * to a case by its position in options and decodes the value with one of four delegate adapters.
 * It records in mask0 which defaulted avatar aliases appeared. After the object closes, it checks
 * the required fields and calls either the constructor directly or a reflective one that fills in
 * defaults. toJson writes every key back in a fixed order.
 */
package com.alnevio.mobile.data.repositories

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.`internal`.Util
import java.lang.reflect.Constructor

public class UserInfoResponseJsonAdapter(moshi: Moshi) : JsonAdapter<UserInfoResponse>() {
  /**
   * The index of each name here is its case number in fromJson's when, so reordering this list
   * without renumbering the cases would put values into the wrong fields.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "name", "username", "avatar_url", "avatar", "image_url", "email", "organization_id", "organization_name", "is_privacy_policy_modifiable", "nick_name", "last_organization", "phone_number", "is_admin", "staff_id", "created_at")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "id")

  /**
   * Accepts a value of any JSON type, so an avatar key may hold a string, number, boolean, list or
   * map; resolvedAvatarUrl later keeps only non-blank strings.
   */
  private val anyAdapter: JsonAdapter<Any?> = moshi.adapter(Any::class.java, emptySet(),
      "avatarUrlAlias")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "email")

  private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
      emptySet(), "isPrivacyPolicyModifiable")

  @Volatile
  private var constructorRef: Constructor<UserInfoResponse>? = null

  /**
   * Capacity 38 is the exact length: 21 for the prefix, 16 for the class name and 1 for the
   * closing parenthesis.
   */
  override fun toString(): String = buildString(38) {
      append("GeneratedJsonAdapter(").append("UserInfoResponse").append(')')
  }

  override fun fromJson(reader: JsonReader): UserInfoResponse {
    var id: String? = null
    var name: String? = null
    var username: String? = null
    var avatarUrlAlias: Any? = null
    var avatarAlias: Any? = null
    var imageUrlAlias: Any? = null
    var email: String? = null
    var organizationId: String? = null
    var organizationName: String? = null
    var isPrivacyPolicyModifiable: Boolean? = null
    var nickName: String? = null
    var lastOrganization: String? = null
    var phoneNumber: String? = null
    var isAdmin: Boolean? = null
    var staffId: String? = null
    var createdAt: String? = null
    // Every bit starts set, meaning each defaulted parameter uses its default; a bit is cleared
    // when its key is read, even if the value is null.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown keys are dropped together with their whole value, nested objects included; a
          // repeated known key is decoded again and the later value wins.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          // A present but null id fails here with unexpectedNull; an absent id fails after the
          // object closes with missingProperty.
          id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        }
        1 -> {
          name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name", reader)
        }
        2 -> {
          username = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("username", "username",
              reader)
        }
        3 -> {
          avatarUrlAlias = anyAdapter.fromJson(reader)
          // Bit 3 matches avatarUrlAlias, the constructor parameter at index 3; bits 4 and 5 below
          // match the next two aliases.
          mask0 = mask0 and 0x00000008.inv()
        }
        4 -> {
          avatarAlias = anyAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000010.inv()
        }
        5 -> {
          imageUrlAlias = anyAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000020.inv()
        }
        6 -> {
          // Fields without a default need no mask bit: when the key is absent, the local stays
          // null and is passed as null.
          email = nullableStringAdapter.fromJson(reader)
        }
        7 -> {
          organizationId = nullableStringAdapter.fromJson(reader)
        }
        8 -> {
          organizationName = nullableStringAdapter.fromJson(reader)
        }
        9 -> {
          isPrivacyPolicyModifiable = nullableBooleanAdapter.fromJson(reader)
        }
        10 -> {
          nickName = nullableStringAdapter.fromJson(reader)
        }
        11 -> {
          lastOrganization = nullableStringAdapter.fromJson(reader)
        }
        12 -> {
          phoneNumber = nullableStringAdapter.fromJson(reader)
        }
        13 -> {
          isAdmin = nullableBooleanAdapter.fromJson(reader)
        }
        14 -> {
          staffId = nullableStringAdapter.fromJson(reader)
        }
        15 -> {
          createdAt = nullableStringAdapter.fromJson(reader)
        }
      }
    }
    reader.endObject()
    // -57 is -1 with bits 3, 4 and 5 (0x38 = 56) cleared, so this branch runs only when all three
    // avatar keys appeared. If only avatar_url appeared, mask0 is -1 & ~8 = -9 and the reflective
    // branch runs.
    if (mask0 == -57) {
      // positional constructor call with no default arguments used.
      @Suppress("UNCHECKED_CAST")
      return UserInfoResponse(
        id = id ?: throw Util.missingProperty("id", "id", reader),
        name = name ?: throw Util.missingProperty("name", "name", reader),
        username = username ?: throw Util.missingProperty("username", "username", reader),
        avatarUrlAlias = avatarUrlAlias,
        avatarAlias = avatarAlias,
        imageUrlAlias = imageUrlAlias,
        email = email,
        organizationId = organizationId,
        organizationName = organizationName,
        isPrivacyPolicyModifiable = isPrivacyPolicyModifiable,
        nickName = nickName,
        lastOrganization = lastOrganization,
        phoneNumber = phoneNumber,
        isAdmin = isAdmin,
        staffId = staffId,
        createdAt = createdAt
      )
    } else {
      // positional constructor call with default arguments used.
      val localConstructor: Constructor<UserInfoResponse> = this.constructorRef ?:
          UserInfoResponse::class.java.getDeclaredConstructor(String::class.java,
          String::class.java, String::class.java, Any::class.java, Any::class.java,
          Any::class.java, String::class.java, String::class.java, String::class.java,
          Boolean::class.javaObjectType, String::class.java, String::class.java, String::class.java,
          Boolean::class.javaObjectType, String::class.java, String::class.java,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
          // The lookup targets the constructor taking the sixteen fields followed by an int mask
          // and a marker, and stores it so later calls skip the lookup.
          this.constructorRef = it
        }
      // Each set bit of mask0 makes the constructor use that parameter's default instead of the
      // passed value; the trailing null fills the marker slot, and the required-field checks still
      // throw first.
      return localConstructor.newInstance(
          id ?: throw Util.missingProperty("id", "id", reader),
          name ?: throw Util.missingProperty("name", "name", reader),
          username ?: throw Util.missingProperty("username", "username", reader),
          avatarUrlAlias,
          avatarAlias,
          imageUrlAlias,
          email,
          organizationId,
          organizationName,
          isPrivacyPolicyModifiable,
          nickName,
          lastOrganization,
          phoneNumber,
          isAdmin,
          staffId,
          createdAt,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value: UserInfoResponse?) {
    // Passing null throws; wrapping this adapter with nullSafe() writes JSON null instead.
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    // Null fields are handed to the writer, which keeps or drops them according to its
    // serializeNulls setting.
    writer.name("id")
    stringAdapter.toJson(writer, value.id)
    writer.name("name")
    stringAdapter.toJson(writer, value.name)
    writer.name("username")
    stringAdapter.toJson(writer, value.username)
    writer.name("avatar_url")
    anyAdapter.toJson(writer, value.avatarUrlAlias)
    writer.name("avatar")
    anyAdapter.toJson(writer, value.avatarAlias)
    writer.name("image_url")
    anyAdapter.toJson(writer, value.imageUrlAlias)
    writer.name("email")
    nullableStringAdapter.toJson(writer, value.email)
    writer.name("organization_id")
    nullableStringAdapter.toJson(writer, value.organizationId)
    writer.name("organization_name")
    nullableStringAdapter.toJson(writer, value.organizationName)
    writer.name("is_privacy_policy_modifiable")
    nullableBooleanAdapter.toJson(writer, value.isPrivacyPolicyModifiable)
    writer.name("nick_name")
    nullableStringAdapter.toJson(writer, value.nickName)
    writer.name("last_organization")
    nullableStringAdapter.toJson(writer, value.lastOrganization)
    writer.name("phone_number")
    nullableStringAdapter.toJson(writer, value.phoneNumber)
    writer.name("is_admin")
    nullableBooleanAdapter.toJson(writer, value.isAdmin)
    writer.name("staff_id")
    nullableStringAdapter.toJson(writer, value.staffId)
    writer.name("created_at")
    nullableStringAdapter.toJson(writer, value.createdAt)
    writer.endObject()
  }
}
