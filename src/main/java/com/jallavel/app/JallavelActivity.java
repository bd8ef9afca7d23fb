/*
 * Main screen listing deals or coupons from the site, with category buttons, a refresh button, a
 * settings menu and an ad banner. Every load follows one path: a click shows the progress dialog,
 * a loader thread fetches and parses a page, and mHandler either installs the new list or just
 * closes the dialog. pageurl holds the chosen deal category and isCoupon the chosen mode, and
 * refresh reads both to repeat the last load. Tapping a row opens the detail screen with that
 * row's url and title.
 */
package com.jallavel.app;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;

import com.jallavel.adapter.DealboxListAdapter;
import com.jallavel.data.DealseaItem;
import com.jallavel.data.FetchWebData;
import com.google.ads.AdRequest;
import com.google.ads.AdView;

import java.util.List;

/**
 * Main deal list. The worker thread assigns deallist, then posts LOAD_DEALLIST. The handler and
 * item clicks read it on the UI thread.
 */
public class JallavelActivity extends Activity {
    private ProgressDialog progDlg = null;
    private Context mContext =null;
    private String pageurl="http://dealsea.com/?page=1";
    private DealboxListAdapter dealListAdapter;
    private List<DealseaItem> deallist;
    private boolean isCoupon=false;
    protected static final int LOAD_DEALLIST		= 10;
	protected static final int STATE_ERROR = 1;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	 
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		setContentView(R.layout.main);
		mContext=this;
		
		this.initAdView();
		
		//get deal list
		initDealListView();
		
