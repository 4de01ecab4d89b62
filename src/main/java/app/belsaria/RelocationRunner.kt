/*
 * Hands one requester node and a lazily read area to Compose's bringIntoView when run.
 */
package app.belsaria

import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.relocation.bringIntoView

class RelocationRunner(
   private val owner: BringIntoViewRequester,
   private val request: () -> Rect?,
) {
   
   suspend fun runRelocation() {
      owner.bringIntoView(request)
   }
}
