/*
 * Turns a string into a barcode bitmap with ZXing's MultiFormatWriter. encodeAsBitmap picks a
 * character-set hint through guessAppropriateEncoding and sizes the code from the screen through
 * getQRCodeDimension. It then copies the encoded bit matrix into an opaque black-and-white
 * ARGB_8888 bitmap.
 */
package com.zalnetec.noawo.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import java.util.EnumMap;
import java.util.Map;

public class QRCodeGenerator {

    /**
     * Renders a square bitmap whose side is three quarters of the screen's shorter side; null
     * contents, or contents that the format can't hold, give null.
     */
    public static Bitmap encodeAsBitmap(String contentsToEncode, BarcodeFormat format, Context context) {
        if (contentsToEncode == null) {
            return null;
        }
        // Without hints ZXing uses its default character set; a hint is added only when some
        // character needs more than one byte.
        Map<EncodeHintType, Object> hints = null;
        String                      encoding  = guessAppropriateEncoding(contentsToEncode);

        if (encoding != null) {
            hints = new EnumMap<EncodeHintType, Object>(EncodeHintType.class);
            hints.put(EncodeHintType.CHARACTER_SET, encoding);
        }

        MultiFormatWriter writer = new MultiFormatWriter();
        BitMatrix         result = null;
        try {
            int QR_CODE_DIMENSION = getQRCodeDimension(context);
            result = writer.encode(contentsToEncode, format, QR_CODE_DIMENSION, QR_CODE_DIMENSION, hints);
        } catch (WriterException e) {
			Log.e("QRCodeGenerator", e.toString());
            e.printStackTrace();
            return null;
        }

        // The matrix's own size is used, not the requested one, so the pixel array always matches
        // what was encoded.
        int width  = result.getWidth();
        int height = result.getHeight();
        // For an 810 by 810 matrix this is 656100 ints, about 2.6 MB, and the bitmap holds a
        // second copy.
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            // Row-major layout: pixel (x, y) sits at y * width + x, which is what setPixels
            // expects with a stride of width.
            int offset = y * width;
            for (int x = 0; x < width; x++) {
                pixels[offset + x] = result.get(x, y) ? BLACK : WHITE;
            }
        }

        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }


    /**
     * Fully opaque colors: alpha FF with every color bit off for BLACK and on for WHITE.
     */
    private static final int BLACK = 0xFF000000;
    private static final int WHITE = 0xFFFFFFFF;

    /**
     * Guesses appropriate encoding for contents
     *
     * @param contents The contents to might be encoded
     * @return The name of the encoding, or null if unknown
     */
    private static String guessAppropriateEncoding(CharSequence contents) {
        // Very crude at the moment
        for (int i = 0; i < contents.length(); i++) {
            // A char above 0xFF cannot be held in a one-byte Latin-1 set, so UTF-8 is requested;
            // "café" stays null because é is 0xE9, while "€5" gives UTF-8 because € is 0x20AC.
            if (contents.charAt(i) > 0xFF) {
                return "UTF-8";
            }
        }
        return null;
    }

    /**
     * Uses the default display's size in its current orientation; 1080 by 1920 gives a shorter
     * side of 1080, and 1080 * 3 / 4 = 810, with the multiply done first so integer division loses
     * less.
     */
    @SuppressWarnings("SuspiciousNameCombination")
    private static int getQRCodeDimension(Context baseContext) {
        WindowManager manager = (WindowManager) baseContext.getSystemService(Context.WINDOW_SERVICE);
        Display display = manager.getDefaultDisplay();
        Point point = new Point();
        display.getSize(point);
        int width = point.x;
        int height = point.y;
        int smallerDimension = width < height ? width : height;
        smallerDimension = smallerDimension * 3 / 4;
        return smallerDimension;
    }

}