		this.initRefresh();
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add("Settings").setIntent(new Intent(this, APPSettings.class));
		return true;
	}
	
	public  void displayProgressDialog(){
		// Any earlier dialog is closed first, so repeated taps during a load do not stack dialogs.
		this.dismissProgressDialog();
		progDlg = ProgressDialog.show(JallavelActivity.this, "",
			"Loading. Please wait...", true);
	}
	
	private void dismissProgressDialog() {
			 
			// Any exception from dismiss is logged and dropped, so the handler still finishes its
			// case.
			try {
				if(progDlg!=null) progDlg.dismiss();
			} catch(Exception ex) {
				Log.d("dismissProgressDialog","dismissProgressDialog exception:"+ex.toString()); 
			}
			 
	}
	
	private void initDealListView() {
		// The first load starts before the click listener is set; clicks read deallist, which
		// stays null until a load succeeds.
		displayProgressDialog();		
		loadDeals();
		ListView lv=(ListView)this.findViewById(R.id.listView_deals);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				String dealsurl=deallist.get(position).getURL();
				String title=deallist.get(position).getTitle();
				// Rows without a url open nothing.
				if(dealsurl!=null) {
					 Intent intent = new Intent(getApplication(),DealDetailViewActivity.class);
					 intent.putExtra("url",dealsurl);
					 intent.putExtra("title",title);
		             startActivity(intent);
				}
			}
		});		
	}
	
	public Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what)
			{				
			// The first successful load creates the adapter and attaches it; later loads give the
			// same adapter the new list, notify it and scroll back to the top. This case and the
			// error case both close the progress dialog.
			case LOAD_DEALLIST:
				try {
					 if(JallavelActivity.this.dealListAdapter==null) {
						 JallavelActivity.this.dealListAdapter=new DealboxListAdapter(JallavelActivity.this.mContext);
						 JallavelActivity.this.dealListAdapter.setDealList(deallist);
						 ListView dealListView=(ListView)JallavelActivity.this.findViewById(R.id.listView_deals);
						 dealListView.setAdapter(JallavelActivity.this.dealListAdapter);
					 }
					 else {
						 JallavelActivity.this.dealListAdapter.setDealList(deallist);
						 JallavelActivity.this.dealListAdapter.notifyDataSetChanged();

						 ListView dealListView=(ListView)JallavelActivity.this.findViewById(R.id.listView_deals);
						 dealListView.setSelection(0);
					 }
				} catch(Exception ex) {
					Log.w("dealsss","handle board load Message Exception");
				}
				 dismissProgressDialog();
				 break;
			case STATE_ERROR:
				Log.d("Deals","handleMessage Error" );
				dismissProgressDialog();
				break;
			}
		}
	};
	
	

	public void loadDeals()	{
		new Thread() {
				public void run()	 {
					  try {
						  
						  List<DealseaItem> list = FetchWebData.parseDeals(JallavelActivity.this.pageurl);
						  // A null or empty result counts as an error, so deallist and the list on
						  // screen keep the previous page.
						  if((list==null)||(list.size()==0))  {							 
							 Message.obtain(mHandler, STATE_ERROR, null).sendToTarget();
							 return;
						  }						  
						  // deallist is assigned before the message is sent, so the handler sees
						  // the new list.
						  deallist = list;
						  Message.obtain(mHandler, LOAD_DEALLIST, null).sendToTarget();
					  }catch(Exception ex){	  
						  Message.obtain(mHandler, STATE_ERROR, null).sendToTarget();
					  }
				}
			}.start();
	}
	
	public void loadCoupons()	{
		new Thread() {
				public void run()	 {
					  try {
						  
						  // Coupons always come from one fixed url; pageurl is neither read nor
						  // changed.
						  List<DealseaItem> list = FetchWebData.parseCoupons("http://dealsea.com/coupons/");
						  if((list==null)||(list.size()==0))  {							 
							 Message.obtain(mHandler, STATE_ERROR, null).sendToTarget();
							 return;
						  }						  
						  deallist = list;
						  Message.obtain(mHandler, LOAD_DEALLIST, null).sendToTarget();
					  }catch(Exception ex){	  
						  Message.obtain(mHandler, STATE_ERROR, null).sendToTarget();
					  }
				}
			}.start();
	}
	
	
	public void initRefresh() {
		ImageView refreshBtn=(ImageView)this.findViewById(R.id.button_refresh);
		refreshBtn.setOnClickListener(new View.OnClickListener() 
		    {
		    @Override
			public void onClick(View v)
			{
		    	displayProgressDialog();
			    // Refresh repeats the current mode: coupons, or deals from the last chosen
			    // category.
			    if(isCoupon) {
			    	loadCoupons();
			    }
			    else {
			    	loadDeals();
			    }
			}
		});
	}
	
	private void initAdView() {

		AdView adView = (AdView) findViewById(R.id.adView);     
		adView.loadAd(new AdRequest());
	}
	
	 /**
	  * The category handlers below all show the dialog, set pageurl and call loadDeals; this one
	  * goes back to the first page of all deals.
	  */
	 public  void onAllClick(View v) {
		 displayProgressDialog();	
		 pageurl="http://dealsea.com/?page=1";
		 loadDeals();
	 }
	 
	 
	 public  void onComputerClick(View v) {
		 displayProgressDialog();	
		 pageurl="http://dealsea.com/Laptops-Desktops-Tablets/b?node=3001";
		 loadDeals();
	 }
	 
	 public  void onCamerasClick(View v) {
		 displayProgressDialog();	
		 pageurl="http://dealsea.com/Cameras/b?node=3103";
		 
		 loadDeals();
	 }
	 public  void onTVClick(View v) {
		 displayProgressDialog();	
		 pageurl="http://dealsea.com/Televisions/b?node=3102";
		 
		 loadDeals();
	 }
	 
	 public  void onBeautyClick(View v) {
		 displayProgressDialog();	
		 pageurl="http://dealsea.com/Beauty/b?node=3201";
		 
		 loadDeals();
	 }

	 public  void onFashionClick(View v) {
		 displayProgressDialog();	
		 pageurl="http://dealsea.com/Fashion/b?node=3301";
		 
		 loadDeals();
	 }
	 
	 /**
	  * Switching back to deals shows the category group again and reloads whatever pageurl was
	  * last chosen, not necessarily all deals.
	  */
	 public  void onDealsClick(View v) {
		 displayProgressDialog();	
	 	 RadioGroup rg=(RadioGroup)this.findViewById(R.id.radioGroup_category_content_type);
	 	 rg.setVisibility(View.VISIBLE);
		 isCoupon=false;
		 loadDeals();
	 }
	 
	 public  void onCouponsClick(View v) {
		 displayProgressDialog();
		 RadioGroup rg=(RadioGroup)this.findViewById(R.id.radioGroup_category_content_type);
	 	 // GONE removes the category group from the layout entirely while coupons are shown.
	 	 rg.setVisibility(View.GONE);
	 	 isCoupon=true;
		 loadCoupons();
	 }
	 
}
