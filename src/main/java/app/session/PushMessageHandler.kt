package app.session

import androidx.compose.runtime.Composer
import app.artifact.MobileAccessController
import app.auth3.AuthSessionManager
import app.benefits.BenefitsSession
import app.chat.ui.StepTask
import app.navigation.Router

/**
 * MainActivity's first step task (graph key 200), built over the benefits session, the session
 * store, the mobile access policy and the router. No file shows what this step draws or does, so it
 * hosts the app's content as it is; its id and order are its own (the other steps' orders are 100,
 * 202, 300 and 310).
 */
class PushMessageHandler(
    @JvmField val benefits: BenefitsSession,
    @JvmField val sessions: AuthSessionManager,
    @JvmField val access: MobileAccessController,
    @JvmField val router: Router,
) : StepTask {
    override fun run(composer: Composer, content: Function2<*, *, *>) {
        @Suppress("UNCHECKED_CAST")
        (content as Function2<Composer, Int, Unit>).invoke(composer, 0)
    }

    override fun getId(): String = "benefits"

    override fun getOrder(): Int = 200
}
