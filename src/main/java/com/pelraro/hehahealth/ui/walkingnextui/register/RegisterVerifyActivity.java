/*
 * Runs the phone verification-code step for both new registration and password recovery. onCreate
 * binds the views and click handlers, starts a resend countdown and reads the country code, number
 * and registered flag from the launching intent. While a countdown runs, the SMS and voice resend
 * links are greyed and unclickable. When it ends they are re-enabled, or, after two resends,
 * replaced by region-specific customer-service text. Submitting the code calls verifyCode; on
 * success it opens the reset-password screen for a registered number or the set-password screen
 * otherwise, forwarding the original extras.
 */
package com.pelraro.hehahealth.ui.walkingnextui.register;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.InputType;
import android.text.util.Linkify;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.pelraro.analytics.googleanalytics.GoogleAnalyticsHandler;
import com.pelraro.hehahealth.R;
import com.pelraro.hehahealth.core.WalkingManager;
import com.pelraro.hehahealth.ui.base.BaseActivity;
import com.pelraro.hehahealth.ui.walkingnextui.login.LoginResetPasswordActivity;
import com.pelraro.hehahealth.ui.walkingnextview.CustomizeToolBar;
import com.pelraro.hehahealth.ui.walkingnextview.loginitemview.LoginEditItemView;
import com.pelraro.libcore.Logger;
import com.pelraro.sdk.core.APICallback;
import com.pelraro.sdk.core.APIException;
import com.pelraro.sdk.core.APIResponseTask;
import com.pelraro.sdk.data.gson.GetCodeData;
import com.pelraro.sdk.social.HeHaManager;

public class RegisterVerifyActivity extends BaseActivity {

	private static final String TAG = "RegisterVerify" ;
	private String screenName = "registration_verification";

	/**
	 * Countdown length in milliseconds for CountDownTimer, taken from the shared resend interval
	 * when the activity object is constructed; an interval of 60 gives 60000.
	 */
	final private int remainingTime = WalkingManager.getInstance().resendInterval * 1000;
    final private int timeInterval = 1000;

	CustomizeToolBar toolBar;

	LoginEditItemView verify;
	TextView phone_number;
 	TextView reg_btn;
	TextView resend_sms;
	TextView timer_text;
	TextView contact_customer_service ;
	TextView resend_voice;
	EditText edit_text;

 	/**
 	 * Filled from the launching intent in initPhoneNumber and sent with every verify, resend and
 	 * voice request.
 	 */
 	String areaCode = "";
	String mobile = "";
	/**
	 * Overwritten in initPhoneNumber. A true value routes a successful verify to password reset
	 * and switches screenName to the forgot-password name.
	 */
	boolean isRegistered = true;
	/**
	 * Counts taps on either resend link. When a countdown finishes with this at MAX_RETRY or more,
	 * the resend links are replaced by customer-service contact text.
	 */
	int resendCount = 0 ;
	final private int MAX_RETRY = 2;
    boolean isFromGuest = false;
	/**
	 * Holds the most recently started countdown so onDestroy can cancel it.
	 */
	CountDownTimer timer;

