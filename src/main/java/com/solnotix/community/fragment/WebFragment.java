/*
 * newInstance stores the address in the arguments, onCreate copies it into a field, and
 * onCreateView builds a WebView with JavaScript and DOM storage on and loads that address. Keeping
 * the address in the arguments lets the system recreate the fragment with the same page. The
 * WebView is destroyed together with the fragment's view.
 */
package com.solnotix.community.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * A tab page that shows one web address in a WebView. Links open in the same view.
 */
public class WebFragment extends BaseFragment {

    private String url;
    private WebView webView;

    /**
     * The address travels under "url" and is loaded when the view is created.
     */
    public static WebFragment newInstance(String url) {
        WebFragment fragment = new WebFragment();
        Bundle args = new Bundle();
        args.putString("url", url);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            url = getArguments().getString("url");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Uses the context kept by BaseFragment.onAttach, which has run before onCreateView.
        webView = new WebView(context);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // Loading the address itself and returning true keeps every link inside this view rather
        // than handing it to a browser app.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        // Each onCreateView builds a new WebView, so coming back to the tab reloads url instead of
        // the last page visited.
        webView.loadUrl(url);
        return webView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the WebView's resources once the view hierarchy is gone.
        webView.destroy();
    }
}
