/*
 * Packs many small one-argument functions into one class. The caseIndex given at construction
 * picks the branch, and each invoke casts its argument to the type that branch needs. The branches
 * split a comma list, format image tags, filenames, quoted strings and hex bytes, pick a Pair
 * element as a Comparable, negate an Int, set up navigation arguments, or only cast. An argument
 * of the wrong type makes the cast throw instead of returning a value. Results are typed Any?, so
 * callers must know which type their index yields.
 */
package app.model

import androidx.navigation.NavArgumentBuilder
import androidx.navigation.NavType
import androidx.compose.ui.semantics.SemanticsPropertyReceiver

/**
 * caseIndex is fixed for the life of the instance, so one instance runs the same branch on every
 * call.
 */
public class FunctionDispatcher(public val caseIndex: Int) : (Any?) -> Any? {
    public override fun invoke(p0: Any?): Any? {
        when (caseIndex) {
            0 -> {
                // カンマ区切りの値を分割し、前後の空白と引用符を除去する
                val value = p0 as String
                // For the input ` a, "b" ,'',c` the pieces become "a", "b", an empty string and
                // "c". The empty piece is filtered out, the rest go through
                // ToolUseUtils.cleanValue, and any null result is dropped. The list is built in
                // full first and only then wrapped as a Sequence.
                return (value.split(*arrayOf(",")).map { it.trim().trim('"', '\'').trim() }
                        .filter { it.length > 0 }
                        .mapNotNull { ToolUseUtils.cleanValue(it) }).asSequence()
            }
            1 -> {
                // A null value is not rejected: it yields "[Image #null]", while 3 yields "[Image
                // #3]".
                val value = p0 as Int?
                return "[Image #$value]"
            }
            2 -> {
                val value = p0 as OutgoingFileAttachment
                return value.filename
            }
            3 -> {
                val value = p0 as String
                // The quotes are added without escaping, so the value a"b gives "a"b".
                return "\"$value\""
            }
            4 -> {
                // Cases 4, 6 and 8 return the first element, and cases 5, 7 and 9 return the
                // second, each as a nullable Comparable. A null element passes, while a non-null
                // element that is not Comparable makes the cast throw.
                val value = p0 as Pair<*, *>
                return value.first as Comparable<*>?
            }
            5 -> {
                val value = p0 as Pair<*, *>
                return value.second as Comparable<*>?
            }
            6 -> {
                val value = p0 as Pair<*, *>
                return value.first as Comparable<*>?
            }
            7 -> {
                val value = p0 as Pair<*, *>
                return value.second as Comparable<*>?
            }
            8 -> {
                val value = p0 as Pair<*, *>
                return value.first as Comparable<*>?
            }
            9 -> {
                val value = p0 as Pair<*, *>
                return value.second as Comparable<*>?
            }
            10 -> {
                val value = p0 as Byte
                // Formats one byte as two lowercase hex digits, so 10 gives "0a". A negative byte
                // is treated as unsigned, so -1 gives "ff".
                return String.format("%02x", value)
            }
            11 -> {
                // Makes the argument a string type that accepts null and defaults to null. The
                // builder is changed in place, so only Unit is returned.
                val value = p0 as NavArgumentBuilder
                val argument = value
                // The fields are set before value.defaultValue = null is called, so that call already sees the
                // updated state.
                argument.type = NavType.StringType
                argument.nullable = true
                value.defaultValue = null
                return Unit
            }
            // Cases 12 to 21 repeat case 11 line for line on the builder they receive.
            12 -> {
                val value = p0 as NavArgumentBuilder
                val argument = value
                argument.type = NavType.StringType
                argument.nullable = true
                value.defaultValue = null
                return Unit
            }
            13 -> {
                val value = p0 as NavArgumentBuilder
                val argument = value
                argument.type = NavType.StringType
                argument.nullable = true
                value.defaultValue = null
                return Unit
            }
            14 -> {
                val value = p0 as NavArgumentBuilder
                val argument = value
                argument.type = NavType.StringType
                argument.nullable = true
                value.defaultValue = null
                return Unit
            }
            15 -> {
                val value = p0 as NavArgumentBuilder
                val argument = value
                argument.type = NavType.StringType
                argument.nullable = true
                value.defaultValue = null
                return Unit
            }
            16 -> {
                val value = p0 as NavArgumentBuilder
                val argument = value
                argument.type = NavType.StringType
                argument.nullable = true
                value.defaultValue = null
                return Unit
            }
            17 -> {
                val value = p0 as NavArgumentBuilder
                val argument = value
                argument.type = NavType.StringType
                argument.nullable = true
                value.defaultValue = null
                return Unit
            }
            18 -> {
                val value = p0 as NavArgumentBuilder
                val argument = value
                argument.type = NavType.StringType
                argument.nullable = true
                value.defaultValue = null
                return Unit
            }
            19 -> {
                val value = p0 as NavArgumentBuilder
                val argument = value
                argument.type = NavType.StringType
                argument.nullable = true
                value.defaultValue = null
                return Unit
            }
            20 -> {
                val value = p0 as NavArgumentBuilder
                val argument = value
                argument.type = NavType.StringType
                argument.nullable = true
                value.defaultValue = null
                return Unit
            }
            21 -> {
                val value = p0 as NavArgumentBuilder
                val argument = value
                argument.type = NavType.StringType
                argument.nullable = true
                value.defaultValue = null
                return Unit
            }
            22 -> {
                // Cases 22, 23, 24 and 27 only check the argument's type and return Unit, and
                // nothing else is done with the value.
                p0 as Listing
                return Unit
            }
            23 -> {
                p0 as String
                return Unit
            }
            24 -> {
                p0 as SemanticsPropertyReceiver
                return Unit
            }
            // Cases 25 and 26 negate the Int, so 5 gives -5. Int.MIN_VALUE has no positive
            // counterpart and negates to itself.
            25 -> return -(p0 as Int)
            26 -> return -(p0 as Int)
            27 -> {
                p0 as SemanticsPropertyReceiver
                return Unit
            }
            28 -> {
                val value = p0 as NavArgumentBuilder
                // Unlike the other NavArgumentBuilder cases, this one sets only type and leaves
                // nullable and defaultValue unchanged.
                value.type = NavType.StringType
                return Unit
            }
            else -> {
                // Any index outside 0 to 28 falls through to this branch, so an unexpected index
                // is cast to NavArgumentBuilder.
                val value = p0 as NavArgumentBuilder
                val argument = value
                argument.type = NavType.StringType
                argument.nullable = true
                value.defaultValue = null
                return Unit
            }
        }
    }
}
