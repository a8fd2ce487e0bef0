/*
 * Shows a two-button screen whose captions and labels come from the "umbrella" shared preferences,
 * and decides on each launch which buttons, rating bar and follow-up actions apply. onCreate reads
 * string keys, long counters and a Gson-parsed AdRecord from the "uncovered" JSON, then uses
 * AdHelper counts to pick the caption, maybe hide the right button, load an open ad and preload an
 * exit ad. The "tyranny" preference is shared state: onCreate, onDestroy and onResume reset it to
 * stateDefault, while the main button sets it to stateGamma before leaving. On a later return,
 * onResume reads that value to decide whether to stay or finish. Each listener class keeps a
 * reference to the activity and reads its fields on every click.
 */
package com.BraraRel.naturewallpaper.hillwallpaper.background;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import com.google.android.gms.ads.InterstitialAd;
import com.google.gson.Gson;

public class automobile extends Activity {

	/**
	 * Counters loaded from preferences of the same name in onCreate; the sums manish+mustard and
	 * raised+disc drive the button-hiding rule and the link choice.
	 */
	long formsCount;
	long discCount;
	long raisedCount;
	long mustardCount;
	long manishCount;
	String totalAdTag;
	/**
	 * Counts onResume calls since onCreate, so the first resume, which follows creation, can be
	 * told apart from a return to the screen.
	 */
	long resumeCount;
	String stateBeta;
	String stateGamma;
	String evenLinkSource;
	String linkSource;
	String openAdTag;
	String exitAdTag;
	String stateAlpha;
	String stateDefault;
	String linkUrlPrefix;
	String attachment;
	String flagsDefault;
   	/**
   	 * Package name a resolver must have before openStoreLink launches it as an explicit component.
   	 */
   	String storePackage;
    String marketUrlPrefix;
    String webUrlPrefix;
    String realityValue;
    String ekachandraValue;
    String amolikamolakValue;
    String nextValue;
    String pointeValue;
    String migrationValue;
    String forceValue;
    String glennValue;
    String compatibleValue;
    Button primaryButton;
    Button secondaryButton;
    SharedPreferences.Editor editor;
    SharedPreferences prefs;
    AdRecord config;
    /**
     * Raised by MainListener after a store launch; at 1 or more the caption switches to "creators"
     * and the main button stops using the store path.
     */
    long mckenzieCount;
    /**
     * Raised each time the right button is hidden; at 5 or more the caption uses "creators" and
     * MainListener skips the store path.
     */
    long oliverCount;
    /**
     * Intent flags for the link opened by MainListener, parsed from "tanay" with the "filings"
     * string as fallback.
     */
    int flags;
    
	private InterstitialAd interstitialAd;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Reset so the resumeCount > 1 check in onResume counts only from this creation.
		resumeCount=0;
		config = new AdRecord();
		prefs = getSharedPreferences("umbrella", 0);
		stateDefault=prefs.getString("rituals","");
		openAdTag=prefs.getString("conscious","");
		exitAdTag=prefs.getString("feminine","");
		stateAlpha=prefs.getString("beijing","");
		stateBeta=prefs.getString("helmet","");
		stateGamma=prefs.getString("judaism","");
		totalAdTag=prefs.getString("auxiliary","");
		evenLinkSource=prefs.getString("apartments","");
		linkSource=prefs.getString("epinions","");
		storePackage=prefs.getString("grizzly","");
		attachment="";
		forceValue=prefs.getString("force","");
		ekachandraValue=prefs.getString("ekachandra","");
		nextValue=prefs.getString("next","");
		pointeValue=prefs.getString("pointe","");
		realityValue=prefs.getString("reality","");
		migrationValue=prefs.getString("migration","");
		amolikamolakValue=prefs.getString("amolikamolak","");
		marketUrlPrefix=prefs.getString("arivalagan","");
		webUrlPrefix=prefs.getString("strictly","");
		linkUrlPrefix=prefs.getString("jnanaprakash","");
		glennValue=prefs.getString("glenn","");
		flagsDefault=prefs.getString("filings","");
		compatibleValue=prefs.getString("compatible","");
		// Integer.parseInt throws NumberFormatException unless the chosen string is a decimal
		// integer, which would end onCreate.
		flags=Integer.parseInt(prefs.getString("tanay",flagsDefault));

