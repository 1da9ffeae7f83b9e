/*
 * Shows file actions as text rows in a RecyclerView and reports the tapped action to a listener.
 * onCreateViewHolder inflates a row, and its holder registers itself as the click listener once.
 * onBindViewHolder later hands the row an option, whose text comes from label, and the holder
 * keeps that option so a tap reports whatever the recycled row currently shows. When the listener
 * is null, taps are ignored.
 */
package app.pdf.viewer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import scan.pdf.document.camera.scanner.R;

public final class FileOptionsAdapter extends RecyclerView.Adapter<FileOptionsAdapter.OptionViewHolder> {

    public final Context context;
    public final List<FileOption> items;
    public final OnOptionSelectedListener listener;

    /**
     * The list is kept as given, not copied.
     * Any later change to the list must be followed by a notify call on the adapter before it
     * shows.
     */
    public FileOptionsAdapter(Context context, List<FileOption> items, OnOptionSelectedListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    /**
     * Maps each of the 22 constants to its display text, which does not always follow the constant
     * name; for example, LockFile shows Lock Pdf and ShareOutside shows Share file. A null
     * argument fails in the switch with a NullPointerException, and the default branch throws only
     * for a constant that is not listed.
     */
    public final String label(FileOption fileOptions) {
        String label;
        switch (fileOptions) {
            case Rename: {
                label = "Rename";
                break;
            }
            case MoveToFolder: {
                label = "Move to Folder";
                break;

            }
            case MoveToTrash: {
                label = "Move to Trash";
                break;
            }
            case DeletePermanently: {
                label = "Delete Permanently";
                break;
            }
            case Download: {
                label = "Download";
                break;
            }
            case Upload: {
                label = "Upload";
                break;
            }
            case Edit: {
                label = "Edit";
                break;
            }
            case AddWatermark: {
                label = "Add Watermark";
                break;
            }
            case ExtractText: {
                label = "Extract Text";
                break;
            }

            case InvertPdf:
                label = "Invert Pdf";
                break;
            case RemoveCopies:
                label = "Remove Copies";
                break;

            case LockFile:
                label = "Lock Pdf";
                break;

            case PDF_TO_JPEG:
                label = "PDF to JPEG";
                break;
            case PDF_TO_PNG:
                label = "PDF to PNG";
                break;
            case PDF_TO_XLS:
                label = "PDF to XLS";
                break;
            case PDF_TO_PPT:
                label = "PDF to PPT";
                break;
            case PDF_TO_ZIP:
                label = "PDF to ZIP";
                break;
            case PDF_TO_DOC:
                label = "PDF to DOC";
                break;

            case URLAccess:
                label = "URL Access";
                break;

            case ShareOutside:
                label = "Share file";
                break;
            case More:
                label = "More";
                break;
            case ShareWhatsapp:
                label = "Share to Whatsapp";
                break;

            default:
                throw new kotlin.NoWhenBranchMatchedException();
        }

        return label;
    }

    @Override
    public int getItemCount() {
        // Reads the shared list each time, so its current size decides how many rows exist at that
        // moment.
        return items.size();
    }

    @Override
    public void onBindViewHolder(OptionViewHolder holder, int position) {
        // position is an index into items and must be below getItemCount.
        holder.bind(items.get(position));
    }

    @Override
    public OptionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent is still
        // passed so the row's layout parameters are resolved against it.
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_bottom_sheet, parent, false);
        return new OptionViewHolder(v);
    }

    public final class OptionViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView label;
        /**
         * Null until the first bind, and rewritten on every bind because a holder is reused for
         * other rows.
         */
        public FileOption option;

        public OptionViewHolder(View itemView) {
            super(itemView);
            // Registered once per holder rather than on each bind, which is why onClick reads the
            // option field instead of taking the option as an argument.
            itemView.setOnClickListener(this);
            label = itemView.findViewById(R.id.options_bottom_sheet);
        }

        public final void bind(FileOption fileOptions) {
            label.setText(FileOptionsAdapter.this.label(fileOptions));
            option = fileOptions;
        }


        @Override
        public void onClick(View v) {
            if (listener != null) {
                listener.onOptionSelected(option);
            }
        }
    }


    public interface OnOptionSelectedListener {
        void onOptionSelected(FileOption fileOptions);
    }

}
