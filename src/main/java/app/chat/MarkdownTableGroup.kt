/*
 * Holds one slice of a Markdown table as header and body text, plus its row offset and whether it
 * is the final group. Given three lines h1, h2 and r1, the text constructor yields header h1 and
 * h2 joined by a newline and body r1, while a single line leaves the body empty.
 */
package app.chat

import app.bridge.StringFormatter
import app.core2.HashCombiner
import app.startup2.TextUtils2

internal class MarkdownTableGroup(internal val rowOffset: Int, internal val header: String, internal val body: String, internal val finalGroup: Boolean) {
    // The first two lines form the header, the remaining lines the body.
    constructor(text: String, rowOffset: Int, finalGroup: Boolean) : this(rowOffset, text.lines().take(2).joinToString("\n"), text.lines().drop(2).joinToString("\n"), finalGroup)

    fun render(): String {
        // An empty body returns the header alone, so no newline is added after it.
        return if (this.body.length == 0) this.header else {
            StringFormatter.joinWithSeparator(this.header, "\n", this.body)
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is MarkdownTableGroup) {
            return false
        }
        val that = other as MarkdownTableGroup
        return this.header == that.header && this.body == that.body && this.rowOffset == that.rowOffset && this.finalGroup == that.finalGroup
    }

    override fun hashCode(): Int {
        // Hashes the same four fields that equals compares, so equal groups always get equal
        // hashes.
        val headerBodyHash = StringFormatter.combineHash(this.header.hashCode().times(31), 31, this.body)
        return HashCombiner.combine(this.rowOffset, headerBodyHash, 31) + this.finalGroup.hashCode()
    }

    override fun toString(): String {
        return TextUtils2.buildStrings("MarkdownTableGroup(header=", this.header, ", body=", this.body, ", rowOffset=").append(this.rowOffset).append(", finalGroup=").append(this.finalGroup).append(")").toString()
    }
}
