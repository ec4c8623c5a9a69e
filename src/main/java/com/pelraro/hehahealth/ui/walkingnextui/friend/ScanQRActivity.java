package com.pelraro.hehahealth.ui.walkingnextui.friend;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.journeyapps.barcodescanner.CaptureActivity;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;
import com.pelraro.hehahealth.R;

/**
 * The QR scanner started by ChatActionActivity. Its "my QR code" button ends the scan with
 * RESULT_OK and the extras "contains_extra_result" and "button_click", which the caller takes as
 * a request to show the user's own code.
 */
public class ScanQRActivity extends CaptureActivity {

    @Override
    protected DecoratedBarcodeView initializeContent() {
        setContentView(R.layout.activity_scan_qr);
        findViewById(R.id.btn_my_qr_code).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("contains_extra_result", true);
                intent.putExtra("button_click", true);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });
        return (DecoratedBarcodeView) findViewById(R.id.zxing_barcode_scanner);
    }
}
