/*
 * Declares no members, so it holds no state and has no behaviour.
 */
package com.dalrivex.network;

public class NetworkUtils {
}
