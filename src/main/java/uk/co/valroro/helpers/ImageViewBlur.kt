package uk.co.valroro.helpers

/**
 * The blurred backgrounds are drawn by ImageHelpers.display.
 */
typealias ImageViewBlur = ImageHelpers
