/*
 * Quick-start guide entry; title and prompt keep their string maps' insertion order.
 */
package app.chat

import java.util.LinkedHashMap

data class QuickStartGuideItem(

    val id: String,

    val type: QuickStartType,

    val icon: String?,

    val title: LinkedHashMap<String, String>,

    val prompt: LinkedHashMap<String, String>,

    val order: Int,

)
