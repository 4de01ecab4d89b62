// No file constructs RelocationCollector or calls its collect() (grep of src/main, src/pending, stubs and src/test for
// "RelocationCollector": only app/chat/TextBoundsOffsetModifier.java names it, as a parameter type of a handleEvent that
// ignores it). It is the bring-into-view relocation lambda of compose foundation's BringIntoViewResponderNode; moved
// here whole, line for line, out of the build.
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
