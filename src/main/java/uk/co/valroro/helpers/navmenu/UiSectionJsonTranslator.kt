/*
 * Turns a Section read from configuration data into the UiSection subclass that can launch it.
 * Each section type chooses a class and carries over its title, its landing flag and its own keys,
 * such as the wall id or the archive folder id. A section with no type becomes UiSectionUnknown,
 * and the merchandise and support cases also take their URLs from the Configuration or from string
 * resources.
 */
package uk.co.valroro.helpers.navmenu

import android.content.res.Resources
import uk.co.valroro.activity.ViewLiveStreamActivity
import uk.co.valroro.fragment.FmPagerFragment
import uk.co.valroro.joyundiluted.R
import uk.co.valroro.model.Configuration

class UiSectionJsonTranslator {

    fun getUiSection(section: Section, resources: Resources, configuration: Configuration): UiSection {
        // This check runs first, so the when below only sees sections that have a type.
        if (section.type == null) return UiSectionUnknown()

        when (section.type) {
            Section.SectionType.home -> return UiSectionGroups(section.title)

            // All three wall types produce the same UiSectionWall, with the section's wallId used
            // as the group key.
            Section.SectionType.fanwall,
            Section.SectionType.wall,
            Section.SectionType.immersive_wall ->
                return UiSectionWall(
                        groupKey = section.wallId,
                        isLanding = section.landingSection,
                        isArtistDefault = section.artistDefaultWall,
                        title = section.title
                )

            Section.SectionType.live ->
                return UiSectionActivity(UiSection.UiSectionType.live,
                        ViewLiveStreamActivity::class.java,
                        isLanding = section.landingSection,
                        title = section.title
                )

            Section.SectionType.events -> return UiSectionEvents(section.title, section.landingSection)
            Section.SectionType.music -> return UiSectionMusic(title = section.title, isLanding = section.landingSection)
            Section.SectionType.friends -> return UiSectionFriends(title = section.title, isLanding = section.landingSection)
            Section.SectionType.archive -> return UiSectionArchive(
                    jsonKeyName = section.archiveFolderId,
                    title = section.title,
                    isLanding = section.landingSection,
                    fullImage = section.fullImage
            )

            // No title is passed here, so this section keeps the empty default title.
            Section.SectionType.social -> return UiSectionFragment(UiSection.UiSectionType.social,
                    FmPagerFragment::class.java, isLanding = section.landingSection)

            Section.SectionType.merchandise -> {
                // When the configuration's store URL is null or empty, the section's own url is
                // used.
                val merchUrl = configuration.storeUrl.let {
                    if (it.isNullOrEmpty()) section.url else it
                }

                return UiSectionWeb(UiSection.UiSectionType.merchStore, section.title, merchUrl,
                        true, false, false, false)
            }

            Section.SectionType.support -> {
                // The support URL ignores section.url and is built by filling the faqs_remote_url
                // format string with the disciple_server string.
                val supportUrl = resources.getString(R.string.faqs_remote_url, resources.getString(R.string.disciple_server))
                return UiSectionWeb(UiSection.UiSectionType.support, section.title, supportUrl, false, false, false, true)
            }

            Section.SectionType.web -> return UiSectionWeb(UiSection.UiSectionType.web, section.title, section.url,
                    false, false, false, false)
        }
    }
}
