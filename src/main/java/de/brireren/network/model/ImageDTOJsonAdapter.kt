/*
 * Reads and writes ImageDTO as a JSON object keyed uuid, page, url and caption, mapped to id,
 * page, path and title. fromJson stores each known key's value in a nullable local, skips unknown
 * keys, then builds the DTO. A required key that holds null fails at once with unexpectedNull, and
 * one that never appears fails with missingProperty at construction. toJson writes all four keys
 * in a fixed order. One String adapter serves both id and path.
 */
package de.brireren.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

// Moshi JSON adapter for ImageDTO.
class ImageDTOJsonAdapter(moshi: Moshi) : JsonAdapter<ImageDTO>() {
    /**
     * selectName returns a key's position in this list, so branch 0 is uuid through 3 for caption;
     * reordering the list would misroute values.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("uuid", "page", "url", "caption")
    private val idAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "id")
    private val pageAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(), "page")
    /**
     * Plain String adapter typed as nullable: for a JSON null it returns null instead of throwing,
     * which is what lets caption stay null.
     */
    private val titleAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "title")

    override fun fromJson(reader: JsonReader): ImageDTO {
        reader.beginObject()
        var id: String? = null
        var page: Int? = null
        var path: String? = null
        var title: String? = null

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    id = idAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "uuid", reader)
                }

                1 -> {
                    page = pageAdapter.fromJson(reader) ?: throw Util.unexpectedNull("page", "page", reader)
                }

                2 -> {
                    path = idAdapter.fromJson(reader) ?: throw Util.unexpectedNull("path", "url", reader)
                }

                3 -> {
                    title = titleAdapter.fromJson(reader)
                }
            }
        }
        reader.endObject()

        // Keys that never appeared are still null here; if a key repeats, the last value read is
        // kept. A caption key holding null and a missing caption both give title null.
        return ImageDTO(
            id ?: throw Util.missingProperty("id", "uuid", reader),
            page ?: throw Util.missingProperty("page", "page", reader),
            path ?: throw Util.missingProperty("path", "url", reader),
            title,
        )
    }

    override fun toJson(writer: JsonWriter, value_: ImageDTO?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("uuid"); idAdapter.toJson(writer, value_.id)
        writer.name("page"); pageAdapter.toJson(writer, value_.page)
        writer.name("url"); idAdapter.toJson(writer, value_.path)
        writer.name("caption"); titleAdapter.toJson(writer, value_.title)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(ImageDTO)"
}
