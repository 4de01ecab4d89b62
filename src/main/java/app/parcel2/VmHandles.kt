package app.parcel2

import kotlinx.coroutines.Job

/** The loads of a VM-backed session's detail entry (session, messages, events), cancelled with the entry. */
data class VmHandles(
    val sessionGate: Job?,
    val messageGate: Job?,
    val eventGate: Job?,
)
