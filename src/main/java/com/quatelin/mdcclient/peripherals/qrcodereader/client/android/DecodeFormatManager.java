/*
 * Fixed sets of ZXing barcode formats, grouped by family, for telling the scanner which codes to
 * look for. Each set is an EnumSet wrapped as unmodifiable, so the constants can be shared, but
 * adding to or removing from one throws UnsupportedOperationException; to combine groups, copy
 * them into a new set.
 */
package com.quatelin.mdcclient.peripherals.qrcodereader.client.android;

import com.google.zxing.BarcodeFormat;

import java.util.Collections;
import java.util.EnumSet;
import java.util.Set;

/**
 * The barcode format groups the scanner can be told to look for (ZXing core formats).
 */
public final class DecodeFormatManager
{
	/** Retail product codes. */
	public static final Set<BarcodeFormat> PRODUCT_FORMATS = Collections.unmodifiableSet(EnumSet.of(
			BarcodeFormat.UPC_A, BarcodeFormat.UPC_E, BarcodeFormat.EAN_13, BarcodeFormat.EAN_8,
			BarcodeFormat.RSS_14, BarcodeFormat.RSS_EXPANDED));
	/** One-dimensional industrial codes. */
	public static final Set<BarcodeFormat> INDUSTRIAL_FORMATS = Collections.unmodifiableSet(EnumSet.of(
			BarcodeFormat.CODE_39, BarcodeFormat.CODE_93, BarcodeFormat.CODE_128, BarcodeFormat.ITF, BarcodeFormat.CODABAR));
	/**
	 * The two-dimensional symbologies each get a set of their own, so any one can be chosen alone
	 * or joined with others.
	 */
	public static final Set<BarcodeFormat> QR_CODE_FORMATS = Collections.unmodifiableSet(EnumSet.of(BarcodeFormat.QR_CODE));
	public static final Set<BarcodeFormat> DATA_MATRIX_FORMATS = Collections.unmodifiableSet(EnumSet.of(BarcodeFormat.DATA_MATRIX));
	public static final Set<BarcodeFormat> AZTEC_FORMATS = Collections.unmodifiableSet(EnumSet.of(BarcodeFormat.AZTEC));
	public static final Set<BarcodeFormat> PDF417_FORMATS = Collections.unmodifiableSet(EnumSet.of(BarcodeFormat.PDF_417));

	/**
	 * Private so the class holds only its constants and is never instantiated.
	 */
	private DecodeFormatManager()
	{
	}
}
