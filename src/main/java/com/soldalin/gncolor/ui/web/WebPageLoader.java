/*
 * Creates and configures a WebView for one WebData page and drives its loading states. attachTo
 * must run before loadData: it adds the WebView to the container, builds the WebLoadingStatus
 * callback and the WebStateController, configures settings and clients, then starts the first
 * load. The WebViewClient hides loading when a page finishes, the WebChromeClient feeds progress
 * to the callback and titles to onTitleChanged, and a retry reloads the same WebData.
 */
package com.soldalin.gncolor.ui.web;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.norrovex.color.R;
import com.soldalin.gncolor.model.WebData;
import com.soldalin.gncolor.network.exception.ApiException;
import com.soldalin.gncolor.util.NetworkUtils;

public class WebPageLoader {

    private Context context;
    
    private WebData webData;
    
    /**
     * Created in attachTo and null before that, which the client callbacks check.
     */
    private WebLoadingStatus callback;
    
    private WebStateController controller;
    
    private WebView webView;

    public WebPageLoader(Context context,WebData webData){
        this.context = context;
        this.webData = webData;
    }
    
    /**
     * 加载页面
     * @param webData
     */
    public void loadData(WebData webData) {
        // Loading is shown before the network check, so an offline result replaces it with the
        // error view.
        controller.showLoading();
        
        if(!NetworkUtils.isNetworkAvailable()){
            // Without a network the URL is never requested; the error carries code -90001 and a
            // localized message.
            controller.showError(new ApiException(-90001,context.getString(R.string.error_no_network)));
            return;
        }
        webView.loadUrl(webData.getUrl());
    }
    
    public View attachTo(ViewGroup container){
        webView = new WebView(context);
        container.addView(webView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        
        callback = new WebLoadingStatus() {
            @Override
            public void onRetry() {
                // A retry reloads the WebData given to the constructor, not an argument passed to
                // an earlier loadData call.
                loadData(webData);
            }
        };
        // Wraps the WebView so the loading manager can switch between it and the state views.
        controller = new WebStateController(webView, callback);
        
        // 配置webview
        configureWebView(webView);
        
        // The returned view is the new WebView, not the container.
        loadData(webData);
        return webView;
        
    }
    
    /**
     * 配置webview参数
     * @param webView
     */
    protected void configureWebView(WebView webView){
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setPluginState(WebSettings.PluginState.ON);
        webSettings.setDomStorageEnabled(true);
        //	设置自适应屏幕，两者合用
        webSettings.setUseWideViewPort(true); //将图片调整到适合webview的大小
        webSettings.setLoadWithOverviewMode(true); // 缩放至屏幕的大小

        //缩放操作
        webSettings.setSupportZoom(true); //支持缩放
        webSettings.setBuiltInZoomControls(true); //设置内置的缩放控件

        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if(controller!=null){
                    controller.hideLoading();
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // Returns the default answer, which keeps followed links loading inside this
                // WebView.
                return super.shouldOverrideUrlLoading(view, request);
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if(callback!=null){
                    callback.updateProgress(newProgress);
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                onTitleChanged(title);
            }
        });
    }
    
    public void onTitleChanged(String newTitle){
        throw null;
    }
    
    

}