		// Clears any "tyranny" value left from an earlier visit, so onResume judges only states
		// set during this instance.
		getSharedPreferences("umbrella", 0).edit().putString("tyranny",stateDefault).apply();

		Gson gson = new Gson();
		String uncoveredJson = prefs.getString("uncovered", "");
		AdRecord adRecord = gson.fromJson(uncoveredJson, AdRecord.class);

		manishCount=prefs.getLong("manish",0);
		mustardCount=prefs.getLong("mustard",0);
		raisedCount=prefs.getLong("raised",0);
		discCount=prefs.getLong("disc",0);
		formsCount=prefs.getLong("forms",0);
		mckenzieCount=prefs.getLong("mckenzie",0);
		oliverCount=prefs.getLong("oliver",0);
		

		// Must run before the findViewById calls below, which would otherwise return null.
		setContentView(R.layout.barefoot);

		primaryButton = findViewById(R.id.mcsg);
		primaryButton .setText(prefs.getString("crop",""));

		secondaryButton = findViewById(R.id.kathryn);
		secondaryButton.setText(prefs.getString("vladimir",""));

		primaryButton.setOnClickListener(new MainListener(this));
		secondaryButton.setOnClickListener(new ApplyListener(this));

        
		final Button closeButton = findViewById(R.id.informing);
		final RatingBar ratingBar = findViewById(R.id.host);
		
		// Hidden by default; only the else branch below shows it, when no ad of totalAdTag has
		// been shown and no other blocking count is set.
		ratingBar.setVisibility(View.GONE);
              
        closeButton.setOnClickListener(new FinishListener(this));
        
        // Defaulted to an empty string so that AdSlotConfig is never built from null.
        if(adRecord.slot31==null){adRecord.slot31="";}


        AdHelper.init(this);
        AdSlotConfig openConfig = new AdSlotConfig(adRecord.slot31);
        boolean showOpenAd= false;
        
        // All five checks must pass; && short-circuits, so shouldShowInterstitial is called only
        // after the counts, "mckenzie" and "herbal" checks succeed.
        if (AdHelper.getShowCount(this, openAdTag) < openConfig.untitledLimit 
        		&& AdHelper.getClickCount(this, openAdTag) < openConfig.gangeshLimit
        		&& prefs.getLong("mckenzie",0)<1
        		&& prefs.getBoolean("herbal",false)
        		&&  AdHelper.shouldShowInterstitial(this, openAdTag, openConfig.sohailFirst,openConfig.sohailSecond,openConfig.sohailThird) ) {
        	showOpenAd=true;    
        } 
        
        // Any one of these picks the "creators" caption; otherwise the "clock" caption and the
        // rating bar are shown.
        if (	AdHelper.getShowCount(this, totalAdTag) != 0 || showOpenAd  ||  mckenzieCount>=1 || oliverCount>=5) {
            TextView textvalue = (TextView) findViewById(R.id.virtually);
            textvalue.setText(prefs.getString("creators",""));
        }else {
        	 ((TextView) findViewById(R.id.virtually)).setText(prefs.getString("clock",""));
             ratingBar.setVisibility(View.VISIBLE);
             Gson gson2 = new Gson();
             String uncoveredJson2 = prefs.getString("uncovered","");
             adRecord = gson2.fromJson(uncoveredJson2, AdRecord.class);
             
             if(adRecord.slot32==null){adRecord.slot32="";}
             AdSlotConfig exitConfig = new AdSlotConfig(adRecord.slot32);
                  
             // Hide the right button and center the left one
             if( (!prefs.getBoolean("herbal",false)     ||  AdHelper.getShowCount(this, totalAdTag)==0 ) &&      ((manishCount+mustardCount)>adRecord.threshold  &&  adRecord.adType.equals(compatibleValue) )    || (       (raisedCount+discCount)>15      &&      (manishCount+mustardCount)>1      )       ) {         
                 // The condition above groups as (A && B) || C because && binds tighter than ||.
                 // For example, raised 10, disc 6, manish 1 and mustard 1 give 16 > 15 and 2 > 1,
                 // so the button is hidden whatever "herbal", threshold or adType hold.
                 Button BtnRight = findViewById(R.id.kathryn);
                 BtnRight.setVisibility(View.GONE);
                 Button BtnLeft = findViewById(R.id.mcsg);
                 RelativeLayout.LayoutParams BtnLeftParams = (RelativeLayout.LayoutParams) BtnLeft.getLayoutParams();
                 // An anchor of 0 drops the right-alignment rule so CENTER_IN_PARENT alone
                 // positions the button.
                 BtnLeftParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
                 BtnLeftParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                 BtnLeft.setLayoutParams(BtnLeftParams);
                 editor = prefs.edit();
                 editor.putLong("oliver", prefs.getLong("oliver",0) + 1);
                 editor.apply();
                 prefs=getSharedPreferences("umbrella", 0);
                 // Mirrors the stored increment so later checks in this instance see the new count
                 // without rereading preferences.
                 oliverCount=oliverCount+1;                           

                 }
          
        		
        }
                 
