/*
 * Reads and writes RemoteSubmenu as a JSON object with the keys "de" and "en", each a list handled
 * by a Moshi list adapter for the matching section type. fromJson fills both lists by key name and
 * skips unknown keys. It builds the object only once both lists are present. toJson writes them
 * back in de, en order.
 */
package de.brireren.universal.remote

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class RemoteSubmenuJsonAdapter(moshi: Moshi) : JsonAdapter<RemoteSubmenu>() {

    /**
     * Order matters here: selectName returns 0 for "de" and 1 for "en", which are the indexes the
     * when branches in fromJson expect.
     */
    val options = JsonReader.Options.of("de", "en")

    val germanAdapter: JsonAdapter<List<LocalizedSection.De>> = moshi.adapter<List<LocalizedSection.De>>(
        Types.newParameterizedType(List::class.java, LocalizedSection.De::class.java),
        emptySet(),
        "de",
    )

    val englishAdapter: JsonAdapter<List<LocalizedSection.En>> = moshi.adapter<List<LocalizedSection.En>>(
        Types.newParameterizedType(List::class.java, LocalizedSection.En::class.java),
        emptySet(),
        "en",
    )



    override fun toString(): String = buildString(35) {
            append("GeneratedJsonAdapter(").append("RemoteSubmenu").append(')') }

    /**
     * If a key appears twice, the last value wins. A key whose value is null fails at once, while
     * a key that never appears fails only after the object has been closed.
     */
    override fun fromJson(reader: JsonReader): RemoteSubmenu {
        var german: List<LocalizedSection.De>? = null
        var english: List<LocalizedSection.En>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> german = germanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("de", "de", reader)
                1 -> english = englishAdapter.fromJson(reader) ?: throw Util.unexpectedNull("en", "en", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return RemoteSubmenu(
            de = german ?: throw Util.missingProperty("de", "de", reader),
            en = english ?: throw Util.missingProperty("en", "en", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: RemoteSubmenu?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("de")
        germanAdapter.toJson(writer, value.de)
        writer.name("en")
        englishAdapter.toJson(writer, value.en)
        writer.endObject()
    }
}
