/*
 * Converts Entry to and from a JSON object with the keys icon, order, title and url. Writing emits
 * all four keys in that order, including icon when it is null. Reading accepts keys in any order
 * and skips unknown ones. It fails when order, title or url is absent or explicitly null, while
 * icon may be missing or null.
 */
package de.brireren.universal.remote

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class EntryJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<Entry>() {
    /**
     * Positions in this list are the indices that selectName returns and that the branches of
     * fromJson match.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("icon", "order", "title", "url")

    private val iconAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "icon")

    private val orderAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "order")

    /**
     * The same String adapter is used for both title and url.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "title")

    override fun toJson(writer: JsonWriter, value: Entry?) {
        if (value == null) {
            // Only a null top-level Entry is rejected; a null icon inside it is written normally.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("icon")
        iconAdapter.toJson(writer, value.icon)
        writer.name("order")
        orderAdapter.toJson(writer, value.order)
        writer.name("title")
        stringAdapter.toJson(writer, value.title)
        writer.name("url")
        stringAdapter.toJson(writer, value.url)
        writer.endObject()
    }

    override fun fromJson(reader: JsonReader): Entry {
        var icon: String? = null
        var order: Int? = null
        var title: String? = null
        var url: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            // If a key repeats, the later value overwrites the earlier one.
            when (reader.selectName(options)) {
                0 -> icon = iconAdapter.fromJson(reader)
                // An explicit JSON null for order throws here, while an absent order is reported
                // only after the object ends.
                1 -> order = orderAdapter.fromJson(reader) ?: throw Util.unexpectedNull("order", "order", reader)
                2 -> title = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title", "title", reader)
                3 -> url = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("url", "url", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A missing order, title or url throws here; a missing icon stays null.
        return Entry(
                icon = icon,
                order = order ?: throw Util.missingProperty("order", "order", reader),
                title = title ?: throw Util.missingProperty("title", "title", reader),
                url = url ?: throw Util.missingProperty("url", "url", reader)
        )
    }

    override fun toString(): String = buildString(27) {
        append("GeneratedJsonAdapter(").append("Entry").append(')')
    }
}
