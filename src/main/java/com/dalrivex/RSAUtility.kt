package com.dalrivex

import java.security.MessageDigest
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

object RSAUtility {
    // The gateway's encRequest: AES-128-CBC with the MD5 of the working key, IV 00..0f, as hex
    fun encrypt2(plainText: String, workingKey: String): String {
        val key = MessageDigest.getInstance("MD5").digest(workingKey.toByteArray(Charsets.UTF_8))
        val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
        cipher.init(Cipher.ENCRYPT_MODE, SecretKeySpec(key, "AES"), IvParameterSpec(ByteArray(16) { it.toByte() }))
        return cipher.doFinal(plainText.toByteArray(Charsets.UTF_8)).joinToString("") { "%02x".format(it) }
    }
}
