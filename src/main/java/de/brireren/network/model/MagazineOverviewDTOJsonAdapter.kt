/*
 * Converts magazine overview objects to and from JSON with Moshi. It maps the JSON keys uuid,
 * last_modified and cover_url onto the properties id, lastModified and coverPath. Reading fills
 * one nullable local per property from a streamed object and builds the DTO only after the object
 * closes, so keys may come in any order. Writing emits all seven keys in a fixed order. Both
 * directions share the same string, long and boolean adapters.
 */
package de.brireren.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * JSON adapter for [MagazineOverviewDTO].
 */
class MagazineOverviewDTOJsonAdapter(moshi: Moshi) : JsonAdapter<MagazineOverviewDTO>() {
    /**
     * The position of each name here is the index that selectName returns, so the when branches in
     * fromJson must follow this exact order.
     */
    private val options = JsonReader.Options.of("uuid", "title", "date", "season", "last_modified", "published", "cover_url")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "id")
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(), "date")
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(), "published")

    override fun toJson(writer: JsonWriter, value: MagazineOverviewDTO?) {
        writeDto(writer, value)
    }

    override fun fromJson(reader: JsonReader): MagazineOverviewDTO {
        var id: String? = null
        var title: String? = null
        var date: Long? = null
        var season: String? = null
        var lastModified: Long? = null
        var published: Boolean? = null
        var coverPath: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // A repeated key overwrites its earlier value, and an explicit JSON null for any known
            // key throws at once rather than waiting for the missing-property checks after the
            // loop.
            when (reader.selectName(options)) {
                0 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "uuid", reader)
                1 -> title = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title", "title", reader)
                2 -> date = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("date", "date", reader)
                3 -> season = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("season", "season", reader)
                4 -> lastModified =
                    longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("lastModified", "last_modified", reader)
                5 -> published =
                    booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("published", "published", reader)
                6 -> coverPath =
                    stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("coverPath", "cover_url", reader)
                -1 -> {
                    // selectName leaves an unmatched name unread, so both the name and its value
                    // must be skipped; for example an extra "issue" key is ignored and reading
                    // continues with the next key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Only keys that never appeared in the object reach these checks, which throw
        // missingProperty naming both the Kotlin property and its JSON key.
        return MagazineOverviewDTO(
            id ?: throw Util.missingProperty("id", "uuid", reader),
            title ?: throw Util.missingProperty("title", "title", reader),
            date ?: throw Util.missingProperty("date", "date", reader),
            season ?: throw Util.missingProperty("season", "season", reader),
            lastModified ?: throw Util.missingProperty("lastModified", "last_modified", reader),
            published ?: throw Util.missingProperty("published", "published", reader),
            coverPath ?: throw Util.missingProperty("coverPath", "cover_url", reader)
        )
    }

    fun writeDto(writer: JsonWriter, dto: MagazineOverviewDTO?) {
        // A null DTO is rejected here, so callers that need to write null must use the nullSafe
        // wrapper that the message names.
        if (dto == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("uuid")
        stringAdapter.toJson(writer, dto.id)

        writer.name("title")
        stringAdapter.toJson(writer, dto.title)

        writer.name("date")
        longAdapter.toJson(writer, dto.date)

        writer.name("season")
        stringAdapter.toJson(writer, dto.season)

        writer.name("last_modified")
        longAdapter.toJson(writer, dto.lastModified)

        writer.name("published")
        booleanAdapter.toJson(writer, dto.published)

        writer.name("cover_url")
        stringAdapter.toJson(writer, dto.coverPath)

        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(MagazineOverviewDTO)"
    }
}
