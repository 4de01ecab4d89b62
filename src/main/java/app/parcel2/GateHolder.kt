package app.parcel2

import app.account.VmRefreshResult
import kotlinx.coroutines.Deferred

/** What a history check waits on behind its gate: the outcome of the VM history refresh it started. */
class GateHolder(
    val refreshResult: Deferred<Result<VmRefreshResult>>,
)
