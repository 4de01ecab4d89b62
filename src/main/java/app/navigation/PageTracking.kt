package app.navigation

import app.flags.FlagReadable

// What `PageEntry` (PageScreens.kt) reads; no file holds these.

/** The application graph's entry point that hands a page its feature flags. */
interface PageEntryPoint {
    fun flagReadable(): FlagReadable
}
