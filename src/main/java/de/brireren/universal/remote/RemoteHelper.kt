package de.brireren.universal.remote

import android.content.Context
import androidx.preference.Preference
import androidx.preference.PreferenceCategory
import androidx.preference.PreferenceScreen

/**
 * Shows the remote submenu in a preference screen.
 */
object RemoteHelper {

    private const val SECTION_KEY = "remote_submenu_section_"

    /**
     * Adds each section of [sections] to [screen] as a category of its entries, both in their
     * order. A tap on an entry hands its url to [onClick]. Sections added before are replaced, so
     * a config that arrives later (the fetch after the bundled defaults) does not show twice.
     */
    fun populate(
        sections: List<LocalizedSection>,
        context: Context,
        screen: PreferenceScreen,
        onClick: (String) -> Unit
    ) {
        (screen.preferenceCount - 1 downTo 0).map { screen.getPreference(it) }
            .filter { it.key?.startsWith(SECTION_KEY) == true }
            .forEach { screen.removePreference(it) }

        sections.sortedBy { it.sectionOrder }.forEachIndexed { index, section ->
            val category = PreferenceCategory(context)
            category.key = SECTION_KEY + index
            category.title = section.sectionTitle
            screen.addPreference(category)

            section.sectionEntries.sortedBy { it.order }.forEach { entry ->
                val preference = Preference(context)
                preference.title = entry.title
                preference.isPersistent = false
                preference.setOnPreferenceClickListener {
                    onClick(entry.url)
                    true
                }
                category.addPreference(preference)
            }
        }
    }
}
