/*
 * Builds one key-value piece of a form body; callers join the pieces by plain concatenation.
 */
package com.dalrivex

object ServiceUtility {
    // "param=value&"
    fun addToPostParams(paramKey: String, paramValue: String): String {
        return paramKey + Constants.PARAMETER_EQUALS + paramValue + Constants.PARAMETER_SEP
    }
}
