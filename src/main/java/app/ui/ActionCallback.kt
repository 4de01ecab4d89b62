package app.ui

/** A callback of a composable that takes nothing (a click, a back press, a dismiss). */
typealias ActionCallback = () -> Unit
