package de.brireren.persistence.entities

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * A web page kept for offline reading in table `offline_url`.
 */
@Entity(tableName = "offline_url")
data class OfflineUrlEntity(
    @PrimaryKey val id: String,
    val url: String,
    val lastModified: Long,
    val localPath: String?,
    val updated: Boolean,
)
