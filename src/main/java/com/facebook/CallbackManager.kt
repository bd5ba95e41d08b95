package com.facebook

import android.content.Intent
import com.facebook.internal.CallbackManagerImpl

/**
 * A callback manager that will handle the registration and calling of activity result callbacks.
 *
 * This is used to handle activity results from Facebook SDK activities, e.g. Facebook login.
 * A class implements this interface by overriding onActivityResult to invoke the callbacks. To
 * handle the result, call [onActivityResult]. This gives the callback manager a
 * chance to handle the result.
 *
 *
 * To create an instance of this interface, call [Factory.create].
 */
fun interface CallbackManager {

  /**
   * Invoke this function when activities called through startActivityForResult return results.
   *
   * Calling this with a requestCode and result Code will result in calling the OnActivityResult
   * functions for registered CallbackManagers. The CallbackManager that owns the callback with the
   * given requestCode will return true for this function.
   *
   * @param requestCode requestCode passed into the startActivityForResult. Used by the
   * CallbackManager to find the correct callback to invoke.
   * @param resultCode resultCode passed into the callback to provide information about the
   * operation's success or failure
   * @param data data passed back from the activity
   * @return True if the CallbackManager owns a callback for the requestCode
   */
  fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean

  /**
   * This class contains the parameters for onActivityResult.
   *
   * @property requestCode Integer request code originally supplied to startActivityForResult(),
   * allowing you to identify who this result came from.
   * @property resultCode Integer result code returned by the child activity through its
   * setResult().
   * @property data An Intent, which can return result data to the caller (various data can be
   * attached to Intent "extras").
   */
  data class ActivityResultParameters(val requestCode: Int, val resultCode: Int, val data: Intent?)

  /**
   * Each call builds a new CallbackManagerImpl, and instances share no state here. Pass
   * onActivityResult to the same instance the callbacks were registered on, or it has no callback
   * for that requestCode and returns false.
   */
  object Factory {
    /**
     * A method that returns an instance of [CallbackManager]
     *
     * @return an instance of [CallbackManager]
     */
    @JvmStatic fun create(): CallbackManager = CallbackManagerImpl()
  }
}
