/*
 * Maps a file name, path or URL to a ContentKind using only its last path segment.
 * normalizedFileName reduces the input to a lowercase base name. classify then tries the dotfile
 * rules before looking the extension up in the sets below in a fixed order. isRenderableText and
 * isSvgFile build on classify and on the same normalisation.
 */
package app.model

import java.util.Locale

object FileTypeDetector {
    private val tabularExtensions = setOf("csv", "tsv")
    /**
     * These are checked before imageExtensions, so "gif" and "webp" always give ANIMATED_IMAGE,
     * with no look at the file contents.
     */
    private val animatedImageExtensions = setOf("gif", "webp")
    private val pdfExtensions = setOf("pdf")
    private val audioExtensions = setOf(
        "aac",
        "aif",
        "aifc",
        "aiff",
        "alac",
        "amr",
        "ape",
        "au",
        "caf",
        "flac",
        "m4a",
        "mid",
        "midi",
        "mp3",
        "oga",
        "ogg",
        "opus",
        "ra",
        "wav",
        "weba",
        "wma",
    )
    private val videoExtensions = setOf(
        "3g2",
        "3gp",
        "asf",
        "avi",
        "f4v",
        "flv",
        "m4v",
        "mkv",
        "mov",
        "mp4",
        "mpeg",
        "mpg",
        "ogv",
        "rm",
        "rmvb",
        "vob",
        "webm",
        "wmv",
    )
    private val externalDocumentExtensions = setOf(
        "doc",
        "docx",
        "xls",
        "xlsx",
        "ppt",
        "pptx",
        "odt",
        "ods",
        "odp",
        "rtf",
    )
    private val imageExtensions = setOf(
        "3fr",
        "apng",
        "arw",
        "avif",
        "bmp",
        "cr2",
        "cr3",
        "crw",
        "cur",
        "dcr",
        "dds",
        "dib",
        "dng",
        "erf",
        "exr",
        "fff",
        "hdr",
        "heic",
        "heics",
        "heif",
        "heifs",
        "icns",
        "ico",
        "iiq",
        "j2k",
        "jfif",
        "jpe",
        "jpeg",
        "jpg",
        "jpf",
        "jp2",
        "jpm",
        "jpx",
        "kdc",
        "ktx",
        "ktx2",
        "mef",
        "mj2",
        "mos",
        "mrw",
        "nef",
        "nrw",
        "orf",
        "pbm",
        "pef",
        "pgm",
        "pic",
        "pjp",
        "pjpeg",
        "png",
        "pnm",
        "ppm",
        "psb",
        "psd",
        "ptx",
        "qoi",
        "raf",
        "raw",
        "rw2",
        "rwl",
        "sr2",
        "srf",
        "tga",
        "tif",
        "tiff",
        "x3f",
    )
    private val htmlExtensions = setOf("htm", "html", "xhtml")
    private val markdownExtensions = setOf("markdown", "md", "mdown", "mdx", "mkdn")
    /**
     * This set is matched after every other set, so an extension here that also appears above
     * takes the earlier kind. "svg", "mmd" and "mermaid" classify as TEXT, but isRenderableText
     * singles them out.
     */
    private val textExtensions = setOf(
        "adb",
        "adoc",
        "ads",
        "ahk",
        "apib",
        "asc",
        "asciidoc",
        "asm",
        "astro",
        "awk",
        "babelrc",
        "bazel",
        "bib",
        "blade",
        "bzl",
        "c",
        "c++",
        "cc",
        "cfg",
        "cjs",
        "clj",
        "cljs",
        "cljc",
        "cmake",
        "cmd",
        "codeowners",
        "coffee",
        "conf",
        "config",
        "cpp",
        "csh",
        "cs",
        "css",
        "cts",
        "cu",
        "cue",
        "cuh",
        "cxx",
        "d",
        "dart",
        "desktop",
        "dhall",
        "di",
        "diff",
        "dockerignore",
        "dot",
        "edn",
        "ejs",
        "elm",
        "env",
        "erb",
        "erl",
        "ex",
        "example",
        "exs",
        "expect",
        "f03",
        "f08",
        "f90",
        "f95",
        "fish",
        "for",
        "fs",
        "fsi",
        "fsproj",
        "fsx",
        "ftl",
        "gemspec",
        "glsl",
        "go",
        "gql",
        "gradle",
        "graphql",
        "groovy",
        "gvy",
        "h",
        "haml",
        "handlebars",
        "hbs",
        "hcl",
        "hh",
        "hpp",
        "hrl",
        "hs",
        "hxx",
        "ipp",
        "ipynb",
        "ino",
        "ini",
        "ixx",
        "jade",
        "java",
        "jinja",
        "jinja2",
        "jl",
        "js",
        "json",
        "json5",
        "jsonc",
        "jsonl",
        "jsp",
        "jsx",
        "kts",
        "kt",
        "less",
        "lhs",
        "liquid",
        "lock",
        "log",
        "lua",
        "m",
        "make",
        "manifest",
        "mermaid",
        "metal",
        "mjs",
        "ml",
        "mli",
        "mm",
        "mmd",
        "modulemap",
        "move",
        "msl",
        "mts",
        "mustache",
        "nasm",
        "nim",
        "nix",
        "njk",
        "nomad",
        "odin",
        "org",
        "patch",
        "pbxproj",
        "pcss",
        "perl",
        "php",
        "phpt",
        "pl",
        "plist",
        "pm",
        "pod",
        "postcss",
        "properties",
        "props",
        "proto",
        "ps1",
        "psd1",
        "psm1",
        "psql",
        "pug",
        "puml",
        "py",
        "pyi",
        "pyw",
        "ql",
        "qll",
        "qmd",
        "r",
        "rake",
        "rb",
        "rego",
        "resx",
        "rmd",
        "rs",
        "rst",
        "rtf",
        "s",
        "sample",
        "sass",
        "scala",
        "sc",
        "scss",
        "sed",
        "shader",
        "sh",
        "slim",
        "sln",
        "sml",
        "sol",
        "sql",
        "storyboard",
        "strings",
        "stringdict",
        "styl",
        "svelte",
        "svg",
        "swift",
        "swiftinterface",
        "swiftmodule",
        "t",
        "tcl",
        "template",
        "tex",
        "tf",
        "tfvars",
        "thrift",
        "toml",
        "ts",
        "tsx",
        "tsv",
        "twig",
        "txt",
        "unit",
        "vala",
        "vapi",
        "vb",
        "vert",
        "vm",
        "vue",
        "wat",
        "webmanifest",
        "wit",
        "xaml",
        "xcconfig",
        "xcfilelist",
        "xcprivacy",
        "xcscheme",
        "xcstrings",
        "xib",
        "xml",
        "xsd",
        "xsl",
        "xslt",
        "yaml",
        "yml",
        "zig",
        "zsh",
    )
    /**
     * Whole base names, compared after normalizedFileName has lowercased them, that count as TEXT
     * with no extension at all, such as "Makefile" or "LICENSE".
     */
    private val dotfileNames = setOf(
        ".babelrc",
        ".browserslistrc",
        ".dockerignore",
        ".editorconfig",
        ".env",
        ".eslintrc",
        ".gitattributes",
        ".gitignore",
        ".gitmodules",
        ".npmrc",
        ".nvmrc",
        ".prettierrc",
        ".python-version",
        ".ruby-version",
        ".swiftformat",
        ".tool-versions",
        ".watchmanconfig",
        ".yarnrc",
        "authors",
        "brewfile",
        "build",
        "cartfile",
        "changelog",
        "codeowners",
        "contributors",
        "copying",
        "dangerfile",
        "deliverfile",
        "dockerfile",
        "earthfile",
        "fastfile",
        "gemfile",
        "jenkinsfile",
        "justfile",
        "license",
        "makefile",
        "matchfile",
        "notice",
        "podfile",
        "procfile",
        "rakefile",
        "readme",
        "vagrantfile",
    )
    /**
     * Prefixes for variants such as ".env.production", "Dockerfile.dev" or "Makefile.inc". They
     * are compared with the lowercased name, so the case of the input does not matter.
     */
    private val dotfilePrefixes = listOf(".env.", "dockerfile.", "makefile.")

