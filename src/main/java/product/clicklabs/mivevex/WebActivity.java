/*
 * Hosts a single WebView page. The title comes from Data.webTitle, the URL comes from the user
 * data, and an animated frame loader is shown while pages load. MyAppWebViewClient drives the
 * loader's visibility, reports load errors in a popup, and decides which links stay inside the
 * WebView.
 */
package product.clicklabs.mivevex;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import product.clicklabs.mivevex.utils.ASSL;
import product.clicklabs.mivevex.utils.DialogPopup;
import product.clicklabs.mivevex.utils.Fonts;
import product.clicklabs.mivevex.utils.Log;
import product.clicklabs.mivevex.utils.Utils;

import production.tryprides.customer.R;

/**
 * Shows a web page in a WebView; links outside the app's own domain are opened in an external app.
 */
public class WebActivity extends BaseActivity {
	private RelativeLayout rootLayout;
	private TextView titleView;
	private ImageView backButton;
	private WebView webView;
	private ImageView progressBar;

	/**
	 * Shared by the system back press and the toolbar back button, so both close with the same
	 * left slide animation instead of navigating back through WebView history.
	 */
	public void closeScreen() {
		finish();
		overridePendingTransition(R.anim.left_in, R.anim.left_out);
	}

	@Override
	public void onBackPressed() {
		closeScreen();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_web);

		rootLayout = (RelativeLayout) findViewById(R.id.relative);
		new ASSL(WebActivity.this, rootLayout, 1134, 720, false);

		titleView = (TextView) findViewById(R.id.textViewTitle);
		titleView.setTypeface(Fonts.titleFont(this));

		backButton = (ImageView) findViewById(R.id.imageViewBack);
		progressBar = (ImageView) findViewById(R.id.imageViewProgressBar);

		try {
			// When webTitle is null or empty, the title keeps whatever text the layout gives it.
			if (Data.webTitle != null && !"".equalsIgnoreCase(Data.webTitle)) {
				titleView.setText(Data.webTitle);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		titleView.getPaint().setShader(Utils.getTitleShader(this, titleView));

		progressBar.setBackgroundResource(R.drawable.loader_new_frame_anim);

		// The animation is started in a posted runnable so it begins after the view is attached.
		// The loader is then hidden at once, and onPageStarted shows it again.
		progressBar.post(new Runnable() {
			@Override
			public void run() {
				AnimationDrawable progressBarAnimation = (AnimationDrawable) progressBar.getBackground();
				progressBarAnimation.start();
			}
		});

		progressBar.setVisibility(View.GONE);

		webView = (WebView) findViewById(R.id.webView);
		webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
		webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		// JavaScript, DOM storage and database storage are enabled for the loaded pages.
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setDomStorageEnabled(true);
		webView.getSettings().setDatabaseEnabled(true);
		webView.setWebChromeClient(new WebChromeClient() {

		});
		webView.setWebViewClient(new MyAppWebViewClient());

		// Any exception here, for example a null Data.userData, is caught and leaves the WebView
		// blank.
		try {
			webView.loadUrl(Data.userData.getPreferredCity());
		} catch (Exception e) {
			e.printStackTrace();
		}




		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				closeScreen();
			}
		});

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ASSL.releaseViews(rootLayout);
		System.gc();
	}



	/**
	 * Controls loader visibility on page start, finish and error, and routes each navigation
	 * either to the WebView or to an outside activity.
	 */
	class MyAppWebViewClient extends WebViewClient {

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			// The loader is hidden only when progress is above 70; a page that reports finished at
			// 50 leaves it visible until a later finish event passes the threshold.
			if (webView.getProgress() > 70) {
				progressBar.setVisibility(View.GONE);
			}
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			progressBar.setVisibility(View.VISIBLE);
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			// Hides the loader and shows the error description in a popup with an empty title.
			super.onReceivedError(view, errorCode, description, failingUrl);

			progressBar.setVisibility(View.GONE);
			DialogPopup.showPopupOnUi(WebActivity.this, "", description);
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// A null url makes parse throw, and returning true then cancels that navigation.
			Uri uri = Uri.EMPTY;
			try {
				uri = Uri.parse(url);
			} catch (NullPointerException e) {
				return true;
			}
			String host = uri.getHost();
			// A URI with no host, such as tel:123 or mailto:x, has a null getHost and is also
			// handed to an outside app. Returning true stops the WebView from loading it, and if
			// no app can open it the exception is only logged.
			if (host == null || !host.equals(getString(R.string.app_domain))) {
				Log.i("WebActivity", "url=" + url);
				Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				try {
					startActivity(browserIntent);
				} catch (ActivityNotFoundException e) {
					e.printStackTrace();
				}
				return true;
			} else {
				// Returning false lets the WebView load same-domain links itself.
				return false;
			}
		}

	}

}
