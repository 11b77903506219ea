/*
 * Runs QR scanning on the fare pane under Robolectric, starting from openFarePane, which logs
 * driver 1023 in and walks the trip from Depart to the fare pane, where the app creates its camera
 * views. The tests call the surface callbacks themselves, feed preview frames through stream and
 * find the app's dialogs with shownDialog. One test feeds a blank frame, then one with a drawn QR
 * code, and checks the result dialog, its dismissal and further scanning. The other attaches a USB
 * video device, picks it in the camera picker and checks that leaving the tab removes the camera
 * views.
 */
package com.quatelin.mdcclient.peripherals.qrcodereader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.hardware.Camera;
import android.hardware.usb.UsbConfiguration;
import android.hardware.usb.IUsbSerialReader;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.quatelin.mdcclient.AppHarness;
import com.quatelin.mdcclient.AppTestRunner;
import com.quatelin.mdcclient.R;
import com.quatelin.mdcclient.peripherals.qrcodereader.client.android.ScannerView;
import com.quatelin.mdcclient.ui.ManifestTable;
import com.quatelin.mdcclient.ui.TabScreen;
import com.sun.lwuit.Display;
import com.sun.lwuit.TabbedPane;

import dispatchserver.DispatchServer;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.util.ReflectionHelpers;

/**
 * QR scanning on the fare pane (driver 1023: its fleet's prompts hold a pick/pay prompt in QR
 * mode, its trip takes the fare on the multi-fare pane), from the program's start. The test plays
 * the device's window system and cameras.
 */
@RunWith(AppTestRunner.class)
public class QRScanTest
{
	/** Logs driver 1023 in and opens the fare pane of the arrived trip. */
	private static void openFarePane() throws Exception
	{
		DispatchServer server = AppHarness.startServer();
		AppHarness.startAtLogin(server, "0");
		AppHarness.login("1023", "8642", "100");
		AppHarness.showTab("Manifest");
		AppHarness.waitFor("the trip", 15000, () -> ManifestTable.getInstance().getSelectedMUW() != null && AppHarness.texts().contains("Depart"));
		// QR mode comes from driver 1023's fleet prompts and is checked here, before the fare pane
		// opens.
		assertTrue(QRScanViewHandler.getInstance().isQRMode());
		AppHarness.tap("Depart");
		AppHarness.waitFor("the action screen", 15000, () -> AppHarness.texts().contains("Back"));
		// The second Depart is on the action screen reached by the first tap.
		AppHarness.tapServingMain("Depart");
		AppHarness.waitServingMain("the fare pane", 15000, () -> AppHarness.texts().contains("Fare"));
	}

	/**
	 * @return the shown dialog the app opened last, if it holds the view: the scan result's button
	 * or the camera picker's spinner (others, e.g. the manifest update's progress, come and go)
	 */
	private static Dialog shownDialog(int viewId)
	{
		Dialog d = ShadowDialog.getLatestDialog();
		// Only the latest dialog is looked at, and one that is closed or lacks the view counts as
		// none, so short-lived dialogs opened in between give null.
		return (d != null && d.isShowing() && d.findViewById(viewId) != null) ? d : null;
	}

	/** The camera delivers this preview frame again and again, until the condition holds or ms pass. */
	private static boolean stream(Camera camera, byte[] frame, long ms, java.util.function.BooleanSupplier until) throws Exception
	{
		long end = System.currentTimeMillis() + ms;
		// Gives false once ms have passed without the condition holding, and with ms at zero or
		// below no frame is sent at all.
		while (System.currentTimeMillis() < end)
		{
			shadowOf(camera).invokePreviewCallback(frame);
			AppHarness.waitServingMain("the frame", 15000, () -> true);
			if (until.getAsBoolean())
			{
				return true;
			}
			Thread.sleep(50);
		}
		return false;
	}

