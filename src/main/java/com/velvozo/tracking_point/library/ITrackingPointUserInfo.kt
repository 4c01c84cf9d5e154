/*
 * Supplies the user info attached to each tracking event when it is pushed.
 */
package com.velvozo.tracking_point.library

import com.velvozo.tracking_point.library.http.bean.UserInfo

interface ITrackingPointUserInfo {
    fun uploadUserInfo(): UserInfo?
}
