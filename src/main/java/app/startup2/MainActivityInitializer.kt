/*
 * Feeds the window's current fold into a produceState scope. Each layout emission sets the value
 * to the first FoldingFeature, or to null when there is none, and collection suspends until the
 * producing coroutine is cancelled.
 */
package app.startup2

import androidx.compose.runtime.ProduceStateScope
import androidx.window.layout.FoldingFeature
import androidx.window.layout.WindowInfoTracker
import com.alnevio.mobile.MainActivity

class MainActivityInitializer(private val activity: MainActivity) {

    suspend operator fun invoke(scope: ProduceStateScope<FoldingFeature?>) {
        WindowInfoTracker.getOrCreate(activity)
            .windowLayoutInfo(activity)
            .collect { info ->
                scope.value = info.displayFeatures.filterIsInstance<FoldingFeature>().firstOrNull()
            }
    }
}
