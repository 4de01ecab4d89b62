/*
 * Holds a footnote reference's id and number as an Element, compared by value.
 */
package app.chat

data class FootnoteRef(val id: String, val number: Int) : Element
