/*
 * Shows one deal: the title passed in by the list screen, the deal's page content in a web view
 * and its comments as linked text, with actions to go back, add a comment and share. The url extra
 * kept in dealUrl drives loading, the post id used for comments and the shared text. After a
 * comment is accepted, the dialog's listener calls loadDeal again so the new comment appears.
 */
package com.jallavel.app;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.jallavel.data.FetchWebData;

import java.util.HashMap;

public class DealDetailViewActivity extends Activity {

	private String dealUrl=null;
	private String title=null;
	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.deal_details);
		
		Bundle extras = this.getIntent().getExtras();
		if (extras != null) {
			 this.dealUrl=extras.getString("url");
			 this.title = extras.getString("title");
			 // Closing </a> and </strong> tags are stripped from the title; replaceAll reads them
			 // as regular expressions, but they hold no special characters and match literally.
			 // Without extras nothing is loaded and dealUrl stays null.
			 this.title=this.title.replaceAll("</a>", "");
				 
			 this.title=this.title.replaceAll("</strong>", "");
				
			
			TextView tv=(TextView)this.findViewById(R.id.deal_detail_title);
			 tv.setText(this.title);
			 this.loadDeal(this.dealUrl);
			 
		 }	
	}
	
	/**
	 * Fetches the page on a worker thread and fills the views on the UI thread. A null result leaves
	 * the views unchanged. A page that could not be read gives no "content" or "comments", and a
	 * missing or empty comments string shows nothing.
	 */
	private void loadDeal(String dealDetailUrl) {
		new Thread() {
			public void run() {
		HashMap<String, String> detail=FetchWebData.parseDealDetail(dealDetailUrl);
		runOnUiThread(new Runnable() {
			public void run() {
		if(detail!=null) {
			String deal=detail.get("content");

		// The base url lets relative links and images in the fetched HTML resolve against the
		// site.
		WebView webView = (WebView) DealDetailViewActivity.this.findViewById(R.id.webView_deal);  
		// load as content
		webView.loadDataWithBaseURL("http://dealsea.com/", deal, "text/html", "utf-8", null);  
				            WebSettings webSettings = webView.getSettings();
				     	    webSettings.setJavaScriptEnabled(false);
				     	    
			// load comments
		String comments=detail.get("comments");
		if(comments!=null && comments.length()>0) {
			TextView tv=(TextView)DealDetailViewActivity.this.findViewById(R.id.comments_list_text);
			tv.setText(Html.fromHtml(comments));
			// the comments have links, so we need to tell the View to make the links clickable 
			tv.setMovementMethod(LinkMovementMethod.getInstance());
		}
		
		}
			}
		});
			}
		}.start();
	}
	
	public void navBackButtonClickHandler(View view) {
		this.finish();
	}
	
	public void onAddCommentClickHandler(View view) {
		// The post id is the text after the last '/', so ".../deal/12345" gives "12345"; with no
		// '/' lastIndexOf returns -1 and the whole url is used.
		int pos1=this.dealUrl.lastIndexOf("/");
		String postId=this.dealUrl.substring(pos1+1);		
		
		AddCommentsDialog dlg = new AddCommentsDialog(DealDetailViewActivity.this,
				postId, new OnAddCommentsDialogListener());		
		 dlg.show();
	}
	
	private class OnAddCommentsDialogListener implements AddCommentsDialog.AddCommentsDialogListener {

		public void refresh() {		
			loadDeal(dealUrl);
		}
	}
	
	/**
	 * Offers a plain-text share chooser with the deal title as subject and the deal url, app
	 * version and store link as body; if no app can take it, the failure is only logged.
	 */
	public void onShareClickHandler(View view) {
		
		String versionStr = getString(R.string.app_about_version);
		String storeUrl = getString(R.string.app_market_url);
		String text = "\n\n"+this.dealUrl+"\n\n----\nSent from Dealsea Deals Android App "
				+versionStr+"\n"+storeUrl;
		final Intent i =new Intent(Intent.ACTION_SEND);
		i.setType("text/plain");
		i.putExtra(Intent.EXTRA_EMAIL,"");
		i.putExtra(Intent.EXTRA_SUBJECT,this.title);
		i.putExtra(Intent.EXTRA_TEXT,text);
				try {
					startActivity(Intent.createChooser(i,"Send mail..."));
				} catch(ActivityNotFoundException ex){
				  Log.i("dealdetailactivity",
				"There are no email clients installed.");
				}
	}
}
