package app.cytalio

internal suspend fun SpringScroller.setFraction(startPx: Float, endPx: Float, currentPosition: () -> Unit, totalRows: Int) {
    animateTo(startPx, endPx, currentPosition)
    // Publish the final position once the animation has finished
    val finalFraction = startPx
    this.offset.floatValue = finalFraction
    // Clearing job marks the scroller as idle.
    job = null
}
