/*
 * Fills a LazyListScope with one item per list entry and picks one of two item layouts through a
 * branch fixed at construction. Each branch hands LazyListScope.items the list size, a key
 * function, a content-type function and a composable content lambda built over the same list,
 * query and itemContent callback.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package app.chat

import androidx.compose.foundation.lazy.LazyListScope
import app.cytalio.ArtifactListContent
import components.ItemContentType
import components.ItemKeyLambda
import components.ListItemContent
import lists.ItemKey
import androidx.compose.runtime.internal.ComposableLambdaImpl

internal class LazyColumnContent(
  private val items: List<Any?>,
  private val query: String,
  private val itemContent: (String) -> Unit,
  private val branch: Int,
) : (LazyListScope) -> Unit {
  /**
   * Branch 0 renders entries with ArtifactListContent. Any other branch value uses
   * ListItemContent, which receives the list twice, along with its own key and content-type
   * settings.
   */
  override fun invoke(p0: LazyListScope) = when (branch) {
    0 -> {
      val wf = ItemKeyLambda(14)
      val b = items
      val size = b.size
      val g1 = ItemKey(wf, 23, b)
      val z0 = ItemContentType(5, b)
      val content = ArtifactListContent(
        b,
        query,
        itemContent,
        1
      )
      p0.items(
        size,
        g1,
        z0,
        ComposableLambdaImpl(-632812321, true, content)
      )
    }

    else -> {
      val b = items
      val size = b.size
      val g1 = ItemKey(
        Border(23),
        28,
        b
      )
      val z0 = ItemContentType(11, b)
      val content = ListItemContent(
        b,
        b,
        query,
        itemContent,
        2
      )
      p0.items(
        size,
        g1,
        z0,
        ComposableLambdaImpl(-1091073711, true, content)
      )
    }
  }
}
