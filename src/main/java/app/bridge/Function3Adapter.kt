/*
 * Wraps several three-argument operations in one function-reference class and selects the one to
 * run by `opIndex`. It forwards to a command dispatcher, a request runner, saving the qbot
 * position, chat approval handling, artifact thumbnail loading, automation session updates and
 * page switching. For suspending targets the third argument is the `Continuation`, and whatever
 * the callee returns is passed straight back from `invoke`. Branches that call `handleApproval`
 * return `Unit` instead.
 */
package app.bridge

import kotlin.coroutines.Continuation
import app.automation.AutomationSessionRepository
import app.chat.ChatViewModel
import qbot.QbotState
import app.cytalio.QbotViewModel
import kotlin.jvm.functions.Function3
import app.model.Approval
import app.model.AutomationSessionIdentity
import app.model.DeliveredArtifactFile
import app.model.PermissionDecision
import app.services.CommandDispatcher
import app.services.DispatchRequest
import app.services.RequestRunner
import com.alnevio.mobile.features.qbot.QbotPosition
import kotlin.jvm.internal.FunctionReferenceImpl
import kotlin.Unit
import app.automation.updateSession
import app.chat.artifactRepository
import app.chat.handleApproval
import app.chat.pageSwitcher
import app.cytalio.savePosition

class Function3Adapter(
    arity: Int,
    receiver: Any?,
    owner: Class<*>,
    name: String,
    signature: String,
    flags: Int,
    @JvmField val opIndex: Int,
) : FunctionReferenceImpl(arity, receiver, owner, name, signature, flags), Function3<Any?, Any?, Any?, Any?> {

    /**
     * This constructor always uses index 10, so `invoke` runs the thumbnail branch, which matches
     * the `loadArtifactThumbnail` name and signature given here.
     */
    constructor(viewModel: ChatViewModel) : this(
        3,
        viewModel,
        ChatViewModel::class.java,
        "loadArtifactThumbnail",
        "loadArtifactThumbnail(Lcom/alnevio/mobile/domain/entities/DeliveredArtifactFile;ILkotlin/coroutines/Continuation;)Ljava/lang/Object;",
        0,
        10,
    )

    override fun invoke(p0: Any?, p1: Any?, p2: Any?): Any? = when (opIndex) {
        // Indexes 1, 2 and 3 run the same dispatch with the three strings in the same order.
        1 -> (receiver as CommandDispatcher).dispatch(p0 as String, p1 as String, p2 as String)

        2 -> (receiver as CommandDispatcher).dispatch(p0 as String, p1 as String, p2 as String)

        3 -> (receiver as CommandDispatcher).dispatch(p0 as String, p1 as String, p2 as String)

        // The request and callback may be null, and the runner's result is returned as is.
        4 -> (receiver as RequestRunner).run(p0 as DispatchRequest?, p1 as Function0<*>?, p2 as Continuation<Any?>?)

        // `savePosition` is called as a static-style helper with the view model passed explicitly
        // as its first argument.
        5 -> QbotViewModel.savePosition(
            receiver as QbotViewModel,
            p0 as QbotState?,
            p1 as QbotPosition?,
            p2 as Continuation<Any?>?,
        )

        // Indexes 6–9, 13 and 14 all make the same approval call, and the note may be null.
        6 -> {
            (receiver as ChatViewModel).handleApproval(
                p0 as Approval,
                p1 as PermissionDecision,
                p2 as String?,
            )
            Unit
        }

        7 -> {
            (receiver as ChatViewModel).handleApproval(
                p0 as Approval,
                p1 as PermissionDecision,
                p2 as String?,
            )
            Unit
        }

        8 -> {
            (receiver as ChatViewModel).handleApproval(
                p0 as Approval,
                p1 as PermissionDecision,
                p2 as String?,
            )
            Unit
        }

        9 -> {
            (receiver as ChatViewModel).handleApproval(
                p0 as Approval,
                p1 as PermissionDecision,
                p2 as String?,
            )
            Unit
        }

        // The size argument is converted with `toInt()`, so a `Long` of 128 becomes 128.
        10 -> (receiver as ChatViewModel).artifactRepository.loadThumbnail(
            p0 as DeliveredArtifactFile?,
            (p1 as Number).toInt(),
            p2 as Continuation<Any?>?,
        )

        // The session update's result, including any suspension result, is returned as is.
        12 -> (receiver as AutomationSessionRepository).updateSession(
            p0 as AutomationSessionIdentity?,
            p1 as String?,
            p2 as Continuation<Any?>?,
        )

        13 -> {
            (receiver as ChatViewModel).handleApproval(
                p0 as Approval,
                p1 as PermissionDecision,
                p2 as String?,
            )
            Unit
        }

        14 -> {
            (receiver as ChatViewModel).handleApproval(
                p0 as Approval,
                p1 as PermissionDecision,
                p2 as String?,
            )
            Unit
        }

        15 -> {
            // The first argument can only ever be null.
            p0 as Nothing?
            (receiver as ChatViewModel).pageSwitcher.switchTo(
                (p1 as Number).toInt(),
                p2 as Continuation<Any?>?,
            )
        }

        else -> {
            // The first argument can only ever be null.
            p0 as Nothing?
            (receiver as ChatViewModel).pageSwitcher.switchTo(
                (p1 as Number).toInt(),
                p2 as Continuation<Any?>?,
            )
        }
    }

}
