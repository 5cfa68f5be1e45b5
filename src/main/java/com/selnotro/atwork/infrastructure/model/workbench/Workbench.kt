/*
 * Checks whether a platform list has the exact, case-sensitive entry ANDROID.
 */
package com.selnotro.atwork.infrastructure.model.workbench

// 平台列表中是否包含 Android
fun platformMatch(platforms: List<String>): Boolean {
    return platforms.contains("ANDROID")
}
