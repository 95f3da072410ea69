/*
 * Converts LocalizedSection.En to and from a JSON object with the keys entries, title and order.
 * The steps match the De adapter: writing emits all three keys in that order, and reading accepts
 * keys in any order while skipping unknown ones. Entry elements go through the Entry adapter that
 * Moshi resolves. A missing or explicitly null key makes reading throw.
 */
package de.brireren.universal.remote

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class LocalizedSection_EnJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<LocalizedSection.En>() {
    /**
     * Index 0 is entries, 1 is title and 2 is order, matching the branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("entries", "title", "order")

    /**
     * The list adapter delegates each element to the Entry adapter taken from the same Moshi
     * instance.
     */
    private val entriesAdapter: JsonAdapter<List<Entry>> = moshi.adapter(Types.newParameterizedType(List::class.java,
            Entry::class.java), emptySet(), "entries")

    private val titleAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "title")

    private val orderAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "order")

    override fun toJson(writer: JsonWriter, value: LocalizedSection.En?) {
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

    override fun fromJson(reader: JsonReader): LocalizedSection.En {
        var enEntries: List<Entry>? = null
        var enTitle: String? = null
        var enOrder: Int? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null throws for each of the three keys, because none of them is nullable
                // in En.
                0 -> enEntries = entriesAdapter.fromJson(reader) ?: throw Util.unexpectedNull("entries",
                        "entries", reader)
                1 -> enTitle = titleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title", "title", reader)
                2 -> enOrder = orderAdapter.fromJson(reader) ?: throw Util.unexpectedNull("order", "order", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Each property still null after the loop throws here; if a key appeared twice, the last
        // value wins.
        return LocalizedSection.En(
                entries = enEntries ?: throw Util.missingProperty("entries", "entries", reader),
                title = enTitle ?: throw Util.missingProperty("title", "title", reader),
                order = enOrder ?: throw Util.missingProperty("order", "order", reader)
        )
    }

    override fun toString(): String = buildString(41) {
        append("GeneratedJsonAdapter(").append("LocalizedSection.En").append(')')
    }
}