	@Override
	public void onCreate(Bundle savedInstanceStateture) {
		super.onCreate(savedInstanceStateture);
		setContentView(R.layout.activity_register_verify);

		base_toolbar = (CustomizeToolBar) findViewById(R.id.toolbar) ;
		reg_btn = (TextView) findViewById(R.id.reg_btn);
		timer_text = (TextView) findViewById(R.id.timer_text);
		verify = (LoginEditItemView) findViewById(R.id.verify);
		contact_customer_service = (TextView) findViewById(R.id.contact_customer_service);
		resend_sms = (TextView) findViewById(R.id.resend_sms);
		phone_number = (TextView) findViewById(R.id.phone_number);
		resend_voice = (TextView) findViewById(R.id.resend_voice);
		// Same object as base_toolbar, kept with the concrete type so initToolBar can call
		// setBarTitle.
		toolBar = (CustomizeToolBar) base_toolbar ;
		edit_text = (EditText) findViewById(R.id.edit_text);

		if ( reg_btn != null ) {
			reg_btn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					onRegBtnClick();
				}
			});
		}

		if ( resend_sms != null )
		{
			resend_sms.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					onSendSMSClick();
				}
			});
		}

		if ( resend_voice != null ) {
			resend_voice.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					onSendVoiceClick();
				}
			});
		}
		// init needs edit_text and initToolBar needs toolBar, so both must follow the lookups
		// above. onInitTimer starts the first countdown right away, so the resend links start
		// disabled.
		initStatusBar();
		init();
		initToolBar();
		onInitTimer();
		initPhoneNumber();
	}

    @Override
    protected void init() {
        super.init();
        // Logs a focus event only when the field gains focus, not when it loses it.
        edit_text.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
            if ( b ) {
                GoogleAnalyticsHandler.instance().logEvent(screenName, screenName, "onfocus", "verification_code");
            }
            }
        });
        GoogleAnalyticsHandler.instance().visitScreen(screenName);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        GoogleAnalyticsHandler.instance().logEvent(screenName, screenName, "click", "back");
    }

    @Override
    protected void initToolBar() {
        super.initToolBar();
        toolBar.setBarTitle(R.string.authentication_input_verification_code_verify_phone_number_title);
    }

	protected void initPhoneNumber() {

		// Requires the launching intent to carry extras; getExtras() returns null otherwise and
		// this line throws.
		areaCode = getIntent().getExtras().getString("COUNTRY_CODE_KEY");
		mobile = getIntent().getExtras().getString("PHONE_KEY");
        // Defaults to false, so an intent without this flag is treated as a new registration.
        isRegistered = getIntent().getBooleanExtra("IS_REGISTERED_KEY", false);

        if ( isRegistered )
        {
            screenName = "forget_password_verification";
        }

		// For example, area code "852" and mobile "91234567" display as "+852 91234567".
		String phone_number_string = "+" + areaCode + " " + mobile;
 		phone_number.setText(phone_number_string);

        isFromGuest = getIntent().getExtras().getBoolean("is_from_guest");
	}

 	protected void onInitTimer() {
 		// Restricts the code field to a numeric keyboard.
 		verify.setInputType(InputType.TYPE_CLASS_NUMBER|InputType.TYPE_NUMBER_FLAG_DECIMAL);
 		verify.setTitle(R.string.authentication_input_verification_code_verification_code_title_label);
 		verify.setTint(R.string.authentication_input_verification_code_enter_verification_code_label);
 		setTimer();

 	}

	protected void onSendVoiceClick() {
		// The count is raised before setTimer so the new countdown's onFinish sees it. The second
		// resend brings it to 2, and that countdown then ends on the customer-service text.
		resendCount++;
		setTimer();
		voiceCall();
		GoogleAnalyticsHandler.instance().logEvent(screenName, screenName, "click", "audio");
	}

	protected void onSendSMSClick() {
     	resendCount++;
     	setTimer();
     	smsCall() ;
		GoogleAnalyticsHandler.instance().logEvent(screenName, screenName, "click", "resend");
 	}

	protected void onRegBtnClick() {
		// The entered code is read from the LoginEditItemView's subtitle.
		String code = verify.getSubTitle();

		Log.d(TAG, areaCode + ", " + mobile ) ;

		HeHaManager.getInstance().verifyCode(areaCode, mobile, code,
				new APIResponseTask ( new APICallback() {
					@Override
					public void onSuccess() {
						if (isRegistered){
							goResetPassword();
						}
						else
						{
							goRegisterPassword();
						}
					}

					@Override
					public void onFail(APIException exception){
						// Every failure goes to the shared error handler; the invalid-code case
						// also shows its own toast.
						onHehaApiError(exception);
						if ( exception.errorCode.equals("err_smscode_invalid")) {
							Toast.makeText(RegisterVerifyActivity.this, R.string.err_smscode_invalid, Toast.LENGTH_SHORT).show();
						}
					}
                }
				));
        // Logged once the request has been issued, whatever its outcome.
        GoogleAnalyticsHandler.instance().logEvent(screenName, screenName, "click", "confirm");
	}

	private void showCustomerServiceInfo()
    {
        int customerServiceInfo ;

        // contentEquals needs an exact match, so a code written as "+852" or with spaces falls
        // through to the rest-of-world text.
        String areaCodeTemp = areaCode;

        if ( areaCodeTemp.contentEquals("852") )
        {
            customerServiceInfo = R.string.authentication_input_verification_code_contact_cs_hk_label;
        }
        else if ( areaCodeTemp.contentEquals("86") )
        {
            customerServiceInfo = R.string.authentication_input_verification_code_contact_cs_china_label;
        }
        else if ( areaCodeTemp.contentEquals("886") )
        {
            customerServiceInfo = R.string.authentication_input_verification_code_contact_cs_taiwan_label;
        }
        else // OTHER
        {
            customerServiceInfo = R.string.authentication_input_verification_code_contact_cs_row_label;
        }

        contact_customer_service.setText(customerServiceInfo);

        // Hiding both resend links leaves no way to start another countdown, so the contact text
        // stays for the rest of this activity.
        resend_sms.setVisibility(View.GONE);
        resend_voice.setVisibility(View.GONE);
        contact_customer_service.setVisibility(View.VISIBLE);

        // Makes phone numbers, web addresses and email addresses in the contact text tappable.
        Linkify.addLinks(contact_customer_service, Linkify.ALL);
    }

	private void goResetPassword() {
		Intent int_register = new Intent(this,LoginResetPasswordActivity.class);
		// Forwards all extras this screen received, including country code and phone, plus the
		// guest flag.
		Bundle bd =  getIntent().getExtras();

        bd.putBoolean("is_from_guest", isFromGuest);

		int_register.putExtras(bd);
 		startActivity(int_register);
 	}

	private void goRegisterPassword() {
		Intent int_register = new Intent(this,RegisterPasswordActivity.class);
		Bundle bd =  getIntent().getExtras() ;
		// Always false on this path, because goRegisterPassword only runs when isRegistered is
		// false.
		bd.putBoolean("IS_REGISTERED_KEY", isRegistered);

        bd.putBoolean("is_from_guest", isFromGuest);

		int_register.putExtras(bd);
		startActivity(int_register);
	}

	protected void setTimer() {
		// Disabling first means a resend cannot be tapped again until this countdown finishes.
		disableSendView();
 		timer = new CountDownTimer( remainingTime , timeInterval ) {
 			@Override
 			public void onFinish() {
 				removeBlank();
 				// With MAX_RETRY at 2, the first countdown (count 0) and the one after the first
 				// resend (count 1) re-enable resending. The one after the second resend shows
 				// customer service instead.
 				if ( resendCount >= MAX_RETRY ) {
                    showCustomerServiceInfo();

 				} else {
 					enableSendView();
 				}

 			}

 			@Override
            public void onTick(long millisUntilFinished) {
 				// The cast binds before the division, and integer division truncates, so 59400 ms
 				// left shows 59.
 				int timeLeft = (int)millisUntilFinished/1000;

				timer_text.setText(getString(R.string.authentication_input_verification_code_retry_send_sms_with_count_down_button, timeLeft ));

 			}
 		}.start();
 	}

 	protected void removeBlank() {
 		// Replaces the counting-down text with the plain resend label once the countdown ends.
 		timer_text.setText(R.string.authentication_input_verification_code_retry_send_sms_button);
 	}

	protected void enableSendView() {
		// Visibility is set back as well as clickability and colour.
		resend_sms.setVisibility(View.VISIBLE);
 		resend_sms.setClickable(true);
 		resend_sms.setTextColor(getResources().getColor(R.color.profile_subitem_backgound_text_color));
		resend_voice.setVisibility(View.VISIBLE);
		resend_voice.setClickable(true);
		resend_voice.setTextColor(getResources().getColor(R.color.profile_subitem_backgound_text_color));
 	}

	protected void disableSendView() {
 		resend_sms.setClickable(false);
 		resend_sms.setTextColor(getResources().getColor(R.color.auth_hint_background_color));
		resend_voice.setClickable(false);
		resend_voice.setTextColor(getResources().getColor(R.color.auth_hint_background_color));
 	}

	 @Override
	 public boolean onOptionsItemSelected(MenuItem item) {
		 boolean handled = false;
		 // Handle item selection
		 switch (item.getItemId()) {
			 // The toolbar home button closes the screen through onHomeClick without the
			 // back-click analytics event that onBackPressed logs.
			 case android.R.id.home:
				 onHomeClick();
				 handled = true;
				 break;
		 }
		 if(!handled){
			 handled = super.onOptionsItemSelected(item);
		 }
		 return handled;
	 }

	 @Override
	 protected void onHomeClick(){
		 finish();
	 }

	 @Override
	 protected void onDestroy() {
		 // Cancelling stops onTick and onFinish from touching this activity's views after it is
		 // destroyed.
		 if ( timer != null ) {
			 timer.cancel();
		 }
		 super.onDestroy();
	 }

    private void smsCall()
    {
        // Asks the server to send a new SMS code, passing isRegistered along. Success is only
        // logged, and the countdown was already restarted by the caller.
        HeHaManager.getInstance().auth (areaCode, mobile, isRegistered,
                new APIResponseTask( new APICallback () {
                    @Override
                    public void onSuccess() {
                        Log.d(TAG, "forgetPassword onSuccess");
                    }
                    @Override
                    public void onFail(APIException exception) {
                        onHehaApiError(exception);
                    }
                }
                ));
    }

    private void voiceCall()
    {
        // Same as smsCall but requests the code by voice call.
        HeHaManager.getInstance().voiceCall (areaCode, mobile, isRegistered,
                new APIResponseTask( new APICallback () {
                    @Override
                    public void onSuccess() {
                        Log.d(TAG, "voiceCall onSuccess");
                    }
                    @Override
                    public void onFail(APIException exception) {
                        onHehaApiError(exception);
                    }
                }
                ));
    }
    // for fake api response , it only for testing .
    private void getTestCode()
    {
        // Success writes the returned code into edit_text. Failure is only logged.
        HeHaManager.getInstance().getCodeForTesting (areaCode, mobile,
                new APIResponseTask(new APICallback<GetCodeData>() {
                @Override
                public void onSuccess(GetCodeData data) {
                    Logger.log(data.toString());
                    edit_text.setText(data.code);
                }
                @Override
                public void onFail(APIException exception) {
                    Logger.error(exception);
                }
                }
        ));
    }
}
