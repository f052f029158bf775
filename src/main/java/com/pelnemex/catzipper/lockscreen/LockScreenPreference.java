/*
 * Runs the app's settings screen. onCreate starts LockScreenService, initialises the StartApp SDK
 * and loads the preference list from R.xml.prefs. It shows a toast whenever the isEnabled
 * preference changes and puts an AdMob banner into the adlayout container. The back key is gated
 * by dialogueDismissed: the first press opens a rate dialog, and only after that dialog has been
 * dismissed does a later press run the StartApp back handler and leave the activity. The dialog's
 * two buttons open store pages through crossPromotion.
 */
package com.pelnemex.catzipper.lockscreen;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ahsoftsolution.puppy.zipper.screenlock.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;

public class LockScreenPreference extends PreferenceActivity {
	TextView tvHeading;
	Button btnMoreApps, rateUs;
	Boolean dialogueDismissed = false;
	private LinearLayout adLayout;
	private AdView adview;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
				super.onCreate(savedInstanceState);
				startService(new Intent(this, LockScreenService.class));
				StartAppSDK.init(this, "YOUR_STARTAPP_DEV_ID", "YOUR_STARTAPP_APP_ID", true);
			
		addPreferencesFromResource(R.xml.prefs);
		setContentView(R.layout.ad_layout);
		initPreferences();
		// The prefs resource must define a preference with the key isEnabled; otherwise
		// findPreference returns null and the next call fails.
		Preference isEnabledPref = findPreference("isEnabled");
		isEnabledPref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
	      @Override
	      public boolean onPreferenceChange(Preference preference, Object newValue) {
	        if (newValue.toString().equals("true")){
	        	Toast.makeText(getApplicationContext(), "Lock Service is Started", Toast.LENGTH_SHORT).show();
	        }
	        else{
	          Toast.makeText(getApplicationContext(), "Lock Service is Disable", Toast.LENGTH_SHORT).show();
	        }
	        
	        // Returning true lets the new value be stored; the listener only reports the change
	        // and does not itself start or stop the service.
	        return true;
	      }
	    });
		startService(new Intent(this, LockScreenService.class));
		
		adLayout = findViewById(R.id.adlayout);
		// The banner is built in code, so its size and unit id must be set before loadAd is
		// called; the unit id comes from the adMobId string resource.
		adview = new AdView(this);
		adview.setAdSize(AdSize.BANNER);
		adview.setAdUnitId(getString(R.string.adMobId));		
		adLayout.addView(adview);
		adview.loadAd(new AdRequest.Builder().build());
	}

	@Override
	public void onBackPressed() {

		// dialogueDismissed only turns true in the dialog's dismiss listener, so without a
		// dismissal every back press reopens the dialog.
		if(dialogueDismissed == true){
		StartAppAd.onBackPressed(this);
		super.onBackPressed();
		}
		else{
			showDialogue();
		}
	}

	private void initPreferences() {
	}
	
	private void crossPromotion(String appaddress){
		
		Intent i = new Intent(Intent.ACTION_VIEW);
		i.setData(Uri.parse(appaddress));
		startActivity(i);
		
	}
	/**
	 * Each call builds a new Dialog and rebinds the three view fields to that dialog's buttons and
	 * heading, so after a second call the fields refer to the newer dialog.
	 */
	void showDialogue(){
		Dialog myDialogue = new Dialog(this);
		View view = getLayoutInflater().inflate(R.layout.dialoguereview, null);
		myDialogue.setContentView(view);
		myDialogue.setTitle(Html.fromHtml("<font color='#000000'>Rate Us</font>"));
		
		rateUs = view.findViewById(R.id.btnRateUs);
		btnMoreApps = view.findViewById(R.id.btnMoreApps);
		tvHeading = view.findViewById(R.id.tvHeading);
		Typeface font = Typeface.createFromAsset(getAssets(), "Bloodthirsty.ttf");
		btnMoreApps.setTypeface(font);
		rateUs.setTypeface(font);
		tvHeading.setTypeface(font);
		
		rateUs.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				crossPromotion("https://play.google.com/store/apps/details?id=com.example.lockscreen");
			
			}
		});
		btnMoreApps.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				crossPromotion("https://play.google.com/store/apps/developer?id=ExampleDeveloper");
				
			}
		});
		myDialogue.show();
		
		// once the rate dialog has been seen, the next back press leaves
		myDialogue.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
				dialogueDismissed = true;
				
			}
		});
		
	}

}
