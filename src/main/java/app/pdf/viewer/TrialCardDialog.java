/*
 * Shows a card at the bottom of the screen offering a free premium period of a given number of
 * days, with one button. Tapping the button runs the callback's onConfirm and closes the card.
 * Cancelling it, such as with back or a tap outside, runs onDismiss instead. dismiss() does not
 * pass through onCancel, so the button path never triggers onDismiss.
 */
package app.pdf.viewer;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import scan.pdf.document.camera.scanner.R;

public final class TrialCardDialog extends DialogFragment {
    public final MakeDefaultSheet.MakeDefaultCallback callback;
    public TextView setDefaultButton;
    public TextView titleView;
    public final int days;

    public TrialCardDialog(MakeDefaultSheet.MakeDefaultCallback callback, int days) {
        super();
        this.callback = callback;
        this.days = days;
    }

    // Builds the dialog at the bottom of the screen, without title and with a transparent background.
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        Window window = dialog.getWindow();
        if(window!=null)
            window.setGravity(Gravity.BOTTOM);
        // Requested here, before the fragment's view is installed as the dialog's content, since
        // Android only accepts window features before that point.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        if(window!=null)
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return dialog;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        // Runs after the base handling, so the fragment has already processed the cancel by the
        // time the callback is told.
        callback.onDismiss();
    }

    // Inflates the trial card, sets its title and wires the button.
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.bs_trial_card, container, false);

        setDefaultButton = view.findViewById(R.id.set_default_now);
        titleView = view.findViewById(R.id.title);
        // For example, days 7 gives the title 7 days premium for free.
        titleView.setText(days + " days premium for free");
        setDefaultButton.setOnClickListener(clickedView -> {
            onSetDefaultClicked(this, clickedView);
        });
        return view;
    }

    /**
     * The callback is dereferenced without a check, so it must be non-null. onConfirm runs before
     * dismiss.
     */
    public static final void onSetDefaultClicked(TrialCardDialog trialDialog, View it) {
        trialDialog.callback.onConfirm();
        trialDialog.dismiss();
    }
}