        ((TextView) findViewById(R.id.concludes)).setText(prefs.getString("huang",""));
        ((TextView) findViewById(R.id.albania)).setText(prefs.getString("cliffs",""));

         // showOpenAd was computed before the caption choice, so the same decision drives both the
         // caption and this load.
         if (showOpenAd) {
         	 AdHelper.setAdNetwork(openConfig.weblogsArg);
         	 AdHelper.loadAd(openConfig.chicArg, this, openConfig.parameterId, openAdTag);
         }
         
         // adRecord may have been re-parsed in the else branch above. Both parses read the same
         // "uncovered" JSON, so slot32 is defaulted again here before use.
         if(adRecord.slot32==null){adRecord.slot32="";}
         AdSlotConfig exitConfig = new AdSlotConfig(adRecord.slot32);
         
         // Uses the same checks as the open gate except shouldShowInterstitial; ApplyListener adds
         // that check when the button is clicked.
         if (AdHelper.getShowCount(this, exitAdTag) < exitConfig.untitledLimit 
         		&& AdHelper.getClickCount(this, exitAdTag) < exitConfig.gangeshLimit
           		&& prefs.getLong("mckenzie",0)<1
         		&&  prefs.getBoolean("herbal",false) )       	
        	 {
        	 	 AdHelper.setAdNetwork(exitConfig.weblogsArg);        
             	 AdHelper.preloadAd(exitConfig.chicArg, this, exitAdTag);
         
         	} 
	
	}

	@Override
	protected void onDestroy() {
		// Leaves "tyranny" at stateDefault so the next onCreate and onResume start from the
		// default state.
		getSharedPreferences("umbrella", 0).edit().putString("tyranny",stateDefault).apply();
		super.onDestroy();
	}

	@Override
	protected void onResume () {
		super.onResume();

		resumeCount=resumeCount+1;

		boolean stayOpen=false;

		// The resume that directly follows onCreate has a count of 1 and is skipped, so only
		// returns to the screen are judged.
		if (resumeCount>1) {

				  // stateAlpha and stateDefault keep the screen open; stateBeta keeps it only when
				  // AdHelper.shownAdTag equals openAdTag; any other value leaves stayOpen false.
				  if (getSharedPreferences("umbrella", 0).getString("tyranny","").equals(stateAlpha)) {stayOpen=true;}
				  else if (getSharedPreferences("umbrella", 0).getString("tyranny","").equals(stateBeta)) {
					  if (!AdHelper.shownAdTag.equals(openAdTag)) {AdHelper.shownAdTag.equals(exitAdTag);} else {stayOpen=true;}
				  }
				  else if (getSharedPreferences("umbrella", 0).getString("tyranny","").equals(stateDefault)) {stayOpen=true;}
			      
			// When the screen stays, the exit ad is prepared again under the same gate used in
			// onCreate.
			if (stayOpen) {

			    Gson gson3 = new Gson();
			    String uncoveredJson3 = prefs.getString("uncovered","");
			    AdRecord adRecord = gson3.fromJson(uncoveredJson3, AdRecord.class);
			         
			    if(adRecord.slot32==null){adRecord.slot32="";}
			    AdSlotConfig exitConfig = new AdSlotConfig(adRecord.slot32);
			    
			    if (AdHelper.getShowCount(this, exitAdTag) < exitConfig.untitledLimit 
			    		&& AdHelper.getClickCount(this, exitAdTag) < exitConfig.gangeshLimit
			    		&& prefs.getLong("mckenzie",0)<1
			    		&&  prefs.getBoolean("herbal",false) )       	
		       	{       	
					// A ready ad whose adTagOther differs from exitAdTag is destroyed and replaced
					// by an exit preload, a ready exit ad is kept, and when nothing is ready a new
					// exit ad is preloaded.
					if (AdHelper.isAdReady(this))
					{                             			         
					  if  (!AdHelper.adTagOther.equals(exitAdTag))
					  {
						   AdHelper.destroyAds(this);
						   AdHelper.setAdNetwork(exitConfig.weblogsArg);        
					       AdHelper.preloadAd(exitConfig.chicArg, this, exitAdTag);
					  }
				    }
					else {
							AdHelper.setAdNetwork(exitConfig.weblogsArg);        
						    AdHelper.preloadAd(exitConfig.chicArg,	this, exitAdTag);
					  }
				}
			}
			
		    // Both branches reset "tyranny", so the next return is judged only by what happens
		    // after this point.
		    if (!stayOpen)  {
		    	getSharedPreferences("umbrella", 0).edit().putString("tyranny",stateDefault).apply();
		    	finish();

			} 
		    else {
		    	getSharedPreferences("umbrella", 0).edit().putString("tyranny",stateDefault).apply();
		    } 
		}	

	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		AdHelper.handleActivityResult(requestCode, resultCode, data);
	}


	/**
	 * Attached to the close button; it closes the screen with no other side effect.
	 */
	class FinishListener implements View.OnClickListener {
		final automobile activity;

		FinishListener(automobile activity) {
			this.activity = activity;
		}
		@Override
		public void onClick(View v) {
				activity.finish();
		}
	}	
		
	/**
	 * Handles the primary button in three tiers: a one-time store launch, then an external link,
	 * then the pony screen.
	 */
	class MainListener implements View.OnClickListener {

		final automobile activity;

		MainListener(automobile activity) {
			this.activity = activity;
		}

		/**
		 * Runs when the listener is built in onCreate, after prefs is assigned; the record is
		 * parsed once and is not refreshed on later clicks.
		 */
		AdRecord config = new Gson().fromJson(prefs.getString("uncovered",""), AdRecord.class);

		@Override
		public void onClick(View v) {
			// This path runs only while getShowCount(totalAdTag) is 0, "mckenzie" is below 1 and
			// "oliver" is below 5. After one successful launch "mckenzie" becomes 1 and the path
			// is closed. If openStoreLink throws, the counter is not raised.
			if (AdHelper.getShowCount(activity, totalAdTag) == 0   && activity.mckenzieCount<1    && activity.oliverCount<5)  {
				try {
					openStoreLink(activity, activity.getPackageName());
					editor=activity.prefs.edit();
					editor.putLong("mckenzie", 1+activity.prefs.getLong("mckenzie",0));
					editor.apply();
					prefs=getSharedPreferences("umbrella", 0);
					activity.mckenzieCount=activity.mckenzieCount+1;
				} catch (ActivityNotFoundException ex) {  activity.finish();}		 
			}
			else if (  ((activity.manishCount+activity.mustardCount) % 2 == 0) && config.source.toLowerCase().equals(evenLinkSource)    || config.source.toLowerCase().equals(linkSource)){
				// Grouped as (even sum && source equals evenLinkSource) || source equals
				// linkSource. For example, manish 2 and mustard 1 give 3, which is odd, so only
				// linkSource can match. Only source is lowercased before comparison.
				Uri linkUri = Uri.parse( linkUrlPrefix+ activity.prefs.getString("vaageesh",""));
				Intent intent = new Intent(Intent.ACTION_VIEW, linkUri);
				intent.addFlags(flags);
				try {
					// Written before leaving, so on return onResume finishes unless stateGamma
					// matches stateAlpha, stateDefault, or stateBeta with the open ad tag shown.
					getSharedPreferences("umbrella", 0).edit().putString("tyranny",stateGamma).apply();
					activity.startActivity(intent);
				} catch (ActivityNotFoundException ex) {  activity.finish();}
			
			} else {
				// Fallback when neither the store path nor a link source applies.
				activity.startActivity(new Intent(activity, pony.class));
			}
		}
	}

	/**
	 * Attached to the secondary button, which shows the exit ad when all conditions hold and
	 * otherwise closes the screen.
	 */
	class ApplyListener implements View.OnClickListener {
		final automobile activity;

		ApplyListener(automobile activity) {
			this.activity = activity;
		}
		@Override
		public void onClick(View v) {
			Gson gsonBack = new Gson();
			String backJson = prefs.getString("uncovered","");
			AdRecord adRecord = gsonBack.fromJson(backJson, AdRecord.class);
			   
			if(adRecord.slot32==null){adRecord.slot32="";}
			AdSlotConfig exitConfig = new AdSlotConfig(adRecord.slot32);
			    
			// The same gate as the second block of onCreate, plus shouldShowInterstitial. Any failing condition
			// closes the screen.
			if (AdHelper.getShowCount(activity, exitAdTag) < exitConfig.untitledLimit 
					&& AdHelper.getClickCount(activity, exitAdTag) < exitConfig.gangeshLimit
					&& activity.prefs.getLong("mckenzie",0)<1
					&&  activity.prefs.getBoolean("herbal",false) 
					&& AdHelper.shouldShowInterstitial(activity, exitAdTag,exitConfig.sohailFirst,exitConfig.sohailSecond,exitConfig.sohailThird) 
					)       	
			{
				if (AdHelper.isAdReady(activity)) {
					
					// The screen is not finished on this path; what follows is left to AdHelper
					// and to onResume when the user returns.
					AdHelper.showAd(activity, exitConfig.parameterId,	exitAdTag);		
				}
				else {
					activity.finish();
				}
			}
			else {
				activity.finish();
			}									
		}
	}

	// Opens the link in the configured app if installed, otherwise falls back to the web link
	public void openStoreLink(Context context, String mPackage) {
		Uri uri = Uri.parse( marketUrlPrefix +mPackage );
		Intent goToMarket = new Intent( Intent.ACTION_VIEW, uri );
		boolean browserFound=false;

		PackageManager pm = context.getPackageManager();
	    List<ResolveInfo> infos = pm.queryIntentActivities(goToMarket, 0);
		// Only the first resolver whose package equals storePackage is launched, as an explicit
		// component. NEW_TASK lets the call work when context is not an Activity.
		for (ResolveInfo info : infos){

           	  // Compares the owning application package of each resolver with storePackage.
           	  final String chosenPackage = info.activityInfo.applicationInfo.packageName;

           	  if (chosenPackage.equals(storePackage)){
           		  browserFound=true;
           		  ActivityInfo act = info.activityInfo;
           		  ComponentName com = new ComponentName(act.applicationInfo.packageName, act.name);
           		  goToMarket.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
           		  goToMarket.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
           		  goToMarket.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
           		  goToMarket.setComponent(com);
           		  context.startActivity(goToMarket);

                  break;
			}

		}

		// With no matching resolver, the web prefix plus package is opened instead; an
		// ActivityNotFoundException from either start reaches the caller, which MainListener
		// handles by finishing.
		if (!browserFound) {
			Uri uriWeb = Uri.parse( webUrlPrefix + mPackage );
	   		Intent intent = new Intent(Intent.ACTION_VIEW, uriWeb);
	   		context.startActivity(intent);  
		}
   	}
}
