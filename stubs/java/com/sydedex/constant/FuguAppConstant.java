package com.sydedex.constant;

/**
 * STAND-IN for the support-chat SDK's constants (the SDK is not in this code and not served): a
 * type only; the file sharing sheet names none of them.
 */
public interface FuguAppConstant {
}
