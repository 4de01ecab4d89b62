/*
 * Enumerates kinds of file, each tied to a one-character glyph string kept in glyph.
 */
package app.ui;

public enum FileType {
    Html("\uE671"),
    Css("\uE32B"),
    Javascript("\uE6BA"),
    Typescript("\uEDBD"),
    React("\uE99D"),
    Vue("\uECF5"),
    Angular("\uE063"),
    Python("\uE973"),
    Java("\uE6B8"),
    Php("\uE8EF"),
    Markdown("\uE7AC"),
    Pdf("\uE4AE"),
    Presentation("\uE4B5"),
    Document("\uE4D3"),
    Spreadsheet("\uE48E"),
    Archive("\uE4D5"),
    Image("\uE499"),
    Svg("\uE683"),
    Gif("\uE493"),
    Audio("\uE4A8"),
    Video("\uE4CD"),
    Database("\uEDD5"),
    Terminal("\uEBFD"),
    Code("\uE480"),
    PlainText("\uE4C3"),
    Next("\uE85D"),
    Node("\uE865"),
    Tailwind("\uEBDF"),
    File("\uE490")
    ;

    /**
     * Holds one character per constant, fixed at construction. File is declared last, so it is the
     * final entry of values().
     */
    public final String glyph;

    FileType(String glyph) {
        this.glyph = glyph;
    }
}
