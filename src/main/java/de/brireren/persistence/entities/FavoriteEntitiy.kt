package de.brireren.persistence.entities

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * A favourite web page in table `favorites`.
 */
@Entity(tableName = "favorites")
data class FavoriteEntitiy(
    @PrimaryKey val id: String,
    val url: String,
    val title: String,
    val imageUrl: String,
)
