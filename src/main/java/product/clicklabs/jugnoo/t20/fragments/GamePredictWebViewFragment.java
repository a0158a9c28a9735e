/*
 * Builds the game page in onCreateView: the layout is inflated and scaled, the title and back
 * button are set up, and the web view is set up and loaded. The web view and root layout are kept
 * in fields so that onDestroyView can stop and destroy the web view and release the layout's
 * views.
 */
package product.clicklabs.jugnoo.t20.fragments;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import product.clicklabs.jugnoo.t20.T20Activity;
import product.clicklabs.mivevex.Data;
import product.clicklabs.mivevex.utils.ASSL;
import product.clicklabs.mivevex.utils.Fonts;

import production.tryprides.customer.R;

/**
 * The T20 prediction game page inside T20Activity: a web view showing the game the server
 * names for the user (Data.userData's game info: a web address is opened, anything else is
 * shown as an HTML page), under a title bar with the game's name and a back button.
 */
public class GamePredictWebViewFragment extends Fragment {

	private LinearLayout rootLayout;
	private WebView webView;
	private ProgressBar progressBar;

	public GamePredictWebViewFragment() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_game_predict_web_view, container, false);
		rootLayout = (LinearLayout) rootView.findViewById(R.id.linearLayoutRoot);
		try {
			new ASSL(getActivity(), rootLayout, 1134, 720, false);
		} catch (Exception e) {
			e.printStackTrace();
		}

		TextView titleText = (TextView) rootView.findViewById(R.id.textViewTitle);
		titleText.setTypeface(Fonts.titleFont(getActivity()));
		ImageView backButton = (ImageView) rootView.findViewById(R.id.imageViewBack);
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Inside T20Activity, back goes through that activity's own handler; under any
				// other host it falls back to the activity's default back; once detached, the tap
				// does nothing.
				if (getActivity() instanceof T20Activity) {
					((T20Activity) getActivity()).handleBackNavigation();
				} else if (getActivity() != null) {
					getActivity().onBackPressed();
				}
			}
		});

		progressBar = (ProgressBar) rootView.findViewById(R.id.progressBar);
		webView = (WebView) rootView.findViewById(R.id.webView);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setDomStorageEnabled(true);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// This runs after every page finishes, including the HTML branch, where the bar is
				// already hidden.
				progressBar.setVisibility(View.GONE);
			}
		});

		// With no user data the name is empty, so the title falls back to the default game title
		// string.
		String gameName = Data.userData != null ? Data.userData.getGameName() : "";
		titleText.setText(TextUtils.isEmpty(gameName) ? getString(R.string.t20_game_title) : gameName);

		String gameInfo = Data.userData != null ? Data.userData.getGameInfo() : "";
		// isNetworkUrl is true only for http or https addresses, so a value such as "<p>Soon</p>",
		// an empty string or null goes to the HTML branch.
		if (URLUtil.isNetworkUrl(gameInfo)) {
			progressBar.setVisibility(View.VISIBLE);
			webView.loadUrl(gameInfo);
		} else {
			progressBar.setVisibility(View.GONE);
			// getGameInfo may return null; it is replaced by an empty string, so the page loads
			// blank.
			webView.loadDataWithBaseURL(null, gameInfo == null ? "" : gameInfo, "text/html", "UTF-8", null);
		}
		return rootView;
	}

	@Override
	public void onDestroyView() {
		// webView stays null if onCreateView never reached it; loading is stopped before the view
		// is destroyed.
		if (webView != null) {
			webView.stopLoading();
			webView.destroy();
		}
		ASSL.releaseViews(rootLayout);
		super.onDestroyView();
	}
}
