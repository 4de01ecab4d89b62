/*
 * Implements a one-argument callback whose behavior is picked by an integer kind, using seven
 * untyped slots that each secondary constructor fills in its own order. invoke handles only kind 8
 * and throws IllegalStateException for any other kind. Kind 8 filters TextFieldValue edits. When
 * no IME composition is active, it accepts a text change only if it is a pure deletion from the
 * base value. Otherwise it restores that base and calls onRevert.
 */
package app.ui

import android.app.Application
import android.content.Context
import android.net.Uri
import android.view.ViewGroup
import androidx.activity.result.ActivityResult
import androidx.compose.runtime.MutableState
import androidx.compose.ui.platform.ClipboardManager
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.input.TextFieldValue
import app.chat.ConversationImageDraft
import app.chat.SessionController
import app.auth3.PrivacyConsentGateway
import app.auth3.AuthSessionManager
import app.diagnostics.BuildInfo
import app.cache2.ConversationDao
import app.navigation.NavigationState
import app.startup.AppScope
import app.auth3.AppVariantHolder
import app.diagnostics.EncryptedPrefsStore
import app.diagnostics.LogLevel
import app.diagnostics.MachineTokenProvider
import app.voice.text.WebViewFactory
import app.voice.text.CaptchaKind as WebViewPurpose
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import androidx.compose.runtime.MutableIntState
import androidx.compose.ui.focus.FocusManager

/**
 * invoke reads the slots by position and casts them, so an argument stored in a slot other than
 * the one its kind casts from fails with ClassCastException on the first call.
 */
class DispatchLambda(
    @JvmField val owner: Any?,
    @JvmField val first: Any?,
    @JvmField val second: Any?,
    @JvmField val extra: Any?,
    @JvmField val text: Any?,
    @JvmField val label: Any?,
    @JvmField val handler: Any?,
    @JvmField val kind: Int,
) : Function1<Any?, Any?> {

    constructor(
        scope: CoroutineScope, pendingExport: MutableState<*>, isSaving: MutableState<*>,
        context: Context, fileName: String, onSaved: () -> Unit, title: String,
    ) : this(scope, pendingExport, isSaving, context, fileName, title, onSaved, 0)

    constructor(
        attempt: MutableState<*>, photoStartMs: MutableState<*>, activePicker: MutableState<*>,
        draftImages: MutableState<*>, session: SessionController, limitNotice: String,
        onDraftImagesChange: MutableState<*>,
    ) : this(activePicker, attempt, photoStartMs, draftImages, limitNotice, session, onDraftImagesChange, 4)

    /**
     * Kind 8 layout: initialValue goes to owner, composingBase to first, fieldValue to second,
     * isPlaceholder to extra, currentText to text, onTextChange to label and onRevert to handler.
     */
    constructor(
        initialValue: TextFieldValue, isPlaceholder: (String) -> Boolean, currentText: String,
        onTextChange: (String) -> Unit, onRevert: () -> Unit, composingBase: MutableState<*>,
        fieldValue: MutableState<*>,
    ) : this(initialValue, composingBase, fieldValue, isPlaceholder, currentText, onTextChange, onRevert, 8)

    constructor(
        dao: ConversationDao, sid: String, fromServer: List<*>, fromLocal: List<*>,
        offset: Int?, cursor: String, limit: Int?,
    ) : this(dao, fromServer, fromLocal, offset, sid, cursor, limit, 2)

    constructor(
        focus: FocusManager, scope: CoroutineScope, isLoading: MutableState<*>, error: MutableState<*>,
        session: SessionController, key: String, legacyUrl: String,
    ) : this(scope, isLoading, error, focus, key, legacyUrl, session, 5)

    constructor(
        url: String, progress: MutableIntState, pageTitle: MutableState<*>, isLoading: MutableState<*>,
        baseHost: String, trustedHosts: Set<*>, host: String,
    ) : this(progress, pageTitle, isLoading, trustedHosts, url, baseHost, host, 7)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?): Any? {
        return when (kind) {
            8 -> {
                val initialValue = owner as TextFieldValue
                val isPlaceholder = extra as (String) -> Boolean
                val currentText = text as String
                val onTextChange = label as (String) -> Unit
                val onRevert = handler as () -> Unit
                val composingBase = first as MutableState<TextFieldValue?>
                val fieldValue = second as MutableState<TextFieldValue>
                val next = p1 as TextFieldValue
                val composition = next.composition
                val annotated = next.annotatedString
                // A value recorded at composition start wins over initialValue, so edits are
                // judged against the text as it was before the IME began composing.
                val base = composingBase.value ?: initialValue
                if (composition == null) {
                    val newText = annotated.text
                    val baseAnnotated = base.annotatedString
                    // Equal text, such as a selection move, and any text the isPlaceholder
                    // predicate accepts both skip the deletion check and fall through to the
                    // accepting path below.
                    if (newText != baseAnnotated.text && !isPlaceholder(newText)) {
                        val oldText = baseAnnotated.text
                        // A plain deletion removes one contiguous run and keeps the rest of the text
                        val isDeletion = if (newText.length < oldText.length) {
                            // Null means newText is a prefix of oldText, so only a tail was cut,
                            // as with 'hello world' to 'hello'.
                            val firstDiff = newText.indices.firstOrNull { newText[it] != oldText[it] }
                            if (firstDiff != null) {
                                // Compares the rest of newText with the same-length tail of
                                // oldText. For 'abcdef' to 'abef', firstDiff is 2 and 'ef' matches
                                // 'ef', so it counts as a deletion. For 'abcdef' to 'abXf', 'Xf'
                                // is compared with 'ef' and the match fails.
                                newText.regionMatches(
                                    firstDiff, oldText, oldText.length + firstDiff - newText.length,
                                    newText.length - firstDiff, false,
                                )
                            } else {
                                true
                            }
                        } else {
                            // Equal or greater length, which covers a replacement or an insertion,
                            // never counts as a deletion.
                            false
                        }
                        // Anything other than a plain deletion restores the previous value
                        if (!isDeletion || isPlaceholder(oldText)) {
                            composingBase.value = null
                            fieldValue.value = base
                            // The text callback fires only when the restored text differs from the
                            // text the caller currently holds.
                            if (oldText != currentText) {
                                onTextChange(oldText)
                            }
                            onRevert()
                            return Unit
                        }
                    }
                }
                if (composition == null) {
                    composingBase.value = null
                } else if (composingBase.value == null) {
                    // The first call of a composition records initialValue, and later calls keep
                    // that record until composition becomes null.
                    composingBase.value = initialValue
                }
                fieldValue.value = next
                if (annotated.text != currentText) {
                    onTextChange(annotated.text)
                }
                Unit
            }
            else -> throw IllegalStateException("DispatchLambda: no kind ${kind}") // the other kinds wait on classes no built file holds; they stand in DispatchLambda_uncalled.kt
        }
    }
}
