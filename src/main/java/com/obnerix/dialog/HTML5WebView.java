package com.obnerix.dialog;

import android.content.Context;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

public class HTML5WebView extends WebView {

	private FrameLayout layout;

	public HTML5WebView(Context context) {
		super(context);
		layout = new FrameLayout(context);
		layout.addView(this, new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}

	/** the view that holds the web view, to set as a dialog's content **/
	public FrameLayout getLayout() {
		return layout;
	}
}
