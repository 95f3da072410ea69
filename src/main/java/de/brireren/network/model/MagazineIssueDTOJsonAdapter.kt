/*
 * Turns a magazine issue JSON object into MagazineIssueDTO and back, renaming uuid and snake_case
 * keys to the Kotlin fields. fromJson walks the object once, matches each key against the options
 * list, keeps the value in a nullable local and skips unknown keys; it builds the DTO only after
 * endObject. All ten fields are required: a key holding null fails at once with unexpectedNull,
 * and an absent key fails later with missingProperty. toJson writes the ten keys back in a fixed
 * order and hands articles and images to list adapters.
 */
package de.brireren.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

// Moshi JSON adapter for MagazineIssueDTO.
class MagazineIssueDTOJsonAdapter(moshi: Moshi) : JsonAdapter<MagazineIssueDTO>() {
    /**
     * selectName returns a key's index in this list, so branches 0 to 9 rely on this exact order;
     * a new key needs to be appended along with a matching branch.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "uuid", "title", "date", "season", "last_modified", "published",
        "cover_url", "pdf_url", "articles", "images"
    )
    /**
     * This one adapter serves id, title, season, coverPath and pdfPath; the "id" argument only
     * names the field in Moshi's error messages.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "id")
    /**
     * Shared by date and lastModified; a JSON value that is not a whole number fitting in a Long
     * makes it throw.
     */
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType, emptySet(), "date")
    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter(Boolean::class.javaPrimitiveType, emptySet(), "published")
    private val articlesAdapter: JsonAdapter<List<TextDTO>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, TextDTO::class.java), emptySet(), "articles")
    private val imagesAdapter: JsonAdapter<List<ImageDTO>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, ImageDTO::class.java), emptySet(), "images")

    override fun fromJson(reader: JsonReader): MagazineIssueDTO {
        reader.beginObject()
        var id: String? = null
        var title: String? = null
        var date: Long? = null
        var season: String? = null
        var lastModified: Long? = null
        var published: Boolean? = null
        var coverPath: String? = null
        var pdfPath: String? = null
        var articles: List<TextDTO>? = null
        var images: List<ImageDTO>? = null

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // An unrecognised key such as "author" is skipped together with its value, so
                    // extra fields do not break parsing.
                    reader.skipName(); reader.skipValue()
                }

                // Each value is null-checked as it is read: {"uuid": null} throws here, naming
                // both the property id and the key uuid.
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

                7 -> pdfPath = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("pdfPath", "pdf_url", reader)
                8 -> articles =
                    articlesAdapter.fromJson(reader) ?: throw Util.unexpectedNull("articles", "articles", reader)

                9 -> images = imagesAdapter.fromJson(reader) ?: throw Util.unexpectedNull("images", "images", reader)
            }
        }
        reader.endObject()

        // Example: an object without pdf_url gets this far with pdfPath still null and throws
        // missingProperty("pdfPath", "pdf_url"). If a key repeats, the last value read wins.
        return MagazineIssueDTO(
            id ?: throw Util.missingProperty("id", "uuid", reader),
            title ?: throw Util.missingProperty("title", "title", reader),
            date ?: throw Util.missingProperty("date", "date", reader),
            season ?: throw Util.missingProperty("season", "season", reader),
            lastModified ?: throw Util.missingProperty("lastModified", "last_modified", reader),
            published ?: throw Util.missingProperty("published", "published", reader),
            coverPath ?: throw Util.missingProperty("coverPath", "cover_url", reader),
            pdfPath ?: throw Util.missingProperty("pdfPath", "pdf_url", reader),
            articles ?: throw Util.missingProperty("articles", "articles", reader),
            images ?: throw Util.missingProperty("images", "images", reader),
        )
    }

    /**
     * Writes keys in the same order as options, each through the adapter that reads it, so the
     * output always holds all ten keys.
     */
    override fun toJson(writer: JsonWriter, value_: MagazineIssueDTO?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("uuid"); stringAdapter.toJson(writer, value_.id)
        writer.name("title"); stringAdapter.toJson(writer, value_.title)
        writer.name("date"); longAdapter.toJson(writer, value_.date)
        writer.name("season"); stringAdapter.toJson(writer, value_.season)
        writer.name("last_modified"); longAdapter.toJson(writer, value_.lastModified)
        writer.name("published"); booleanAdapter.toJson(writer, value_.published)
        writer.name("cover_url"); stringAdapter.toJson(writer, value_.coverPath)
        writer.name("pdf_url"); stringAdapter.toJson(writer, value_.pdfPath)
        writer.name("articles"); articlesAdapter.toJson(writer, value_.articles)
        writer.name("images"); imagesAdapter.toJson(writer, value_.images)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(MagazineIssueDTO)"
}
