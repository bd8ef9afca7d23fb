/*
 * Binds a list of deal items to recycled list rows, one row per item, with a title, an optional
 * thumbnail and either a description or an expiry label. The caller hands in the list through
 * setDealList, and getCount, getItem and getView all read that same list, so it must be set before
 * the adapter is attached to a list view. Each row keeps its child views in a holder stored as the
 * row's tag, so a recycled row skips the view lookups.
 */
package com.jallavel.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jallavel.app.R;
import com.jallavel.data.DealseaItem;
import com.jallavel.data.ImageDownloader;

import java.util.List;

public class DealboxListAdapter extends BaseAdapter {
	private static final String TAG="BoardListAdapter";
	private static final int DEAL_IMAGE_SIZE = 60;
	 private Context mContext;  
	    private List<DealseaItem> deallist;
	    private final ImageDownloader imageDownloader = new ImageDownloader();
	    
	    public DealboxListAdapter(Context c) {  
	        mContext = c;  
	     }  

	    public void setDealList(List<DealseaItem> blist) {
	    	this.deallist = blist;	    	
	    }

		@Override
		public int getCount() {
			return deallist.size();
		}

		@Override
		public Object getItem(int index) {
			return deallist.get(index);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {	
			LinearLayout ll;
			ViewHolder vh;
			// A new row is inflated only when no recycled one is offered; otherwise the holder
			// saved in the row's tag is reused.
			if(null == convertView) {
				ll = (LinearLayout)LayoutInflater.from(mContext).inflate(R.layout.deallist_item, parent,false);
				vh=new ViewHolder();
			
				vh.titleView=(TextView)ll.findViewById(R.id.webView_deal_item);
			
				vh.descriptionView = (TextView) ll.findViewById(R.id.item_description);

				vh.imgView_pic = (ImageView)ll.findViewById(R.id.imageView_pic); 
				
				ll.setTag(vh);
			} else {
				ll = (LinearLayout)convertView;
				vh = (ViewHolder)ll.getTag();
			}
			try {				
				DealseaItem item = deallist.get(position);				
			
				
				vh.titleView.setText(Html.fromHtml(item.getTitle()));

				String imgUrl = item.getImageUrl();
				if (imgUrl == null) {
					// INVISIBLE keeps the image's space, so the text stays aligned with rows that
					// do have a picture.
					vh.imgView_pic.setVisibility(View.INVISIBLE);
				}
				else {
					vh.imgView_pic.setVisibility(View.VISIBLE);
					imageDownloader.download(item.getImageUrl(), vh.imgView_pic, DEAL_IMAGE_SIZE);
				}
				
				if (item.isExpired()) {
					vh.descriptionView.setText("Expired");
					// Both branches set the color because a recycled row keeps the color of the
					// item it last showed.
					vh.descriptionView.setTextColor(Color.RED);
				}
				else
				{
					vh.descriptionView.setText(Html.fromHtml(item.getDescription()));	
					vh.descriptionView.setTextColor(Color.BLACK);
				}
			} catch(Exception ex) {
				// A failure while binding is only logged, and the row is returned showing whatever
				// it held before.
				Log.i(TAG,"getView Exception:"+ex.toString());
			}
			
			return ll;
		}
		
		 private class ViewHolder {  
		        public ImageView imgView_pic; 

		        
		    	public TextView descriptionView;
		        public TextView titleView;

		    }  
}
