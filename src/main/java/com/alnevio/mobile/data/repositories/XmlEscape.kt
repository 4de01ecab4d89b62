package com.alnevio.mobile.data.repositories

/**
 * The string with XML's five reserved characters escaped, as an attribute value of the uploaded-file tag
 * (app.session2.MultiCaseFunction kind 1) needs: `a "b" & <c>` becomes `a &quot;b&quot; &amp; &lt;c&gt;`.
 */
fun String.escapeXml(): String = buildString(length) {
    for (character in this@escapeXml) {
        when (character) {
            '&' -> append("&amp;")
            '<' -> append("&lt;")
            '>' -> append("&gt;")
            '"' -> append("&quot;")
            '\'' -> append("&apos;")
            else -> append(character)
        }
    }
}
