/*
 * Describes each tracking event as a sealed subclass of Event that fixes its category and action,
 * and in most cases passes its single data field on as the label. Families of events, such as
 * downloads, push messages and website favorites, are nested sealed classes that set one shared
 * category for their subclasses. DownloadType maps a page url to a download kind by matching path
 * fragments.
 */
package de.brireren.common.tracking

/**
 * Sealed class definition for all events for the user tracking
 *
 * @property category Event category
 * @property action Event action
 * @property label Event label (optional)
 */
sealed class TrackingConstants {

    /**
     * The label defaults to null. Among the events here, only AppLaunch relies on that default;
     * every other event sets a label.
     */
    sealed class Event(
        val category: String,
        val action: String,
        val label: String? = null,
    ) {
        object AppLaunch : Event(
            category = "lifecycle",
            action = "app launch",
        )

        /**
         * Both search events share one category, so they can be grouped together. SearchSubmitted
         * puts the typed query in the label, while SearchOpened puts the chosen result url there.
         */
        data class SearchSubmitted(val query: String) : Event(
            category = "Content optimization by search results",
            action = "Search submitted",
            label = query
        )

        data class SearchOpened(val url: String) : Event(
            category = "Content optimization by search results",
            action = "Search result selected",
            label = url
        )

        data class MagazineDownload(val magazineTitle: String) : Event(
            category = "Magazine content optimization",
            action = "Magazine downloaded",
            label = magazineTitle
        )

        /**
         * All download events report the category "Downloads". Each subclass supplies its own
         * action and uses the document title as the label.
         */
        sealed class Download(action: String, label: String, type: DownloadType) : Event(
            category = "Downloads",
            action = action,
            label = label,
        ) {
            data class Release(val title: String) : Download(
                action = "Release downloaded",
                label = title,
                type = DownloadType.RELEASE
            )

            data class Jobs(val title: String) : Download(
                action = "Job description downloaded",
                label = title,
                type = DownloadType.JOBS
            )

            data class Guidelines(val title: String) : Download(
                action = "Guidelines and accreditation downloaded",
                label = title,
                type = DownloadType.GUIDELINE
            )

            data class Statutes(val title: String) : Download(
                action = "Statutes downloaded",
                label = title,
                type = DownloadType.STATUTES
            )

            data class PFiFF(val title: String) : Download(
                action = "PFiFF downloaded",
                label = title,
                type = DownloadType.PFIFF
            )

            data class File(val title: String) : Download(
                action = "File downloaded",
                label = title,
                type = DownloadType.FILE
            )
        }

        /**
         * enum class to find DownloadType for Event.Download
         * @param urls list of path strings for correct DownloadType
         */
        enum class DownloadType(val urls: List<String>) {
            /**
             * fromUrl returns the first constant in declaration order that has any path occurring
             * as a substring of the url. Reordering the constants therefore changes the result
             * whenever two paths could both match one url.
             */
            GUIDELINE(
                urls = listOf(
                    "/de/medien/medienrichtlinien-und-akkreditierungen/",
                    "/en/media-centre/guidelines-and-accreditation/",
                )
            ),
            JOBS(urls = listOf("/de/jobs/")),
            RELEASE(
                urls = listOf(
                    "/de/medien/medienmitteilungen/",
                    "/en/media-centre/press-releases/",
                )
            ),
            STATUTES(urls = listOf("/de/ueber-uns/statuten/")),
            PFIFF(urls = listOf("de/fans/pfiff/pfiff-downloads/")),
            /**
             * FILE has no paths, so the any check never matches it during the search. It is
             * reached only as the fallback when no other constant matches.
             */
            FILE(urls = emptyList());

            companion object {
                /**
                 * [DownloadType] companion to find the matching [DownloadType] for a given url
                 *
                 * @param url The url to find the matching [DownloadType]
                 * @return [DownloadType] matching the url string
                 */
                fun fromUrl(url: String) = values().find { downloadType ->
                    downloadType.urls.any { url.contains(it) }
                } ?: FILE
            }
        }

        /**
         * Push events use the push title as the label. Displayed and Clicked differ only in their
         * action string.
         */
        sealed class PushMessage(action: String, label: String) : Event(
            category = "Push message optimization",
            action = action,
            label = label,
        ) {
            data class Displayed(val pushTitel: String) : PushMessage(
                action = "Push message displayed",
                label = pushTitel
            )

            data class Clicked(val pushTitel: String) : PushMessage(
                action = "Push message clicked",
                label = pushTitel
            )
        }

        /**
         * Favorite events record the page url as the label. The action is "selected" or
         * "unselected", depending on which subclass is used.
         */
        sealed class WebsiteFavorite(action: String, label: String) : Event(
            category = "Website favorites",
            action = action,
            label = label,
        ) {
            data class Selected(val url: String) : WebsiteFavorite(
                action = "selected",
                label = url
            )

            data class Unselected(val url: String) : WebsiteFavorite(
                action = "unselected",
                label = url
            )
        }

        /**
         * Companion object for the tracking events
         */
        companion object
    }
}
