/*
 * Kotlin extension helpers that hide or show a view, or show a short toast from a string resource
 * id.
 */
package com.mimevo.utils

import android.content.Context
import android.view.View
import android.widget.Toast

fun View.makeGone() {
    visibility = View.GONE
}

fun Context.showToast(resourceId: Int) {
    Toast.makeText(this, resourceId, Toast.LENGTH_SHORT).show()

}

fun View.makeVisible() {
    visibility = View.VISIBLE
}
