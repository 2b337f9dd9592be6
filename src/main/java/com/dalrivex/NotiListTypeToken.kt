/*
 * Keeps the generic type List<NotificationModel?> available to Gson for deserializing such lists.
 */
package com.dalrivex

import com.google.gson.reflect.TypeToken
import com.dalrivex.model.NotificationModel

class NotiListTypeToken : TypeToken<List<NotificationModel?>?>()
