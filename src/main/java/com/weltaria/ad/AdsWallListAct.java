/*
 * Shows the ads wall list screen, which is driven by CvActivity and CvHelper. doInit turns the
 * launching intent's extras into a string map, adds the view name, cvId, itemId and a cache
 * expiry, and hands the map to CvHelper. Once the view has loaded, initUI wires the header, shows
 * the user's gold and shows or hides the comment panel. The shared preference COMMENT links
 * commentApp, onActivityResult and initUI: the value "REWARD" hides the panel for good.
 */
package com.weltaria.ad;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.weltaria.common.UserApp;
import com.weltaria.common.ct.CtEnvHelper;
import com.weltaria.common.ct.CtUrlHelper;
import com.weltaria.common.ct.CvActivity;
import com.weltaria.common.ct.CvHelper;
import com.weltaria.common.utils.TypeUtil;
import com.weltaria.game.UserGameHelper;

import java.util.HashMap;
import java.util.Map;

public class AdsWallListAct extends CvActivity {
	/**
	 * Lets onActivityResult tell the return from the market page apart from other results.
	 */
	final int COMMENT_RQCODE = 119;
    @Override
    public void doInit() {
    	Intent it = getIntent();
        Map paramap = new HashMap();
        Bundle extra=it.getExtras();
        if(extra!=null){
            for(String key:extra.keySet()){
            	// Each extra is turned into a string, so the map given to CvHelper holds only
            	// strings.
            	paramap.put(key, TypeUtil.ObjectToString(extra.get(key)));
            }
        }
        cvHelper = new CvHelper();
        String strAddParam = "";
        String lang = UserApp.getAppLanguage(this);
        // Only zh_CN and zh_TW use "adswalllist"; every other language, or none, uses
        // "adswalllist_en".
        if("zh_CN".equals(lang)||"zh_TW".equals(lang)){
        	strAddParam = strAddParam + "&addparam=WMCV_ENNAME:"+viewName;
        }else{
        	strAddParam = strAddParam + "&addparam=WMCV_ENNAME:"+viewName_en;
        }
        Object obj = paramap.get("extraParams");
        // Extra params from the caller go after the added segment. For example, "&x=1" in Chinese
        // gives "&addparam=WMCV_ENNAME:adswalllist&x=1".
        if(obj!=null)strAddParam += obj;
    	paramap.put("extraParams", strAddParam);
    	paramap.put("cvId", Integer.toString(cvId));
    	paramap.put("itemId", Integer.toString(itemId));
    	// 60000 ms, so cached data expires after one minute.
    	cvHelper.cacheExpireTm = 60000L;

        // Runs last so CvHelper gets the finished map.
        CvHelper.initCvHelperParams(cvHelper,this,paramap);
    }
    @Override
    public void afterDataLoaded() {
    	
    }
    @Override
    public void afterCvLoaded() {
    	initUI();
    }

    private void initUI()
    {
        baseHelper.init(this);
        baseHelper.left_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startGameAct();
            }
        });
        
        refreshScore();
        
        String comment = UserApp.curApp().getSharePrefParamValue("COMMENT", "");
        RelativeLayout layout_comment = findViewById(CtUrlHelper.getAndroidResourceIdOfURL("res://id/layout_comment"));
        // Any other value hides nothing, including the empty default and the date-time that
        // onActivityResult stores.
        if("REWARD".equals(comment)){
        	layout_comment.setVisibility(View.GONE);
        }else{
        	layout_comment.setVisibility(View.VISIBLE);
        }
    }
    
    @Override
    public void afterListItemViewLoaded(int position, View ItemView, ViewGroup parent,Map dataMap, String animFlag){
    	
    }
    @Override
    public void doListItemClick(int position, View view, Map dataMap) {
    	
    }
	@Override
    public void doViewClick(View view) {
    	super.doViewClick(view);
	}

    @Override
    protected void onResume() {
    	super.onResume();
    	// Reads the gold total again on each return, so the title matches any change made while
    	// the screen was hidden.
    	refreshScore();
    }

    void refreshScore(){
        int myScore = UserGameHelper.getTotalUserGold();
        baseHelper.title_view.setText("我的金币: " + myScore);
    }
    
    public void shareApp(View view) {
    	UserGameHelper.shareApp();
    }
    
    public void commentApp(View view) {
		try{
	  		Intent intent = new Intent(Intent.ACTION_VIEW);
	    	// Uses the app's own package name. If nothing handles a market link, the start call
	    	// throws, and the catch shows the "hint" and "no_market_hint" strings.
	    	intent.setData(Uri.parse("market://details?id=" + UserApp.curApp().getPackageName()));
			startActivityForResult(intent,COMMENT_RQCODE);
	    }catch(Exception ex){
	    	UserApp.showMessage(this,CtUrlHelper.getAndroidResourceString(this, "hint"),CtUrlHelper.getAndroidResourceString(this, "no_market_hint"));
	    }
    }
    
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	// The result code is ignored, so any return from the market page counts.
    	if(COMMENT_RQCODE==requestCode){
    		String comment = UserApp.curApp().getSharePrefParamValue("COMMENT", "");
    		// A stored "REWARD" is never overwritten; any other value is replaced with the current
    		// date-time.
    		if("REWARD".equals(comment)==false){
    			UserApp.curApp().setSharePrefParamValue("COMMENT", TypeUtil.getCurDateTimeStr());
        	}
		}else{
			super.onActivityResult(requestCode, resultCode, data);
		}
	}
    
    @Override
    public void execBackKey(){
		// A view named "backcmd" takes the back action when present. Otherwise an empty helper
		// stack goes to the game and a non-empty one is handled by checkReturn.
		View view = CtEnvHelper.findViewOfCtName(this, "backcmd");
		if(view!=null){
			cvActUrlHelper.doViewClicked(view);
		}else{
			if(cvHelperStack.size()==0){
				startGameAct();
			}else{
				cvActUrlHelper.checkReturn();
			}
		}
	}
    
    void startGameAct() {
    	try {
    		String pkgname = UserApp.getAppPkgName(this);
    		// The class name is the app package plus ".GameAct", so "com.example.app" resolves to
    		// "com.example.app.GameAct".
    		Class<?> gameAct = Class.forName(pkgname + ".GameAct");
    		UserApp.startActivity(this, gameAct, true, null);

    	} catch (Exception e) {
    		e.printStackTrace();
    		// If the class can't be found or started, this screen closes instead.
    		finishAct();
    	}
    }
    
    static final String ADSWALL_NAME = "MYSCORE";
    /**
     * Sent to CvHelper as the strings "-1" and "1".
     */
    final private int cvId = -1;
    final private int itemId = 1;
    final private String viewName = "adswalllist";
    final private String viewName_en = "adswalllist_en";
}
