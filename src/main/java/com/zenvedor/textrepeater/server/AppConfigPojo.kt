package com.zenvedor.textrepeater.server

/**
 * The app settings served at /get/appSettings, filled by Gson from their JSON: the store name for
 * "More apps", the house ad shown on exit and the update request.
 */
data class AppConfigPojo(
    val storeName: String?,
    val homeAd: HomeAd?,
    val updateApp: UpdateApp
) {
    /**
     * Gson fills fields reflectively, so non-null types such as adAppPackage are not checked for
     * null.
     */
    data class HomeAd(
        val adLinkPic: String?,
        val adTitle: String?,
        val adAppPackage: String,
        val adWidth: Int?,
        val adHeight: Int?
    )

    data class UpdateApp(
        val requestUpdate: Boolean,
        val versionToCheck: Int?,
        val blockUI: Boolean,
        val optionalMessage: String?,
        val storePackageToUpdate: String
    )
}
