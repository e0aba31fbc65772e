/*
 * Shows a full-screen dialog that loads a payment page in a WebView and reacts to the page title
 * after each load. getNewInstance sets the style and arguments, onCreate reads the URL and order
 * id from them, and onCreateView configures the WebView and loads the URL. A "success" title
 * starts an order request whose result decides whether the host's PayUListener is told the payment
 * succeeded; the other known outcome titles show an alert and close the dialog. The dialog cannot
 * be cancelled while the page shows its verifying title and becomes cancelable again when the
 * order request completes.
 */
package com.pririnex.dancewithmadhuri.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.DialogFragment;

import com.pririnex.dancewithmadhuri.DWMSalsaApplication;
import com.pririnex.dancewithmadhuri.R;
import com.pririnex.dancewithmadhuri.client.DWMClient;
import com.pririnex.dancewithmadhuri.client.DWMRequestListener;
import com.pririnex.dancewithmadhuri.holders.DWMOrderHolder;
import com.pririnex.dancewithmadhuri.parsers.DWMOrderParser;
import com.pririnex.dancewithmadhuri.utils.DWMAlertManager;
import com.pririnex.dancewithmadhuri.utils.DWMProgressUtils;
import com.pririnex.dancewithmadhuri.utils.DWMUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class DWMPayUDialog extends DialogFragment implements View.OnClickListener{

	WebView mWebView;
	String mPayU_Url;
	String mOrderId;
	PayUListener mListener;
	
	
	/**
	 * Callers pass the payment URL under "payu_url" and the order id under "payu_order"; arguments
	 * set here are kept when the fragment is re-created.
	 */
	public static DWMPayUDialog getNewInstance(Bundle bundle){
		
		DWMPayUDialog dlg =  new DWMPayUDialog();  
		dlg.setStyle(DialogFragment.STYLE_NORMAL, R.style.Theme_Dialog_FullScreen);
		dlg.setArguments(bundle);
		return dlg;
	}
	
	 @Override
	    public void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        Bundle bundle = getArguments();
	        // A missing key leaves the matching field null.
	        if (bundle != null) {
	        	if (bundle.containsKey("payu_url")) {
	        		mPayU_Url = bundle.getString("payu_url");
	        	}
	        	if (bundle.containsKey("payu_order")) {
	        		mOrderId = bundle.getString("payu_order");
	        	}
	        }
	        
	    }
	
	@Override
	    public void onStart() {
		super.onStart();
		Dialog dialog = getDialog();
		if (dialog != null)
		{
		    dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
		    dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
	    }
    }
	 
	 @Override
		public Dialog onCreateDialog(Bundle savedInstanceState) {
		// Removes the title bar and makes the window background transparent, before any content is
		// added, so only the inflated layout shows.
		Dialog dialog = super.onCreateDialog(savedInstanceState);
		dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		return dialog;
	}
	 
	 @Override
	 public void onAttach(Activity activity) {
	 	super.onAttach(activity);
	 	
	 	// mListener stays null when the host activity does not implement PayUListener.
	 	if(activity instanceof PayUListener)
	 		mListener=(PayUListener)activity;
	 	else
	 		new ClassCastException();
	 }
	 
	 @Override
	 public void onDetach() {
	 	super.onDetach();
	 	
	 mListener=null;
	 }
	
	public interface PayUListener{
		public void OnPaymentSuccess();
	}
	
	
	 @Override
	    public  View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
	        // Inflate the layout for this fragment
		   View root  = inflater.inflate(R.layout.frag_payu, null);
		   
		   mWebView = (WebView)root.findViewById(R.id.wb_webview);
		   // JavaScript is needed for the script injected in onPageFinished and for the HTMLOUT
		   // bridge.
		   mWebView.getSettings().setJavaScriptEnabled(true); // enable javascript

		   mWebView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
		   // Clearing the cache makes each session load the payment pages from the network.
		   mWebView.clearCache(true);
		   
		   mWebView.setWebViewClient(new WebViewClient(){

			   @Override
				public void onPageStarted(WebView view, String url,
						Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				
				// Page callbacks can arrive after the fragment is detached; returning early avoids
				// calling getActivity and getString without a host.
				if(!isAdded())
					return;
				
				DWMProgressUtils.showProgressBar(getActivity(), root.findViewById(R.id.root), R.id.progressBar);
				
			}
			   
			    
			   
			    @Override
				public void onPageFinished(WebView view, String url) {
					super.onPageFinished(view, url);
					
					if(!isAdded())
						return;
					
					
					     DWMUtils.Log("PAYU", "web.getTitle()"+view.getTitle());

					   // Injects a script that sends the inner HTML of the first alertMessage
					   // element, wrapped in head tags, to MyJavaScriptInterface, which only logs
					   // it.
					   mWebView.loadUrl("javascript:window.HTMLOUT.showHTML('<head>'+" +
					   "document.getElementsByTagName('alertMessage')[0].innerHTML+'</head>');"); 
					    DWMProgressUtils.hideProgressBar(root.findViewById(R.id.root), R.id.progressBar);
					    
					    // The outcome is chosen from the page title compared ignoring case; titles
					    // not listed leave the dialog open. On success the dialog stays up and is
					    // dismissed from the order request callback instead.
					    if (view.getTitle() != null) {
					    	
					    	if (view.getTitle().equalsIgnoreCase("success")) {
								
					    		DWMAlertManager.showAlertWithOneBtn(getActivity(), getString(R.string.payu_success_desc), null);
					    		
					    		requestOrderApi(mOrderId);
					    		
							}
					    	else if (view.getTitle().equalsIgnoreCase("on-hold")) {
								DWMAlertManager.showAlertWithOneBtn(getActivity(), getString(R.string.payu_hold_desc), null);
								dismiss();
							}
					    	else if (view.getTitle().equalsIgnoreCase("security-breach")) {
								DWMAlertManager.showAlertWithOneBtn(getActivity(), getString(R.string.payu_security_breach), null);
								dismiss();
							}
					    	else if (view.getTitle().equalsIgnoreCase("error")) {
								DWMAlertManager.showAlertWithOneBtn(getActivity(), getString(R.string.payu_err_desc), null);
								dismiss();
							}
					    	else if (view.getTitle().equalsIgnoreCase("failed")) {
								DWMAlertManager.showAlertWithOneBtn(getActivity(), getString(R.string.payu_err_desc), null);
								dismiss();
							}
					    	else if (view.getTitle().equalsIgnoreCase("PayU Verifying")) {
					    		DWMUtils.Log("PAYU", "cannot dismiss dialog");
							    // While the verifying page is shown the user cannot cancel; the
							    // callback in requestOrderApi restores cancelling.
							    setCancelable(false);
							}
					    }
					  
					   
			}
			    
			    @Override
			    public void onReceivedError(WebView view, int errorCode,
			    		String description, String failingUrl) {
			    	
			    	if(!isAdded())
						return;
			    	
			    	super.onReceivedError(view, errorCode, description, failingUrl);
			    	
			    	 // A load error hides the spinner and shows the no-internet alert but keeps
			    	 // the dialog open.
			    	 DWMProgressUtils.hideProgressBar(root.findViewById(R.id.root), R.id.progressBar);
			    	   
			    	DWMAlertManager.showNoInternet(getActivity());
			    	
			    }
		   });
		   
		   mWebView.setWebChromeClient(new WebChromeClient() {
			   public void onReceivedTitle(WebView view, String title) {
				   super.onReceivedTitle(view, title);
			   }
		   });
		   
		    // Exposes MyJavaScriptInterface to page scripts as window.HTMLOUT, the name used by
		    // the injected script.
		    mWebView.addJavascriptInterface(new MyJavaScriptInterface(), "HTMLOUT");
			   mWebView.loadUrl(mPayU_Url);
	     
	        return root;
	    }
	    
	     /**
	      * Receives the HTML sent by the injected script and writes it to the log.
	      */
	     class MyJavaScriptInterface	{
             public void showHTML(String html) {
                DWMUtils.Log("WEB", " HTML ---- " + html);
            }
             
             
        }

		@Override
	     public void onClick(View v) {
	     	
	     }
		
		//request order api
	
    private void requestOrderApi(String orderId) {
		
		// Asks the server for the order's state with a single entity_id parameter; the parser
		// fills a DWMOrderHolder that the callback reads back.
		DWMOrderParser parser = new DWMOrderParser();
	      
      	List<NameValuePair> params = new ArrayList<NameValuePair>(1);
      	params.add(new BasicNameValuePair("entity_id",orderId ));
      	
		DWMClient.getInstance().request(DWMSalsaApplication.getContext(), 213,
				params, null, null, parser,
				new DWMRequestListener() {

					@Override
					public void onComplete(int reqId, int status) {

						//allow cancelling again
						setCancelable(true);
						// Status 0 takes the success path, where the parsed order decides between
						// notifying the listener and showing the failure alert; any other status
						// shows the failure alert. The dialog is dismissed in every case.
						if (status == 0) {
						               
							 DWMOrderHolder orderHolder=(DWMOrderHolder)parser.getDataHolder();
							  
							 if(orderHolder.isPaymentComplete())
								 mListener.OnPaymentSuccess();
							 else
								 DWMAlertManager.showAlertWithOneBtnMsg(DWMSalsaApplication.getContext(),getString(R.string.sub_failed));
							 
						} else {
							
							DWMAlertManager.showAlertWithOneBtnMsg(DWMSalsaApplication.getContext(),getString(R.string.sub_failed));
							
						}
						
						 dismiss();
						
					}
				}, null);
	}
    
    

}
