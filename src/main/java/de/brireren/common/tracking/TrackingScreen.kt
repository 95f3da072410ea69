package de.brireren.common.tracking

/**
 * The screens that are tracked.
 *
 * @property screenName Name of the screen
 * @property label Title the screen shows (optional)
 */
sealed class TrackingScreen(
    override val screenName: String,
    val label: String? = null,
) : TrackingConnectorInterface {

    object Default : TrackingScreen("Default")
    object Magazin : TrackingScreen("Magazin")
    object Vormerkungen : TrackingScreen("Vormerkungen")

    class Settings private constructor() : TrackingScreen("Settings") {
        companion object {
            val instance = Settings()
        }
    }

    class Submenu private constructor() : TrackingScreen("Submenu") {
        companion object {
            val instance = Submenu()
        }
    }

    /**
     * The magazine search with its query, or the web search (no title) as [instance].
     */
    class Search(title: String?) : TrackingScreen("Search", title) {
        companion object {
            val instance = Search(null)
        }
    }

    class Title(title: String) : TrackingScreen("Title", title)
    class Magazine(title: String) : TrackingScreen("Magazine", title)
    class MagazinePages(title: String) : TrackingScreen("MagazinePages", title)
    class Issue(code: String) : TrackingScreen("Issue", code)
    class Gallery(name: String) : TrackingScreen("Gallery", name)

    /**
     * A screen named by its caller.
     */
    class TrackingScreenEvent(name: String) : TrackingScreen(name)

    override fun toString() = if (label == null) screenName else "$screenName: $label"
}
