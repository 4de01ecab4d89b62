package model

/** How a delivered file's card previews the file; DEFAULT is the card's own choice by file type. */
enum class FilePreviewMode {
    DEFAULT,
}
