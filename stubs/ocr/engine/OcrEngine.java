package ocr.engine;

import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

import net.sourceforge.tess4j.ITessAPI;
import net.sourceforge.tess4j.Tesseract;
import net.sourceforge.tess4j.Word;

/**
 * Stand-in for the native OCR engine that the predictor drives (it can't be had here): hands on to
 * tess4j with Debian's tesseract. The model is a tesseract language, looked up in the tessdata
 * folder given by the system property ocr.tessdata (this machine's folder by default).
 */
public class OcrEngine {
    private final Tesseract tesseract = new Tesseract();

    public OcrEngine(String model) throws FileNotFoundException {
        String tessdata = System.getProperty("ocr.tessdata", "/usr/share/tesseract-ocr/5/tessdata");
        if (!new File(tessdata, model + ".traineddata").isFile()) {
            throw new FileNotFoundException("No OCR data for " + model + " in " + tessdata);
        }
        tesseract.setDatapath(tessdata);
        tesseract.setLanguage(model);
    }

    /** Each word in the ARGB pixels, with its box (left, top, right, bottom) and confidence 0..1. */
    public List<Result> recognise(int[] argb, int width, int height) {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        image.setRGB(0, 0, width, height, argb, 0, width);
        List<Result> results = new ArrayList<>();
        for (Word word : tesseract.getWords(image, ITessAPI.TessPageIteratorLevel.RIL_WORD)) {
            Rectangle box = word.getBoundingBox();
            results.add(new Result(word.getText().trim(),
                    new int[]{box.x, box.y, box.x + box.width, box.y + box.height}, word.getConfidence() / 100f));
        }
        return results;
    }

    public static final class Result {
        public final String text;
        public final int[] box;
        public final float confidence;

        Result(String text, int[] box, float confidence) {
            this.text = text;
            this.box = box;
            this.confidence = confidence;
        }
    }
}
