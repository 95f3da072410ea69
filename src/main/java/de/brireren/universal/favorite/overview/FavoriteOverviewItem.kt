package de.brireren.universal.favorite.overview

import de.brireren.common.data.AnyDataItem

/**
 * A row of the favorites overview: the title row, or a favorite with its [de.brireren.common.data.Favorite].
 */
typealias FavoriteOverviewItem = AnyDataItem
