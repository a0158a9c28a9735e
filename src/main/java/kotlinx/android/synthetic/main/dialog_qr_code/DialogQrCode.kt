package kotlinx.android.synthetic.main.dialog_qr_code

import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment

import production.tryprides.customer.R

/*
 * The views of layout dialog_qr_code, looked up in the view of the Fragment showing it
 * (QrCodeDialog), as Kotlin Android Extensions' synthetic properties would give them.
 */

val Fragment.tvQrName: TextView
    get() = requireView().findViewById(R.id.tvQrName)

/**
 * requireView throws while the fragment has no view, so these work only between onCreateView and
 * onDestroyView.
 */
val Fragment.tvShare: TextView
    get() = requireView().findViewById(R.id.tvShare)

val Fragment.clRoot: ConstraintLayout
    get() = requireView().findViewById(R.id.clRoot)

val Fragment.ivQrCode: ImageView
    get() = requireView().findViewById(R.id.ivQrCode)
