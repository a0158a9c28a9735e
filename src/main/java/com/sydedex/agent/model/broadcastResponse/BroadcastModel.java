package com.sydedex.agent.model.broadcastResponse;

/**
 * A broadcast's grouping details as the server answers them; no screen here reads its fields.
 */
public class BroadcastModel {
}
