/*
 * Shows the new-user guide page in a web view, choosing the Chinese or English address by the app
 * language. A loading overlay stays up until the page finishes. The view opens every followed link
 * inside itself and never serves pages from cache.
 */
package me.ppoint.android.activity;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.Bind;
import butterknife.ButterKnife;

import me.ppoint.android.R;
import me.ppoint.android.common.AppConfig;
import me.ppoint.android.widget.LoadingDialog;

public class NewUserGuideActivity extends Activity {

	@Bind(R.id.Guide_webView)
	WebView GuideWebView;
    @Bind(R.id.loadingView)
    LoadingDialog loadingView;

	@Override
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_new_user_guide);
		ButterKnife.bind(this);

		// initialize WebSettings
		WebSettings webSettings = GuideWebView.getSettings();
		webSettings.setDomStorageEnabled(true);
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);
		// LOAD_NO_CACHE fetches the guide from the network each time instead of using a cached
		// copy.
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

		GuideWebView.setWebChromeClient(new WebChromeClient());
		GuideWebView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Every link stays inside this view; returning true stops the system from also
				// handling the URL.
				view.loadUrl(url);
				// 如果不需要其他对点击链接事件的处理返回true，否则返回false
				return true;
			}
            @Override
            public void onPageFinished(WebView view, String url) {
                // The null check keeps a late page callback from touching a missing overlay.
                if(loadingView != null){
                    loadingView.showLoadUi(false);
                }
                super.onPageFinished(view, url);
            }
		});

		// 判断加载的界面
		if (getString(R.string.language).equals("zh")) {
			GuideWebView.loadUrl(AppConfig.Guide_CN);
		} else {
			GuideWebView.loadUrl(AppConfig.Guide_EN);
		}

        // The overlay is shown after loadUrl is called. Because loading runs asynchronously,
        // onPageFinished can only hide it later.
        loadingView.showLoadUi(true);
	}

	@Override
	public void onBackPressed() {

        super.onBackPressed();
	}

}
