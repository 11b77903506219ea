package com.quatelin.mdcclient.peripherals.qrcodereader;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.quatelin.mdcclient.R;
import com.quatelin.mdcclient.anchor.MainAnchorPoint;
import com.quatelin.mdcclient.debug.RMLogger;
import com.quatelin.mdcclient.framework.listitem.PromptsListItem;
import com.quatelin.mdcclient.lib.objects.prompts.PromptItem;
import com.quatelin.mdcclient.lib.objects.prompts.PromptItemPickPay;
import com.quatelin.mdcclient.peripherals.qrcodereader.client.android.ScannerView;
import com.quatelin.mdcclient.peripherals.usb.ExternalCameraSurface;
import com.quatelin.mdcclient.peripherals.usb.UsbMonitor;
import com.sun.lwuit.Display;
import com.sun.lwuit.impl.android.LWUITActivity;

import java.util.ArrayList;

/**
 * The class acts as container for our QR scanner implementation, as well as any camera surfaces.
 * <p>
 *	Contains methods to create and destroy the scanner as well as any camera surfaces.
 * </p>
 *
 */
public class QRScanViewHandler {
	
	private InternalCameraSurface mCameraSurface;  // a container object to hold an instance of our surface
	private ExternalCameraSurface mExternalCameraSurface; // an container object to hold an instance of our external camera surface
	private ScannerView mScannerView;				// a container object to hold an instance of the QR scanner view
	
	private ArrayList<UsbDevice> deviceList;
	private Button mButton1;
	private Button mButton2;
	private Button mButton3;
	private View mPopup;
	private Dialog dialog;
	private TextView mTextView;
	private ArrayList<String> spinnerArray;
	private Spinner mSpinner;
	private int selected;
	private ArrayAdapter<String> spinnerArrayAdapter;
    /**
     * Set once the frame layout and its views are on the decor view; keeps both add methods from
     * adding them twice.
     */
    private boolean created = false;
    private boolean QRMode;
    /**
     * Callers wait on this until the UI thread has changed created.
     */
    public final Object lock = new Object();
	
	private Activity mActivity;
	private ViewGroup mDecorView;
	private FrameLayout fl;
	private static QRScanViewHandler INSTANCE;
	
	/**
	 * The activity current at first use is kept for the lifetime of the singleton; the decor view
	 * and frame layout belong to it.
	 */
	private QRScanViewHandler(){
		mActivity = LWUITActivity.currentActivity;
		mDecorView = (ViewGroup) mActivity.getWindow().getDecorView();
		fl = new FrameLayout(mActivity);
		checkQRMode();
	}
	
	/**
	 * QRMode is only ever set here and never cleared, so calling this again can turn it on but not
	 * off.
	 */
	public void checkQRMode(){
		
		PromptsListItem[] prompts = MainAnchorPoint.getAnchor().getConfigData().getPromptsList();
		if(prompts != null){
		for (PromptsListItem pLI : prompts){

			// The cast below assumes a prompt with flags 10 always yields a PromptItemPickPay.
			PromptItem temp = PromptItem.createPromptItem(pLI);
			// QR mode is on when a pick/pay prompt (flags 10) uses option 1
			if(pLI.getFlags() == 10 && ((PromptItemPickPay)temp).getOptions() == 1){

				QRMode = true;
				Log.e("QRScanViewHandler", "qr mode enabled");

			}
			}
		}
		
	}
	
	
	/**
	 * Used to obtain an instance of the QRScanViewHandler class.
	 * @return An instance of QRScanViewHandler used to gain access to the class methods and members.
	 */
	public static QRScanViewHandler getInstance(){
		if(INSTANCE == null){
			INSTANCE = new QRScanViewHandler();
			
		}
		
		return INSTANCE;
	}
	
	public ViewGroup getDecorView(){
		return mDecorView;
	}

	/**
	 * Used to obtain a reference to the external camera surface. 
	 * @return A reference to the instance of mExternalCameraSurface.
	 */
	public ExternalCameraSurface getExternalCameraSurface(){
		
		return mExternalCameraSurface;
		
	}
	
	/**
	 * Used to obtain a reference to the internal camera surface.
	 * @return A reference to the instance of mCameraSurface.
	 */
	public InternalCameraSurface getInternalCameraSurface(){
		
		return mCameraSurface;
		
	}
	
	
	/**
	 * Used to obtain a reference to the scanner view. 
	 * @return A reference to the instance of mScannerView.
	 */
	public ScannerView getScannerView(){
		
		return mScannerView;
		
	}
	
