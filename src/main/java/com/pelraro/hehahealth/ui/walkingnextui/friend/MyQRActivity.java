/*
 * Turns the text passed in the intent into a scannable QR image when the screen is created. The
 * text is encoded with ZXing's QRCodeWriter into a 512 by 512 BitMatrix, converted to a bitmap one
 * pixel at a time, and shown in the image view. With no extra, or when encoding throws, only a log
 * line is written and the image view keeps whatever the layout gave it.
 */
package com.pelraro.hehahealth.ui.walkingnextui.friend;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.ImageView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.pelraro.hehahealth.R;
import com.pelraro.hehahealth.ui.base.BaseActivity;
import com.pelraro.libcore.Logger;

/**
 * Shows the QR code of the text in the "REQUEST_QR_KEY" extra, the user's or a group's link from
 * QRCodeManager, for a friend to scan.
 */
public class MyQRActivity extends BaseActivity {

    public static final String EXTRA_QR_KEY = "REQUEST_QR_KEY";

    private static final int QR_SIZE = 512;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_qr);

        ImageView imageView = (ImageView) findViewById(R.id.img_qr_code);
        String contents = getIntent().getStringExtra(EXTRA_QR_KEY);
        if (contents != null) {
            try {
                imageView.setImageBitmap(toBitmap(new QRCodeWriter().encode(contents, BarcodeFormat.QR_CODE, QR_SIZE, QR_SIZE)));
            } catch (WriterException e) {
                Logger.error("QR code not generated: " + e.getMessage());
            }
        }
    }

    private static Bitmap toBitmap(BitMatrix matrix) {
        // Width and height are read from the matrix rather than QR_SIZE, so the loops follow
        // whatever size the writer produced.
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // Row-major index: in a 512-wide matrix, x=3, y=2 lands at 2*512+3 = 1027. Set
                // bits become black modules and clear bits become white background.
                pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
    }
}
