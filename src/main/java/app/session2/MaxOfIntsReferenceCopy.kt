package app.session2

// Reference: maxOf(a, b) over Ints.
object MaxOfIntsReferenceCopy : Function2<Any?, Any?, Any> {
    override fun invoke(p1: Any?, p2: Any?): Any {
        // Non-Number arguments throw ClassCastException; fractional values are truncated before
        // comparing.
        return maxOf((p1 as Number).toInt(), (p2 as Number).toInt())
    }
}
