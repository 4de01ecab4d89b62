/*
 * Reads and writes ArtifactListResponse.Entry as a JSON object with Moshi, where each of its 19
 * properties is nullable. fromJson walks the object once, storing each listed name into a local
 * and clearing that name's bit in a 32-bit mask, while unknown names are skipped. If all 19 bits
 * end up cleared, it calls the plain constructor. Otherwise it passes the mask to Entry's
 * default-arguments constructor, which is found by reflection on first need and cached, so absent
 * names take whatever defaults Entry declares. toJson writes all 19 names back in the same order
 * through the shared per-type adapters.
 */
package com.alnevio.mobile.data.repositories

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * Child adapters are resolved once from the given Moshi instance when the adapter is constructed,
 * then reused for every call.
 */
public class ArtifactListResponse_EntryJsonAdapter(moshi: Moshi) :
    JsonAdapter<ArtifactListResponse.Entry>() {
  /**
   * The position of each name is both the index selectName returns and the bit cleared in the
   * mask, so it must stay aligned with the when cases below and with the constructor parameter
   * order. Names such as mime_type, mime and content_type are separate properties, each kept as
   * read.
   */
  private val options: JsonReader.Options = JsonReader.Options.of(
      "filename", 
      "name", 
      "source_path", 
      "path", 
      "display_path", 
      "relative_path", 
      "group", 
      "kind", 
      "mime_type", 
      "mime", 
      "content_type", 
      "size_bytes", 
      "size", 
      "created_at", 
      "mtime", 
      "additions", 
      "deletions", 
      "is_new", 
      "artifact_id"
  )

  /**
   * One String adapter serves all twelve string properties; the last argument is only a label, so
   * it reads filename whichever property uses it.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "filename")

  private val groupAdapter: JsonAdapter<ArtifactListResponse.Entry.Group?> =
      moshi.adapter(ArtifactListResponse.Entry.Group::class.java, emptySet(), "group")

  /**
   * Boxed Long, so a JSON null reads as null; it is shared by size_bytes and size.
   */
  private val sizeBytesAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType,
      emptySet(), "sizeBytes")

  private val mtimeAdapter: JsonAdapter<Double?> = moshi.adapter(Double::class.javaObjectType,
      emptySet(), "mtime")

  /**
   * Shared by additions and deletions.
   */
  private val additionsAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "additions")

  private val isNewAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
      emptySet(), "isNew")

  @Volatile
  private var cachedConstructor: Constructor<ArtifactListResponse.Entry>? = null

  override fun toString(): String = buildString(48) {
      append("GeneratedJsonAdapter(").append("ArtifactListResponse.Entry").append(')')
    }

  public override fun fromJson(reader: JsonReader): ArtifactListResponse.Entry {
    // Starts with all 32 bits set, and each case below clears bit i for option i, so a bit still
    // set afterwards means name i never appeared. A name given with JSON null still clears its
    // bit, so an explicit null replaces the default with null.
    var _mask0 = -1
    reader.beginObject()
    var filename: String? = null
    var name: String? = null
    var sourcePath: String? = null
    var path: String? = null
    var displayPath: String? = null
    var relativePath: String? = null
    var group: ArtifactListResponse.Entry.Group? = null
    var kind: String? = null
    var mimeType: String? = null
    var mime: String? = null
    var contentType: String? = null
    var sizeBytes: Long? = null
    var size: Long? = null
    var createdAt: String? = null
    var mtime: Double? = null
    var additions: Int? = null
    var deletions: Int? = null
    var isNew: Boolean? = null
    var artifactId: String? = null
    while (reader.hasNext()) {
      // A listed name returns its option index, and -1 skips both name and value. A repeated name
      // overwrites the earlier value.
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          filename = stringAdapter.fromJson(reader)
          // 0xfffffffe is ~1 and clears bit 0 for filename; each later case clears the next bit,
          // up to bit 18 for artifact_id.
          _mask0 = _mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          name = stringAdapter.fromJson(reader)
          _mask0 = _mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          sourcePath = stringAdapter.fromJson(reader)
          _mask0 = _mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          path = stringAdapter.fromJson(reader)
          _mask0 = _mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          displayPath = stringAdapter.fromJson(reader)
          _mask0 = _mask0 and 0xffffffef.toInt()
        }
        5 -> {
          relativePath = stringAdapter.fromJson(reader)
          _mask0 = _mask0 and 0xffffffdf.toInt()
        }
        6 -> {
          group = groupAdapter.fromJson(reader)
          _mask0 = _mask0 and 0xffffffbf.toInt()
        }
        7 -> {
          kind = stringAdapter.fromJson(reader)
          _mask0 = _mask0 and 0xffffff7f.toInt()
        }
        8 -> {
          mimeType = stringAdapter.fromJson(reader)
          _mask0 = _mask0 and 0xfffffeff.toInt()
        }
        9 -> {
          mime = stringAdapter.fromJson(reader)
          _mask0 = _mask0 and 0xfffffdff.toInt()
        }
        10 -> {
          contentType = stringAdapter.fromJson(reader)
          _mask0 = _mask0 and 0xfffffbff.toInt()
        }
        11 -> {
          sizeBytes = sizeBytesAdapter.fromJson(reader)
          _mask0 = _mask0 and 0xfffff7ff.toInt()
        }
        12 -> {
          size = sizeBytesAdapter.fromJson(reader)
          _mask0 = _mask0 and 0xffffefff.toInt()
        }
        13 -> {
          createdAt = stringAdapter.fromJson(reader)
          _mask0 = _mask0 and 0xffffdfff.toInt()
        }
        14 -> {
          mtime = mtimeAdapter.fromJson(reader)
          _mask0 = _mask0 and 0xffffbfff.toInt()
        }
        15 -> {
          additions = additionsAdapter.fromJson(reader)
          _mask0 = _mask0 and 0xffff7fff.toInt()
        }
        16 -> {
          deletions = additionsAdapter.fromJson(reader)
          _mask0 = _mask0 and 0xfffeffff.toInt()
        }
        17 -> {
          isNew = isNewAdapter.fromJson(reader)
          _mask0 = _mask0 and 0xfffdffff.toInt()
        }
        18 -> {
          artifactId = stringAdapter.fromJson(reader)
          _mask0 = _mask0 and 0xfffbffff.toInt()
        }
        else -> {
        }
      }
    }
    reader.endObject()
    // 0xfff80000 has bits 0 to 18 clear and bits 19 to 31 set, which happens only when all 19
    // names were present, so no defaults are needed. Example: a payload missing only mtime leaves
    // bit 14 set, giving 0xfff84000, and falls through to the reflective path.
    if (_mask0 == 0xfff80000.toInt()) {
      // Every property was read, so no defaults are needed
      return ArtifactListResponse.Entry(
        filename = filename,
        name = name,
        sourcePath = sourcePath,
        path = path,
        displayPath = displayPath,
        relativePath = relativePath,
        group = group,
        kind = kind,
        mimeType = mimeType,
        mime = mime,
        contentType = contentType,
        sizeBytes = sizeBytes,
        size = size,
        createdAt = createdAt,
        mtime = mtime,
        additions = additions,
        deletions = deletions,
        isNew = isNew,
        artifactID = artifactId
      )
    }
    // The volatile field is read once into a local, so the null check and the call below see the
    // same reference.
    @Suppress("UNCHECKED_CAST")
    var localConstructor = cachedConstructor
    if (localConstructor == null) {
      // There are 21 parameters: the 19 properties in declaration order, then the Int mask and the
      // DefaultConstructorMarker of Kotlin's default-arguments constructor. Any type mismatch here
      // makes getDeclaredConstructor throw NoSuchMethodException.
      val paramTypes = arrayOfNulls<Class<*>?>(21)
      paramTypes[0] = String::class.java
      paramTypes[1] = String::class.java
      paramTypes[2] = String::class.java
      paramTypes[3] = String::class.java
      paramTypes[4] = String::class.java
      paramTypes[5] = String::class.java
      paramTypes[6] = ArtifactListResponse.Entry.Group::class.java
      paramTypes[7] = String::class.java
      paramTypes[8] = String::class.java
      paramTypes[9] = String::class.java
      paramTypes[10] = String::class.java
      // Boxed classes match the nullable numeric and Boolean properties; only the mask at index 19
      // uses a primitive int.
      paramTypes[11] = Long::class.javaObjectType
      paramTypes[12] = Long::class.javaObjectType
      paramTypes[13] = String::class.java
      paramTypes[14] = Double::class.javaObjectType
      paramTypes[15] = Int::class.javaObjectType
      paramTypes[16] = Int::class.javaObjectType
      paramTypes[17] = Boolean::class.javaObjectType
      paramTypes[18] = String::class.java
      paramTypes[19] = Int::class.javaPrimitiveType
      // The marker slot is always passed null; only its type matters for picking the constructor.
      paramTypes[20] = Util.DEFAULT_CONSTRUCTOR_MARKER

      localConstructor =
          ArtifactListResponse.Entry::class.java.getDeclaredConstructor(*paramTypes)
      this.cachedConstructor = localConstructor
    }
    // A set bit i in the mask makes the constructor ignore argument i and use its default instead.
    // Example: with only filename read, the mask is 0xfffffffe, so properties 1 to 18 take
    // defaults.
    return localConstructor!!.newInstance(
      filename,
      name,
      sourcePath,
      path,
      displayPath,
      relativePath,
      group,
      kind,
      mimeType,
      mime,
      contentType,
      sizeBytes,
      size,
      createdAt,
      mtime,
      additions,
      deletions,
      isNew,
      artifactId,
      _mask0,
      null
    )
  }

  /**
   * All 19 names are written even when a value is null; whether that null is emitted or the name
   * dropped depends on the writer's serializeNulls setting. A null Entry itself throws.
   */
  public override fun toJson(writer: JsonWriter, `value_`: ArtifactListResponse.Entry?) {
    if (`value_` == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("filename")
    stringAdapter.toJson(writer, `value_`.filename)
    writer.name("name")
    stringAdapter.toJson(writer, `value_`.name)
    writer.name("source_path")
    stringAdapter.toJson(writer, `value_`.sourcePath)
    writer.name("path")
    stringAdapter.toJson(writer, `value_`.path)
    writer.name("display_path")
    stringAdapter.toJson(writer, `value_`.displayPath)
    writer.name("relative_path")
    stringAdapter.toJson(writer, `value_`.relativePath)
    writer.name("group")
    groupAdapter.toJson(writer, `value_`.group)
    writer.name("kind")
    stringAdapter.toJson(writer, `value_`.kind)
    writer.name("mime_type")
    stringAdapter.toJson(writer, `value_`.mimeType)
    writer.name("mime")
    stringAdapter.toJson(writer, `value_`.mime)
    writer.name("content_type")
    stringAdapter.toJson(writer, `value_`.contentType)
    writer.name("size_bytes")
    sizeBytesAdapter.toJson(writer, `value_`.sizeBytes)
    writer.name("size")
    sizeBytesAdapter.toJson(writer, `value_`.size)
    writer.name("created_at")
    stringAdapter.toJson(writer, `value_`.createdAt)
    writer.name("mtime")
    mtimeAdapter.toJson(writer, `value_`.mtime)
    writer.name("additions")
    additionsAdapter.toJson(writer, `value_`.additions)
    writer.name("deletions")
    additionsAdapter.toJson(writer, `value_`.deletions)
    writer.name("is_new")
    isNewAdapter.toJson(writer, `value_`.isNew)
    writer.name("artifact_id")
    // The artifactID property goes out under artifact_id, the same name fromJson reads as option
    // 18.
    stringAdapter.toJson(writer, `value_`.artifactID)
    writer.endObject()
  }
}
