/*
 * Converts QbotSubmission to and from JSON whose keys are the property names. In fromJson, five
 * required values fail on null or absence, and the flags accepted and returnedToDraft are tracked
 * in a bit mask. When both flags were present, the plain constructor is used. Otherwise a cached
 * reflective constructor receives the mask, so the class's own defaults fill the absent flags.
 */
package com.alnevio.mobile.features.qbot

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.`internal`.Util.DEFAULT_CONSTRUCTOR_MARKER
import com.squareup.moshi.`internal`.Util.missingProperty
import com.squareup.moshi.`internal`.Util.unexpectedNull
import java.lang.reflect.Constructor

@Suppress("UnusedReceiverParameter")
internal class QbotSubmissionJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<QbotSubmission>() {
  /**
   * Positions are the indices selectName returns to fromJson's when branches.
   */
  private val options: JsonReader.Options = JsonReader.Options.of(
      "uuid",
      "body",
      "textRevision",
      "attachmentIds",
      "files",
      "accepted",
      "returnedToDraft"
  )

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
      emptySet(), "uuid")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(),
      "textRevision")

  private val stringSetAdapter: JsonAdapter<Set<String>> =
      moshi.adapter(Types.newParameterizedType(Set::class.java, String::class.java),
      emptySet(), "attachmentIds")

  private val fileListAdapter: JsonAdapter<List<QbotFile>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, QbotFile::class.java),
      emptySet(), "files")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(),
      "accepted")

  /**
   * Filled on the first reflective build and reused afterwards. A concurrent first use may look it
   * up twice.
   */
  @Volatile
  private var constructorCache: Constructor<QbotSubmission>? = null

  public override fun fromJson(reader: JsonReader): QbotSubmission {
    var uuid: String? = null
    var body: String? = null
    var textRevision: Long? = null
    var attachmentIds: Set<String>? = null
    var files: List<QbotFile>? = null
    // When a key is absent, these false values are only placeholders. The reflective call passes
    // them, but the set mask bit makes the constructor use its own default instead.
    var accepted: Boolean = false
    var returnedToDraft: Boolean = false
    // Bits 5 and 6 match the constructor positions of accepted and returnedToDraft. All other bits
    // stay set.
    var mask = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 ->
            uuid = stringAdapter.fromJson(reader) ?: throw unexpectedNull("uuid", "uuid", reader)
        1 ->
            body = stringAdapter.fromJson(reader) ?: throw unexpectedNull("body", "body", reader)
        2 ->
            textRevision = longAdapter.fromJson(reader) ?: throw unexpectedNull("textRevision",
                "textRevision", reader)
        3 ->
            attachmentIds = stringSetAdapter.fromJson(reader) ?: throw unexpectedNull("attachmentIds",
                "attachmentIds", reader)
        4 ->
            files = fileListAdapter.fromJson(reader) ?: throw unexpectedNull("files", "files",
                reader)
        // A JSON null for either flag throws unexpectedNull because the property is a non-null
        // Boolean. Only a real true or false clears the bit.
        5 -> {
          accepted = booleanAdapter.fromJson(reader) ?: throw unexpectedNull("accepted", "accepted",
              reader)
          mask = mask and 0xffffffdf.toInt()
        }
        6 -> {
          returnedToDraft = booleanAdapter.fromJson(reader) ?: throw
              unexpectedNull("returnedToDraft", "returnedToDraft", reader)
          mask = mask and 0xffffffbf.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xffffff9f is every bit set except 5 and 6, reached only when both flags appeared. For
    // example, JSON with accepted but no returnedToDraft leaves the mask at 0xffffffdf. The
    // reflective path then runs with bit 6 set, and returnedToDraft takes its declared default of
    // false.
    return if (mask == 0xffffff9f.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      QbotSubmission(
          uuid = uuid ?: throw missingProperty("uuid", "uuid", reader),
          body = body ?: throw missingProperty("body", "body", reader),
          textRevision = textRevision ?: throw missingProperty("textRevision", "textRevision", reader),
          attachmentIds = attachmentIds ?: throw missingProperty("attachmentIds", "attachmentIds",
              reader),
          files = files ?: throw missingProperty("files", "files", reader),
          accepted = accepted,
          returnedToDraft = returnedToDraft
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor = this.constructorCache ?: QbotSubmission::class.java.getDeclaredConstructor(String::class.java, String::class.java,
          Long::class.java, Set::class.java, List::class.java, Boolean::class.java,
          Boolean::class.java, Int::class.java, DEFAULT_CONSTRUCTOR_MARKER).also {
              this.constructorCache = it }
      // Required values are checked before the call, so absence fails with missingProperty. The
      // trailing null fills the marker parameter.
      localConstructor.newInstance(
          uuid ?: throw missingProperty("uuid", "uuid", reader),
          body ?: throw missingProperty("body", "body", reader),
          textRevision ?: throw missingProperty("textRevision", "textRevision", reader),
          attachmentIds ?: throw missingProperty("attachmentIds", "attachmentIds", reader),
          files ?: throw missingProperty("files", "files", reader),
          accepted,
          returnedToDraft,
          mask,
          null
      )
    }
  }

  /**
   * Writes every property in options order, including flags that are false. Reading the output
   * back therefore always takes the direct-constructor path.
   */
  public override fun toJson(writer: JsonWriter, value_: QbotSubmission?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("uuid")
    stringAdapter.toJson(writer, value_.uuid)
    writer.name("body")
    stringAdapter.toJson(writer, value_.body)
    writer.name("textRevision")
    longAdapter.toJson(writer, value_.textRevision)
    writer.name("attachmentIds")
    stringSetAdapter.toJson(writer, value_.attachmentIds)
    writer.name("files")
    fileListAdapter.toJson(writer, value_.files)
    writer.name("accepted")
    booleanAdapter.toJson(writer, value_.accepted)
    writer.name("returnedToDraft")
    booleanAdapter.toJson(writer, value_.returnedToDraft)
    writer.endObject()
  }

  public override fun toString(): String = buildString(36) {
      append("GeneratedJsonAdapter(").append("QbotSubmission").append(')') }
}
