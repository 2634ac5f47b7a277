/*
 * Builds and caches the navigation sections from the injected JSON configuration and answers
 * lookups over them. Construction injects the configuration service and the parsed configuration.
 * The first call to getList, or to any lookup built on it, runs initList, which keeps the
 * well-formed sections, translates each one against the latest configuration and records the
 * landing section. Menu building and the type, wall and archive lookups all read that cached list.
 */
package uk.co.valroro.helpers.navmenu

import android.content.Context
import javax.inject.Inject
import uk.co.valroro.api.service.ConfigurationServiceUncached
import uk.co.valroro.application.DiscipleApplication
import uk.co.valroro.logging.DebugLog
import uk.co.valroro.model.NavigationDrawerElement
import uk.co.valroro.model.User
import uk.co.valroro.navigation.SocialNavigationProvider

/**
 * Provides an interface to get lists for menu etc
 */
class UiSectionManager(private val jsonConfigurationParser: JsonConfigurationParser,
                       private val context: Context) {

    @Inject
    lateinit var configurationService: ConfigurationServiceUncached
    @Inject
    lateinit var jsonConfig: JsonConfiguration

    private val uiSectionTranslator: UiSectionJsonTranslator = UiSectionJsonTranslator()

    private var internalList: MutableList<UiSection> = ArrayList()
    private var list: List<UiSection> = ArrayList()

    /**
     * This is used until initList finds a section marked as landing; if several are marked, the
     * last one in configuration order wins.
     */
    private var landingSection: UiSection = UiSectionMagazine()

    fun getLandingSection(): UiSection {
        return landingSection
    }

    init {
        // Fills the lateinit fields, which must be set before initList or any lookup reads them.
        DiscipleApplication.appComponent.inject(this)
    }

    fun getList(): List<UiSection> {
        // An empty list means it has not been built yet. If no section passes the filter, the list
        // stays empty and each call parses the configuration again.
        if (internalList.size <= 0) {
            initList()
        }
        return internalList
    }

    fun initList() {
        jsonConfig.sections
            .filter {
                if (it.isWellFormed()) {
                    true
                } else {
                    DebugLog.logTag("Ignoring section $it because it is not well formed")
                    false
                }
            }
            .forEach {
                // Sections are translated with the current resources and the latest configuration,
                // so later configuration changes don't reach sections that are already cached.
                val uiSection = uiSectionTranslator.getUiSection(it, context.resources, configurationService.latestConfiguration)
                internalList.add(uiSection)
                if (it.landingSection) {
                    landingSection = uiSection
                }
            }
    }

    fun getListForMenu(featureListHandler: SocialNavigationProvider, user: User?): List<NavigationDrawerElement> {
        val menuElements = ArrayList<NavigationDrawerElement>()
        getList().forEach {
            // Social sections are shown only when the provider finds social links in the latest
            // configuration; every other section is always added, in list order.
            if (it.isSocial()) {
                if (featureListHandler.hasSocialLinks(configurationService.latestConfiguration)) {
                    menuElements.add(NavigationDrawerElement(it))
                }
            } else {
                menuElements.add(NavigationDrawerElement(it))
            }
        }

        return menuElements
    }

    fun getUiSection(uiSectionType: UiSection.UiSectionType): UiSection? {
        return getList().firstOrNull { it.uiSectionType == uiSectionType }
    }

    fun getArtistWall(): UiSectionWall? {
        // The cast assumes that every section reporting isWall is a UiSectionWall; otherwise it
        // throws. The artist wall is the first wall with isArtistDefault set, and the fan wall
        // below is the first wall without it.
        return getList().firstOrNull { it.isWall() && (it as UiSectionWall).isArtistDefault } as? UiSectionWall
    }

    fun getFanWall(): UiSectionWall? {
        return getList().firstOrNull { it.isWall() && !(it as UiSectionWall).isArtistDefault } as? UiSectionWall
    }

    fun getArchive(): UiSectionArchive? {
        return getList().firstOrNull { it is UiSectionArchive } as? UiSectionArchive
    }
}
