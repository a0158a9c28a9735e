package com.sydedex.utils;

/**
 * STAND-IN for the support-chat SDK's image helper (the SDK is not in this code and not served):
 * a type only; the file sharing sheet takes one and does not use it.
 */
public class FuguImageUtils {
}
