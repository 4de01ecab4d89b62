/*
 * Tags a plain string; toString prints Text(value=…) instead of the class name.
 */
package app.chat

data class TextContent(val value: String) : Tagged {

    override fun toString(): String = "Text(value=$value)"
}
