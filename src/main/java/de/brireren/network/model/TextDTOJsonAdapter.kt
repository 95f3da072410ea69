/*
 * Converts text entries to and from JSON, mapping the key uuid to id and text to htmlText. One
 * string adapter serves three fields, and a list adapter handles pages. fromJson gathers values in
 * any key order; it rejects JSON nulls inside the loop and absent keys after endObject. writeDto
 * writes the four keys in a fixed order.
 */
package de.brireren.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class TextDTOJsonAdapter(moshi: Moshi) : JsonAdapter<TextDTO>() {
    private val options = JsonReader.Options.of("uuid", "pages", "text", "link")
    
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "id")
    /**
     * Int::class.javaObjectType gives the boxed Integer element type, which the parameterized List
     * type needs because a primitive int cannot be a type argument.
     */
    private val listOfIntegerAdapter: JsonAdapter<List<Int>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, Int::class.javaObjectType), emptySet(), "pages")

    override fun toJson(writer: JsonWriter, value: TextDTO?) {
        writeDto(writer, value)
    }

    override fun fromJson(reader: JsonReader): TextDTO {
        var id: String? = null
        var pages: List<Int>? = null
        var htmlText: String? = null
        var link: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "uuid", reader)
                // Only a null list throws here; the elements are decoded by Moshi's list adapter,
                // so an empty array yields an empty pages list.
                1 -> pages = listOfIntegerAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "pages",
                    "pages",
                    reader
                )
                2 -> htmlText =
                    stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("htmlText", "text", reader)
                3 -> link = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("link", "link", reader)
                -1 -> {
                    // Unknown keys are dropped, and a repeated known key keeps its last value.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return TextDTO(
            id ?: throw Util.missingProperty("id", "uuid", reader),
            pages ?: throw Util.missingProperty("pages", "pages", reader),
            htmlText ?: throw Util.missingProperty("htmlText", "text", reader),
            link ?: throw Util.missingProperty("link", "link", reader)
        )
    }

    fun writeDto(writer: JsonWriter, dto: TextDTO?) {
        // Only a non-null TextDTO may be written.
        if (dto == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("uuid")
        stringAdapter.toJson(writer, dto.id)

        writer.name("pages")
        listOfIntegerAdapter.toJson(writer, dto.pages)

        writer.name("text")
        stringAdapter.toJson(writer, dto.htmlText)

        writer.name("link")
        stringAdapter.toJson(writer, dto.link)

        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(TextDTO)"
    }
}
