package app.belsaria

import app.bridge.DispatchFunction
import app.voice4.CallableAdapter
import session.ChatSession

class RelocationCollector(
   private val owner: DeviceStateRepository,
   private val source: ChatSession,
   private val requester: DispatchFunction,
) {
   
   /**
    * Suspends until relocation of the verification state finishes for this session.
    */
   suspend fun collect() {
      owner.verificationState.relocate(CallableAdapter(owner, source, requester))
   }
}
