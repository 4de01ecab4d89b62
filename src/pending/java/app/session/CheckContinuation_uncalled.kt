// The session mode of CheckContinuation (app/session/CheckContinuation.kt): its constructor is called by no file (the
// one caller, app/feedback/SyncAction, builds the opener mode), and it reads a SessionManager and SessionState of another
// version (activeSession, connection, isEnabled, currentAccountId); moved here line for line. Stays out of the build.
package app.session

import app.experiment.ExperimentManager

    /**
     * Session mode: true only while the same session, generation, connection, enabled flag and
     * account still hold.
     */
    constructor(
        owner: SessionManager,
        session: SessionState,
        generation: Long,
    ) : this(0, owner = owner, session = session, opener = null, generation = generation)

        0 -> {
            val manager = owner!!
            val current = session!!
            manager.activeSession === current &&
                manager.generation == generation &&
                manager.connection.isConnected() &&
                (manager.isEnabled.invoke() as Boolean) &&
                manager.currentAccountId() == (current.seenE2ePublicKeys as ExperimentManager).accountId as String?
        }
