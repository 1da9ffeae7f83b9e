/*
 * Enumerates 22 file actions. PdfViewerChannel.sendFileOptions sends a constant's ordinal, so
 * reordering or inserting constants changes the numbers the receiver gets; for example,
 * PDF_TO_JPEG is 12.
 */
package app.pdf.viewer;

public enum FileOption {
    Rename,
    MoveToFolder,
    MoveToTrash,
    DeletePermanently,
    Download,
    Upload,
    Edit,
    AddWatermark,
    ExtractText,
    InvertPdf,
    RemoveCopies,
    LockFile,
    PDF_TO_JPEG,
    PDF_TO_PNG,
    PDF_TO_XLS,
    PDF_TO_PPT,
    PDF_TO_ZIP,
    PDF_TO_DOC,
    URLAccess,
    ShareOutside,
    More,
    ShareWhatsapp;

    /**
     * Builds a fresh array on every call, in declaration order, so a caller can modify it without
     * affecting any other caller.
     */
    public static FileOption[] all() {
        return new FileOption[]{
                Rename,
                MoveToFolder,
                MoveToTrash,
                DeletePermanently,
                Download,
                Upload,
                Edit,
                AddWatermark,
                ExtractText,
                InvertPdf,
                RemoveCopies,
                LockFile,
                PDF_TO_JPEG,
                PDF_TO_PNG,
                PDF_TO_XLS,
                PDF_TO_PPT,
                PDF_TO_ZIP,
                PDF_TO_DOC,
                URLAccess,
                ShareOutside,
                More,
                ShareWhatsapp
        };
    }
}
