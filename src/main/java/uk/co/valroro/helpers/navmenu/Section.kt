package uk.co.valroro.helpers.navmenu

/**
 * One entry of the "sections" list of the JSON configuration, read by Gson with snake_case names
 * (landing_section, wall_id, artist_default_wall, archive_folder_id, full_image).
 */
class Section(val type: SectionType? = null,
              val title: String = "",
              val landingSection: Boolean = false,
              val wallId: String? = null,
              val artistDefaultWall: Boolean = false,
              val archiveFolderId: String = "",
              val fullImage: String? = null,
              val url: String? = null) {

    /**
     * An unknown "type" is read as null by Gson.
     */
    enum class SectionType {
        home, fanwall, wall, immersive_wall, live, events, music, friends, archive, social,
        merchandise, support, web
    }

    @Suppress("SENSELESS_COMPARISON")
    fun isWellFormed(): Boolean = type != null && title != null

    override fun toString() = "Section(type=$type, title=$title, landingSection=$landingSection)"
}
