/*
 * Turns the configured social addresses into drawer elements. It keeps the fixed order YouTube,
 * Facebook, Twitter, Instagram, Spotify, SoundCloud and skips any address that is null or empty.
 * hasSocialLinks builds the same list and checks whether it has any entries.
 */
package uk.co.valroro.navigation

import android.content.Context
import uk.co.valroro.helpers.navmenu.UiSectionSocial
import uk.co.valroro.model.Configuration
import uk.co.valroro.model.NavigationDrawerElement

/**
 * The artist's social links from the server configuration, as drawer entries.
 */
class SocialNavigationProvider(private val context: Context) {

    fun getElements(configuration: Configuration?): List<NavigationDrawerElement> {
        // A null configuration gives an empty list, so hasSocialLinks is then false.
        if (configuration == null) return emptyList()
        // Each address is paired with its type first, so the filter can drop empty ones. It leaves
        // only non-empty urls, which is why url!! in the map cannot throw.
        return listOf(
                configuration.youtubeUrl to UiSectionSocial.SocialType.youtube,
                configuration.facebookUrl to UiSectionSocial.SocialType.facebook,
                configuration.twitterUrl to UiSectionSocial.SocialType.twitter,
                configuration.instagramUrl to UiSectionSocial.SocialType.instagram,
                configuration.spotifyUrl to UiSectionSocial.SocialType.spotify,
                configuration.soundcloudUrl to UiSectionSocial.SocialType.soundcloud)
                .filter { (url, _) -> !url.isNullOrEmpty() }
                .map { (url, type) -> NavigationDrawerElement(UiSectionSocial(url!!, type)) }
    }

    fun hasSocialLinks(configuration: Configuration?): Boolean = getElements(configuration).isNotEmpty()
}
