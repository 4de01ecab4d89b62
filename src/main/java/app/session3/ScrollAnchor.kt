package app.session3

/**
 * The anchor a paging cursor ([CursorState]) keeps beside its start and end index. No file reads a
 * member of it, so it holds none.
 */
class ScrollAnchor
