/*
 * Builds a header dialog whose header is a padded vertical layout. In mode 1 it holds a
 * downloading message, an inflated layout whose web view is hidden but whose progress bar is kept,
 * and a row of two progress labels. The public progressBar, sizeText and percentText are assigned
 * only by a mode 1 build, so callers update the progress through them after build; in any other
 * mode they keep their earlier values.
 */
package com.alderel;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

public final class WebDownloadDialog extends HeaderDialogBuilder {
	
	public TextView percentText;
	public TextView sizeText;
	
	// 1：显示下载进度
	public int mode = 0;
	public ProgressBar progressBar;
	
	public WebDownloadDialog(Context context){
		super(context);
		super.disableCancel(false);
	}

	@Override
	public final Dialog build() {
		LinearLayout headerView = new LinearLayout(super.context);
		headerView.setOrientation(LinearLayout.VERTICAL);
		// 10dp padding on every side; any mode other than 1 leaves this layout empty.
		headerView.setPadding(ViewUtils.dp(context, 10), ViewUtils.dp(context, 10),  
				ViewUtils.dp(context, 10), ViewUtils.dp(context, 10));
		
		if (mode == 1){
			TextView textView = new TextView(super.context);
			textView.setGravity(Gravity.LEFT);
			textView.setText("正在下载银联插件...");
			textView.setTextSize(20);
			textView.setPadding(0, ViewUtils.dp(context, 8), 0, ViewUtils.dp(context, 25));
			
			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) new DialogPadding().matchWidth();
			lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			textView.setLayoutParams(lp);
			headerView.addView(textView);
			
	        LayoutInflater inflater;
	        RelativeLayout webLayout;
	        inflater = (LayoutInflater) super.context
	                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	        // The layout and view ids are resolved by name through ViewUtils, and the layout's
	        // root must be a RelativeLayout for this cast.
	        webLayout = (RelativeLayout) inflater.inflate(ViewUtils.getResId(super.context, "layout", "ehoo_other_webview"), null);
	        WebView webView = (WebView)webLayout.findViewById(ViewUtils.getResId(super.context, "id", "web_view"));
	        
	        progressBar = (ProgressBar)webLayout.findViewById(ViewUtils.getResId(super.context, "id", "web_pb"));
	        // Only the progress bar is shown; the web view stays hidden.
	        webView.setVisibility(View.GONE);
	        headerView.addView(webLayout);
	        
	        LinearLayout layout = new LinearLayout(super.context);
	        layout.setOrientation(LinearLayout.HORIZONTAL);
	        
	        percentText = new TextView(super.context);
	        percentText.setGravity(Gravity.RIGHT);
	        percentText.setPadding(ViewUtils.dp(context, 5), 0, ViewUtils.dp(context, 5), 0);
	        // percentText starts as 0/100 at the right and sizeText starts as 0% at the left,
	        // because sizeText is added first.
	        percentText.setText("0/100");
	        percentText.setTextSize(16);
	        LinearLayout.LayoutParams labelParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT); 
	        // Both labels share these params with weight 1, so each takes half of the row.
	        labelParams.weight = 1;
	        percentText.setLayoutParams(labelParams);
	        
	        sizeText = new TextView(super.context);
	        sizeText.setGravity(Gravity.LEFT);
	        sizeText.setPadding(ViewUtils.dp(context, 5), 0, ViewUtils.dp(context, 5), 0);
	        sizeText.setText("0%");
	        sizeText.setTextSize(16);
	        sizeText.setLayoutParams(labelParams);
	        
	        layout.addView(sizeText);
	        layout.addView(percentText);
	        
	        headerView.addView(layout);
		}
		setHeaderView(headerView);
		
		
		return super.build();
	}

}
