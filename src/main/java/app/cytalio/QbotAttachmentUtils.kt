/*
 * Decides which chat items count as image attachments and merges runs of adjacent images into
 * groups. isImageItem and isImageFile share the imageExtensions set, and groupItems calls
 * isImageItem on each item and on the last item of the group it is building.
 */
package app.cytalio

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.alnevio.mobile.features.qbot.QbotItem

/**
 * 图片附件检测与分组的工具函数。
 */
object QbotAttachmentUtils {
    /** 带有 JPEG 缩略图（1..32768 字符）且类型或扩展名为图片的条目才视为图片。 */
    fun QbotItem.isImageItem(): Boolean {
        val summary = this.summary
        val type = (summary.mimeType ?: "").lowercase()
        val extension = (summary.fileName ?: "").substringAfterLast('.', "").lowercase()
        // An item with no artifact is never an image, whatever its MIME type or name.
        if (QbotItemArtifacts.artifactOf(this) != null) {
            val thumbnail = summary.thumbnail
            if (thumbnail != null && thumbnail.mimeType == "image/jpeg") {
                val length = thumbnail.data?.length ?: 0
                if (length in 1..32768) {
                    // A bare type such as "png" also passes, and "Photo.JPG" passes by its
                    // extension after lowercasing.
                    return type.startsWith("image/") || type in imageExtensions || extension in imageExtensions
                }
            }
        }
        return false
    }

    /**
     * Same type and extension test as isImageItem, without the artifact and thumbnail checks; the
     * "image/" prefix is matched on type as given.
     */
    fun isImageFile(name: String, type: String): Boolean {
        return type.startsWith("image/") || type.lowercase() in imageExtensions || name.substringAfterLast('.', "").lowercase() in imageExtensions
    }

    // 从后往前遍历，相邻的图片条目合并到同一组
    fun groupItems(items: List<QbotItem>): List<List<QbotItem>> {
        val result = ArrayList<MutableList<QbotItem>>()
        // Example: items A (image), B (image), C (text) are visited C, B, A and build [[C], [B,
        // A]]; reversing the outer list yields [[B, A], [C]], so each group keeps its visiting
        // order.
        for (item in items.asReversed()) {
            if (item.isImageItem() && result.lastOrNull()?.lastOrNull()?.isImageItem() == true) {
                result.last() += item
            } else {
                result += mutableListOf(item)
            }
        }
        return result.asReversed()
    }

    val imageExtensions = setOf(
        "png", "jpg", "jpeg", "webp", "gif", "bmp",
        "heic", "heif", "avif", "svg"
    )
}
