/*
 * Builds one LanguageRules value per language family, listing keywords, types, boolean and null
 * literals, comment markers and string delimiters. Some families are derived from others through
 * copy or by reusing their sets. A single map sends each lowercase name or extension to its rules.
 * Because every key is lowercase, a lookup in any other casing returns null, as does any unlisted
 * name.
 */
package app.chat

// The per-language rule sets, looked up by language name or file extension.
internal object SyntaxLanguages {

  /**
   * The two keyword sets are joined with +, so words in both collapse into one entry. Types list
   * capitalized and lowercase spellings side by side, because many languages share this one rule
   * set.
   */
  val cLike = LanguageRules(
    keywords = setOf("as", "async", "await", "break", "case", "catch", "class", "const", "continue", "default", "defer", "do", "else", "enum", "export", "extends", "final", "for", "from", "func", "function", "guard", "if", "import", "in", "interface", "let", "private", "protocol", "public", "return", "self", "static", "struct", "switch", "throws", "try", "var", "while") +
      setOf("abstract", "actual", "annotation", "assert", "companion", "constructor", "crossinline", "data", "debugger", "def", "delete", "dynamic", "elif", "expect", "explicit", "extension", "extern", "external", "fallthrough", "finally", "fn", "fun", "get", "goto", "impl", "implements", "infix", "init", "inline", "inout", "instanceof", "internal", "is", "lateinit", "loop", "match", "module", "move", "mut", "namespace", "native", "new", "noexcept", "object", "of", "open", "operator", "out", "override", "package", "protected", "pub", "readonly", "record", "ref", "reified", "require", "sealed", "set", "signed", "sizeof", "super", "suspend", "synchronized", "template", "this", "throw", "trait", "transient", "type", "typealias", "typedef", "typename", "typeof", "union", "unsafe", "unsigned", "use", "using", "val", "vararg", "virtual", "volatile", "when", "where", "with", "yield"),
    types = setOf(
      "Any", "Array", "Boolean", "Byte", "Char", "Double", "Float", "Int", "Integer", "List", "Long", "Map", "Number", "Object", "Promise", "Result", "Set", "Short", "String", "Unit", "Vector",
      "bool", "boolean", "byte", "char", "double", "float", "int", "long", "number", "object", "short", "string", "vector", "void",
    ),
    booleans = setOf("true", "false"),
    nullish = setOf("null", "nil", "nullptr", "undefined", "None"),
    lineComment = "//",
    blockComment = "/*" to "*/",
  )

  /**
   * Keeps every cLike set and comment marker and replaces only the string delimiters with the
   * backtick-aware set.
   */
  val javascript = cLike.copy(stringDelimiters = StringQuoteDelimiters.backtickQuotes)

  /**
   * Sets no block comment, so only # starts a comment here. The True and False literals are
   * capitalized.
   */
  val python = LanguageRules(
    keywords = setOf("and", "as", "assert", "async", "await", "break", "class", "continue", "def", "del", "elif", "else", "except", "finally", "for", "from", "global", "if", "import", "in", "is", "lambda", "nonlocal", "not", "or", "pass", "raise", "return", "self", "try", "while", "with", "yield"),
    types = setOf("bool", "bytes", "dict", "float", "frozenset", "int", "list", "object", "set", "str", "tuple"),
    booleans = setOf("True", "False"),
    nullish = setOf("None"),
    lineComment = "#",
    stringDelimiters = StringQuoteDelimiters.pythonAllQuotes,
  )

  /**
   * Leaves types and nullish at their LanguageRules defaults; true and false are listed as
   * booleans.
   */
  val shell = LanguageRules(
    keywords = setOf("alias", "case", "declare", "do", "done", "elif", "else", "esac", "export", "fi", "for", "function", "if", "in", "local", "readonly", "return", "select", "set", "shift", "source", "then", "trap", "unset", "until", "while"),
    booleans = setOf("true", "false"),
    lineComment = "#",
    stringDelimiters = StringQuoteDelimiters.simpleQuotes,
  )

  val ruby = LanguageRules(
    keywords = setOf("alias", "and", "begin", "break", "case", "class", "def", "defined", "do", "else", "elsif", "end", "ensure", "for", "if", "in", "module", "next", "not", "or", "raise", "redo", "require", "require_relative", "rescue", "retry", "return", "self", "super", "then", "undef", "unless", "until", "when", "while", "yield"),
    booleans = setOf("true", "false"),
    nullish = setOf("nil"),
    lineComment = "#",
    stringDelimiters = StringQuoteDelimiters.simpleQuotes,
  )

  /**
   * Shares cLike's keywords and extends its types with fixed-width integers, str, Vec and Option.
   * Only the double quote is listed as a string delimiter.
   */
  val rust = LanguageRules(
    keywords = cLike.keywords,
    types = cLike.types + setOf("i8", "i16", "i32", "i64", "u8", "u16", "u32", "u64", "usize", "isize", "str", "Vec", "Option"),
    booleans = setOf("true", "false"),
    nullish = setOf("None"),
    lineComment = "//",
    blockComment = "/*" to "*/",
    stringDelimiters = listOf(StringDelimiter("\"")),
  )

  /**
   * Every keyword, type and literal here is uppercase only.
   */
  val sql = LanguageRules(
    keywords = setOf("ADD", "ALTER", "AND", "AS", "ASC", "BY", "CREATE", "DELETE", "DESC", "DISTINCT", "DROP", "EXISTS", "FROM", "GROUP", "HAVING", "IN", "INDEX", "INNER", "INSERT", "INTO", "JOIN", "LEFT", "LIMIT", "NOT", "OFFSET", "ON", "OR", "ORDER", "OUTER", "RIGHT", "SELECT", "SET", "TABLE", "UNION", "UPDATE", "VALUES", "WHERE"),
    types = setOf("BOOLEAN", "DATE", "DECIMAL", "DOUBLE", "FLOAT", "INT", "INTEGER", "TEXT", "TIMESTAMP", "VARCHAR"),
    booleans = setOf("TRUE", "FALSE"),
    nullish = setOf("NULL"),
    lineComment = "--",
    blockComment = "/*" to "*/",
    stringDelimiters = StringQuoteDelimiters.simpleQuotes,
  )