    /**
     * Compares only the text after the last dot, so "Logo.SVG?v=2" gives true. A null or blank
     * name gives null from the safe call and so false.
     */
    fun isSvgFile(fileName: String?): Boolean = normalizedFileName(fileName)?.let(::extensionOf) == "svg"

    /**
     * Returns UNSUPPORTED for a null or blank input, for a path ending in a separator such as
     * "docs/", and for a missing or unknown extension.
     */
    fun classify(fileName: String?): ContentKind {
        val raw = normalizedFileName(fileName) ?: return ContentKind.UNSUPPORTED
        // The name rules run before the extension lookup. ".env.local" is TEXT through the prefix
        // list although "local" is in no set, and "build" is TEXT with no extension at all.
        if (isDotfile(raw) || raw in dotfileNames || dotfilePrefixes.any(raw::startsWith)) return ContentKind.TEXT
        // Only the part after the last dot is used. "archive.tar.gz" looks up "gz" and "notes."
        // has no extension, and both give UNSUPPORTED.
        val ext = extensionOf(raw) ?: return ContentKind.UNSUPPORTED
        // The branch order settles names that sit in several sets. "tsv" is TABULAR although it is
        // also in textExtensions, and "rtf" is EXTERNAL_DOCUMENT although it is also in
        // textExtensions.
        return when (ext) {
            in tabularExtensions -> ContentKind.TABULAR
            in animatedImageExtensions -> ContentKind.ANIMATED_IMAGE
            in pdfExtensions -> ContentKind.PDF
            in audioExtensions -> ContentKind.AUDIO
            in videoExtensions -> ContentKind.VIDEO
            in externalDocumentExtensions -> ContentKind.EXTERNAL_DOCUMENT
            in imageExtensions -> ContentKind.IMAGE
            in htmlExtensions -> ContentKind.HTML
            in markdownExtensions -> ContentKind.MARKDOWN
            in textExtensions -> ContentKind.TEXT
            else -> ContentKind.UNSUPPORTED
        }
    }

