/*
 * Hosts a navigation drawer over a WebView that shows local asset pages named by number, and keeps
 * the action bar title in step with the page shown. Picking a drawer item replaces the content
 * fragment. That fragment's onAttach calls onSectionAttached, which loads the section's page and
 * sets mTitle; restoreActionBar applies mTitle later, when the options menu is built. Links
 * followed inside the WebView pass through bianHua, which sets the title from the page name and
 * records the last local address in jldz, so the back key can return there after leaving local
 * pages. The push library is registered in onCreate and told of resume and pause, and a
 * notification click seen in onResume opens the xx page with a query built from the notification
 * text.
 */
package com.bravetra.zhp;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushManager;

public class MainActivity extends ActionBarActivity implements NavigationDrawerFragment.NavigationDrawerCallbacks {
	/**
	 * Shared by every handler, and each place that loads a page also installs a client that sends
	 * followed links through bianHua.
	 */
	private WebView myWebView = null;
	/**
	 * Index of the section page last opened from the drawer, one less than the section number, so
	 * section 1 maps to 0.htm; it is set in onSectionAttached and used only to build that page's
	 * address.
	 */
	int shu=0;			
	/**
	 * Last local asset address seen by bianHua, starting at the home page; only asset URLs update
	 * it, so after following an outside link it still names the local page that was left.
	 */
	String jldz="file:///android_asset/0.htm";	
	String zhi;

    /**
     * Fragment managing the behaviors, interactions and presentation of the navigation drawer.
     */
    private NavigationDrawerFragment mNavigationDrawerFragment;

    /**
     * Used to store the last screen title. For use in {@link #restoreActionBar()}.
     */
    private CharSequence mTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
       
        //信鸽
        Context context = getApplicationContext();
        // Registers with the push library before any view is set up; onResume and onPause later
        // report this activity's visibility to it.
        XGPushManager.registerPush(context);

        setContentView(R.layout.activity_main);		

		myWebView = (WebView) findViewById(R.id.webView1);		
		// Loads the home page 0.htm, the same page onSectionAttached(1) loads for the first
		// section.
		myWebView.loadUrl("file:///android_asset/0.htm");		
		myWebView.getSettings().setJavaScriptEnabled(true);		
			myWebView.setWebViewClient(new WebViewClient() {		
			// Every link tapped in a page comes here: bianHua first retitles the action bar and,
			// for asset pages, records the address, then the page loads in this same view;
			// returning true stops the WebView from handling the link any other way.
			public boolean shouldOverrideUrlLoading(WebView view, String url) {		
					bianHua(url);		
					view.loadUrl(url); 		
				return true;		
				}		
			});		

        // The drawer fragment is declared in the layout, so it exists once setContentView has run,
        // and setUp then ties it to the drawer layout.
        mNavigationDrawerFragment = (NavigationDrawerFragment)
                getSupportFragmentManager().findFragmentById(R.id.navigation_drawer);
        // Holds the activity title until a section is attached.
        mTitle = getTitle();

