/*
 * Dialog for posting a comment on a deal: on creation it loads a verification image in the
 * background, and the submit button sends the comment, the typed code and a confirm id to the
 * site's comment form. The loader thread writes imgurl, bmp and confirm_id, and mHandler shows the
 * image on the thread that created the dialog. Submit reads confirm_id whenever it is pressed, so
 * it carries whatever loading has stored by then. After an accepted post the dialog closes and
 * calls the listener's refresh.
 */
package com.jallavel.app;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.jallavel.data.FetchWebData;
import com.jallavel.data.HTTPFactory;
import com.jallavel.data.ImageDownloader;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class AddCommentsDialog extends Dialog implements View.OnClickListener {
	
	private String imgurl;
	private String confirm_id;
	private Bitmap bmp;
	private static final String TAG="AddCommentsDialog";
	private Button btnSubmit;
	private Button btnCancel;
	private AddCommentsDialogListener listener;
	private String postId;
	protected static final int STATE_ERROR = 1;
	protected static final int LOAD_DATA_DONE	   = 30;

	/**
	 * Implemented by the opener; refresh is called once per accepted post, after the dialog is
	 * dismissed.
	 */
	public interface AddCommentsDialogListener {
		public void refresh();
	}
	
	public AddCommentsDialog(Context context, String id, AddCommentsDialogListener listener) {
		super(context);
		this.postId=id;
		this.listener=listener;
	}
	/**
	 * Created with no Looper, so it runs on the Looper of the thread that builds the dialog, which
	 * lets it touch views.
	 */
	public Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what)
			{				
			case LOAD_DATA_DONE:
				ImageView iv=(ImageView)AddCommentsDialog.this.findViewById(R.id.post_reply_verify_code_img);
				 iv.setImageBitmap(bmp);
					break;
			// On error only a warning is logged; the image view stays as the layout left it.
			case STATE_ERROR:
				Log.w(TAG,"handleMessage Error" );
				break;
			}
		}
	};
	
	public void loadData()	{
		new Thread() {
				public void run()	 {
					  try {						
						   imgurl=FetchWebData.parseValidateImageUrl();
						  // An exception in any step here, such as a null url reaching substring,
						  // sends STATE_ERROR instead of LOAD_DATA_DONE.
						  bmp = ImageDownloader.downloadBitmap(imgurl, -1);
						  // the confirm id is the query value after '=' in the image url
						  confirm_id=imgurl.substring(imgurl.indexOf("=")+1);
						 					  
						  // Sent only after all three fields are set; an image url like
						  // "v.php?id=42" gives confirm_id "42", and a url with no '=' keeps the
						  // whole string since indexOf returns -1.
						  Message.obtain(mHandler, LOAD_DATA_DONE, null).sendToTarget();
					  }catch(Exception ex){	  
						  Message.obtain(mHandler, STATE_ERROR, null).sendToTarget();
					  }
				}
			}.start();
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
	      super.onCreate(savedInstanceState);
	      // The window feature has to be requested before setContentView, or the platform throws.
	      requestWindowFeature(Window.FEATURE_NO_TITLE);
	      setContentView(R.layout.add_comments_dialog);

	      btnSubmit=(Button)findViewById(R.id.post_reply_btn_submit);
	      btnSubmit.setOnClickListener(this);	      
	      btnCancel=(Button)findViewById(R.id.post_reply_btn_cancel);
	      btnCancel.setOnClickListener(this);
          // Loading starts once the buttons are wired, so every new dialog fetches a fresh image
          // and confirm id.
          loadData();
	  }
	
	@Override
	public void onClick(View v) {
	    if(v==btnCancel) {
	    	this.dismiss();
	    }
	    else if(v==btnSubmit) {		
			String postUrl="http://dealsea.com/comment.php";

			// posting data.
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			Context context=v.getContext();
			TextView tv=(TextView)this.findViewById(R.id.comment_txt);
			String comments=tv.getText().toString();
			TextView codetv=(TextView)this.findViewById(R.id.verify_code_txt);
			String code=codetv.getText().toString();
			// The comment and code go in with the post id, the confirm id from loadData and three
			// constant fields.
			nameValuePairs.add(new BasicNameValuePair("postId",this.postId));
			nameValuePairs.add(new BasicNameValuePair("comment_description",comments));
			nameValuePairs.add(new BasicNameValuePair("code",code));
			nameValuePairs.add(new BasicNameValuePair("mode","register"));
			nameValuePairs.add(new BasicNameValuePair("agreed","true"));
			nameValuePairs.add(new BasicNameValuePair("confirm_id",this.confirm_id));
			nameValuePairs.add(new BasicNameValuePair("submit","submit"));
			 
			// The post runs on a worker thread, and its response is handled on mHandler's thread.
			new Thread() {
				public void run() {
			String responseBody=HTTPFactory.getHTTPManager().doHttpPostRequest(nameValuePairs,postUrl);
			mHandler.post(new Runnable() {
				public void run() {
			// Only this marker in the response, or no response at all, counts as failure. The dialog
			// then stays open for another try. Any other response dismisses the dialog and refreshes
			// the caller.
			String replyerr="Code does not match";
			boolean postOK=true;
					
			if(responseBody==null || responseBody.indexOf(replyerr)!=-1)
			{
				AlertDialog alertDialog = new AlertDialog.Builder(context).create();
				alertDialog.setMessage(responseBody==null ? "Could not post the comment. Please try again."
						: "Code does not match. Please try again.");
				 
				// The OK handler is empty, so it only closes the alert and the comment dialog
				// stays open for another try.
				alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
						      public void onClick(DialogInterface dialog, int which) {
						        
						      }
				});
				 
				alertDialog.show();
				postOK=false;
			}
	 	
		if(postOK) {	
			dismiss();
			listener.refresh();
		}
				}
			});
				}
			}.start();
	    }
	}
}
