/*
 * Keeps the generic type List<String?> available to Gson for deserializing such lists.
 */
package com.dalrivex

import com.google.gson.reflect.TypeToken

class StringListTypeToken : TypeToken<List<String?>?>()