        // Set up the drawer.
        mNavigationDrawerFragment.setUp(
                R.id.navigation_drawer,
                (DrawerLayout) findViewById(R.id.drawer_layout));
    } 

  //返回键时    
    public boolean onKeyDown(int keyCode, KeyEvent event) {    
        // True marks the key as handled; only the else branch defers to the default handling.
        boolean result = true;    
        // With no history, the back key falls to the default handling even when an outside page is
        // showing.
        if (keyCode == KeyEvent.KEYCODE_BACK && myWebView.canGoBack()) {    
			String uurl=myWebView.getUrl();		
			String bendi="android_asset";		
			// On a local page back steps through history; on any other page it jumps straight to
			// jldz. For example, after an outside link is tapped from 2_3.htm, jldz still holds
			// .../2_3.htm, so back returns there in one step, however many outside pages followed.
			if (uurl.indexOf(bendi) != -1){		
				myWebView.goBack();		
				WebSettings webSettings = myWebView.getSettings();		
				webSettings.setJavaScriptEnabled(true);		
				myWebView.setWebViewClient(new WebViewClient(){		
				public boolean shouldOverrideUrlLoading(WebView view, String url) {		
						bianHua(url);		
						view.loadUrl(url); 		
					return true;		
					}		
				});
			}		
			else {
				myWebView.loadUrl(jldz);		
				WebSettings webSettings = myWebView.getSettings();		
				webSettings.setJavaScriptEnabled(true);		
				myWebView.setWebViewClient(new WebViewClient() {		
				public boolean shouldOverrideUrlLoading(WebView view, String url) {	
						bianHua(url);		
						view.loadUrl(url); 		
					return true;		
					}		
				});
			}
        } else    
        {    
        	result = super.onKeyDown(keyCode, event);    
        }    
            
        return result;    
    }

    /**
     * Drawer positions count from 0 and sections from 1, so position 0 becomes section 1 and,
     * through the new fragment's onAttach, page 0.htm.
     */
    @Override
    public void onNavigationDrawerItemSelected(int position) {
        // update the main content by replacing fragments
        FragmentManager fragmentManager = getSupportFragmentManager();
        fragmentManager.beginTransaction()
                .replace(R.id.container, PlaceholderFragment.newInstance(position + 1))
                .commit();       

    }

    /**
     * Called from PlaceholderFragment.onAttach with the section number; it loads that section's
     * page and picks the title that restoreActionBar will show.
     */
    public void onSectionAttached(int number) {
    	myWebView = (WebView) findViewById(R.id.webView1);
    	// A fragment restored on recreation attaches before setContentView; onCreate then loads
    	// the home page itself.
    	if (myWebView == null) return;
    	shu = number-1;
    	String canshu="file:///android_asset/"+ shu +".htm";
		myWebView.loadUrl(canshu);
		myWebView.getSettings().setJavaScriptEnabled(true);
			myWebView.setWebViewClient(new WebViewClient() {
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
					bianHua(url);
					view.loadUrl(url); 
				return true;
			}
			});

        // Numbers 1 to 10 match the titles bianHua gives pages 0 to 9; any other number leaves
        // mTitle as it was.
        switch (number) {
            case 1:
                mTitle = getString(R.string.app_name);
                break;
            case 2:
                mTitle = getString(R.string.title_section2);
                break;
            case 3:
                mTitle = getString(R.string.title_section3);
                break;
            case 4:
                mTitle = getString(R.string.title_section4);
                break;
            case 5:
                mTitle = getString(R.string.title_section5);
                break;
            case 6:
                mTitle = getString(R.string.title_section6);
                break;
            case 7:
                mTitle = getString(R.string.title_section7);
                break;
            case 8:
                mTitle = getString(R.string.title_section8);
                break;
            case 9:
                mTitle = getString(R.string.title_section9);
                break;
            case 10:
                mTitle = getString(R.string.title_section10);
                break;
        }
    }

    /**
     * Applies mTitle, so it can replace a title that bianHua set from the current page.
     */
    public void restoreActionBar() {
        ActionBar actionBar = getSupportActionBar();
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setTitle(mTitle);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {  
        // While the drawer is open, neither the menu nor mTitle is applied.
        if (!mNavigationDrawerFragment.isDrawerOpen()) {
            // Only show items in the action bar relevant to this screen
            // if the drawer is not showing. Otherwise, let the drawer
            // decide what to show in the action bar.
            getMenuInflater().inflate(R.menu.main, menu);
            restoreActionBar();
            return true;
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {   	
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        return super.onOptionsItemSelected(item);
    } 
    
	@Override
	protected void onResume() { 
		super.onResume(); 
		//信鸽
		XGPushClickedResult click = XGPushManager.onActivityStarted(this);
		// The click result may be null, and its string form is both logged and parsed below.
		Log.d("TPush", "onResumeXGPushClickedResult:" + click);
			if(click!=null && click.toString().split("\"").length > 3){
				// The notification's string form is cut at double quotes and pieces 1 and 3 are
				// taken, so one without two quoted substrings leaves the current page.
				// For example, a "k" b "v" splits into ["a ", "k", " b ", "v"] and gives
				// xx.htm?k=v.
				String[] strc2 = click.toString().split("\""); 	
				String xxcs = strc2[1]; //参数 
				String xxzhi = strc2[3];//值 	
				String xxurl = "file:///android_asset/xx.htm?"+xxcs+"="+xxzhi;
					
			// The notification page replaces whatever is showing; jldz and the title are not
			// updated here, since bianHua runs only for links followed inside a page.
			myWebView.loadUrl(xxurl);
			WebSettings webSettings = myWebView.getSettings();		
			webSettings.setJavaScriptEnabled(true);		
			myWebView.setWebViewClient(new WebViewClient() {		
			public boolean shouldOverrideUrlLoading(WebView view, String url) {		
					bianHua(url);		
					view.loadUrl(url); 		
				return true;		
					}		
				});
			}
	}

	@Override
	protected void onPause() { 
		// Pairs with the onActivityStarted call in onResume.
		super.onPause();
		//信鸽
		XGPushManager.onActivityStoped(this);
	}
	
	/**
	 * Sets the action bar title from a URL and, for local asset pages, remembers it in jldz; each
	 * WebViewClient calls it before loading the link.
	 */
	public void bianHua(String url){
	        String bendi="android_asset";	
			ActionBar actionBar = getSupportActionBar();
			// Any URL containing android_asset counts as local, and everything else gets the
			// single title at the end.
			if (url.indexOf(bendi) != -1){ 	
			jldz=url;		
					zhi=url.split("file:///android_asset/")[1];		
					zhi=zhi.split(".htm")[0];	
					// Page N and its sub-pages N_2 to N_4 take section N+1's titles, with page 0
					// using the app name; names not listed here leave the title unchanged.
					if(zhi.equals("0")){					
						actionBar.setTitle(R.string.app_name);			
					}			
					else if(zhi.equals("0_2")){
						actionBar.setTitle(R.string.title_section1_2);			
					}			
					else if(zhi.equals("0_3")){
						actionBar.setTitle(R.string.title_section1_3);			
					}			
					else if(zhi.equals("0_4")){
						actionBar.setTitle(R.string.title_section1_4);			
					}			
					else if(zhi.equals("1")){
						actionBar.setTitle(R.string.title_section2);			
					}			
					else if(zhi.equals("1_2")){
						actionBar.setTitle(R.string.title_section2_2);			
					}			
					else if(zhi.equals("1_3")){
						actionBar.setTitle(R.string.title_section2_3);			
					}			
					else if(zhi.equals("1_4")){
						actionBar.setTitle(R.string.title_section2_4);			
					}			
					else if(zhi.equals("2")){
						actionBar.setTitle(R.string.title_section3);			
					}			
					else if(zhi.equals("2_2")){
						actionBar.setTitle(R.string.title_section3_2);			
					}			
					else if(zhi.equals("2_3")){
						actionBar.setTitle(R.string.title_section3_3);			
					}			
					else if(zhi.equals("2_4")){
						actionBar.setTitle(R.string.title_section3_4);			
					}			
					else if(zhi.equals("3")){
						actionBar.setTitle(R.string.title_section4);			
					}
					else if(zhi.equals("3_2")){
						actionBar.setTitle(R.string.title_section4_2);			
					}
					else if(zhi.equals("3_3")){
						actionBar.setTitle(R.string.title_section4_3);			
					}
					else if(zhi.equals("3_4")){
						actionBar.setTitle(R.string.title_section4_4);			
					}
					else if(zhi.equals("4")){
						actionBar.setTitle(R.string.title_section5);			
					}
					else if(zhi.equals("4_2")){
						actionBar.setTitle(R.string.title_section5_2);			
					}
					else if(zhi.equals("4_3")){
						actionBar.setTitle(R.string.title_section5_3);			
					}
					else if(zhi.equals("4_4")){
						actionBar.setTitle(R.string.title_section5_4);			
					}
					else if(zhi.equals("5")){
						actionBar.setTitle(R.string.title_section6);			
					}
					else if(zhi.equals("5_2")){
						actionBar.setTitle(R.string.title_section6_2);			
					}
					else if(zhi.equals("5_3")){
						actionBar.setTitle(R.string.title_section6_3);			
					}
					else if(zhi.equals("5_4")){
						actionBar.setTitle(R.string.title_section6_4);			
					}
					else if(zhi.equals("6")){
						actionBar.setTitle(R.string.title_section7);			
					}
					else if(zhi.equals("6_2")){
						actionBar.setTitle(R.string.title_section7_2);			
					}
					else if(zhi.equals("6_3")){
						actionBar.setTitle(R.string.title_section7_3);			
					}
					else if(zhi.equals("6_4")){
						actionBar.setTitle(R.string.title_section7_4);			
					}
					else if(zhi.equals("7")){
						actionBar.setTitle(R.string.title_section8);			
					}
					else if(zhi.equals("7_2")){
						actionBar.setTitle(R.string.title_section8_2);			
					}
					else if(zhi.equals("7_3")){
						actionBar.setTitle(R.string.title_section8_3);			
					}
					else if(zhi.equals("7_4")){
						actionBar.setTitle(R.string.title_section8_4);			
					}
					else if(zhi.equals("8")){
						actionBar.setTitle(R.string.title_section9);			
					}
					else if(zhi.equals("8_2")){
						actionBar.setTitle(R.string.title_section9_2);			
					}
					else if(zhi.equals("8_3")){
						actionBar.setTitle(R.string.title_section9_3);			
					}
					else if(zhi.equals("8_4")){
						actionBar.setTitle(R.string.title_section9_4);			
					}
					else if(zhi.equals("9")){
						actionBar.setTitle(R.string.title_section10);			
					}
					else if(zhi.equals("9_2")){
						actionBar.setTitle(R.string.title_section10_2);			
					}
					else if(zhi.equals("9_3")){
						actionBar.setTitle(R.string.title_section10_3);			
					}
					else if(zhi.equals("9_4")){
						actionBar.setTitle(R.string.title_section10_4);			
					}
					else if(zhi.equals("10")){
						actionBar.setTitle(R.string.title_section11);			
					}
					else if(zhi.equals("10_2")){
						actionBar.setTitle(R.string.title_section11_2);			
					}
					else if(zhi.equals("10_3")){
						actionBar.setTitle(R.string.title_section11_3);			
					}		
					else if(zhi.equals("10_4")){
						actionBar.setTitle(R.string.title_section11_4);			
					}		
					else if(zhi.equals("xx")){
						actionBar.setTitle(R.string.title_xx);			
					}		
					else if(zhi.equals("about")){
						actionBar.setTitle(R.string.title_about);			
					}		
					else if(zhi.equals("dingdan")){
						actionBar.setTitle(R.string.title_dingdan);			
					}		
					else if(zhi.equals("fava")){
						actionBar.setTitle(R.string.title_fava);			
					}		
					else if(zhi.equals("help")){
						actionBar.setTitle(R.string.title_help);			
					}		
					else if(zhi.equals("index")){
						actionBar.setTitle(R.string.title_index);			
					}		
					else if(zhi.equals("jfshop")){
						actionBar.setTitle(R.string.title_jfshop);			
					}		
					else if(zhi.equals("jifen")){
						actionBar.setTitle(R.string.title_jifen);			
					}		
					else if(zhi.equals("login")){
						actionBar.setTitle(R.string.title_login);			
					}		
					else if(zhi.equals("user")){
						actionBar.setTitle(R.string.title_user);			
					}		
					else if(zhi.equals("zhuce")){
						actionBar.setTitle(R.string.title_zhuce);			
					}		    	
			}
			else{
				// Every outside page shares this one title.
				actionBar.setTitle(R.string.title_taobao);
			}  
	}    
    
    

    /**
     * A placeholder fragment containing a simple view.
     */
    public static class PlaceholderFragment extends Fragment {
        /**
         * The fragment argument representing the section number for a fragment.
         */
        private static final String ARG_SECTION_NUMBER = "section_number";

        /**
         * Returns a new instance of this fragment for the given section
         * number.
         */
        public static PlaceholderFragment newInstance(int sectionNumber) {
            // The section number travels in the arguments bundle, which the framework keeps when
            // it recreates the fragment, so onAttach can still read it.
            PlaceholderFragment fragment = new PlaceholderFragment();
            Bundle args = new Bundle();
            args.putInt(ARG_SECTION_NUMBER, sectionNumber);
            fragment.setArguments(args);
            return fragment;
        }

        /**
         * The empty public constructor lets the framework recreate the fragment; newInstance is
         * the way to supply a section number.
         */
        public PlaceholderFragment() {
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                Bundle savedInstanceState) {
            // No data is bound to the inflated layout here; the page content lives in the
            // activity's WebView.
            View rootView = inflater.inflate(R.layout.fragment_main, container, false);
            return rootView;
        }

        @Override
        public void onAttach(Activity activity) {
            // The cast requires the host to be MainActivity, and the section's page and title are
            // chosen as soon as the fragment attaches, before its view exists.
            super.onAttach(activity);
            ((MainActivity) activity).onSectionAttached(
                    getArguments().getInt(ARG_SECTION_NUMBER));
        }
    }

}
