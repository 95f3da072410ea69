package de.brireren.data.repositories.debug

import de.brireren.common.util.Resource
import de.brireren.persistence.daos.MagazineDao
import kotlinx.coroutines.flow.first

/**
 * Debug repository.
 */
class DebugRepository(
    private val magazineDao: MagazineDao,
) {

    /**
     * Reads only the first emission of the magazine flow, so this works on a single snapshot and
     * does not keep collecting.
     */
    suspend fun forceUpdate(): Resource<*> {

        // Check whether magazines are available
        val magazinesLocal = magazineDao.all().first()
        if (magazinesLocal.isEmpty()) {
            return Resource.Error.ResourceEmpty
        }

        // For every magazine
        for (magazineLocalWPages in magazinesLocal) {

            // Store it with its version reset to 0, so the next list refresh offers its update
            val mag = magazineLocalWPages.magazine.copy(
                lastModified = 0,
            )
            // Only the magazine part is copied, not its pages.
            magazineDao.insert(mag)
        }

        return Resource.ForcedUpdate(Any())
    }
}
