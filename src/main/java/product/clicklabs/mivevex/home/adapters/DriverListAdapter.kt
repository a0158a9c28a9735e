/*
 * Lists nearby drivers in a RecyclerView, with one row type per DriverInfo. Each row shows the
 * driver's name with an estimated distance from the pickup point, a circular photo, and a call
 * icon. Tapping the icon hands that driver to the DriverContactListener. onBindViewHolder forwards
 * the position to ViewHolderVehicle.bind, which reads the driver from the shared driverList.
 */
package product.clicklabs.mivevex.home.adapters

import android.app.Activity
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.squareup.picasso.CircleTransform
import com.squareup.picasso.Picasso
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale
import product.clicklabs.mivevex.Data
import production.tryprides.customer.R as MivevexR
import product.clicklabs.jugnoo.datastructure.DriverInfo
import product.clicklabs.mivevex.utils.ASSL
import product.clicklabs.mivevex.utils.Fonts
import product.clicklabs.mivevex.utils.MapUtils
import production.tryprides.customer.R

class DriverListAdapter(
    val activity: Activity?,
    val driverList: ArrayList<DriverInfo>,
    val driverContactListener: DriverContactListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    override fun getItemCount(): Int {
        return driverList.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        return ViewHolderVehicle(
            LayoutInflater.from(activity).inflate(
                R.layout.list_item_driver_contact,
                parent,
                false
            )
        )
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is ViewHolderVehicle -> holder.bind(position)
        }
    }

    inner class ViewHolderVehicle(view: View) : RecyclerView.ViewHolder(view) {
        init {
            // Applies the bold title typeface once per created holder rather than on every bind.
            view.findViewById<TextView>(R.id.tvDriverName).setTypeface(Fonts.titleFont(activity), Typeface.BOLD)
        }

        fun bind(position: Int) {
            val driverInfo = driverList[position]
            val decimalFormat =
                DecimalFormat("#.#", DecimalFormatSymbols(Locale.ENGLISH))
            // Straight-line metres from pickup to driver, scaled by 1.4 and converted to
            // kilometres; for example, 2500 m gives 3500 / 1000 = 3.5 km. The "#.#" pattern with
            // English symbols keeps at most one decimal and a dot separator, so 3.0 prints as "3".
            val distanceAutoRide =
                MapUtils.distanceMeters(
                    Data.autoData.pickupLatLng,
                    driverInfo.location
                ) * 1.4 / 1000


            itemView.findViewById<TextView>(MivevexR.id.tvDriverName).text =
                driverInfo.name + "\n" + activity?.getString(
                    R.string.distance_km_away_format,
                    decimalFormat.format(distanceAutoRide)
                )

            // Uses the smaller of the two screen scale factors so the 160-unit square photo keeps
            // its aspect ratio; with factors 1.2 and 0.9, it resizes to 144 × 144 px.
            val iconSize = Math.min(ASSL.xScale(), ASSL.yScale()).toFloat()

            // Without a URL, the placeholder is set directly; that also replaces any photo left
            // from an earlier driver when the row is recycled.
            if(driverInfo.imageUrl.isNullOrEmpty().not()) {
                Picasso.with(activity).load(driverInfo.imageUrl)
                    .placeholder(
                        ContextCompat.getDrawable(
                            itemView.findViewById<ImageView>(MivevexR.id.ivDriverImage).context,
                            R.drawable.ic_profile_img_placeholder
                        )
                    )
                    .transform(CircleTransform())
                    .error(
                        ContextCompat.getDrawable(
                            itemView.findViewById<ImageView>(MivevexR.id.ivDriverImage).context,
                            R.drawable.ic_profile_img_placeholder
                        )!!
                    )
                    .resize((160f * iconSize).toInt(), (160f * iconSize).toInt())
                    .centerCrop()
                    .into(itemView.findViewById<ImageView>(MivevexR.id.ivDriverImage))
            }
            else
                itemView.findViewById<ImageView>(MivevexR.id.ivDriverImage).setImageResource(
                    R.drawable.ic_profile_img_placeholder
                )

            // The position is captured at bind time, and the driver is looked up in driverList
            // when the tap happens.
            itemView.findViewById<ImageView>(MivevexR.id.ivCallDriver).setOnClickListener {
                driverContactListener.onContact(driverList[position])
            }

        }
    }

    interface DriverContactListener {
        fun onContact(driverInfo: DriverInfo)
    }
}
