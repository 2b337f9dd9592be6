// Stand-in for the PhonePe intent SDK's PhonePeEnvironment (billing, not served).
package com.phonepe.intent.sdk.api.models;

public enum PhonePeEnvironment { SANDBOX, RELEASE }
