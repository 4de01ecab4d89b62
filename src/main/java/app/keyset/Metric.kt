/*
 * Metric holds seven public, mutable, untyped fields whose meaning depends on the constructor that
 * filled them, and that choice is recorded in the fixed type code. The service constructor sets
 * code 9 and stores a flow of user ids, derived from the session store, in result, which
 * fetchItems awaits. The navigation constructor sets code 8. The integer constructor builds a flag
 * and four maps for code 6. Callers must check type before casting any field.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.keyset

import app.cytalio.AttachmentCache as AttachmentStore
import app.cytalio.ProfileCache as ProfileStore
import app.feedback.ApiClient
import app.feedback.ArtifactClient as SignedFiles
import app.audit.AuditLog
import androidx.compose.runtime.internal.ComposableLambda
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.first
import app.session.SessionState
import java.util.HashMap
import java.util.concurrent.atomic.AtomicBoolean
import app.navigation.NavigationController
import app.auth3.AuthSessionManager as SessionStore

/** Shared holder whose untyped fields are interpreted according to [type]. */
class Metric {
    @JvmField
    var subject: Any? = null


    @JvmField
    var target: Any? = null

    @JvmField
    var source: Any? = null

    @JvmField
    var holder: Any? = null

    @JvmField
    var provider: Any? = null

    @JvmField
    var owner: Any? = null

    @JvmField
    var result: Any? = null

    /**
     * Assigned exactly once by every constructor. Only the navigation and service constructors fix
     * it at 8 and 9; the other two take it from the caller.
     */
    @JvmField
    val type: Int

    /**
     * Sets only the type code, so all seven fields keep their null defaults.
     */
    constructor (type: Int, flag: Boolean) {
        this.type = type
    }



    /**
     * The mapped flow is cold: session state is not read until a collector, such as fetchItems,
     * starts.
     */
    internal constructor (api: ApiClient, sessions: SessionStore, attachments: AttachmentStore, signedFiles: SignedFiles, profiles: ProfileStore, audit: AuditLog) {
        this.type = 9
        this.subject = api
        this.target = sessions
        this.source = attachments
        this.holder = signedFiles
        this.provider = profiles
        this.owner = audit
        val handler = sessions.stateView
        // The signed-in account's user id (null while signed out), emitted when it changes.
        this.result = handler.map { (it as? app.auth3.SignedIn)?.session?.user?.id }.distinctUntilChanged()
    }



    constructor (type: Int) {
        this.type = type
        when (type) {
            6 -> {
                this.subject = AtomicBoolean()
                this.target = null
                // With capacity 16 and load factor 1, each map takes 16 entries before its first
                // resize, rather than 12 at the default 0.75.
                this.source = HashMap<Any?, Any?>(16, 1f)
                this.holder = HashMap<Any?, Any?>(16, 1f)
                this.provider = HashMap<Any?, Any?>(16, 1f)
                this.owner = HashMap<Any?, Any?>(16, 1f)
                this.result = null
            }

            else -> {
                // Any code other than 6 leaves every field null, including 9 passed here, so
                // fetchItems on such a holder returns null.
                this.holder = null
                this.subject = null
                this.target = null
                this.source = null
                this.provider = null
                this.owner = null
            }
        }
    }

    constructor (outerNavController: NavigationController, openFromRoute: () -> Unit, resultHandler: ComposableLambda, accountInfo: ComposableLambda, apcRequestHandler: ComposableLambda, activeProductAccount: ComposableLambda, avatar: Function<*>) {
        this.type = 8
        this.subject = outerNavController
        this.target = openFromRoute
        this.source = resultHandler
        this.holder = accountInfo
        this.provider = apcRequestHandler
        this.owner = activeProductAccount
        // A type-8 holder keeps a function in result rather than a flow, so fetchItems returns
        // null for it.
        this.result = avatar
    }














    /**
     * The first value the type-9 holder's [result] flow gives (the signed-in account's user id), the
     * items this holder's fetch waits for (its frame FetchItemsContinuation re-enters it; a guess).
     */
    suspend fun fetchItems(): Any? = (result as? kotlinx.coroutines.flow.Flow<*>)?.first()

    companion object {
    }
}
