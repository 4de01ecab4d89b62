/*
 * Loads renderable content for an input, failing on blank or overlong text, otherwise reusing a
 * cached entry or fetching one on the IO dispatcher, and stores the outcome in the state holder.
 */
package app.chat

import app.sync.JsonOptions
import app.voice.text.ToStringHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

private suspend fun loadContent(stateHolder: DrawableStateHolder, input: ContentInput) {
  val registry = ContentCacheRegistry.instance
  val result = run {
    if (input.text.isBlank()) {
      LoadFailure(LoadError.EMPTY_BODY)
    } else {
      val maxBytes = 4000
      // Compares the text's character count to the 4000 limit.
      val exceedsLimit = input.text.length > maxBytes
      if (exceedsLimit) {
        val error = LoadError.SOURCE_TOO_LONG
        JsonOptions.logFailure(error, input)
        LoadFailure(error)
      } else {
        // The key combines dark, scale, maxWidth and the text.
        val layoutKey = ToStringHelper.join(
          StringBuilder().append(input.dark).append("|").append(input.scale)
            .append("|").append(input.maxWidth),
          "|",
          input.text
        )
        synchronized(registry.cache) { registry.cache[layoutKey] as CachedContent? }
          ?: withContext(Dispatchers.IO) {
            fetchContent(registry, input, layoutKey)
          }
      }
    }
  }
  stateHolder.setValue(result)
}
