/*
 * Copies the four favourite fields one to one between Favorite and FavoriteEntitiy, in both
 * directions.
 */
package de.brireren.persistence.mapper

import de.brireren.common.data.Favorite
import de.brireren.persistence.entities.FavoriteEntitiy

/**
 * Maps a [Favorite] to its row and back.
 */
object FavoriteMapper {
    fun toFavorite(entity: FavoriteEntitiy): Favorite = Favorite(entity.id, entity.url, entity.title, entity.imageUrl)

    /**
     * The arguments are positional, so their order must follow the FavoriteEntitiy constructor.
     */
    fun toEntity(favorite: Favorite): FavoriteEntitiy =
        FavoriteEntitiy(favorite.id, favorite.url, favorite.title, favorite.imageUrl)
}
