/*
 * Keeps the requester nodes now attached and, on each call, asks them in turn, suspending for each
 * one, to bring the same area into view.
 */
package app.belsaria

import androidx.compose.runtime.collection.mutableVectorOf
import androidx.compose.ui.relocation.bringIntoView
import androidx.compose.ui.geometry.Rect as ViewState

/** 跟踪已附加的 BringIntoViewRequester，并让每个请求者把给定区域滚动到可见范围内 */
class BringIntoViewRegistry {
   val requesters = mutableVectorOf<BringIntoViewRequester>()

   suspend fun bringAllIntoView(viewState: ViewState?) {
      for (i in 0 until requesters.size) {
         // The range is fixed when the loop starts, but a node detaching during a suspended
         // relocation shrinks the vector, so this stops before reading past its end.
         if (i >= requesters.size) break
         val requester = requesters[i]
         RelocationRunner(requester) { viewState }.runRelocation()
      }
   }
}
