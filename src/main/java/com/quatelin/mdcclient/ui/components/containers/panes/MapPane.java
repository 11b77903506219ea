/*
 * Shows the selected manifest stop's address lines and coordinates and offers three actions:
 * navigate, copy the address and copy the coordinates. The pane registers as a selection listener
 * on the manifest list model when constructed and unregisters in onDismiss, and while it is the
 * current display each selection change rebuilds both containers. The central build stores
 * m_address and m_coordinates, which the two copy buttons place on the Android clipboard. Navigate
 * takes the latest GPS fix, or asks through a yes/no dialog whose yes action calls
 * displayNavigation by reflection with empty GPS info. displayNavigation then picks a start point
 * and launches an Android VIEW intent, either to a coordinate-only navigation URI or to a
 * maps.google.com directions URI.
 */
package com.quatelin.mdcclient.ui.components.containers.panes;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.ClipboardManager;

import com.quatelin.mdcclient.anchor.MainAnchorPoint;
import com.quatelin.mdcclient.anchor.RMMobile;
import com.quatelin.mdcclient.debug.RMLogger;
import com.quatelin.mdcclient.gps.process.GPSManager;
import com.quatelin.mdcclient.lib.objects.AddressDO;
import com.quatelin.mdcclient.lib.objects.MUW_RecordManager;
import com.quatelin.mdcclient.lib.resources.AlertsText;
import com.quatelin.mdcclient.lib.resources.ButtonText;
import com.quatelin.mdcclient.lib.resources.StringsText;
import com.quatelin.mdcclient.lib.utils.UsefulTools;
import com.quatelin.mdcclient.protocol.sections.GPSInfo;
import com.quatelin.mdcclient.ui.ManifestTable;
import com.quatelin.mdcclient.ui.UIController;
import com.quatelin.mdcclient.ui.components.containers.CentralContainer;
import com.quatelin.mdcclient.ui.components.containers.DisplayContainer;
import com.quatelin.mdcclient.ui.components.containers.LeftContainer;
import com.quatelin.mdcclient.ui.components.dialogs.YesNoDialog;
import com.quatelin.mdcclient.ui.components.labels.MediumLabel;
import com.sun.lwuit.events.ActionEvent;
import com.sun.lwuit.events.SelectionListener;
import com.sun.lwuit.impl.android.LWUITActivity;

