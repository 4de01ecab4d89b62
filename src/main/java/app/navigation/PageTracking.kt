package app.navigation

import androidx.lifecycle.ViewModel
import app.flags.FlagReadable

// Shell (session 35): what `PageEntry` (PageScreens.kt) reads; no file holds these.

/** The application graph's entry point that hands a page its feature flags. */
interface PageEntryPoint {
    fun flagReadable(): FlagReadable
}

/** Keeps a page's open [tracker] in its back-stack entry's store, so it outlives the page's recompositions. */
class PageTrackerViewModel(val tracker: PageOpenTracker) : ViewModel()
