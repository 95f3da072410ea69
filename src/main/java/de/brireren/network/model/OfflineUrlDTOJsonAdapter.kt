/*
 * Reads and writes offline URL entries as JSON objects with the keys url and last_modified, using
 * one string adapter and one long adapter from the given Moshi instance. fromJson collects both
 * values in any key order and builds the DTO after the object ends. writeDto emits the two keys in
 * a fixed order.
 */
package de.brireren.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class OfflineUrlDTOJsonAdapter(moshi: Moshi) : JsonAdapter<OfflineUrlDTO>() {
    private val options = JsonReader.Options.of("url", "last_modified")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "url")
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(), "lastModified")

    override fun toJson(writer: JsonWriter, value: OfflineUrlDTO?) {
        writeDto(writer, value)
    }

    override fun fromJson(reader: JsonReader): OfflineUrlDTO {
        var url: String? = null
        var lastModified: Long? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // For {"url":"a","last_modified":5,"x":1}, selectName gives 0, then 1, then -1, so x
            // is skipped and the result is OfflineUrlDTO("a", 5).
            when (reader.selectName(options)) {
                0 -> url = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("url", "url", reader)
                1 -> lastModified =
                    longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("lastModified", "last_modified", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return OfflineUrlDTO(
            url ?: throw Util.missingProperty("url", "url", reader),
            lastModified ?: throw Util.missingProperty("lastModified", "last_modified", reader)
        )
    }

    fun writeDto(writer: JsonWriter, dto: OfflineUrlDTO?) {
        // Input must be non-null; writing a null value requires the nullSafe wrapper.
        if (dto == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("url")
        stringAdapter.toJson(writer, dto.url)

        writer.name("last_modified")
        longAdapter.toJson(writer, dto.lastModified)

        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(OfflineUrlDTO)"
    }
}
