/*
 * Shows a bottom sheet with one mark-now button. When tapped, the button hands control to the
 * callback given at construction and then closes the sheet.
 */
package app.pdf.viewer;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import scan.pdf.document.camera.scanner.R;

public final class MakeDefaultSheet extends BottomSheetDialogFragment {
    public final MakeDefaultCallback callback;
    /**
     * Assigned in onCreateView and null before the view is created.
     */
    public TextView btnMarkNow;

    public MakeDefaultSheet(MakeDefaultCallback callback) {
        super();
        this.callback = callback;
    }

    // Inflates the sheet and wires the mark-now button.
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.bs_make_default, container, false);

        btnMarkNow = view.findViewById(R.id.btn_mark_now);
        btnMarkNow.setOnClickListener(clickedView -> {
            onMarkNowClicked(this, clickedView);
        });
        return view;
    }

    /**
     * onConfirm runs before dismiss. onDismiss is never called from this class.
     */
    public static final void onMarkNowClicked(MakeDefaultSheet sheet, View it) {
        // callback is used without a null check, so the sheet must be constructed with a non-null
        // one.
        sheet.callback.onConfirm();
        sheet.dismiss();
    }

    public interface MakeDefaultCallback {
        void onConfirm();

        void onDismiss();
    }
}
