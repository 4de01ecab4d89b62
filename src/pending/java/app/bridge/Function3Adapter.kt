package app.bridge

import android.view.View
import app.account.AccountApi
import app.async.Resumable
import app.automation.AutomationSessionRepository
import app.chat.ChatViewModel
import app.dragdrop.DragShadowPainter
import app.features.QbotState
import app.features.QbotViewModel
import app.functions.Action
import kotlin.jvm.functions.Function3
import app.functions.UnaryFunction
import app.geometry.PackedSize
import app.model.Approval
import app.model.AutomationSessionIdentity
import app.model.DeliveredArtifactFile
import app.model.DeploymentTarget
import app.model.PermissionDecision
import app.services.CommandDispatcher
import app.services.DispatchRequest
import app.chat.RequestRunner
import app.units.ScreenDensity
import com.alnevio.mobile.features.qbot.QbotPosition
import kotlin.jvm.internal.FunctionReferenceImpl
import kotlin.Unit

/**
 * Routes a three-argument call to its receiver according to opIndex. A receiver or argument of the
 * wrong type throws ClassCastException.
 */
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
     * Binds loadArtifactThumbnail with opIndex 10, which is the branch that calls
     * artifactRepository.loadThumbnail. The three parameters in the signature are the file, an int
     * and a Continuation.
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

    /**
     * Any opIndex above 15 falls to the else branch, which behaves exactly like 15.
     */
    override fun invoke(p0: Any?, p1: Any?, p2: Any?): Any? = when (opIndex) {
        // Builds a drag shadow from the host's density and font scale, then starts the drag with a
        // null second argument.
        0 -> {
            // The first argument can only ever be null.
            p0 as Nothing?
            val size = (p1 as PackedSize).packedValue
            // A null drawShadow is passed through to DragShadowPainter unchanged.
            val drawShadow = p2 as UnaryFunction?
            val host: View = receiver as LayoutHost
            val resources = host.context.resources
            val density = resources.displayMetrics.density
            val fontScale = resources.configuration.fontScale
            val screenDensity = ScreenDensity(density, fontScale)
            val shadowPainter = DragShadowPainter(screenDensity, size, drawShadow)
            DragStarter.instance.startDrag(host, null, shadowPainter)
        }

        // Indexes 1, 2 and 3 all forward to the same dispatch call.
        1 -> (receiver as CommandDispatcher).dispatch(p0 as String, p1 as String, p2 as String)

        2 -> (receiver as CommandDispatcher).dispatch(p0 as String, p1 as String, p2 as String)

        3 -> (receiver as CommandDispatcher).dispatch(p0 as String, p1 as String, p2 as String)

        4 -> (receiver as RequestRunner).run(p0 as DispatchRequest?, p1 as Action?, p2 as Resumable?)

        5 -> QbotViewModel.savePosition(
            receiver as QbotViewModel,
            p0 as QbotState?,
            p1 as QbotPosition?,
            p2 as Resumable?,
        )

        6 -> {
            (receiver as ChatViewModel).handleApproval(
                p0 as Approval,
                p1 as PermissionDecision,
                p2 as String?,
            )
            // handleApproval's result is discarded and the call yields Unit instead. Indexes 6–9,
            // 13 and 14 share this body.
            Unit.instance
        }

        7 -> {
            (receiver as ChatViewModel).handleApproval(
                p0 as Approval,
                p1 as PermissionDecision,
                p2 as String?,
            )
            Unit.instance
        }

        8 -> {
            (receiver as ChatViewModel).handleApproval(
                p0 as Approval,
                p1 as PermissionDecision,
                p2 as String?,
            )
            Unit.instance
        }

        9 -> {
            (receiver as ChatViewModel).handleApproval(
                p0 as Approval,
                p1 as PermissionDecision,
                p2 as String?,
            )
            Unit.instance
        }

        // p1 may be any boxed Number and is narrowed to Int, so a Long 3 arrives as 3.
        10 -> (receiver as ChatViewModel).artifactRepository.loadThumbnail(
            p0 as DeliveredArtifactFile?,
            (p1 as Number).toInt(),
            p2 as Resumable?,
        )

        11 -> (receiver as AccountApi).deploy(
            p0 as List<*>?,
            p1 as DeploymentTarget?,
            p2 as Resumable?,
        )

        12 -> (receiver as AutomationSessionRepository).updateSession(
            p0 as AutomationSessionIdentity?,
            p1 as String?,
            p2 as Resumable?,
        )

        13 -> {
            (receiver as ChatViewModel).handleApproval(
                p0 as Approval,
                p1 as PermissionDecision,
                p2 as String?,
            )
            Unit.instance
        }

        14 -> {
            (receiver as ChatViewModel).handleApproval(
                p0 as Approval,
                p1 as PermissionDecision,
                p2 as String?,
            )
            Unit.instance
        }

        15 -> {
            // The first argument can only ever be null.
            p0 as Nothing?
            (receiver as ChatViewModel).pageSwitcher.switchTo(
                (p1 as Number).toInt(),
                p2 as Resumable?,
            )
        }

        else -> {
            // The first argument can only ever be null.
            p0 as Nothing?
            (receiver as ChatViewModel).pageSwitcher.switchTo(
                (p1 as Number).toInt(),
                p2 as Resumable?,
            )
        }
    }

}
