/*
 * Holds promotion text in English and Chinese and reduces it to a LocalizedText, or to null.
 */
package com.alnevio.mobile.data.repositories

import com.squareup.moshi.JsonClass
import app.model.LocalizedText

/**
 * 折扣活动文案的 wire 形态:{en, zh}。Promotion 接口就用它表达 badge / description。
 */
@JsonClass(generateAdapter = true)
data class AvailableModelPromotionTextDTO(
    val en: String? = null,
    val zh: String? = null,
) {
    /** 任一侧非空即返回 LocalizedText;两侧都空返回 null。 */
    fun normalized(): LocalizedText? {
        // Each side is trimmed, so text made only of spaces counts as absent, and LocalizedText
        // receives the trimmed values.
        val enT = en?.trim()?.takeIf { it.isNotEmpty() }
        val zhT = zh?.trim()?.takeIf { it.isNotEmpty() }
        return if (enT == null && zhT == null) null else LocalizedText(en = enT, zh = zhT)
    }
}
