package com.mivevex.pay.utils;

import android.view.View;

/**
 * Receives taps on a row of a pay list: the row's view and its adapter position.
 */
public interface RecyclerViewClickListener {
    /**
     * The tapped row's view comes with its position, so one listener can serve every row.
     */
    void onItemClicked(View view, int position);
}
