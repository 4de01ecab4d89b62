package app.focus

/** A receiver whose entries `SwitchedPropertyReference`'s other kinds read (written from that one call). */
interface ListHolder {
    val entries: List<Any?>
}
