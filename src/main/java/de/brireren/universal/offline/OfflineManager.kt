package de.brireren.universal.offline

import javax.inject.Inject
import javax.inject.Singleton

/**
 * The app's offline manager, held by the application for its whole life. Nothing in this version
 * calls on it; the web archive of another version (WebArchiver) is not part of the build.
 */
@Singleton
class OfflineManager @Inject constructor()
