/*
 * Runnable that, when run, tells a RecyclerView adapter a row was inserted at a preset position.
 */
package com.sydedex.agent.Util;

import androidx.recyclerview.widget.RecyclerView;

public class ProgressBarDisplayRunnable implements Runnable{
    private RecyclerView.Adapter adapter;
    private boolean visible;
    private int position;

    public ProgressBarDisplayRunnable(RecyclerView.Adapter adapter){
        this.adapter=adapter;
    }

    public void setVisible(boolean visible){
        this.visible=visible;
    }

    public void setPosition(int position){
        this.position=position;
    }
    @Override
    public void run() {
        // Position and visibility must be set before run; with visible false, the default, running
        // does nothing.
        if(visible){
            adapter.notifyItemInserted(position);
        }
    }
}
