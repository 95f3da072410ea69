package de.brireren.magazin

/**
 * Layouts of the magazine screens, under the names their callers use.
 */
object LayoutIds {
    /** The magazine viewer: PDF view and loading indicator. */
    val fragmentMagazine = R.layout.fragment_magazine
}
