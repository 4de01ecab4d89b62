package app.cytalio

class TwoItemLayout(
    private val first: x1.Y_2,
    private val firstX: Int,
    private val firstY: Int,
    private val second: x1.Y_2,
    private val secondX: Int,
    private val spacing: Int,
) : (x1.X_2) -> Unit {
    /**
     * Stacks the second item under the first: its y is the first item's y plus the first item's b
     * plus spacing.
     */
    override fun invoke(layout: x1.X_2) {
        layout.d(first, firstX, firstY, 0f)
        layout.d(second, secondX, firstY + first.b + spacing, 0f)
    }
}
