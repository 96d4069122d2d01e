/*
 * Activity that shows one web page described by a WebData passed in its extras. onExtrasLoaded
 * reads that object, configureTitleBar installs a default title bar, and initViews hands an empty
 * full-screen RelativeLayout to a WebPageLoader that adds the WebView and starts loading. Page
 * titles reported by the loader are stored and shown in the center of the title bar.
 */
package com.soldalin.gncolor.ui.web;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.norrovex.color.R;
import com.soldalin.gncolor.app.App;
import com.soldalin.gncolor.model.WebData;
import com.soldalin.gncolor.ui.base.BaseActivity;
import com.soldalin.gncolor.ui.titlebar.DefaultTitleBar;
import com.soldalin.gncolor.ui.titlebar.TitleBarBuilder;
import com.soldalin.gncolor.util.BundleBuilder;

public class WebActivity extends BaseActivity {

    private DefaultTitleBar titleBar;
    
    private WebData webData;
    
    private WebPageLoader pageLoader;
    
    private String defaultTitle = App.getInstance().getString(R.string.app_name);
    private String title;
    
    /**
     * Stores the WebData under the "webData" key that onExtrasLoaded reads back, so both must use
     * the same key.
     */
    public static Bundle createArguments(WebData webData){
        return BundleBuilder.withSerializable("webData",webData).getBundle();
    }

    @Override
    protected View createContentView(ViewGroup parent, LayoutInflater inflater) {
        RelativeLayout pageView = new RelativeLayout(WebActivity.this);
        pageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return pageView;
    }

    @Override
    public void onExtrasLoaded(Bundle args) {
        // Null when the key is absent, for example when the activity was started without
        // createArguments; initViews then shows nothing.
        webData = (WebData) args.getSerializable("webData");
    }

    @Override
    protected void configureTitleBar(TitleBarBuilder builder) {
        titleBar = DefaultTitleBar.create();
        builder.setProvider(titleBar);
    }

    @Override
    protected void initViews(Bundle savedInstanceState, View content) {
        //参数不对,不显示
        if(webData==null){
            return ;
        }
        
        // The anonymous subclass overrides onTitleChanged to route each received page title to the
        // title bar.
        pageLoader = new WebPageLoader(this, webData){
            @Override
            public void onTitleChanged(String newTitle) {
                WebActivity.this.title = newTitle;
                if(WebActivity.this.titleBar!=null){
                    WebActivity.this.titleBar.setCenterTitle(newTitle);
                }
            }
        };
        // The content view is the RelativeLayout from createContentView, so the cast holds.
        pageLoader.attachTo((ViewGroup)content);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void initListeners() {

    }

}
