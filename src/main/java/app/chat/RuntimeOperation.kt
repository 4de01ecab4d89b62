package app.chat

/** The voice operation the home composer runs (HomeComposerBinding.voiceOperation); no file reads one's members. */
interface RuntimeOperation