	/**
	 * Used to dynamically add a UVC camera surface to the android.app.Activity.
	 * @param dev - UsbDevice - The USB device to be added.
	 * @param conn - UsbDeviceConnection - The UsbDeviceConnection of the USB device to be added.
	 * @return void
	 */
	public void addExternalCameraSurface(final UsbDevice dev, final UsbDeviceConnection conn){

		
		RMLogger.getInstance().f(getClass(), "calling on on UiThread");	
		
		// View changes run on the UI thread and the caller then blocks until created is true.
		// Called from the UI thread, runOnUiThread runs the task at once, so the wait below ends.
		mActivity.runOnUiThread(new Runnable() {
			
            @Override
            public void run() {
            	
		        if(!isCreated()){
		                
		        	mDecorView.addView(fl);

		        	mScannerView = new ScannerView(mActivity);
	            	mExternalCameraSurface = new ExternalCameraSurface(mActivity, dev, conn);
	            	fl.addView(mExternalCameraSurface);
	    	    	fl.addView(mScannerView);
	    	    	// we won't see the scan view without "bringToFront" because the camera view is directly on top where we add it.
	    	    	mScannerView.bringToFront(); 
	    	    	// Set under the lock so the caller waiting below wakes; if a surface already
	    	    	// exists nothing is added and created is already true.
	    	    	synchronized(lock){	
		        	
	    	    		created = true;
		            	lock.notifyAll();
		            	
	    	    	}
		        }

            	
			}
		});
		   	
    	synchronized(lock){	
    		// Looping on the flag covers spurious wakeups; an interrupt is only logged and waiting
    		// continues.
    		while(!isCreated())
    			try{
    				lock.wait();
    			}catch(Exception e){
    				Log.e("QRScanViewHandler", "external camera addition " + e.toString());
    			}
    		}
	}
	
		


	/**
	 * Used to add the camera surface and the scanner view to the window. 
	 * @return void
	 */
	public void addInternalCameraSurface(){

		
		
		RMLogger.getInstance().f(getClass(), "calling on on UiThread");	
		
		mActivity.runOnUiThread(new Runnable() {
			
            @Override
            public void run() {

		            if(!isCreated()){
		    	
		            	mDecorView.addView(fl);
	
	            		mScannerView = new ScannerView(mActivity);
		            	mCameraSurface = new InternalCameraSurface(mActivity);
		            	fl.addView(mCameraSurface);
		    	    	fl.addView(mScannerView);
		    	    	// we won't see the scan view without "bringToFront" because the camera view is directly on top where we add it.
		    	    	mScannerView.bringToFront();
		            }
            	
		            // Set even when views already existed, so the waiting caller never blocks on a
		            // second add.
		            synchronized(lock){	
                    	
	            		created = true;
	                	lock.notifyAll();
		            }
		           
            }
            
		});
            	
    		
    	
        synchronized(lock){	
        	while(!isCreated())
        		try{
        			lock.wait();
        		}catch(Exception e){
        			Log.e("QRScanViewHandler", "add loop broken: "+e.toString());
        		}
        }
	}
	

	/**
	 * Used to remove the camera surface and the scanner view from the window. 
	 * @return void
	 */
	public void removeViews(){

		RMLogger.getInstance().f(getClass(), "calling removeViews() on on UiThread");	
		
		mActivity.runOnUiThread(new Runnable() {
			
            @Override
            public void run() {
            	
				// The external surface is checked first. Children are removed before detaching fl,
				// so the reused layout has no parent when the next add puts it back on the decor
				// view.
				if(mExternalCameraSurface != null){
					fl.removeView(mExternalCameraSurface);
					fl.removeView(mScannerView);

					mDecorView.removeView(fl);	
					
					mExternalCameraSurface = null;
					mScannerView = null;
						
				}else if(mCameraSurface != null){
						
					fl.removeView(mCameraSurface);
					fl.removeView(mScannerView);
					mDecorView.removeView(fl);
					mCameraSurface = null;
					mScannerView = null;
					created = false;
		            	
				}
            
            	synchronized(lock){
            		// Cleared even when no surface was attached, so the wait below always ends.
            		created = false;
            		lock.notifyAll();
            	
            	}
            
            }
		});


    	synchronized(lock){	
    		while(isCreated())
    			try{
    			lock.wait();
    			}catch(Exception e){
    		
    				Log.e("QRScanViewHandler", "remove loop broken: "+e.toString());
    		
    			}
    	}
	}
	
	public boolean isCreated(){
		return created;
	}
	
