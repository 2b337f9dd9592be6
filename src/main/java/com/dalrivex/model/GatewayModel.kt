/*
 * Holds keys, salts, merchant identifiers and client credentials for several payment gateways,
 * read from JSON by Gson; each property is bound to the JSON key of the same name through
 * @SerializedName.
 */
package com.dalrivex.model

import com.google.gson.annotations.SerializedName

/**
 * Every property is a nullable String, so a key missing from the JSON leaves its property null and
 * callers must check before use; the salt index is a String too, not a number.
 */
data class GatewayModel(
    @SerializedName("razorpayKey")
    val razorpayKey: String?,

    @SerializedName("razorpaySalt")
    val razorpaySalt: String?,

    @SerializedName("payumoneyKey")
    val payumoneyKey: String?,

    @SerializedName("payumoneySalt")
    val payumoneySalt: String?,

    @SerializedName("phonePaySalt")
    val phonePaySalt: String?,

    @SerializedName("phonePayMerchantId")
    val phonePayMerchantId: String?,

    @SerializedName("phonePaySaltIndex")
    val phonePaySaltIndex: String?,

    @SerializedName("ccavenueRsaKeyUrl")
    val ccavenueRsaKeyUrl: String?,

    @SerializedName("ccavenueAccessCode1")
    val ccavenueAccessCode1: String?,

    @SerializedName("ccavenueSecretKey1")
    val ccavenueSecretKey1: String?,

    @SerializedName("ccavenueMerchantId")
    val ccavenueMerchantId: String?,

    @SerializedName("cashFreeClientSecret")
    val cashFreeClientSecret: String?,

    @SerializedName("cashFreeClientId")
    val cashFreeClientId: String?,

    @SerializedName("instamojoClientId")
    val instamojoClientId: String?,

    @SerializedName("instamojoClientSecret")
    val instamojoClientSecret: String?

)
