package app.serialization

import app.model.ErrorCode
import app.model.VmHistoryException
import com.squareup.moshi.Moshi

/** Decodes a VM history response body (UTF-8 JSON) with Moshi; a body that does not decode is an invalid response. */
class PayloadSerializer(private val moshi: Moshi) {
    fun <T : Any> deserialize(bytes: ByteArray, type: Class<T>): T =
        try {
            moshi.adapter(type).fromJson(String(bytes, Charsets.UTF_8))
        } catch (e: Exception) {
            throw VmHistoryException(ErrorCode.INVALID_RESPONSE)
        } ?: throw VmHistoryException(ErrorCode.INVALID_RESPONSE)
}
