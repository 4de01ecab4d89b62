package app.chat

/** A diff text's rows as a diff view draws them (loadQueryState produces them). */
internal typealias QueryState = List<DiffDisplayLine>

/**
 * Reads a unified diff into rows: "@@" lines are hunk headers, "+" lines added, "-" lines removed
 * (their marker dropped), the rest context; the "+++"/"---" file headers are left out.
 */
internal fun String.toLineDiff(): QueryState =
    lines()
        .filterNot { it.startsWith("+++") || it.startsWith("---") }
        .map { line ->
            when {
                line.startsWith("@@") -> DiffDisplayLine(DiffLineKind.HUNK, line)
                line.startsWith("+") -> DiffDisplayLine(DiffLineKind.ADDED, line.substring(1))
                line.startsWith("-") -> DiffDisplayLine(DiffLineKind.REMOVED, line.substring(1))
                else -> DiffDisplayLine(DiffLineKind.CONTEXT, line.removePrefix(" "))
            }
        }
