/*
 * Hosts the app's screens as fragments in content_frame beneath a custom action bar.
 * resetActionBar sets that bar's widgets for either the home layout or a back-and-title layout,
 * with or without the language button. Back presses and the back or title buttons read the name of
 * the top back-stack entry and restore the bar for the screen the pop will reveal. That name is
 * the class name of the fragment that was showing when the entry was added. The flash button
 * toggles a torch through an SDK-specific helper tracked by boolCameraOn. A QR scan whose text
 * matches the player pattern opens PlayerFragment with the scanned name.
 */
package kr.co.normelio.dreamtok_global;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;

import kr.co.normelio.dreamtok_global.dialog.CustomDialog;
import kr.co.normelio.dreamtok_global.dialog.DialogIndicator;
import kr.co.normelio.dreamtok_global.fragment.MainFragment;
import kr.co.normelio.dreamtok_global.fragment.PlayerFragment;
import kr.co.normelio.dreamtok_global.util.FlashLightUtilM;
import kr.co.normelio.dreamtok_global.util.FlashLightUtilPrev;
import kr.co.normelio.dreamtok_global.util.Utils;

public class MainActivity extends AppCompatActivity {
	
	// ActionBar Options Menu 용
	private ActionBar actionBar;
	/**
	 * Inflated once in setActionbar; every later widget lookup for the bar goes through it, so it
	 * must exist before resetActionBar or the menu listener run.
	 */
	View actionBarView;

	// DialogIndicator
	public DialogIndicator dialogIndicator = null;
	
	// DialogCustom
	private CustomDialog customDialog = null;

	/**
	 * While the torch is on, only the helper matching the device SDK is non-null; both are set to
	 * null again when it is turned off.
	 */
	private FlashLightUtilPrev flashLightUtilPrev;
	private FlashLightUtilM flashLightUtilM;
	
	/**
	 * True between a flash click that turns the torch on and the next one that turns it off;
	 * onDestroy checks it.
	 */
	private boolean boolCameraOn;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		
		// Make and Set to ActionBar
	    setActionbar();
		
	    boolCameraOn = false;
	    
	    
	    Utils utils = new Utils();

		String strLocale = utils.getLocale(this);
		utils.getLanguage(strLocale);
		
