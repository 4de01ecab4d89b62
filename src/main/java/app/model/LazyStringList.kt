/*
 * Read-only window of count strings over text, starting at entry start; each entry is a varint in
 * reader's bytes, and two tables, one slot per 256 entries, give each block's first byte offset
 * and text position.
 */
package app.model

import pool.ByteArrayPool

/**
 * LazyStringList：按索引懒解码的 List<String> 实现，每 256 个字符串一个索引块 */
class LazyStringList(
  private val text: String,
  private val count: Int,
  private val start: Int,
  private val blockOffsets: IntArray,
  private val blockStarts: IntArray,
  private val reader: ByteArrayPool
) : AbstractList<String>() {

  override val size: Int
    get() = count

  override fun get(index: Int): String {
    if (index < 0 || index >= count) throw IndexOutOfBoundsException("index: $index, size: $count")

    val absolute = start + index
    // Entry 600 falls in block 2 with remainder 88, so 88 varints are skipped before the target is
    // read.
    val blockIndex = absolute / 256
    var offset = blockStarts[blockIndex]
    var charPos = blockOffsets[blockIndex]
    val remainder = absolute % 256

    // 解码块内前 remainder 个字符串以定位起始位置
    for (idx in 0 until remainder) {
      var mask = 0
      var shift = 0
      while (true) {
        val b = (reader.data as ByteArray)[offset++].toInt()
        // Seven value bits per byte, lowest group first; a byte with its high bit clear ends the
        // varint.
        mask = mask or ((b and 0x7F) shl shift)
        if ((b and 0x80) == 0) break
        shift += 7
      }
      charPos += mask ushr 2  // 跳到下一个字符串的起始位置
    }

    // 读取目标字符串
    var strLen = 0
    var shift = 0
    while (true) {
      val b = (reader.data as ByteArray)[offset++].toInt()
      strLen = strLen or ((b and 0x7F) shl shift)
      if ((b and 0x80) == 0) {
        break
      }
      shift += 7
    }

    // Bits above the low two give the span, the low two trim its tail: value 26 gives span 6 and
    // trim 2, so end is charPos + 4.
    val end = charPos + (strLen ushr 2) - (strLen and 3)
    if (charPos == end) return ""

    // 检查是否是双引号字符串
    val firstChar = text[charPos]
    if (firstChar != '"') {
      return text.substring(charPos, end)
    }

    // 处理双引号字符串，处理转义的双引号
    val result = StringBuilder()
    // A doubled quote yields one quote; after the first lone quote, every remaining character
    // before end is copied as is.
    var outside = true
    var i = charPos + 1

    while (i < end) {
      val c = text[i]
      if (outside && c == '"') {
        if (i + 1 < end && text[i + 1] == '"') {
          result.append('"')
          i += 2
        } else {
          outside = false
          i += 1
        }
      } else {
        result.append(c)
        i += 1
      }
    }

    return result.toString()
  }
}
