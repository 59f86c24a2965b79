/*
 * Builds the update prompt with cancel and update buttons. Each button is wired to a
 * ButtonClickListener and a FocusChangeListener by mode, 0 for cancel and 1 for update. The
 * buttons are public so FocusChangeListener can recolour them.
 */
package app.update.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.ui.base.BaseMvpFragment
import mobil.zona.R

class UpdateDialogController : BaseMvpFragment() {

    lateinit var cancelButton: TextView

    lateinit var updateButton: TextView

    /**
     * Returning true marks back presses as handled, so they are not passed on.
     */
    override fun handleBack() = true

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup,
        savedInstanceState: Bundle?
    ): View {

        val view = inflater.inflate(
            R.layout.view_tv_dialog_update,
            container,
            false
        )

        cancelButton = view.findViewById(R.id.cancel_text_btn)
        updateButton = view.findViewById(R.id.update_text_btn)

        cancelButton.setOnClickListener(ButtonClickListener(this, 0))

        updateButton.setOnClickListener(ButtonClickListener(this, 1))

        cancelButton.onFocusChangeListener = FocusChangeListener(this, view, 0)

        updateButton.onFocusChangeListener = FocusChangeListener(this, view, 1)

        updateButton.isFocusableInTouchMode = true

        // The update button starts focused, so its focus listener colours it blue at once.
        updateButton.requestFocus()

        updateButton.isFocusableInTouchMode = true

        return view
    }
}
