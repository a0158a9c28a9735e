package kotlinx.android.synthetic.main.list_item_show_more.view

import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import production.tryprides.customer.R

/*
 * The views of layout list_item_show_more, looked up in a View that holds it (ReferralTxnAdapter's
 * footer), as Kotlin Android Extensions' synthetic properties would give them.
 */

val View.textViewShowMore: TextView
    get() = findViewById(R.id.textViewShowMore)

/**
 * Looked up afresh on each access; read it once per bind rather than per use.
 */
val View.relativeLayoutShowMore: RelativeLayout
    get() = findViewById(R.id.relativeLayoutShowMore)