	@Test
	public void aQrCodeInThePreviewShowsTheResultAndScanningGoesOn() throws Exception
	{
		openFarePane();
		QRScanViewHandler qr = QRScanViewHandler.getInstance();
		AppHarness.waitServingMain("the camera views", 15000, () -> qr.isCreated());
		InternalCameraSurface surface = qr.getInternalCameraSurface();
		ViewGroup views = (ViewGroup) surface.getParent();
		// The camera surface sits in a container that was added straight to the window's decor
		// view.
		assertSame(qr.getDecorView(), views.getParent());
		assertTrue(views.getChildAt(views.getChildCount() - 1) instanceof ScannerView);	// the overlay on top

		// the window system creates the surface, which opens the camera
		ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(surface).getFakeSurfaceHolder();
		for (SurfaceHolder.Callback cb : holder.getCallbacks())
		{
			cb.surfaceCreated(holder);
		}
		// The camera is opened inside the surface and kept in its private m_Camera field, so it is
		// read by reflection.
		Camera camera = ReflectionHelpers.getField(surface, "m_Camera");
		Camera.Size size = camera.getParameters().getPreviewSize();

		// NV21 frames: luminance first, then the colour plane
		byte[] blank = new byte[size.width * size.height * 3 / 2];
		Arrays.fill(blank, (byte) 200);
		// An even grey frame holds no code, so no result dialog may appear during 1.5 s of frames.
		assertFalse(stream(camera, blank, 1500, () -> shownDialog(R.id.button1) != null));

		byte[] code = blank.clone();
		BitMatrix m = new QRCodeWriter().encode("PASS-1234", BarcodeFormat.QR_CODE, 240, 240);
		// Centres the 240x240 code, so a 640-wide preview gives left = (640 - 240) / 2 = 200. The
		// preview must be at least 240 pixels each way.
		int left = (size.width - 240) / 2, top = (size.height - 240) / 2;
		for (int y = 0; y < 240; y++)
		{
			for (int x = 0; x < 240; x++)
			{
				// Only the luminance plane is written, with dark modules as 16 and light ones as
				// 235, the black and white of video-range luma, while the colour plane keeps the
				// blank value.
				code[(top + y) * size.width + left + x] = m.get(x, y) ? (byte) 16 : (byte) 235;
			}
		}
		// Up to fifteen seconds of the coded frame must bring up the result dialog with its
		// button1.
		assertTrue("no result shown", stream(camera, code, 15000, () -> shownDialog(R.id.button1) != null));
		Dialog result = shownDialog(R.id.button1);
		Button dismiss = result.findViewById(R.id.button1);
		assertEquals("Dismiss", dismiss.getText().toString());
		assertEquals(View.VISIBLE, dismiss.getVisibility());

		dismiss.performClick();
		AppHarness.waitServingMain("the result closed", 15000, () -> !result.isShowing());
		// A result dialog other than the dismissed one proves the scanner decoded the code again
		// after the dismissal.
		assertTrue("scanning did not resume", stream(camera, code, 15000, () -> shownDialog(R.id.button1) != null && shownDialog(R.id.button1) != result));
		shownDialog(R.id.button1).findViewById(R.id.button1).performClick();

		AppHarness.tapServingMain("Cancel");	// leaving the pane
		AppHarness.waitServingMain("the camera views removed", 15000, () -> !qr.isCreated());
		// Both the surface and its container are detached once the pane is left.
		assertNull(surface.getParent());
		assertNull(views.getParent());
	}

	@Test
	public void aUsbCameraChosenInThePickerOpensUnderTheScannerUntilTheTabIsLeft() throws Exception
	{
		// A USB device of video class, whose device path becomes its label in the picker.
		UsbDevice webcam = new UsbDevice.Builder("/dev/bus/usb/001/002", 0x046d, 0x0825, UsbConstants.USB_CLASS_VIDEO, 0, 0, "Logitech",
				"Webcam", "1.0", new UsbConfiguration[0], "SN1", false, false, false, true, true).build(new IUsbSerialReader.Default());
		UsbManager usb = (UsbManager) RuntimeEnvironment.getApplication().getSystemService(Context.USB_SERVICE);
		// The true argument grants the app permission for the device in Robolectric's USB manager.
		shadowOf(usb).addOrUpdateUsbDevice(webcam, true);
		openFarePane();

		AppHarness.waitServingMain("the camera picker", 15000, () -> shownDialog(R.id.spinner) != null);
		Dialog picker = shownDialog(R.id.spinner);
		assertEquals("Select Camera to Open:", ((TextView) picker.findViewById(R.id.spinner_title)).getText().toString());
		Spinner cameras = picker.findViewById(R.id.spinner);
		// The internal camera is listed first, and each USB camera comes after it as USB: plus its
		// path.
		assertEquals("Internal Camera", cameras.getItemAtPosition(0));
		assertEquals("USB: /dev/bus/usb/001/002", cameras.getItemAtPosition(1));
		cameras.setSelection(1);
		picker.findViewById(R.id.spinner_button3).performClick();	// Ok
		AppHarness.waitServingMain("the USB camera views", 15000, () -> QRScanViewHandler.getInstance().isCreated());
		QRScanViewHandler qr = QRScanViewHandler.getInstance();
		// Choosing Ok closes the picker, and only the external surface is created.
		assertFalse(picker.isShowing());
		assertNull(qr.getInternalCameraSurface());
		ViewGroup views = (ViewGroup) qr.getExternalCameraSurface().getParent();
		assertSame(qr.getDecorView(), views.getParent());
		assertTrue(views.getChildAt(views.getChildCount() - 1) instanceof ScannerView);

		// leaving the tab
		final TabbedPane tabs = TabScreen.getTabbedPane();
		// The tab change runs on the LWUIT display thread through callSerially, and moving to the
		// next tab leaves the tab that holds the fare pane.
		Display.getInstance().callSerially(() -> tabs.setSelectedIndex(tabs.getSelectedIndex() + 1));
		AppHarness.waitServingMain("the camera views removed", 15000, () -> !qr.isCreated());
		assertNull(views.getParent());
		assertNull(qr.getExternalCameraSurface());
	}
}
