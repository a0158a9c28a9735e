/*
 * Both static entry points have empty bodies, so message JSON passed in is not used.
 */
package product.clicklabs.mivevex

import android.content.Context
import org.json.JSONObject

object HippoCallStub {
    @JvmStatic
    fun onMessageReceived(context: Context, messageJson: JSONObject) {}

    @JvmStatic
    fun noop() {
    }
}
