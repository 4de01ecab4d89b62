package app.util

/** An int list over a plain array that doubles when full (CsvParseJob's row and cell info). */
class GrowableIntArray(initialCapacity: Int) {
    private var values = IntArray(maxOf(initialCapacity, 1))

    var size: Int = 0
        private set

    fun add(value: Int) {
        if (size == values.size) values = values.copyOf(values.size * 2)
        values[size++] = value
    }

    operator fun get(index: Int): Int {
        if (index !in 0 until size) throw IndexOutOfBoundsException("index=$index size=$size")
        return values[index]
    }
}
