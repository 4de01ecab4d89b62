package app.chat

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi

/**
 * The value suppliers of chat's lazy fields, chosen by [kind]: 17 is the JSON reader of the question
 * parsers (QuestionParser.defaultOptions), any JSON value as maps, lists and primitives.
 */
class ValueProvider(private val kind: Int) : () -> Any? {
    override fun invoke(): Any? = when (kind) {
        17 -> Moshi.Builder().build().adapter(Any::class.java) as JsonAdapter<Any>
        else -> throw IllegalArgumentException("no value of kind $kind")
    }
}
