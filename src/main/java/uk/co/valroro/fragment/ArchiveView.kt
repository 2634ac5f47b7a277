package uk.co.valroro.fragment

/**
 * The archive browsing mode under the name the navigation menu uses for it.
 */
typealias ArchiveView = ArchiveSection
