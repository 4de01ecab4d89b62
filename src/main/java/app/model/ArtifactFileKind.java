/*
 * Enumerates the categories an artifact file can fall into and keeps static, public sets of
 * lowercase extensions, without leading dots, for several of them. Classification code can then
 * test an extension by set membership. String sets compare case-sensitively, so an extension has
 * to be lowercased before lookup; "PDF" would not match. FOLDER and FILE have no extension set of
 * their own.
 */
package app.model;

import java.util.Set;
import kotlin.collections.ArraysKt;
import kotlin.collections.SetsKt;

public enum ArtifactFileKind {
   FOLDER,
   CODE,
   HTML,
   MARKDOWN,
   IMAGE,
   AUDIO,
   VIDEO,
   TEXT,
   ARCHIVE,
   PDF,
   DOCUMENT,
   SPREADSHEET,
   PRESENTATION,
   FILE;

   /**
    * Shared handle to the FileTypeClassifier singleton, exposed on the enum under the name
    * Companion.
    */
   public static final FileTypeClassifier Companion = FileTypeClassifier.INSTANCE;

   /**
    * Besides programming languages, stylesheet and data formats such as css, json, yaml, toml and
    * xml count as code here, not as text.
    */
   public static final Set<String> codeExtensions = ArraysKt.toSet(new String[]{"asm", "c", "cc", "cjs", "clj", "cljs", "cljc", "coffee", "cpp", "cs", "css", "cts", "cu", "cxx", "d", "dart", "elm", "erl", "ex", "exs", "f90", "f95", "fish", "fs", "go", "graphql", "groovy", "gvy", "h", "hpp", "hrl", "hs", "hxx", "java", "jl", "js", "json", "jsonc", "jsx", "kt", "kts", "less", "lua", "m", "mjs", "ml", "mli", "mm", "mts", "nim", "nix", "odin", "php", "pl", "proto", "py", "r", "rb", "rs", "sass", "scala", "scss", "sh", "sol", "sql", "svelte", "swift", "tcl", "tf", "toml", "ts", "tsx", "vala", "vue", "xml", "yaml", "yml", "zig", "zsh"});
   /**
    * Markdown variants, including mdx, are kept apart from the code set.
    */
   public static final Set<String> markdownExtensions = ArraysKt.toSet(new String[]{"markdown", "md", "mdown", "mdx", "mkdn"});
   public static final Set<String> htmlExtensions = ArraysKt.toSet(new String[]{"htm", "html", "xhtml"});
   /**
    * Holds single-part extensions only, so a name such as a.tar.gz can match here only through its
    * last part, gz.
    */
   public static final Set<String> archiveExtensions = ArraysKt.toSet(new String[]{"7z", "bz2", "gz", "rar", "tar", "tgz", "xz", "zip"});
   public static final Set<String> pdfExtensions = SetsKt.setOf("pdf");
   public static final Set<String> documentExtensions = ArraysKt.toSet(new String[]{"doc", "docx", "docm", "dot", "dotx", "dotm", "odt", "rtf", "rtfd", "pages", "wps", "ofd"});
   /**
    * csv and tsv are treated as spreadsheets rather than text.
    */
   public static final Set<String> spreadsheetExtensions = ArraysKt.toSet(new String[]{"xls", "xlsx", "xlsm", "xlsb", "xlt", "xltx", "xltm", "csv", "tsv", "numbers", "ods", "et"});
   public static final Set<String> presentationExtensions = ArraysKt.toSet(new String[]{"ppt", "pptx", "pptm", "pps", "ppsx", "ppsm", "pot", "potx", "potm", "key", "odp", "dps"});
   /**
    * svg sits in a set of its own, apart from the audio, video and code sets.
    */
   public static final Set<String> svgExtensions = SetsKt.setOf("svg");
   /**
    * Related containers split by extension: ogg and oga are audio while ogv is video, and ra is
    * audio while rm is video.
    */
   public static final Set<String> audioExtensions = ArraysKt.toSet(new String[]{"aac", "aif", "aifc", "aiff", "alac", "amr", "ape", "au", "caf", "flac", "m4a", "mid", "midi", "mp3", "oga", "ogg", "opus", "ra", "wav", "weba", "wma"});
   public static final Set<String> videoExtensions = ArraysKt.toSet(new String[]{"3g2", "3gp", "asf", "avi", "f4v", "flv", "m4v", "mkv", "mov", "mp4", "mpeg", "mpg", "ogv", "rm", "rmvb", "vob", "webm", "wmv"});

   ArtifactFileKind() {
   }

}
