/*
 * Pairs a gender id with a name; toString yields only the name.
 */
package product.clicklabs.jugnoo.retrofit.model

class Gender(val genderId: Int, private val name: String) {

    override fun toString(): String {
        return name
    }
}