public class MapPane extends LeftButtonPane
implements SelectionListener {
    /**
     * Set by the central build to "(lat, lon)" or to "" when the stop has no usable coordinates;
     * downBtnPressed copies this text.
     */
    private String m_coordinates;
    private String m_address;

    /**
     * Rebuilds only when this pane is on screen, so selection changes made while another pane is
     * shown do no work here.
     */
    public void selectionChanged(int oldSelected, int newSelected)
    {
        if( UIController.getInstance().getCurrentDisplay() == this ) {
            getLeftContainer().build();
            getLeftContainer().revalidate();

            getCentralContainer().build();
            getCentralContainer().revalidate();
        }
    }

    public MapPane() {
        super(false);
        setCentralContainer(new MapCentralContainer());
        setLeftContainer(new MapLeftContainer());
        // Routes the left buttons' events to actionPerformed in this class.
        setActionListener(this);

        // This registration must be matched by the removal in onDismiss, or the model keeps
        // calling selectionChanged on this pane.
        ManifestTable.getInstance().getManifestList().getModel().addSelectionListener(this);
    }

    protected void actionPressed() {
        // A null result means there is no fix, which leads to the dialog instead of navigation.
        GPSInfo gpsInfo = (GPSManager.getLatestGPS());

        if ( gpsInfo == null ) {
            // Notify the user that the current location is not available and
            // let them decide whether to navigate without a starting position.

            if ( ( RMLogger.getInstance().getLogFlags() & 0x100L ) != 0 ) {
                RMLogger.getInstance().log(this, "GPSInfo was null, notifying user that their current GPS position is unavailable.", 256L);
            }

            // Yes calls displayNavigation with GPSInfo.getEmptyInfo(), so the start point comes
            // from the fallbacks below; No is given no target or method.
            YesNoDialog yesNoDlg = new YesNoDialog(
                    MainAnchorPoint.getAnchor(),
                    AlertsText.unableToNavigate(),
                    StringsText.gpsUnavailable(), false);
            try {
                // The lookup needs the exact name displayNavigation and one GPSInfo parameter;
                // renaming it or changing its parameters ends in the NoSuchMethodException branch,
                // which only logs.
                yesNoDlg.setYesAction(this, new Object[]{ GPSInfo.getEmptyInfo() }, MapPane.class.getDeclaredMethod("displayNavigation", new Class[] {GPSInfo.class }));
                yesNoDlg.setNoAction(this, null, null);
            } catch ( SecurityException e ) {
                if ( ( RMLogger.getInstance().getLogFlags() & 8L ) != 0 ) {
                    RMLogger.getInstance().log(this, "Security Exception " + e.toString() + "\n" + UsefulTools.getExceptionStackTrace(e), 8L);
                }
            } catch (NoSuchMethodException e1) {
                if ( ( RMLogger.getInstance().getLogFlags() & 8L ) != 0 ) {
                    RMLogger.getInstance().log(this, "No Such Method " + e1.toString() + "\n" + UsefulTools.getExceptionStackTrace(e1), 8L);
                }
            }
        } else {
            displayNavigation(gpsInfo);
        }
    }

    public void displayNavigation(GPSInfo gpsInfo) {
        // show error screen if end coordinates are not available
        if (ManifestTable.getInstance().getSelectedEndPt() == null) {
            // Without a selected endpoint there is no destination, so an error is shown and
            // nothing is launched.
            UIController.getInstance().showException(AlertsText.manifestError(), StringsText.missingManifest());

        } else {
            if ( ( RMLogger.getInstance().getLogFlags() & 0x200L ) != 0 ) {
                RMLogger.getInstance().log(this, "desLat: " + ManifestTable.getInstance().getSelectedEndPt().getLatitude() +
                        " desLon: " + ManifestTable.getInstance().getSelectedEndPt().getLongitude(), 512L);
            }

            // These start coordinates are replaced below if null, empty, "0" or "0.0".
            String sLat = gpsInfo.getLatitude();
            String sLon = gpsInfo.getLongitude();

            // fall back to a previous endpoint when the current position is unusable
            if (sLat == null || sLon == null || sLat.equals("0.0") ||
                    sLon.equals("0.0") || sLat.equals("")
                    || sLon.equals("") || sLat.equals("0") || sLon.equals("0")) {

                // Fallback order: the last element of the ordered history endpoints; else, when a
                // row after the first is selected, the previous row's endpoint if both its
                // coordinates are non-empty; else empty strings. For example, with no history and
                // index 3 selected, index 2's coordinates are used.
                MUW_RecordManager muwMgr = MUW_RecordManager.getInstance();
				ManifestTable manifestTable = ManifestTable.getInstance();
				if (muwMgr.getOrderedHistoryEndPoints() != null &&
						muwMgr.getOrderedHistoryEndPoints().size() > 0) {

					AddressDO previousEndPt = (AddressDO) muwMgr.getOrderedHistoryEndPoints().elementAt(muwMgr.getOrderedHistoryEndPoints().size() - 1);
					sLat = previousEndPt.getLatitude();
					sLon = previousEndPt.getLongitude();
				} else if (manifestTable.getSelectedIndex() > 0) {
					AddressDO previousEndPt = manifestTable.getEndPointFromSelectedIndex(manifestTable.getSelectedIndex() - 1);

					if (previousEndPt.getLatitude().length() > 0 && previousEndPt.getLongitude().length() > 0) {
						if (sLat == null || sLon == null || sLat.equals("0.0") ||
								sLon.equals("0.0") || sLat.equals("")
								|| sLon.equals("") || sLat.equals("0") || sLon.equals("0")) {

							sLat = previousEndPt.getLatitude();
							sLon = previousEndPt.getLongitude();
						}

					 } else {
						 if ( ( RMLogger.getInstance().getLogFlags() & 0x100L ) != 0 ) {
							 RMLogger.getInstance().log(this, "can't find the current GPS, and none of the previous addresses could be used as starting address, so keeping the destination city+zip as starting address", 256L);
						 }

						 // Empty start coordinates leave saddr with only its prefix, so the maps
						 // URI is built with the destination alone.
						 sLat = "";
						 sLon = "";

						 // This masked device-properties check only adds a log line.
						 if((int) (MainAnchorPoint.getAnchor().getConfigData().getDeviceProperties() & 0xFFFFFFFFFFFF00L) == 262144) {
							 if ( ( RMLogger.getInstance().getLogFlags() & 0x100L ) != 0 ) {
								 RMLogger.getInstance().log(this, "demo mode is on - ", 256L);

							 }
						 }
					 }
				 } else {
					 sLat = "";
					 sLon = "";
				 }
            }

            if ( ( RMLogger.getInstance().getLogFlags() & 0x200L ) != 0 ) {
                RMLogger.getInstance().log(this, "sLat: " + sLat + " sLon: " + sLon, 512L);
            }

            // Sygic
            // Sygic uri: coordinate|<lon>|<lat>|drive
            if ((( MainAnchorPoint.getAnchor().getConfigData().getDeviceProperties() & 0x1000000L) == 16777216L) ) {

                // This branch runs when the device-properties flag tested above is set; it passes
                // only the destination, and the start coordinates worked out above are not used.
                String lat,lon;

                if ((RMLogger.getInstance().getLogFlags() & 2L) != 0) {
                    RMLogger.getInstance().log(this, "Local device property "+
                            "to use 'Sygix' as default navigation is set.", 2L);
                }

                // the destination coordinates are passed to the navigation app
                lat = ManifestTable.getInstance().getSelectedEndPt().getLatitude();
                lon = ManifestTable.getInstance().getSelectedEndPt().getLongitude();

                if( lat.length() > 0 && lon.length() > 0 )
                {
                    RMLogger.getInstance().log(this, "Sygix - lat: " + lat + " lon: " + lon, 2L);

                    // Everything up to and including the first '+' is dropped, so "+41.5" becomes
                    // "41.5".
                    if( lat.indexOf("+") >= 0 )
                    {
                        RMLogger.getInstance().log(this, "Removing \'+\' from Lat", 256L);

                        String sygicLat = lat.substring(lat.indexOf("+")+1, lat.length());
                        RMLogger.getInstance().log(this, "sygicLat is: " + sygicLat, 256L);
                        lat = sygicLat;
                    }

                    if( lon.indexOf("+") >= 0 )
                    {
                        RMLogger.getInstance().log(this, "Removing \'+\' from Lon", 256L);

                        String sygicLon = lon.substring(lon.indexOf("+")+1, lon.length());
                        RMLogger.getInstance().log(this, "sygicLon is: " + sygicLon, 256L);
                        lon = sygicLon;
                    }
                }

                // Longitude comes before latitude; lat "41.5" and lon "-87.6" give
                // "...coordinate|-87.6|41.5|drive". Empty coordinates leave empty fields in the
                // URI.
                String strSygic = "http://com.sygic.aura/coordinate|" + lon + "|" + lat + "|"+"drive";

                if( (RMLogger.getInstance().getLogFlags() & 2L) != 0) {
                        RMLogger.getInstance().log(this, "coordinate sygic: " + strSygic, 2L );
                }

                RMMobile.getInstance().getAndroidActivity().startActivity(
                    new Intent("android.intent.action.VIEW", Uri.parse(strSygic)) );
            }
            // Navigation paramets for google maps app
            // Google Maps Android uri:
            // http://maps.google.com/maps?saddr=<sLat>,<sLon>&daddr=<dLat>,<dlon>
            // http://maps.google.com/maps?daddr=<dLat>,<dlon>
            else {
                // Each buffer starts with a 6-character prefix, so the later length > 6 tests mean
                // a value was appended.
                StringBuffer daddr = new StringBuffer("daddr=");
                StringBuffer saddr = new StringBuffer("saddr=");

                if (sLat.length() > 0 && sLon.length() > 0) {
                    saddr.append(sLat + "," + sLon);
                }
                // format the end point address for google maps query
                if (ManifestTable.getInstance().getSelectedEndPt().getLatitude().length() > 0 &&
                        ManifestTable.getInstance().getSelectedEndPt().getLongitude().length() > 0) {

                    daddr.append(ManifestTable.getInstance().getSelectedEndPt().getLatitude() + "," +
                                ManifestTable.getInstance().getSelectedEndPt().getLongitude());
                } else {
                    // Without coordinates the destination falls back to "line1, city, zip",
                    // URI-encoded, and only when all three fields are non-null.
                    if (ManifestTable.getInstance().getSelectedEndPt().getAddrLine1() != null &&
                            ManifestTable.getInstance().getSelectedEndPt().getCity() != null &&
                            ManifestTable.getInstance().getSelectedEndPt().getZip() != null) {

                    daddr.append(Uri.encode(ManifestTable.getInstance().getSelectedEndPt().getAddrLine1() + ", " +
                                ManifestTable.getInstance().getSelectedEndPt().getCity() + ", " +
                                ManifestTable.getInstance().getSelectedEndPt().getZip()));
                    }
                }

                Intent intent = null;
                if (daddr.length() > 6) {
                    if (saddr.length() > 6)
                        intent = new Intent("android.intent.action.VIEW", Uri.parse("http://maps.google.com/maps?" + saddr.toString() + "&" + daddr.toString()));
                    else
                        intent = new Intent("android.intent.action.VIEW", Uri.parse("http://maps.google.com/maps?" + daddr.toString()));
                } else {
                    // if the address is empty show an error screen
                    UIController.getInstance().showException(AlertsText.invalidAddress(), StringsText.contactDispatch());
                }

                if (intent != null) {
                    RMMobile.getInstance().getAndroidActivity().startActivity(intent);
                }
            }
        }
    }

    protected void upBtnPressed() {
        if (ManifestTable.getInstance().getSelectedEndPt() != null) {
            if (ManifestTable.getInstance().getSelectedEndPt().getAddrLine1().length() >= 1 &&
                    ManifestTable.getInstance().getSelectedEndPt().getCity().length() >= 1 &&
                    ManifestTable.getInstance().getSelectedEndPt().getZip().length() >= 1) {

                RMLogger.getInstance().f(getClass(), "calling upBtnPressed on on UiThread");
                LWUITActivity.currentActivity.runOnUiThread(new Runnable() {
                    public void run() {
                        ClipboardManager clipboard = (ClipboardManager)
                                (LWUITActivity.currentActivity.getSystemService(Context.CLIPBOARD_SERVICE));
                        clipboard.setText(m_address);
                    }
                });
            } else {
                // if the address is empty show an error screen
                UIController.getInstance().showException(AlertsText.invalidAddress(), StringsText.contactDispatch());
            }
        }
    }

    /**
     * Copies m_coordinates when both coordinates are non-null; because the central build needs
     * more than one character in each, the copied text can be "" even when this check passes.
     */
    protected void downBtnPressed() {
        if (ManifestTable.getInstance().getSelectedEndPt() != null) {
            if (ManifestTable.getInstance().getSelectedEndPt().getLatitude() != null &&
                    ManifestTable.getInstance().getSelectedEndPt().getLongitude() != null) {
                RMLogger.getInstance().f(getClass(), "calling on on UiThread");
                LWUITActivity.currentActivity.runOnUiThread(new Runnable() {
                    public void run() {
                        ClipboardManager clipboard = (ClipboardManager)
                                (LWUITActivity.currentActivity.getSystemService(Context.CLIPBOARD_SERVICE));
                        clipboard.setText(m_coordinates);
                    }
                });
            } else {
                // if the coordinates are missing show an error screen
                UIController.getInstance().showException(AlertsText.invalidAddress(), StringsText.contactDispatch());
            }
        }
    }

    /**
     * Left empty, so the back action does nothing while this pane is shown.
     */
    public void backPressed() {
    }

    /**
     * Button 0 navigates, button 2 copies the address and button 3 copies the coordinates; other
     * sources are ignored.
     */
    public void actionPerformed(ActionEvent evt) {
        if (evt.getSource().equals( getLeftContainer().getButton0() )) {
            actionPressed();
        } else if (evt.getSource().equals(  getLeftContainer().getButton2() )) {
            upBtnPressed();
        } else if (evt.getSource().equals(  getLeftContainer().getButton3() ) ) {
            downBtnPressed();
        }
    }

    /**
     * Unregistering here stops selection changes from reaching this pane after it is dismissed;
     * null is returned instead of a next pane.
     */
    public DisplayContainer onDismiss() {
        ManifestTable.getInstance().getManifestList().getModel().removeSelectionListener(this);
        return null;
    }

    public String getTitle() {
        return "Map";
    }

    public class MapCentralContainer extends CentralContainer {

        public void build() {
            if ((RMLogger.getInstance().getLogFlags() & 2L) != 0) {
                RMLogger.getInstance().log(this, "updating map screen", 2L);
            }

            // Old labels are cleared so switching stops does not stack their address lines.
            removeAll();
            // The coordinates are forgotten too, so Copy GPS never copies another stop's.
            m_coordinates = "";

            // Reads the selected list item directly and casts it to AddressDO, rather than going
            // through getSelectedEndPt.
            AddressDO endPoint = ((AddressDO)ManifestTable.getInstance().getManifestList().getSelectedItem());

            // show each line of the address, city, zip, and gps coordinates in a separate label on the screen.
            if (endPoint != null) {
                if ((RMLogger.getInstance().getLogFlags() & 0x100L) != 0) {
                    RMLogger.getInstance().log(this, "endPoint!=null: " + endPoint.getAddrLine1() +
                            " " + endPoint.getAddrLine2() + " " + endPoint.getCity(), 256L);
                }

                if (endPoint.getAddrLine1() != null && endPoint.getAddrLine1().length() > 0) {
                    getCentralContainer().addComponent(new MediumLabel(endPoint.getAddrLine1(), MediumLabel.LEFT));
                    m_address = endPoint.getAddrLine1() + ", ";
                }

                if (endPoint.getAddrLine2() != null && endPoint.getAddrLine2().length() > 0) {
                    getCentralContainer().addComponent(new MediumLabel(endPoint.getAddrLine2(), MediumLabel.LEFT));
                }

                if (endPoint.getCity() != null && endPoint.getCity().length() > 0) {
                    // The zip is always appended after the city, even if it is empty, giving "C, "
                    // in that case.
                    getCentralContainer().addComponent(new MediumLabel(endPoint.getCity() + ", " + endPoint.getZip(), MediumLabel.LEFT));
                    m_address = m_address + endPoint.getCity() + ", " + endPoint.getZip();
                }

                // Each coordinate needs at least two characters to be shown or to become copyable.
                if (endPoint.getLatitude().length() > 1 && endPoint.getLongitude().length() > 1) {
                    getCentralContainer().addComponent(new MediumLabel("(" + endPoint.getLatitude() + ", "
                            + endPoint.getLongitude() + ")", MediumLabel.LEFT));
                    m_coordinates = "(" + endPoint.getLatitude() + ", "
                            + endPoint.getLongitude() + ")";
                }
            }
        }
    }

    public class MapLeftContainer extends LeftContainer {

        public void build() {
            // Clearing first leaves only the three buttons set below active.
            resetButtons();

            // getLeftContainer() returns the outer pane's left container, which is this same
            // instance once the constructor has installed it.
            getLeftContainer().setButton0Text(ButtonText.navigate());
            getLeftContainer().getButton0().setDefaultAttributes();

            getLeftContainer().setButton2Text(ButtonText.copyAddr());
            getLeftContainer().getButton2().setDefaultAttributes();

            getLeftContainer().setButton3Text(ButtonText.copyGPS());
            getLeftContainer().getButton3().setDefaultAttributes();
        }
    }
}
