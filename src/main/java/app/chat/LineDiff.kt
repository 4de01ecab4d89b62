package app.chat

/** A diff text's rows as a diff view draws them (loadQueryState produces them). */
internal typealias QueryState = List<DiffDisplayLine>

/**
 * Reads a unified diff into rows: "@@" lines are hunk headers, "+" lines added, "-" lines removed
 * (their marker dropped), the rest context; the "+++"/"---" file headers are left out.
 */
internal fun String.toLineDiff(): QueryState {
    // A "+++"/"---" line is a file header only ahead of a file's first "@@" (from the text's start or a line no hunk
    // row starts with, as "diff --git ..."); inside a hunk it is a removed or added row.
    var inHeaders = true
    return lines()
        .filterNot {
            inHeaders = if (it.startsWith("@@")) false else inHeaders || (it.isNotEmpty() && it[0] !in " +-\\")
            inHeaders && (it.startsWith("+++") || it.startsWith("---"))
        }
        .map { line ->
            when {
                line.startsWith("@@") -> DiffDisplayLine(DiffLineKind.HUNK, line)
                line.startsWith("+") -> DiffDisplayLine(DiffLineKind.ADDED, line.substring(1))
                line.startsWith("-") -> DiffDisplayLine(DiffLineKind.REMOVED, line.substring(1))
                else -> DiffDisplayLine(DiffLineKind.CONTEXT, line.removePrefix(" "))
            }
        }
}
