package de.brireren.magazin

/**
 * Menus of the magazine screens, under the names their callers use.
 */
object MenuResources {
    /** The magazine viewer's menu. */
    val magazine = R.menu.magazine

    /** The article reader's menu. */
    val READER = R.menu.reader
}
