/*
 * Records a hash for each template id from storage references, exposing the set of distinct hashes
 * and a per-id hash lookup, plus a lazy grouping of ids by hash.
 */
package com.yandex.div.storage.templates

import com.yandex.div.json.ParsingErrorLogger
import com.yandex.div.storage.DivStorage

internal class b_2(
    private val a: ParsingErrorLogger,
) {

    private val b: MutableMap<String, String> = mutableMapOf()

    private val c: MutableSet<String> = mutableSetOf()
    /**
     * Read-only view of c, so callers of e() see hashes added later.
     */
    private val d: Set<String> = c

    // Template ids grouped by their hash.
    private val e: Lazy<Map<String, TemplateHashIds>> = lazy {
        // Built once on first read; ids added through d afterwards are not included.
        b.toList()
            .fold(HashMap<String, TemplateHashIds>(b.size)) { map, (id, hash) ->
                val ids = when (val ids = map[hash]) {
                    null -> TemplateHashIds.Single(id)
                    is TemplateHashIds.Single -> TemplateHashIds.Collection(mutableListOf(ids.value, id))
                    is TemplateHashIds.Collection -> {
                        ids.value.add(id)
                        ids
                    }
                }
                map[hash] = ids
                map
            }
    }

    private fun f(): Map<String, TemplateHashIds> = e.value

    fun e(): Set<String> = d

    fun g(id: String): String? = b[id]

    fun d(templateReference: DivStorage.TemplateReference) {
        // A repeated id overwrites its hash, but the old hash stays in c.
        b[templateReference.templateId] = templateReference.templateHash
        c.add(templateReference.templateHash)
    }
}