    /**
     * True for Markdown, HTML and tabular files, and for SVG and Mermaid files among TEXT. The
     * when has no else branch, so it must list every ContentKind value.
     */
    fun isRenderableText(fileName: String?): Boolean =
        when (classify(fileName)) {
            ContentKind.MARKDOWN, ContentKind.HTML, ContentKind.TABULAR -> true
            // The extension is worked out again because classify returns only the kind. For
            // "diagram.MMD" the extension is "mmd", so the result is true, while "main.kt" gives
            // false.
            ContentKind.TEXT ->
                isSvgFile(fileName) ||
                    normalizedFileName(fileName)?.let(::extensionOf) in setOf("mmd", "mermaid")
            ContentKind.IMAGE,
            ContentKind.ANIMATED_IMAGE,
            ContentKind.PDF,
            ContentKind.AUDIO,
            ContentKind.VIDEO,
            ContentKind.EXTERNAL_DOCUMENT,
            ContentKind.UNSUPPORTED,
            -> false
        }

    /**
     * Reduces a path or URL to its lowercase last segment, so " Docs/Report.PDF?x=1#p2 " becomes
     * "report.pdf". Returns null when nothing is left, as for null, blank or a trailing separator.
     */
    internal fun normalizedFileName(fileName: String?): String? {
        val trimmed = fileName?.trim()
        if (trimmed.isNullOrEmpty()) return null
        // Each marker cuts off everything after it, including in a real file name: "a#b.txt"
        // becomes "a" and then classifies as UNSUPPORTED.
        val withoutFragment = trimmed.substringBefore('#')
        val withoutQuery = withoutFragment.substringBefore('?')
        // Splits on both slash and backslash, so Windows paths and URLs give the same base name.
        // An empty last segment, as in "dir/", becomes null through takeIf.
        return withoutQuery
            .split('/', '\\')
            .lastOrNull()
            ?.trim()
            ?.lowercase(Locale.ROOT)
            ?.takeIf(String::isNotEmpty)
    }

    /**
     * Returns null when there is no dot or the name ends in a dot, and "report.pdf" gives "pdf". A
     * name such as ".bashrc" gives "bashrc", which is in no set, so classify needs isDotfile to
     * run first.
     */
    internal fun extensionOf(normalizedFileName: String): String? {
        val dot = normalizedFileName.lastIndexOf('.')
        if (dot < 0 || dot == normalizedFileName.lastIndex) return null
        return normalizedFileName
            .substring(dot + 1)
            .trim()
            .lowercase(Locale.ROOT)
            .takeIf(String::isNotEmpty)
    }

    // A hidden file such as ".bashrc": a leading dot, a name after it and no further dot, so
    // ".env.local" is left to the prefix list and "." or ".." are not dotfiles.
    private fun isDotfile(name: String): Boolean =
        name.length > 1 && name[0] == '.' && name.indexOf('.', 1) < 0
}
