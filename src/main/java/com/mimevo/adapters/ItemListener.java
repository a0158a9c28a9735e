/*
 * Declares a one-method callback that receives two views for an item action.
 */
package com.mimevo.adapters;

import android.view.View;

public interface ItemListener {
	void onItemAction(View imageView, View view);
}
