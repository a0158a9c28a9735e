package com.sydedex.agent.listeners;

/**
 * Told which row of a list was tapped.
 */
public interface OnItemClickListener {

    /**
     * @param position the adapter position of the tapped row
     */
    void onItemClick(int position);
}
