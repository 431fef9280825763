/*
 * Builds and immediately shows AlertDialogs in the app's baseAlertDialogStyle, keeping nothing
 * after show(). Each convenience overload funnels into the ten-argument showAlertDialog, filling
 * button labels from ModuleSettingManager and passing null for the parts it leaves out.
 * showHttpAuthDialog collects credentials for a WebView's HttpAuthHandler. showRefreshImanaraID
 * chains a confirmation dialog into a completion dialog through button listeners.
 */
package com.seldedex.ma2.custom

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.text.InputType
import android.webkit.HttpAuthHandler
import android.webkit.WebView
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.seldedex.ma2.R
import com.lv.imanara.core.base.manager.ModuleSettingManager
import com.lv.imanara.core.model.actor.User

object DialogUtil {

    /**
     * Title and message both come from ModuleSettingManager; the OK listener defaults to null, and
     * the button then just closes the dialog.
     */
    fun showNoNetworkDialog(targetActivity: Activity?, okButtonListener: DialogInterface.OnClickListener? = null) {
        showAlertDialog(targetActivity, ModuleSettingManager.DLG_NETWORK_ERROR_TITLE, ModuleSettingManager.DLG_NETWORK_ERROR, okButtonListener)
    }

    /**
     * Message-only dialog with a single OK button, which the user may also dismiss with back or an
     * outside tap.
     */
    fun showWidgetAlertDlg(targetActivity: Activity?, message: String?) {
        showAlertDialog(targetActivity, message, true)
    }

    fun showAlertDialog(targetActivity: Activity?, title: String?, message: String?, okButtonListener: DialogInterface.OnClickListener? = null) {
        showAlertDialog(targetActivity, title , message , ModuleSettingManager.BUTTON_OK,  okButtonListener, null, null, null, null, true)
    }

    /**
     * cancelFlag is passed straight to setCancelable, so false forces the user to press OK.
     */
    fun showAlertDialog(targetActivity: Activity?, message: String?, cancelFlag: Boolean) {
        showAlertDialog(targetActivity, null , message , ModuleSettingManager.BUTTON_OK,  null, null, null, null, null, cancelFlag)
    }

    fun showAlertDialog(targetActivity: Activity?, message: String?) {
        showAlertDialog(targetActivity, null , message , ModuleSettingManager.BUTTON_OK,  null, null, null, null , null, true)
    }

    fun showOKDialog(targetActivity: Activity?, message: String?, okListener: DialogInterface.OnClickListener?) {
        showAlertDialog(targetActivity, null , message , ModuleSettingManager.BUTTON_OK,  okListener, null, null, null, null, true)
    }

    /**
     * Unlike the three-argument overload, this passes an empty title instead of null, so setTitle
     * is still called, and it lets the caller choose cancelability.
     */
    fun showOKDialog(targetActivity: Activity?, message: String?, okListener: DialogInterface.OnClickListener?, isCancel: Boolean) {
        showAlertDialog(targetActivity, "" , message , ModuleSettingManager.BUTTON_OK,  okListener, null, null, null, null, isCancel)
    }

    /**
     * The cancel label goes into the negative slot (ngButtonTitle), not the neutral one, so the
     * dialog shows OK and Cancel side by side.
     */
    fun showOKCancelAndMessageDialog(targetActivity: Activity?, message: String?, okButtonListener: DialogInterface.OnClickListener?, cancelButtonListener: DialogInterface.OnClickListener?) {
        showAlertDialog(targetActivity, "" , message , ModuleSettingManager.BUTTON_OK,  okButtonListener, ModuleSettingManager.BUTTON_CANCEL, cancelButtonListener, null, null, true)
    }

