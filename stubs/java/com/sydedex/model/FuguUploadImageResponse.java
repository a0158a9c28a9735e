package com.sydedex.model;

/**
 * STAND-IN for a support-chat SDK model (the SDK is not in this code and not served): a type
 * only, named by AgentApiInterface; nothing here reads its fields.
 */
public class FuguUploadImageResponse {
}
