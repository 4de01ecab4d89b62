package app.chat

private suspend fun FadeInAnimation(
    animatable: AnimatedFloat,
    sizeState: ReadableState<IntSize>,
) {
    val size = sizeState.value
    // Skipped while unmeasured, so a zero-sized element never animates from 0 to 1.
    if (size.width > 0 && size.height > 0) {
        animatable.snapTo(0f)
        animatable.animateTo(1f, AnimationSpecs.tween(durationMillis = 480, easing = Easings.Standard))
    }
}
