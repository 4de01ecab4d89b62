package app.belsaria

import a1.q_2

/** 附加时登记到 BringIntoViewRegistry、分离时移除登记的节点。*/
class BringIntoViewRequester : q_2() {
   var registry : BringIntoViewRegistry? = null
   
   override fun R0(): Boolean = false
   
   /**
    * Removing before adding keeps each requester in the vector once, even when attached again.
    */
   override fun U0() {
      registry?.requesters?.remove(this)
      registry?.requesters?.add(this)
      registry = registry
   }
   
   override fun V0() {
      registry?.requesters?.remove(this)
   }
}
