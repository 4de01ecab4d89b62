package app.automation

/*
 * The cron line reader ScheduleTimes calls (t1_2.O, an R8-merged static no file holds).
 * Written from its caller: a five-field line (minute, hour, day of month, month, day of week; [withSeconds] a
 * leading seconds field, dropped) read into AutomationCronFields' value sets, each field "*", a number, a range
 * "a-b", a step "*\/n" or "a-b/n", or a comma list of those; a day of week 7 is Sunday, 0. A line of another
 * shape, or a value out of its field's range, reads as null. The flag's meaning is a guess.
 */
fun parseCron(line: String, withSeconds: Boolean): AutomationCronFields? {
    val fields = line.trim().split(Regex("\\s+")).let { if (withSeconds) it.drop(1) else it }
    if (fields.size != 5) return null
    val minutes = cronValues(fields[0], 0, 59) ?: return null
    val hours = cronValues(fields[1], 0, 23) ?: return null
    val monthDays = cronValues(fields[2], 1, 31) ?: return null
    val months = cronValues(fields[3], 1, 12) ?: return null
    val weekdays = cronValues(fields[4], 0, 7)?.mapTo(LinkedHashSet()) { it % 7 } ?: return null
    return AutomationCronFields(minutes, hours, monthDays, months, weekdays, isAnyDay(fields[2]), isAnyDay(fields[4]))
}

private fun isAnyDay(field: String): Boolean = field == "*" || field == "?"

/** The values one field names, in the order written; null when a part is malformed or out of [min]..[max]. */
private fun cronValues(field: String, min: Int, max: Int): LinkedHashSet<Int>? {
    val values = LinkedHashSet<Int>()
    for (part in field.split(',')) {
        val range = part.substringBefore('/')
        val step = if ('/' in part) part.substringAfter('/').toIntOrNull()?.takeIf { it > 0 } ?: return null else 1
        val (from, to) = when {
            range == "*" || range == "?" -> min to max
            '-' in range -> (range.substringBefore('-').toIntOrNull() ?: return null) to
                (range.substringAfter('-').toIntOrNull() ?: return null)
            else -> (range.toIntOrNull() ?: return null).let { it to if ('/' in part) max else it }
        }
        if (from < min || to > max || from > to) return null
        for (value in from..to step step) values += value
    }
    return values
}
