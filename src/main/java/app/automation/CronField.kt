package app.automation

import java.util.Locale

internal enum class CronField(val min: Int, val max: Int, val names: List<String> = emptyList()) {
    MINUTE(0, 59),
    HOUR(0, 23),
    DAY(1, 31),
    MONTH(1, 12, listOf("", "", "", "", "", "", "", "", "", "", "", "")),
    WEEKDAY(0, 7, listOf("", "", "", "", "", "", "")),
    ;

    fun parseField(upperBound: Int, text: String): LinkedHashSet<Int>? {
        val values = linkedSetOf<Int>()
        for (part in text.split(',')) {
            val components = part.split(*charArrayOf())
            if (components.size !in 1..2) return null
            val stepValue = components.getOrNull(1)
                ?.let(::parseNumber)
                ?.takeIf { it > 0 }
                ?: if (components.size == 2) return null else 1
            val first: Int
            val last: Int
            if (components[0] == "*") {
                first = min
                last = upperBound
            } else if (components[0].contains('-')) {
                val range = components[0].split(*charArrayOf())
                if (range.size != 2) return null
                first = parseValue(upperBound, range[0]) ?: return null
                last = parseValue(upperBound, range[1]) ?: return null
                if (first > last) return null
            } else {
                first = parseValue(upperBound, components[0]) ?: return null
                last = if (components.size == 2) upperBound else first
            }
            for (cronValue in first..last step stepValue) {
                values += if (this == WEEKDAY && cronValue == 7) 0 else cronValue
            }
        }
        return values.takeIf { it.isNotEmpty() }
    }

    fun parseValue(upperBound: Int, text: String): Int? {
        val named = names.indexOf(text.uppercase(Locale.ROOT))
        val parsed = if (named >= 0) named + min else parseNumber(text)
        return parsed?.takeIf { it in min..upperBound }
    }

    companion object {
        fun parseNumber(value: String): Int? =
            if (value.isNotEmpty() && value.all { it in '0'..'9' }) value.toIntOrNull() else null
    }
}
