package de.brireren.persistence.entities

import androidx.room.Entity
import androidx.room.Fts4

/**
 * The FTS4 index `pdf_text_fts` over [PdfTextEntity]; it holds no text of its own and is kept in
 * step with `pdf_text` by triggers.
 */
@Fts4(contentEntity = PdfTextEntity::class)
@Entity(tableName = "pdf_text_fts")
data class PdfTextEntityFTS(
    val id: String,
    val text: String,
)
