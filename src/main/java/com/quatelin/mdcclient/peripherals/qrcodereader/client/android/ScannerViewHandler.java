/*
 * Scans camera frames for barcodes and, on a hit, shows a dismissable dialog. The constructor sets
 * up one MultiFormatReader for all the format groups it adds. decode() turns a whole YUV frame
 * into a binarized bitmap and tries to decode it. The isDecoding flag decides whether a frame is
 * processed. After a failed frame it is cleared at once; after a hit it stays set until the dialog
 * is dismissed, so later frames are ignored until then.
 */
package com.quatelin.mdcclient.peripherals.qrcodereader.client.android;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.quatelin.mdcclient.R;
import com.quatelin.mdcclient.debug.RMLogger;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.Collection;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;

public class ScannerViewHandler {

    private Result rawResult;
    private PlanarYUVLuminanceSource source;
    private BinaryBitmap bitmap;
    /**
     * Set at the start of decode(); while it is true, decode() returns without touching the frame.
     */
    private boolean isDecoding;
    private MultiFormatReader multiFormatReader;
    private Activity mActivity;
    private Collection<BarcodeFormat> decodeFormats;
    private Dialog mDialog;
    private View mView;
    private final Map<DecodeHintType,Object> hints;

    public ScannerViewHandler(Activity activity) {
        mActivity = activity;
        multiFormatReader = new MultiFormatReader();
        hints = new EnumMap<DecodeHintType,Object>(DecodeHintType.class);

        // decodeFormats has no initializer and nothing assigns it before this check, so the full
        // format set is always built here.
        if (decodeFormats == null || decodeFormats.isEmpty()) {
            decodeFormats = EnumSet.noneOf(BarcodeFormat.class);
            decodeFormats.addAll(DecodeFormatManager.PRODUCT_FORMATS);
            decodeFormats.addAll(DecodeFormatManager.INDUSTRIAL_FORMATS);
            decodeFormats.addAll(DecodeFormatManager.QR_CODE_FORMATS);
            decodeFormats.addAll(DecodeFormatManager.DATA_MATRIX_FORMATS);
            decodeFormats.addAll(DecodeFormatManager.AZTEC_FORMATS);
            decodeFormats.addAll(DecodeFormatManager.PDF417_FORMATS);
        }
        // POSSIBLE_FORMATS limits the reader to these formats; the hints set once here are reused
        // by each decodeWithState call.
        hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);

        multiFormatReader.setHints(hints);
    }

    public void decode(byte[] data, int width, int height) {
        if (!isDecoding) {
            isDecoding = true;
            long start = System.currentTimeMillis();
            // The crop covers the whole frame, starting at 0,0 and unmirrored, so data must hold
            // at least width*height luminance bytes; for example, 640x480 needs 307200.
            source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
            if (source != null) {
                bitmap = new BinaryBitmap(new HybridBinarizer(source));
                try {
                    // A ReaderException means this frame held no readable barcode; it is swallowed
                    // and rawResult stays null, which sends the flow to the else branch below.
                    rawResult = multiFormatReader.decodeWithState(bitmap);
                } catch (ReaderException re) {
                    // continue
                } finally {
                    // Clears the reader's per-decode state so the next frame starts fresh, whether
                    // the decode succeeded or threw.
                    multiFormatReader.reset();
                }
            }
            if (rawResult != null) {
                long end = System.currentTimeMillis();
                Log.d("ScannerViewHandler", "Found barcode in " + (end - start) + " ms");
                RMLogger.getInstance().f(getClass(), "calling on on UiThread");
                // The dialog is built through runOnUiThread so decode() can run off the UI thread;
                // isDecoding stays true until the dialog goes away.
                mActivity.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        mDialog = new Dialog(mActivity, R.style.CustomDialog);

                        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        mView = View.inflate(mActivity, R.layout.scan_result, null);
                        mDialog.setContentView(mView);
                        mDialog.setCancelable(true);
                        mDialog.setCanceledOnTouchOutside(true);


                        ((Button) mView.findViewById(R.id.button1)).setText("Dismiss");
                        mView.findViewById(R.id.button1).setVisibility(View.VISIBLE);
                        ((Button) mView.findViewById(R.id.button1)).setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                mDialog.cancel();
                            }
                        });

                        mDialog.show();

                        // After a hit, this is the only place that clears isDecoding and the frame
                        // state. Tapping Dismiss, pressing back or touching outside the dialog
                        // dismisses it, which re-enables scanning.
                        mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                isDecoding = false;
                                mDialog = null;
                                rawResult = null;
                                source = null;
                                bitmap = null;
                            }
                        });
                    }
                });
            } else {
                // No barcode was found, so the state is cleared right away and the next frame is
                // decoded.
                isDecoding = false;
                rawResult = null;
                source = null;
                bitmap = null;
            }
        }
    }
}
