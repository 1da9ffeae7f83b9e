/*
 * Names four sources; all() returns a new array in declaration order.
 */
package app.pdf.viewer;

public enum PdfSource {
    OutsidePdf,
    Zipped,
    Cloud,
    NonCloud;

    public static PdfSource[] all() {
        return new PdfSource[]{OutsidePdf, Zipped, Cloud, NonCloud};
    }
}
