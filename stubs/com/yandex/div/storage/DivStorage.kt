package com.yandex.div.storage

/** Stand-in for DivKit's storage types (not served). */
interface DivStorage {
    data class TemplateReference(val templateId: String, val templateHash: String)
}
