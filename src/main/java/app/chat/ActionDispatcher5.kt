package app.chat

import voice.overlay.RealtimeVoiceController
import kotlin.jvm.functions.Function1
import app.model.AvailableModel
import app.voice4.RealtimeVoiceSession
import kotlin.jvm.internal.FunctionReference
import android.content.Context
import app.automation.AutomationDraft
import app.automation.AutomationViewModel2
import app.diagnostics.AppLocalization
import app.model.Approval
import app.model.AskUserPrompt
import app.model.ConversationThread
import app.model.WorkspaceNameMapper
import app.session3.VoiceInputSession

/** Bound function reference whose [invoke] picks its target by [dispatchIndex]. */
class ActionDispatcher5(
    arity: Int,
    receiver: Any?,
    owner: Class<*>,
    name: String,
    signature: String,
    flags: Int,
    val dispatchIndex: Int,
) : FunctionReference(arity, receiver, owner, name, signature, flags), Function1<Any?, Any?> {

    /**
     * A single branch on dispatchIndex serves every bound reference of this class, so each index
     * fixes both the receiver type and the argument type it casts to; a mismatched pair fails with
     * a ClassCastException at the cast.
     */
    override fun invoke(p1: Any?): Any? = when (dispatchIndex) {
        26 -> {
            (receiver as RealtimeVoiceSession).selectModel(p1 as AvailableModel)
            Unit
        }
        2 -> (receiver as AppLocalization).getDynamicTextOrNull(p1 as String)
        3 -> (receiver as AppLocalization).getStaticText(p1 as String)
        10 -> (receiver as WorkspaceNameMapper).applyWorkspaceName(p1 as ConversationThread)
        14 -> (receiver as VoiceInputSession).sendAudio(p1 as ByteArray)
        // The argument may be any Number and is narrowed with toInt before the resource lookup.
        15, 24 -> (receiver as Context).getString((p1 as Number).toInt())
        19 -> {
            (receiver as AutomationViewModel2).saveDraft(p1 as AutomationDraft)
            Unit
        }
        27 -> {
            (receiver as SessionController).reportPlanCardViewed(p1 as Approval)
            Unit
        }
        28 -> {
            (receiver as SessionController).trackQuestionViewed(p1 as AskUserPrompt)
            Unit
        }
        25 -> {
            (receiver as RealtimeVoiceController).hostSelector.invoke(p1 as String)
            Unit
        }
        else -> (receiver as SessionController).dispatchEvent(p1 as String)
    }
}
