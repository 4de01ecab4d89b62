/*
 * A modifier node that joins its registry's list on attach and leaves it on detach; the registry
 * must be set before attach for the node to be listed.
 */
package app.belsaria

import androidx.compose.ui.Modifier


/** 附加时登记到 BringIntoViewRegistry、分离时移除登记的节点。*/
class BringIntoViewRequester : Modifier.Node() {
   var registry : BringIntoViewRegistry? = null
   
   override val shouldAutoInvalidate: Boolean get() = false
   
   override fun onAttach() {
      // Removing first keeps a single entry for a node that is attached again.
      registry?.requesters?.remove(this)
      registry?.requesters?.add(this)
      registry = registry
   }
   
   override fun onDetach() {
      registry?.requesters?.remove(this)
   }
}
