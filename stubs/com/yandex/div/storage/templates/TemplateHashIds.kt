package com.yandex.div.storage.templates

/** Stand-in for DivKit's template id holder (not served): one id, or several sharing a hash. */
sealed class TemplateHashIds {
    data class Single(val value: String) : TemplateHashIds()
    data class Collection(val value: MutableList<String>) : TemplateHashIds()
}