  /**
   * Sets no comment markers and allows only double-quoted strings; the json5 and jsonc entries add
   * comments through copy.
   */
  val json = LanguageRules(
    booleans = setOf("true", "false"),
    nullish = setOf("null"),
    stringDelimiters = listOf(StringDelimiter("\"")),
  )

  /**
   * Also serves toml, ini, properties, conf and env. Yes, no, on and off count as booleans, and ~
   * counts as null.
   */
  val yaml = LanguageRules(
    booleans = setOf("true", "false", "True", "False", "yes", "no", "on", "off"),
    nullish = setOf("null", "~"),
    lineComment = "#",
    stringDelimiters = StringQuoteDelimiters.simpleQuotes,
  )

  /**
   * Sets isMarkup and uses <!-- --> as its block comment, with no keywords listed.
   */
  val markup = LanguageRules(
    isMarkup = true,
    blockComment = "<!--" to "-->",
    stringDelimiters = StringQuoteDelimiters.simpleQuotes,
  )

  /**
   * The keywords here are CSS property names, not language keywords.
   */
  val css = LanguageRules(
    keywords = setOf("align-items", "background", "border", "bottom", "color", "display", "flex", "font", "grid", "height", "justify-content", "left", "margin", "opacity", "padding", "position", "right", "top", "transform", "transition", "width", "z-index"),
    blockComment = "/*" to "*/",
    stringDelimiters = StringQuoteDelimiters.simpleQuotes,
  )

  val dockerfile = LanguageRules(
    keywords = setOf("ADD", "ARG", "CMD", "COPY", "ENTRYPOINT", "ENV", "EXPOSE", "FROM", "HEALTHCHECK", "LABEL", "RUN", "SHELL", "STOPSIGNAL", "USER", "VOLUME", "WORKDIR"),
    lineComment = "#",
    stringDelimiters = StringQuoteDelimiters.simpleQuotes,
  )

  val makefile = LanguageRules(
    keywords = setOf("all", "clean", "else", "endif", "export", "ifdef", "ifeq", "ifndef", "ifneq", "include", "install"),
    lineComment = "#",
    stringDelimiters = StringQuoteDelimiters.simpleQuotes,
  )

  /**
   * The \$ escape keeps the dollar sign literal, so the entries match $true, $false and $null.
   */
  val powershell = LanguageRules(
    keywords = setOf("begin", "break", "catch", "continue", "do", "else", "elseif", "end", "exit", "finally", "for", "foreach", "function", "if", "in", "param", "process", "return", "switch", "throw", "try", "until", "while"),
    booleans = setOf("\$true", "\$false"),
    nullish = setOf("\$null"),
    lineComment = "#",
    blockComment = "<#" to "#>",
    stringDelimiters = StringQuoteDelimiters.simpleQuotes,
  )

  /**
   * Gives the names listed at the end of the map C-style comment markers and the simple quote set.
   */
  val generic = LanguageRules(
    lineComment = "//",
    blockComment = "/*" to "*/",
    stringDelimiters = StringQuoteDelimiters.simpleQuotes,
  )

  /**
   * Each key appears in only one list, so the order of the putAll calls does not change the
   * result. A key added twice would take the later value.
   */
  val languagesByExtension: Map<String, LanguageRules> = buildMap {
    putAll(listOf("kotlin", "kt", "kts", "gradle", "java", "swift", "c", "h", "cc", "cpp", "c++", "hpp", "cs", "csharp", "go", "golang", "dart", "scala", "groovy", "objc", "objective-c", "m", "mm", "php", "solidity").associateWith { _ -> cLike })
    putAll(listOf("js", "javascript", "mjs", "jsx", "ts", "typescript", "tsx", "arkts", "ets", "vue", "svelte").associateWith { _ -> javascript })
    putAll(listOf("python", "py").associateWith { _ -> python })
    putAll(listOf("bash", "sh", "shell", "zsh", "fish", "console").associateWith { _ -> shell })
    putAll(listOf("ruby", "rb").associateWith { _ -> ruby })
    putAll(listOf("rust", "rs").associateWith { _ -> rust })
    putAll(listOf("sql", "mysql", "postgresql", "psql", "sqlite").associateWith { _ -> sql })
    putAll(listOf("json").associateWith { _ -> json })
    putAll(listOf("json5", "jsonc").associateWith { _ -> json.copy(lineComment = "//", blockComment = "/*" to "*/") })
    putAll(listOf("yaml", "yml", "toml", "ini", "properties", "conf", "env").associateWith { _ -> yaml })
    putAll(listOf("xml", "html", "htm", "xhtml", "svg", "plist").associateWith { _ -> markup })
    putAll(listOf("css", "scss", "sass", "less", "stylus").associateWith { _ -> css })
    putAll(listOf("dockerfile", "docker", "containerfile").associateWith { _ -> dockerfile })
    putAll(listOf("makefile", "make", "mk", "cmake").associateWith { _ -> makefile })
    putAll(listOf("powershell", "ps1", "pwsh").associateWith { _ -> powershell })

    // These names fall back to the generic rules, which mark no keywords, types or literals.
    putAll(listOf("graphql", "gql", "proto", "protobuf", "hcl", "terraform", "tf", "nginx", "lua", "perl", "r", "julia").associateWith { _ -> generic })
  }
}
