package app.belsaria

import app.benefits.DispatchFunction
import app.voice4.CallableAdapter
import app.session3.ChatSession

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
