/*
 * One charge line read from JSON, with an amount that defaults to 0.0, a reference id and a text
 * label, Serializable like the classes that hold it.
 */
package product.clicklabs.jugnoo.home.models.tollcharges

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class AmountItem(

	@SerializedName("amount")
	val amount: Double = 0.0,

	@SerializedName("reference_id")
	val referenceId: Int? = null,

	@SerializedName("text")
	val text: String? = null
): Serializable
