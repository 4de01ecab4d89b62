// Constructors and methods that R8 merged into Metric (app/keyset/Metric.kt) that no file calls (the session send
// under its async lock, the origin holder, the access authorization with its password grant and signature), over
// types no file declares (access.*, sync.AsyncLock, payload.Payload, session.*); moved here line for line, out of the
// build (listed in repeats.txt). The type-9 constructor that ServiceRegistry calls stays.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.keyset

import access.AccessCheck
import access.AccessContext
import access.AccessDeniedException
import access.AccessGrant
import app.cytalio.AttachmentCache as AttachmentStore
import app.cytalio.ProfileCache as ProfileStore
import app.feedback.ApiClient
import app.cytalio.ApiException
import app.feedback.ArtifactClient as SignedFiles
import app.audit.AuditLog
import base.Defaults
import com.alnevio.mobile.data.repositories.SessionRepository
import common.Origin
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import messaging.SendAction
import payload.Payload
import session.Session
import app.auth3.AuthSessionManager as SessionStore
import session.Success
import sync.AsyncLock

internal class MetricUncalled {
    constructor (holder: AsyncLock, provider: kotlin.jvm.internal.Ref.ObjectRef<Any?>, owner: SessionRepository, subject: String, target: String, result: Payload, source: String) {
        this.type = 4
        this.holder = holder
        this.provider = provider
        this.owner = owner
        this.subject = subject
        this.target = target
        this.result = result
        this.source = source
    }

    constructor (subject: Origin) {
        this.type = 1
        this.subject = subject
        this.target = Defaults.INITIAL
        this.source = null
        this.holder = null
        this.provider = null
        this.owner = null
        this.result = null
    }
    /** Runs the stored action on the session under the lock; true only when it reports success. */
    suspend fun sendToSession(): Boolean {
        // The lock is released in finally, so returning false or throwing never leaves it held.
        val lock = holder as AsyncLock
        lock.acquire()
        try {
            var session = (provider as kotlin.jvm.internal.Ref.ObjectRef<Any?>).a as Session?
            if (session == null) {
                // The found session is cached in the shared reference, so later calls skip the
                // lookup; a miss is not cached.
                session = (owner as SessionRepository).sessions.find(subject as String)
                if (session != null) {
                    (provider as kotlin.jvm.internal.Ref.ObjectRef<Any?>).a = session
                }
            }
            if (session == null) {
                return false
            }
            val repository = owner as SessionRepository
            val outcome = repository.sessions.execute(session, SendAction(repository, target as String, result as Payload, source as String, null, 1))
            val success = outcome as? Success
            // False when the outcome is not a Success, or when it is a Success carrying false.
            return success != null && success.value as Boolean
        } finally {
            lock.release(null)
        }
    }
    /**
     * A missing session, an empty password or no origin gives AccessDeniedException(0). A blank
     * origin, a true result from the IO check, or a mismatch with the grant gives
     * ApiException(404, null, 14).
     */
    suspend fun authorize(delegate: AccessGrant?, stored: Boolean, fieldToEncrypt: String?): AccessContext {
        val callCenterScriptId: Session = (target as SessionStore).find(null) ?: throw AccessDeniedException(0)
        val sequence = (subject as ApiClient).passwordSupplier.invoke() as CharSequence
        if (sequence.length == 0) {
            throw AccessDeniedException(0)
        }
        val password: String = sequence as String
        // fieldToEncrypt takes precedence over the grant's origin; the grant is needed only when
        // fieldToEncrypt is null.
        val clearIp: String = fieldToEncrypt ?: delegate?.origin ?: throw AccessDeniedException(0)
        if (clearIp.isBlank() ||
            withContext(Dispatchers.IO, AccessCheck(this, callCenterScriptId, password, clearIp, null)) as Boolean
        ) {
            throw ApiException(404, null, 14)
        }

        if (delegate != null) {
            // This can fail only when fieldToEncrypt was given, since otherwise clearIp is the
            // grant's own origin.
            if (delegate.origin != clearIp) {
                throw ApiException(404, null, 14)
            }
            // The signature is recomputed from the session id, password and origin and must equal
            // the one the grant carries.
            if ((source as AttachmentStore).sign(callCenterScriptId.id, password, clearIp) != delegate.signature) {
                throw ApiException(404, null, 14)
            }
        }
        return AccessContext(
            subject as ApiClient, target as SessionStore, callCenterScriptId, password,
            source as AttachmentStore, holder as SignedFiles, delegate, stored, provider as ProfileStore, clearIp, owner as AuditLog
        )
    }
}
