/*
 * Shows the privacy policy in a WebView. It loads a remote page when the connectivity check
 * reports online, and a copy bundled in the app's assets otherwise, with an extra toast asking the
 * user to connect. A progress dialog is shown before either load and dismissed by the WebView
 * client once a page finishes, and load errors appear as toasts.
 */
package fortune.watercam.water.watercamera.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import fortune.watercam.water.watercamera.R;

public class PrivacyPolicyActivity extends Activity {

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_privacy_policy);

		// Declared final so the anonymous WebViewClient below can dismiss it from onPageFinished.
		final ProgressDialog progressDialog = new ProgressDialog(PrivacyPolicyActivity.this, ProgressDialog.THEME_DEVICE_DEFAULT_LIGHT);
		progressDialog.setMessage("Please wait...");

		WebView webView = findViewById(R.id.webView1);
		findViewById(R.id.fback).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		webView.getSettings().setJavaScriptEnabled(true);

		// Kept so the error toast inside the anonymous client is shown with this activity as its
		// context.
		final Activity activity = this;
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				Toast.makeText(activity, description, Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				// Both load branches show the dialog first, so this single dismissal serves the
				// remote and the bundled page alike.
				progressDialog.dismiss();
				super.onPageFinished(view, url);
			}
		});

		NetworkChecker networkChecker = NetworkChecker.getInstance(getApplicationContext());
		boolean isOnline = networkChecker.isConnected(getApplicationContext());

		// Online: remote policy page; offline: bundled copy
		if (isOnline) {
			progressDialog.show();

			webView.loadUrl("https://policy.example/home");

		} else {
			// The dialog is shown offline too, because the asset load also ends in onPageFinished,
			// which hides it.
			progressDialog.show();
			webView.loadUrl("file:///android_asset/Privacypolicy.html");
			Toast.makeText(getApplicationContext(), "Please connect to internet! ", Toast.LENGTH_SHORT).show();
		}

	}
}
