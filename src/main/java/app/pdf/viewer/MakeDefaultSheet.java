package app.pdf.viewer;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import e.n.b.f.o.b_2;

import scan.pdf.document.camera.scanner.R;

public final class MakeDefaultSheet extends b_2 {
    public final MakeDefaultCallback callback;
    public TextView btnMarkNow;

    /**
     * The callback is not checked here, so a null one throws on the first mark-now click.
     */
    public MakeDefaultSheet(MakeDefaultCallback defaultBottomSheetCallback) {
        super();
        this.callback = defaultBottomSheetCallback;
    }

    // Inflates the sheet and wires the mark-now button.
    @Override
    public View v0(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.bs_make_default, container, false);

        View findViewById = view.findViewById(R.id.btn_mark_now);
        // btn_mark_now must be a TextView in bs_make_default, or the cast throws.
        this.btnMarkNow = (TextView) findViewById;
        btnMarkNow.setOnClickListener(clickedView -> {
            onMarkNowClicked(MakeDefaultSheet.this, clickedView);
        });
        return view;
    }

    /**
     * onConfirm runs before N1. onDismiss is never called from this class.
     */
    public static final void onMarkNowClicked(MakeDefaultSheet sheet, View it) {
        sheet.callback.onConfirm();
        sheet.N1();
    }

    public interface MakeDefaultCallback {
        void onConfirm();

        void onDismiss();
    }
}
