/*
 * Holds two mutable Boolean flags for the about-me screen, and both start as false.
 */
package com.selnotro.atwork.infrastructure.support

class AboutMeConfig {
    var isHideMoreBtn: Boolean = false
    var isContactItemInAboutMe: Boolean = false
}
