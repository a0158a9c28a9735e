package product.clicklabs.mivevex.driver.intercom

import android.app.Application
import com.google.firebase.messaging.RemoteMessage

/**
 * No-op stand-ins for the Intercom calls.
 */

object IntercomImpl {
    /**
     * JvmStatic lets Java call warmUp without INSTANCE. The other methods still need it.
     */
    @JvmStatic
    fun warmUp() {}

    fun setUserId(pUserId : String) {}

    fun initialize(pApplication : Application, pApiKey : String, pAppId : String) {}

    fun reset() {}

    fun updatePushToken(pApplication : Application, pRefreshedToken : String) {}

    fun setUserAttribute(pKey : String, pObject : Any) {}

    fun setEmail(pEmail : String) {}

    fun setName(pName : String) {}

    fun setPhone(pPhone : String) {}

    fun handlePushMessage(pApplication : Application, pRemoteMessage : RemoteMessage) {}

    fun openMessenger() {}

    /**
     * Opens the support chat: the messenger. JvmStatic because Java callers use it without
     * INSTANCE.
     */
    @JvmStatic
    fun openChat() {
        openMessenger()
    }
}