	public void selectCamera(){
		
		deviceList = UsbMonitor.getInstance().getUVCDevices();
		
		// With no UVC devices the picker is skipped and the internal camera is opened directly.
		if(!deviceList.isEmpty()){
			
			RMLogger.getInstance().f(getClass(), "calling selectCamera on on UiThread");	
			
			
			mActivity.runOnUiThread(new Runnable() {
				
		        @Override
		        public void run() {
		        	
				        spinnerArray = new ArrayList<String>();
						// Position 0 is the internal camera, so spinner position n maps to
						// deviceList.get(n - 1); for [Internal, USB a, USB b], choosing 2 opens b.
						spinnerArray.add("Internal Camera");
				
				
						for(UsbDevice dev : deviceList)
						    spinnerArray.add("USB: " + dev.getDeviceName());
				
						dialog = new Dialog(mActivity,R.style.CustomDialog);
				        
						
				        dialog.setCancelable(true);
			        	dialog.setCanceledOnTouchOutside(true);
		        	
			        	dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			
		        	
		        		mPopup = View.inflate(mActivity, R.layout.spinner_base, null);
		        		mSpinner = (Spinner) mPopup.findViewById(R.id.spinner);
		
						// Spinner width is three quarters of the display, e.g. 800 px wide gives
						// 600.
						double value = Display.getInstance().getDisplayWidth()*0.75; 
		
						//set spinner's width - the actual bit that shows up - this will be what we see
						mSpinner.setLayoutParams(new LinearLayout.LayoutParams((int)value,ViewGroup.LayoutParams.WRAP_CONTENT));
					
						// set adapter for spinner:
						spinnerArrayAdapter = new ArrayAdapter<String>(mActivity, R.layout.spinner_item, spinnerArray);
						mSpinner.setAdapter(spinnerArrayAdapter);
				
						// set title of popup:
						mTextView = (TextView) mPopup.findViewById(R.id.spinner_title);
						mTextView.setText("Select Camera to Open:");
						mTextView.setTextSize(40f);
				
				
						// set first button, which cancels popup:
						mButton1 = (Button) mPopup.findViewById(R.id.spinner_button1);
						mButton1.setText("Cancel");
						mButton1.setTextSize(20f);
						
						mButton1.setOnClickListener(new View.OnClickListener() {
					            @Override
					            public void onClick(View view){	
						
						            dialog.dismiss();
					            }
				        });
				
						
						// set second button - refreshes list of available devices:
						mButton2 = (Button) mPopup.findViewById(R.id.spinner_button2);
						mButton2.setText("Refresh");
						mButton2.setTextSize(20f);
						
						mButton2.setOnClickListener(new View.OnClickListener() {
					            @Override
					            public void onClick(View view){	
						
						            //refresh list of UVC devices;
							        deviceList = UsbMonitor.getInstance().getUVCDevices();
					
							        // set up displayed list of devices:
							        spinnerArray = new ArrayList<String>();
									spinnerArray.add("Internal Camera");
					
									for(UsbDevice dev : deviceList)
									    spinnerArray.add("USB: " + dev.getDeviceName());
					
									//set up adapter again
									spinnerArrayAdapter = new ArrayAdapter<String>(mActivity, R.layout.spinner_item, spinnerArray);
									// The list and adapter are rebuilt together so spinner
									// positions keep matching deviceList after a refresh.
									mSpinner.setAdapter(spinnerArrayAdapter);
					
					
					
					            }
				        });
				
				
						// set 3rd button - opens camera selected
						mButton3 = (Button) mPopup.findViewById(R.id.spinner_button3);
						mButton3.setText("Ok");
						mButton3.setTextSize(20f);
			
						mButton3.setOnClickListener(new View.OnClickListener() {
						    @Override
						    public void onClick(View view){	
						    	
						        selected = mSpinner.getSelectedItemPosition();
						    	
						        if(selected == 0){
							    	 
						        	// Runs on the UI thread, where the add task runs at once, so
						        	// the wait inside returns.
						        	addInternalCameraSurface();
						        	  
						        }else{
						        	
						        	// USB cameras are handed to UsbMonitor rather than added here.
						        	UsbMonitor.getInstance().requestPermissionAndOpen(deviceList.get(selected-1));
						        	
						        }
						    	dialog.dismiss();
						    }
						});
				  
				
						dialog.setContentView(mPopup);
			            dialog.show();
					
					
					
						// Fires on every dismissal, whether Cancel, Ok, back or touch outside; the
						// next call inflates a fresh popup.
						dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
					            @Override
					            public void onDismiss(DialogInterface dialogInterface){
						            ((ViewGroup) mPopup.getParent()).removeView(mPopup);
						            mPopup = null;
						            dialog = null;
						            mButton1 = null;
						            mButton2 = null;
						            mButton3 = null;
						            dialog = null;
			                            
					            }
				        });
			
				}
					
			});
				
		}else{addInternalCameraSurface();}
		
	}

	public boolean isQRMode(){
		return QRMode;
	}
	
	
}
