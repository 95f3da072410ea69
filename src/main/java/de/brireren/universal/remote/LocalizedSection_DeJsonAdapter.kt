/*
 * Converts LocalizedSection.De to and from a JSON object with the keys entries, title and order.
 * Writing emits all three keys in that order, and each Entry is handed to the Entry adapter that
 * Moshi resolves. Reading accepts keys in any order and skips unknown keys together with their
 * values. It throws when any of the three keys is missing or explicitly null.
 */
package de.brireren.universal.remote

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class LocalizedSection_DeJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<LocalizedSection.De>() {
    /**
     * The order of these names fixes the indices 0 to 2 used in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("entries", "title", "order")

    /**
     * The parameterized List<Entry> type makes Moshi build a list adapter that reads and writes
     * each element with the Entry adapter.
     */
    private val entriesAdapter: JsonAdapter<List<Entry>> = moshi.adapter(Types.newParameterizedType(List::class.java,
            Entry::class.java), emptySet(), "entries")

    private val titleAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "title")

    private val orderAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "order")

    override fun toJson(writer: JsonWriter, value: LocalizedSection.De?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("entries")
        entriesAdapter.toJson(writer, value.entries)
        writer.name("title")
        titleAdapter.toJson(writer, value.title)
        writer.name("order")
        orderAdapter.toJson(writer, value.order)
        writer.endObject()
    }

    override fun fromJson(reader: JsonReader): LocalizedSection.De {
        var deEntries: List<Entry>? = null
        var deTitle: String? = null
        var deOrder: Int? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A null entries value throws at once; an empty array is accepted and yields an
                // empty list.
                0 -> deEntries = entriesAdapter.fromJson(reader) ?: throw Util.unexpectedNull("entries",
                        "entries", reader)
                1 -> deTitle = titleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title", "title", reader)
                2 -> deOrder = orderAdapter.fromJson(reader) ?: throw Util.unexpectedNull("order", "order", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Any key that never appeared throws here, after the whole object has been consumed; for a
        // repeated key the last value is used.
        return LocalizedSection.De(
                entries = deEntries ?: throw Util.missingProperty("entries", "entries", reader),
                title = deTitle ?: throw Util.missingProperty("title", "title", reader),
                order = deOrder ?: throw Util.missingProperty("order", "order", reader)
        )
    }

    override fun toString(): String = buildString(41) {
        append("GeneratedJsonAdapter(").append("LocalizedSection.De").append(')')
    }
}