    /**
     * Each part is set only when its value is non-null, and a button appears only when its title
     * is non-null, so a listener passed without a title is dropped. ok, ng and cancel map to the
     * positive, negative and neutral buttons. For example, showOKDialog passes only an OK title,
     * so exactly one positive button is shown.
     */
    fun showAlertDialog(targetActivity: Activity?, title: String?, message: String?,
                        okButtonTitle: String?, okButtonListener: DialogInterface.OnClickListener?,
                        ngButtonTitle: String?, ngButtonListener: DialogInterface.OnClickListener?,
                        cancelButtonTitle: String?, cancelButtonListener: DialogInterface.OnClickListener?,
                        cancelEnable: Boolean) {
        val dlgBuilder = AlertDialog.Builder(targetActivity, R.style.baseAlertDialogStyle)
        if (title != null) {
            dlgBuilder.setTitle(title)
        }
        if (message != null) {
            dlgBuilder.setMessage(message)
        }
        if (okButtonTitle != null) {
            dlgBuilder.setPositiveButton(okButtonTitle, okButtonListener)
        }
        if (ngButtonTitle != null) {
            dlgBuilder.setNegativeButton(ngButtonTitle, ngButtonListener)
        }
        if (cancelButtonTitle != null) {
            dlgBuilder.setNeutralButton(cancelButtonTitle, cancelButtonListener)
        }
        dlgBuilder.setCancelable(cancelEnable)

        val dlg = dlgBuilder.create()
        dlg.show()
    }

    fun showHttpAuthDialog(targetActivity: Activity?, webView: WebView, handler:HttpAuthHandler, host: String?, realm: String?,
                           title: String?, name: String?, password: String?) {
        val layout = LinearLayout(targetActivity)
        layout.orientation = LinearLayout.VERTICAL

        val userLabel = TextView(targetActivity)
        userLabel.text = "username"
        val userInput = EditText(targetActivity)
        val passLabel = TextView(targetActivity)
        passLabel.text = "password"
        val passInput = EditText(targetActivity)
        // TYPE_TEXT_VARIATION_PASSWORD is combined with TYPE_CLASS_TEXT so the field masks typed
        // characters.
        passInput.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD

        layout.addView(userLabel)
        layout.addView(userInput)
        layout.addView(passLabel)
        layout.addView(passInput)

        // Stores the typed credentials on the WebView for this host and realm before answering the
        // handler, then lets the pending request continue with them.
        val listenerOK = DialogInterface.OnClickListener { _, _ ->
            val inputName = userInput.text.toString()
            val inputPassword = passInput.text.toString()

            webView.setHttpAuthUsernamePassword(host, realm, inputName, inputPassword)
            handler.proceed(inputName, inputPassword)
        }

        val listenerNG = DialogInterface.OnClickListener { _, _ ->
            handler.cancel()
        }

        val builder = AlertDialog.Builder(targetActivity, R.style.baseAlertDialogStyle)
        builder.setTitle("Basic Authentication")
        builder.setView(layout)
        // Not cancellable, so the pending auth request ends only through OK (proceed) or Cancel
        // (cancel).
        builder.setCancelable(false)
        builder.setPositiveButton("OK", listenerOK)
        builder.setNegativeButton("Cancel", listenerNG)
        val dlg = builder.create()
        dlg.show()
    }

    /**
     * Two-step flow: the confirmation dialog's OK listener refreshes the ID on the User singleton
     * and then opens a completion dialog, while Cancel only dismisses.
     */
    fun showRefreshImanaraID(targetActivity: Activity?) {
        val okButtonListener = DialogInterface.OnClickListener { _, _ ->
            // Update iManara_id ;
            User.getInstance().refreshImanaraID()
            // Completed to reset iManara id
            val okButtonListenerShowOK = DialogInterface.OnClickListener { dialog, _ ->
                dialog.dismiss()
            }
            // Shown from inside the first dialog's click listener, so it appears only after the
            // refresh call has returned.
            DialogUtil.showOKDialog(targetActivity, ModuleSettingManager.LABEL_REFRESH_IMANARA_ID_COMPLETE, okButtonListenerShowOK)
        }

        val cancelButtonListener = DialogInterface.OnClickListener { dialog, _ ->
            dialog.dismiss()
        }

        DialogUtil.showOKCancelAndMessageDialog(targetActivity, ModuleSettingManager.LABEL_REFRESH_IMANARA_CONFIRM, okButtonListener, cancelButtonListener)
    }
}