		// Puts MainFragment into the empty content_frame on first start.
		viewMainFragment();
	}
	
	@Override
	protected void onDestroy() {
		// 플래시가 켜진 채로 화면이 닫히면(회전 포함) 플래시 버튼과 같이 끄고 카메라를 놓는다.
		if(boolCameraOn) {
			// Passing the flash view to the shared handler takes its "on" branch, which turns the
			// light off, releases the held helper and resets the icon.
			onClickListenerMenu.onClick(actionBarView.findViewById(R.id.actionbar_flash));
		}
		super.onDestroy();
	}
	
	@Override
	public void onBackPressed() {
		
		FragmentManager fragmentManager = getSupportFragmentManager();
		int count = fragmentManager.getBackStackEntryCount();
		
		if(count > 0) {
			// The entry's name is the class name of the fragment that was in content_frame when
			// the entry was added, which is the fragment this pop reveals. The bar is set for that
			// fragment before popping, with the language button only for PlayerFragment.
			String fragName = fragmentManager.getBackStackEntryAt(count - 1).getName().trim();
			if("MainFragment".equals(fragName)) {
				this.resetActionBar("1", "", "N");
			} else if("ProductFragment".equals(fragName)) {
				this.resetActionBar("2", getResources().getString(R.string.title_product_list), "N");
			} else if("PlayerFragment".equals(fragName)) {
				this.resetActionBar("2", getResources().getString(R.string.title_player), "Y");
			} else if("PlayerBookFragment".equals(fragName)) {
				this.resetActionBar("2", getResources().getString(R.string.title_player), "N");
			} else {
				this.resetActionBar("2", "", "N");
			}
			fragmentManager.popBackStack();
		} else {
			// With nothing on the back stack, one of these four sub screens returns to
			// MainFragment; any other fragment, such as MainFragment itself, asks before quitting.
			if("ProductFragment".equals(fragmentManager.findFragmentById(R.id.content_frame).getClass().getSimpleName().trim()) ||
					"PlayerFragment".equals(fragmentManager.findFragmentById(R.id.content_frame).getClass().getSimpleName().trim()) ||
					"PlayerBookFragment".equals(fragmentManager.findFragmentById(R.id.content_frame).getClass().getSimpleName().trim()) ||
					"ProjectorInfoFragment".equals(fragmentManager.findFragmentById(R.id.content_frame).getClass().getSimpleName().trim()))
			{
				viewMainFragment();
			} else {
				customDialog = new CustomDialog(this, "TWO", getResources().getString(R.string.app_finish), finishClickListener, null);
				customDialog.show();
			}
		}
	}

	

	private void setActionbar() {
		actionBar = getSupportActionBar();
		// Shows the inflated layout in place of the default title bar.
		actionBar.setDisplayShowCustomEnabled(true);
	    
		ActionBar.LayoutParams layoutparams = new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT);
		
		actionBarView = LayoutInflater.from(this).inflate(R.layout.actionbar, null);
	    actionBar.setCustomView(actionBarView, layoutparams);

	    // android:contentInsetLeft 속성을 강제로 삭제한다.
	    Toolbar parentToolbar = (Toolbar) actionBarView.getParent();
	    parentToolbar.setContentInsetsAbsolute(0, 0);
	    
	    actionBarView.findViewById(R.id.actionbar_logo).setOnClickListener(onClickListenerMenu);
	    actionBarView.findViewById(R.id.actionbar_back).setOnClickListener(onClickListenerMenu);
	    actionBarView.findViewById(R.id.actionbar_title).setOnClickListener(onClickListenerMenu);
	    
	    actionBarView.findViewById(R.id.actionbar_flash).setOnClickListener(onClickListenerMenu);
	    actionBarView.findViewById(R.id.actionbar_language).setOnClickListener(onClickListenerMenu);
	    
	    // Starts in the home layout without the language button.
	    resetActionBar("1", "", "N");
	}
	
	
	/*****************************************************************
	 * actionbar 위젯들을 다시 초기화 한다.
	 *****************************************************************/
	public void resetActionBar(String strType, String strTitle, String strLangType) {
		// Type "1" is the home layout (logo, no back button or title); "2" shows the back button
		// and strTitle. Any other type leaves those widgets unchanged. The language button is
		// shown only for "Y". INVISIBLE keeps each hidden widget's space in the bar.
		ImageView actionbarLogo = actionBarView.findViewById(R.id.actionbar_logo);
	    ImageView actionbarBack = actionBarView.findViewById(R.id.actionbar_back);
	    TextView actionbarTitle = actionBarView.findViewById(R.id.actionbar_title);
	    ImageView actionbarFlash = actionBarView.findViewById(R.id.actionbar_flash);
	    ImageView actionbarLanguage = actionBarView.findViewById(R.id.actionbar_language);
	    
	    if("1".equals(strType)) {
	    	actionbarLogo.setVisibility(View.VISIBLE);
	    	actionbarBack.setVisibility(View.INVISIBLE);
	    	actionbarTitle.setText("");
	    	actionbarTitle.setVisibility(View.INVISIBLE);
	    	actionbarFlash.setVisibility(View.VISIBLE);
	    } else if("2".equals(strType)) {
	    	actionbarLogo.setVisibility(View.INVISIBLE);
	    	actionbarBack.setVisibility(View.VISIBLE);
	    	actionbarTitle.setText(strTitle);
	    	actionbarTitle.setVisibility(View.VISIBLE);
	    	actionbarFlash.setVisibility(View.VISIBLE);
	    }
	    if("Y".equals(strLangType)) {
	    	actionbarLanguage.setVisibility(View.VISIBLE);
	    } else {
	    	actionbarLanguage.setVisibility(View.INVISIBLE);
	    }
	}
	
	/*****************************************************************
	 * ActionBar Options MenuClick Event
	 *****************************************************************/
	private View.OnClickListener onClickListenerMenu = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			FragmentManager fragmentManager = getSupportFragmentManager();
			
			switch (v.getId()) {
			
				case R.id.actionbar_logo : 
					/****************************************************
					 * 메인 프레그먼트
					 ****************************************************/
					viewMainFragment();
					break;
					
				case R.id.actionbar_back :
				// Back and title share one action; with an empty back stack they go to
				// MainFragment instead of offering to quit.
				case R.id.actionbar_title :
					
					int count = fragmentManager.getBackStackEntryCount();
					
					if(count > 0) {
						String fragName = fragmentManager.getBackStackEntryAt(count - 1).getName().trim();
						if("MainFragment".equals(fragName)) {
							resetActionBar("1", "", "N");
						} else if("ProductFragment".equals(fragName)) {
							resetActionBar("2", getResources().getString(R.string.title_product_list), "N");
						} else if("PlayerFragment".equals(fragName)) {
							resetActionBar("2", getResources().getString(R.string.title_player), "Y");
						} else if("PlayerBookFragment".equals(fragName)) {
							resetActionBar("2", getResources().getString(R.string.title_player), "N");
						} else {
							resetActionBar("2", "", "N");
						}
						fragmentManager.popBackStack();
					} else {
						viewMainFragment();
					}
					
					break;
					
				case R.id.actionbar_flash :
					ImageView imageFlash = actionBarView.findViewById(R.id.actionbar_flash);
					
					// The same SDK check picks the helper on both paths, so the one created when
					// turning on is the one turned off here.
					if(boolCameraOn) {
						if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
							flashLightUtilM.turnOffFlashLight();
							flashLightUtilM = null;
						} else {
							flashLightUtilPrev.turnOffFlashLight();
							flashLightUtilPrev.close();
							flashLightUtilPrev = null;
						}
						
						boolCameraOn = false;
						imageFlash.setImageResource(R.drawable.btn_actionbar_flash_on);
					} else {
						if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
							flashLightUtilM = new FlashLightUtilM(MainActivity.this);
							flashLightUtilM.turnOnFlashLight();
						} else {
							flashLightUtilPrev = new FlashLightUtilPrev();
							flashLightUtilPrev.turnOnFlashLight();
						}
						
						boolCameraOn = true;
						imageFlash.setImageResource(R.drawable.btn_actionbar_flash_off);
					}
					break;
					
				case R.id.actionbar_language :
					// Acts only when PlayerFragment is on screen, the case in which the bar shows
					// this button.
					Fragment activeFragment = fragmentManager.findFragmentById(R.id.content_frame);
					if(activeFragment instanceof PlayerFragment) {
						PlayerFragment playerFragment = (PlayerFragment) activeFragment;
						playerFragment.popDialogSelectLanguage();
					}
					break;
					
				default:
					break;
			}
		}
	};
	


	private View.OnClickListener finishClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
        	// customDialog may still be null if no dialog has been created yet.
        	if(customDialog != null) {
        		customDialog.dismiss();
        	}

			// Ends the whole process rather than just finishing this activity.
			System.exit(0);
			System.gc();
        }
    };
	
	/*****************************************************************
	 * Fragment 전환
	 *****************************************************************/
	private void viewMainFragment() {
		// Does nothing if the current layout has no content_frame.
		if(findViewById(R.id.content_frame) != null) {
			if(getSupportFragmentManager().findFragmentById(R.id.content_frame) != null) {
				// If MainFragment is already on screen nothing changes, so it keeps its state.
				// Otherwise the null name with POP_BACK_STACK_INCLUSIVE empties the whole back
				// stack, and MainFragment replaces whatever was shown.
				if(!"MainFragment".equals(getSupportFragmentManager().findFragmentById(R.id.content_frame).getClass().getSimpleName().trim())) {
					getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
					getSupportFragmentManager().beginTransaction()
							.replace(R.id.content_frame, new MainFragment())
							.commit();
				}
			} else {
				getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
				getSupportFragmentManager().beginTransaction()
						.replace(R.id.content_frame, new MainFragment())
						.commit();
			}
		}
	}
	
	/**
	 * Same lazy pattern as the intro screen: the first call creates the indicator and returns
	 * false.
	 */
	public boolean isShowDialogIndicator() {
		boolean boolShow = false;
		
		if(dialogIndicator == null) {
			dialogIndicator = new DialogIndicator(this);
		} else {
			if(dialogIndicator.isShowing()) {
				boolShow = true;
			}
		}
		
		return boolShow;
	}
	
	public void setShowDialogIndicator(boolean boolShow) {
		if(boolShow) {
			if(!isShowDialogIndicator()) {
				dialogIndicator.show();
			}
		} else {
			if(isShowDialogIndicator()) {
				dialogIndicator.dismiss();
			}
		}
	}

	
	/**
	 * Starts the ZXing scanner; its answer comes back through onActivityResult.
	 */
	public void qrCodeInit() {
		IntentIntegrator integrator = new IntentIntegrator(this);
	     integrator.initiateScan();
	}
	
	// qrCode
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, intent);
	    
	    // A null content means no code was read, and then nothing is shown.
	    if (result.getContents() != null) {
	    	// 검색의 결과를 처리한다.
	    	String[] arrResult = result.getContents().split("[|]");
	    	if(arrResult.length == 3) {
	    		if("dreamtok".equals(arrResult[0]) && "player".equals(arrResult[1])) {
	    			// Kept in a field so the posted Runnable can read it.
	    			qrName = arrResult[2];
	    			
	    			// Posting runs the fragment transaction on a later pass of the main loop
	    			// instead of inside onActivityResult.
	    			Handler handler = new Handler();
			    	handler.post(new Runnable() {
						@Override
						public void run() {
							Bundle bundle = new Bundle();
		    				bundle.putString("searchType", "QR");
				   			bundle.putString("searchKey", qrName);
				   			Fragment playerFragment = new PlayerFragment();
				   			playerFragment.setArguments(bundle);
				   			
				   			final FragmentManager fragmentManager = getSupportFragmentManager();
				   			FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
				   			// Names the entry after the fragment being covered; the back handlers
				   			// read this name to restore the bar when popping.
				   			fragmentTransaction.addToBackStack(fragmentManager.findFragmentById(R.id.content_frame).getClass().getSimpleName().trim());
				   			fragmentTransaction.add(R.id.content_frame, playerFragment);	// 기존 fragment를 바꾸면서 이전 fragment를 남겨두기 위해...
				   			fragmentTransaction.commit();
						}
					});
	    		} else {
	    			Handler handler = new Handler();
			    	handler.post(new Runnable() {
						@Override
						public void run() {
							// A wrong prefix gets a one-button error dialog with no click
							// listeners.
							customDialog = new CustomDialog(MainActivity.this, "ONE", getResources().getString(R.string.qr_error), null, null);
			    			customDialog.show();
						}
					});
	    		}
	    	} else {
	    		// Any text that does not split into exactly three parts gets the same error
	    		// dialog.
	    		Handler handler = new Handler();
		    	handler.post(new Runnable() {
					@Override
					public void run() {
						customDialog = new CustomDialog(MainActivity.this, "ONE", getResources().getString(R.string.qr_error), null, null);
		    			customDialog.show();
					}
				});
	    	}
	    }
	}
	
	private String qrName = "";
}
