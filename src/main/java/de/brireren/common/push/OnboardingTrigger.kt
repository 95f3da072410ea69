package de.brireren.common.push

/**
 * Enum for all trigger names, banner names and keys of the onboarding.
 *
 * @property triggerName Name of the trigger
 * @property bannerName Name of the banner
 * @property key Key of the onboarding
 */
enum class OnboardingTrigger(
    private val triggerName: String = "app_banner_trigger",
    private val bannerName: String = "app_banner",
    val key: String,
) {
    /**
     * Every entry keeps the default trigger and banner names, and only the key tells them apart.
     */
    APP(key = "app_onboarding"),
    MAGAZINE(key = "magazine_onboarding"),
    ISSUE(key = "issue_onboarding");

    /**
     * Getter for the trigger name
     *
     * @return The trigger name [String]
     */
    fun getTriggerName(): String = triggerName

    /**
     * Getter for the banner name
     *
     * @return The banner name [String]
     */
    fun getBannerName(): String = bannerName
}
