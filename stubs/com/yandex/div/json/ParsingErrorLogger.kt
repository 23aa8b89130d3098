package com.yandex.div.json

/** Stand-in for DivKit's parsing error logger (not served). */
fun interface ParsingErrorLogger {
    fun logError(e: Exception)
}
