/*
 * Holds shared string keys and two PetrollService instances, created when the object is first
 * used, one from AppClient().client and one from newClient.
 */
package com.quadavio.ping.utils

import com.quadavio.ping.retrofit.PetrollService
import com.quadavio.poetroll.retrofit.AppClient

object Constant {
    val SUCCESS = "success"
    val SUCCESSMSG = "Success"
    /**
     * Null whenever client is null, so callers must handle a missing service; newapiServices
     * behaves the same way with newClient.
     */
    val apiServices: PetrollService? = AppClient().client?.create(
        PetrollService::class.java)



    val newapiServices: PetrollService? = AppClient().newClient?.create(
        PetrollService::class.java
    )

    val KEY_USER = "user_data"
    val IS_LOGIN = "is_login"
    val ID = "id"
    val NAME = "name"
    val EMAIL = "email"
    val PASSWORD = "password"
    val MOBILE = "mobile"
    val OTP = "otp"
    val STATUS = "status"
    val GUEST_USER = "bcecba"
}
