/*
 * Shows a modal password prompt and reports the typed password or a cancel through
 * PasswordCallback. Builder holds defaults and setters, copies them into a Config in build(), and
 * passes that Config to the constructor. show() inflates the layout, fills it from the Config,
 * creates and shows the dialog, then wires the buttons; onShow then focuses the field and raises
 * the keyboard. Confirm with empty text shows an inline error; confirm with text passes it to the
 * callback and leaves the dialog open, so the caller closes it with dismiss(). Cancel calls the
 * callback first and then closes.
 */
package app.pdf.viewer

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import scan.pdf.document.camera.scanner.R

class PasswordDialog {

    /**
     * These three are assigned only in show(), so calling dismiss() before show() throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var dialog: AlertDialog
    private lateinit var passwordInput: TextInputEditText
    private lateinit var layoutPass: TextInputLayout
    private val activity: Activity?
    private var builder: AlertDialog.Builder
    val config: Config

    /**
     * show() reads title, password, confirmText, cancelText, cancelable and callback from this
     * holder.
     */
    class Config {
        var title: String? = null
        var cancelable: Boolean = false
        var errorText: String? = null
        var confirmText: String? = null
        var cancelText: String? = null
        var password: String? = null
        var focusable: Boolean = false
        var callback: PasswordCallback? = null
    }

    /**
     * The activity parameter is nullable but must be non-null, because the builder is created from
     * it with !! and show() and onShow use it too.
     */
    constructor(activity: Activity?, config: Config) {
        this.config = config
        this.activity = activity
        builder = AlertDialog.Builder(activity!!)
    }

    fun show() {
        val view = activity!!.layoutInflater.inflate(R.layout.dialog_input_password, null)
        builder.setView(view)


        val title = view.findViewById<TextView>(R.id.tv_title)
        title.setText(config.title)
        passwordInput = view.findViewById(R.id.etv_password)
        // Prefills the field, and the Builder default is "", so the field starts empty unless a
        // password is assigned.
        passwordInput.setText(config.password)
        layoutPass = view.findViewById(R.id.layout_password)
        val cancelButton = view.findViewById<TextView>(R.id.tv_cancel)
        val confirm = view.findViewById<TextView>(R.id.tv_save)

        // A null text keeps the layout's own label, but Builder always supplies "Ok" and "Cancel"
        // by default.
        config.confirmText?.let {
            confirm.setText(it)
        }

        config.cancelText?.let {
            cancelButton.setText(it)
        }

        dialog = builder.create()

        // Set before show(), which is when the dialog takes its show listener.
        dialog.setOnShowListener(this::onShow)
        dialog.show()
        // With cancelable false, which is the Builder default, neither back nor an outside touch
        // closes the dialog. These closes never call onCancel in any case.
        dialog.setCancelable(config.cancelable)
        dialog.setCanceledOnTouchOutside(config.cancelable)

        // The window is non-null once the dialog is shown, and the transparent background leaves
        // the inflated layout to draw any frame.
        val window = dialog.window!!
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        // Clicks are caught on the rl_ containers, not on the tv_ labels set above.
        view.findViewById<View>(R.id.rl_confirm).setOnClickListener(this::onConfirmClick)

        view.findViewById<View>(R.id.rl_cancel).setOnClickListener(this::onCancelClick)

        passwordInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            // Any typing clears the empty-field error and turns the visibility toggle back on,
            // which onConfirmClick had turned off.
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                passwordInput.error = null
                layoutPass.isPasswordVisibilityToggleEnabled = true

            }

            override fun afterTextChanged(s: Editable) {
            }


        })
    }

    /**
     * Runs once the dialog window is showing, so the keyboard request goes to a field that is
     * attached and focused.
     */
    private fun onShow(dialog: DialogInterface?) {
        passwordInput.isFocusable = true
        passwordInput.isFocusableInTouchMode = true
        passwordInput.requestFocus()
        val imm =
            activity!!.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(passwordInput, InputMethodManager.SHOW_IMPLICIT)
    }

    /**
     * A callback is required here, and onCancel runs before the dialog closes.
     */
    private fun onCancelClick(v: View?) {
        config.callback!!.onCancel()
        dismiss()
    }

    /**
     * The text is not trimmed, so "  " counts as non-empty and is passed on. The dialog stays open
     * after onConfirm.
     */
    private fun onConfirmClick(v: View?) {
        if (passwordInput.text.toString().isNotEmpty()) {
            config.callback!!.onConfirm(passwordInput.text.toString())
        } else {
            // The toggle stays off until the next edit, when the text watcher in show() restores
            // it.
            layoutPass.isPasswordVisibilityToggleEnabled = false
            passwordInput.error = "This field cannot be empty"
        }
    }

    fun dismiss() {
        dialog.dismiss()
    }

    interface PasswordCallback {
        fun onConfirm(password: String)
        fun onCancel()
    }

    /**
     * Only activity, callback and title have setters. The other fields are public vars that can be
     * assigned before build(). Each build() call fills and passes the same config instance, so two
     * dialogs from one Builder share a Config.
     */
    class Builder {
        var config = Config()
        var activity: Activity? = null

        var cancelable: Boolean = false
        var focusable: Boolean = false
        var callback: PasswordCallback? = null
        var confirmText = "Ok"
        var cancelText = "Cancel"
        var errorText = "Invalid Password"
        var title = "Enter Password"
        var password = ""
        fun setActivity(activity: Activity?): Builder {
            this.activity = activity
            return this
        }

        fun setCallback(callback: PasswordCallback?): Builder {
            this.callback = callback
            return this
        }

        fun setTitle(title: String): Builder {
            this.title = title
            return this
        }

        fun build(): PasswordDialog {
            config.title = title
            config.confirmText = confirmText
            config.cancelText = cancelText
            config.cancelable = cancelable
            config.errorText = errorText
            config.callback = callback
            config.focusable = focusable
            config.password = password
            return PasswordDialog(activity, config)
        }
    }

}
