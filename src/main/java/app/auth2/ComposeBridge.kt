@file:JvmName("ComposeBridge")

package app.auth2

import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue

/*
 * Compose members whose JVM names Kotlin mangles (value-class parameters) or hides, under plain names for the sign-in
 * screens' Java frames (StringValueAction, PasswordEntryEffect), as app/chat/LibraryBridge.kt does for chat's.
 */

/** A field value of [text] with its selection at [selection] (a TextRange's packed start and end). */
fun textFieldValue(text: String, selection: Long): TextFieldValue =
    TextFieldValue(text, TextRange((selection ushr 32).toInt(), selection.toInt()))

/** Moves focus to [requester]'s field. */
fun requestFocus(requester: FocusRequester) = requester.requestFocus()
