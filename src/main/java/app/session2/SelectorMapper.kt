/*
 * Maps one value to a derived value by integer selector. The results include model fields,
 * hex-formatted bytes, pair halves, quoted or URL-encoded strings, and entries parsed from regex
 * matches. Each branch casts its input to the type it expects, so a value of the wrong type throws
 * ClassCastException.
 */
package app.session2

import app.model.Approval
import app.model.AskUserPrompt
import app.model.ConversationBackgroundTaskUpdate
import app.model.IconDefinitions
import app.model.MarkdownFragment
import app.model.Message2
import app.model.Narration
import app.model.ParsedEntry
import app.model.Thinking
import app.model.ToolUseBlock
import app.model.ToolUseUtils
import app.model.VmHistoryItem
import app.model.VmHistoryTurn
import java.net.URLEncoder
import java.util.Arrays
import java.util.regex.Pattern

/**
 * Property selectors and string transforms, picked by `selector`.
 */
class SelectorMapper(val selector: Int) : (Any?) -> Any? {
    override fun invoke(value: Any?): Any? = when (selector) {
        0 -> (value as VmHistoryTurn).input
        1 -> (value as VmHistoryTurn).turnID
        2 -> (value as VmHistoryItem).itemOrder
        3 -> (value as VmHistoryItem).itemID
        // Formats one byte as two lowercase hex digits, shared by selectors 4, 5, 11, 16 and 26;
        // 10 gives "0a", and -1 gives "ff".
        4 -> String.format("%02x", *Arrays.copyOf(arrayOf<Any?>((value as Byte)), 1))
        5 -> String.format("%02x", *Arrays.copyOf(arrayOf<Any?>((value as Byte)), 1))
        6 -> (value as Pair<*, *>).first
        7 -> (value as Pair<*, *>).second
        8 -> (value as Pair<*, *>).first
        9 -> (value as Pair<*, *>).second
        10 -> Pattern.quote((value as String))
        11 -> String.format("%02x", *Arrays.copyOf(arrayOf<Any?>((value as Byte)), 1))
        12 -> URLEncoder.encode((value as String), "UTF-8")
        13 -> (value as ConversationBackgroundTaskUpdate).position.asKey()
        14 -> IconDefinitions.reorderMessages((value as Message2).content)
        15 -> (value as MarkdownFragment).rawText
        16 -> String.format("%02x", *Arrays.copyOf(arrayOf<Any?>((value as Byte)), 1))
        17 -> ""
        18 -> (value as Message2).messageId
        19 -> (value as Narration).text
        20 -> (value as Thinking).text
        21 -> (value as ToolUseBlock).toolUse
        22 -> (value as Narration).text
        23 -> (value as Thinking).text
        // Only checks that the value is an Approval, then yields true; selector 25 does the same
        // for AskUserPrompt.
        24 -> { (value as Approval); true }
        25 -> { (value as AskUserPrompt); true }
        26 -> String.format("%02x", *Arrays.copyOf(arrayOf<Any?>((value as Byte)), 1))
        // Prefixes the string with its length, so "abc" becomes "3:abc".
        27 -> { value as String; "${value.length}:${value}" }
        28 -> {
            val mr = value as MatchResult
            val groups = mr.groupValues
            // Group 2 holds the command; if cleaning it yields null, the whole match maps to null.
            val cmd = ToolUseUtils.cleanValue(groups.get(2))
            if (cmd == null) null else {
                // An empty group 1 leaves the entry's second field null.
                val wd = groups.get(1).takeIf { it.length > 0 }
                val wdS = wd?.let { ToolUseUtils.cleanValue(it) }
                ParsedEntry(cmd, wdS)
            }
        }
        else -> run {
            // Takes group 1, trims whitespace, then strips brackets from both ends, so " [abc] "
            // gives "abc".
            val mr = value as MatchResult
            mr.groupValues.get(1).trim().toString().trim('[', ']') as Any?
        }
    }
}
