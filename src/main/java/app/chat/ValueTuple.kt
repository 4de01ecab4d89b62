package app.chat

// A guess: values handed on together; StateSetter's default kind keeps only the first.
class ValueTuple(private val values: List<Any?>) {
    fun first(): Any? = values.first()
}
