/*
 * Drives the phone-number registration screen: it inflates the form, wires click, focus and text
 * listeners, and registers itself on the EventBus so presenter results come back through the two
 * onEventMainThread overloads. The get-code button is enabled only while the phone field holds
 * non-blank text. Tapping it validates the number, shows a dialog and asks
 * GetRegisterAuthCodePresenter for a code; a successful reply starts a once-per-second countdown
 * on waitSMSHandler that keeps the button disabled. Submit validates the phone, password and code
 * before calling RegisterPresenter, and a successful RegisterBean finishes the host activity.
 */
package com.dramerio.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dramerio.activity.AbstractBaseActivity;
import com.dramerio.activity.RegisterByEmailActivityNew;
import com.dramerio.activity.RegisterClauseActivity;
import com.dramerio.common.RegHelper;
import com.dramerio.common.ToastUtil;
import com.dramerio.common.UIHelper;
import com.dramerio.common.Utils;
import com.dramerio.entity.GetRegisterAuthCodeBean;
import com.dramerio.entity.RegisterBean;
import com.dramerio.eventbus.EventBus;
import com.dramerio.presenter.GetRegisterAuthCodePresenter;
import com.dramerio.presenter.RegisterPresenter;

import dramerio.tallanor.R;

/**
 * Acts as its own click listener for every tappable view and as a one-shot global layout listener
 * that sizes the form once the title bar has been measured.
 */
public class RegisterFragmentNew extends BaseFragment implements View.OnClickListener,ViewTreeObserver.OnGlobalLayoutListener {

	private EditText etPhone,etPwd,etAuthCode;
    private RegisterPresenter registerPresenter;
    private GetRegisterAuthCodePresenter getRegisterAuthCodePresenter;

    /**
     * Countdown length in seconds; waitTime is reset to this value when a countdown ends.
     */
    private static final int WAIT_INT = 60;
    private int waitTime = WAIT_INT;
    private TextView btnGetCode,tvRegisterRule,tvEmailRegister;
    private Button btnSubmit;
    private ImageView imgBack, showpassword,phone_number_clear,phonenumber_img,password_img,captcha_img,phone_number_line,password_line,captcha_line;
    private RelativeLayout title_layout,all_layout;
    private ScrollView scroll_layout;
    /**
     * Vertical scroll target for mhandler, set by the focus listeners just before they post
     * message 1.
     */
    private int scrollheight = 0;
    /**
     * Only assigned here, so the horizontal scroll target passed to smoothScrollTo is 0.
     */
    private int scrollwidth = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activity_register_phone_new, container, false);
        initView();
        initData();
        // The listener is added after initView so that onGlobalLayout can read title_layout's
        // measured height; before the first layout pass that height is 0.
        ViewTreeObserver observer = view.getViewTreeObserver();
        if (observer != null){
            observer.addOnGlobalLayoutListener(this);
        }
        return view;
    }

    private void initView() {

        all_layout = (RelativeLayout) view.findViewById(R.id.all_layout);
        title_layout = (RelativeLayout) view.findViewById(R.id.title_layout);
        scroll_layout = (ScrollView) view.findViewById(R.id.scroll_layout);


        etPwd  = (EditText) view.findViewById(R.id.etPwd);
        etAuthCode = (EditText) view.findViewById(R.id.etAuthCode);

        ImageView iv = (ImageView) view.findViewById(R.id.imgLoginlog);
        iv.setBackgroundResource(UIHelper.getApp_logo(getActivity().getApplicationContext()));

        btnSubmit= (Button) view.findViewById(R.id.btnSubmit);
        btnSubmit.setOnClickListener(this);
        btnGetCode= (TextView) view.findViewById(R.id.btnGetCode);
        btnGetCode.setOnClickListener(this);
        tvRegisterRule= (TextView) view.findViewById(R.id.tvRegisterRule);
        tvRegisterRule.setOnClickListener(this);
        imgBack = (ImageView) view.findViewById(R.id.imgBack);
        imgBack.setOnClickListener(this);
        showpassword = (ImageView) view.findViewById(R.id.showpassword);
        phone_number_clear = (ImageView) view.findViewById(R.id.phone_number_clear);
        showpassword.setOnClickListener(this);

        phonenumber_img = (ImageView) view.findViewById(R.id.phonenumber_img);
        password_img = (ImageView) view.findViewById(R.id.password_img);
        captcha_img = (ImageView) view.findViewById(R.id.captcha_img);
        phone_number_line = (ImageView) view.findViewById(R.id.phone_number_line);
        password_line = (ImageView) view.findViewById(R.id.password_line);
        captcha_line = (ImageView) view.findViewById(R.id.captcha_line);
        phone_number_clear.setOnClickListener(this);
        etPhone= (EditText) view.findViewById(R.id.etPhone);
        tvEmailRegister= (TextView) view.findViewById(R.id.tvEmailRegister);
        tvEmailRegister.setOnClickListener(this);

        // Starts with the get-code button disabled and grey until the phone field has text.
        setCaptchaAttributes(false);

        etPhone.addTextChangedListener(new EditChangedListener());
        etPwd.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                setPasswordSelected(hasFocus);
                if(hasFocus){
                    // Scrolls so the password field is in view, e.g. a bar height of 50 and a
                    // phone field 120 px tall give a target of 50 + 60 = 110.
                    scrollheight = getBarHeight()+etPhone.getHeight()/2;
                    mhandler.sendEmptyMessage(1);
                }
            }
        });
        etPhone.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                setPhoneNumberSelected(hasFocus);
            }
        });

        etAuthCode.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                setCaptchaSelected(hasFocus);
                if(hasFocus){
                    // Scrolls further than the password case by a whole phone field plus half the
                    // password field, e.g. 50 + 120 + 60 = 230 with both fields 120 px tall.
                    scrollheight = getBarHeight()+etPhone.getHeight()+etPwd.getHeight()/2;
                    mhandler.sendEmptyMessage(1);
                }
            }
        });
    }

    private void initData() {
        registerPresenter=new RegisterPresenter();
        getRegisterAuthCodePresenter=new GetRegisterAuthCodePresenter();
        // Must stay paired with the unregister in onDestroy, otherwise events keep arriving at a
        // destroyed fragment.
        EventBus.getDefault().register(this);
    }
    public void setScreenWindow(){
        try{
            int height=getActivity().getWindowManager().getDefaultDisplay().getHeight();
            // Makes the content fill the screen below the bar and title, e.g. 1920 - 50 - 144 =
            // 1726 px high; any exception leaves the existing layout params unchanged.
            FrameLayout.LayoutParams mlayout = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, height-getBarHeight()-title_layout.getHeight());
            all_layout.setLayoutParams(mlayout);
        }catch (Exception E){

        }
    }
    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        // Drops the pending countdown tick so waitSMSHandler does not update views after the
        // fragment is gone.
        waitSMSHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.imgBack:
            back();
            break;
        case R.id.showpassword:
            // Only an exact match with the hidden-password type counts as hidden; any other input
            // type takes the else branch and becomes hidden.
            if(etPwd.getInputType() == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD)){
                //默认是密码隐藏的   切换成密码显示
                etPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                showpassword.setSelected(true);
                if(etPwd!=null && etPwd.getText().length()>0){
                    // Changing the input type can move the cursor, so it is put back at the end of
                    // the existing text.
                    etPwd.setSelection(etPwd.getText().length());
                }
            }else{
                //密码显示中   切换成密码隐藏
                etPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                showpassword.setSelected(false);
                if(etPwd!=null && etPwd.getText().length()>0){
                    etPwd.setSelection(etPwd.getText().length());
                }
            }
            break;
        case R.id.btnSubmit:
            if(checkRegisterInfo()) {
                // The dialog opened here is closed by cancelDialog in
                // onEventMainThread(RegisterBean).
                showDialog(false);
                submitRegisterInfo();
            }
            break;
         case R.id.tvRegisterRule:
             Intent intent = new Intent(getActivity(), RegisterClauseActivity.class);
             startActivity(intent);
            break;
        case R.id.btnGetCode:
        	
        	if(checkPhoneInfo()) {
        		// Closed again by cancelDialog in onEventMainThread(GetRegisterAuthCodeBean),
        		// whether the request succeeds or fails.
        		showDialog(false);
        		getRetisterCode();
        	}
            break;
           case R.id.tvEmailRegister:
             Intent intentRe=new Intent(activity,RegisterByEmailActivityNew.class);
             startActivity(intentRe);
             activity.overridePendingTransition(R.anim.activity_in,R.anim.activity_out);
            break;
           case R.id.phone_number_clear:
               etPhone.setText("");
               // Disables the get-code button straight away, matching what the text watcher does
               // when the field becomes empty.
               setCaptchaAttributes(false);
               break;
        }
    }

    private void back() {
    	activity.finish();
    }
    /**
     * Returns true only for a non-blank trimmed number that RegHelper.isCellphone accepts; on
     * failure it shows one toast and returns false.
     */
    private boolean checkPhoneInfo(){
    	boolean result=false;
    	String str_etPhone=etPhone.getText().toString().trim();
    	if (TextUtils.isEmpty(str_etPhone))
    		ToastUtil.shortToast(getActivity(), getString(R.string.message_error_16));
    	else
    		if (!RegHelper.isCellphone(str_etPhone))
        		ToastUtil.shortToast(getActivity(), getString(R.string.message_error_19));
    		else
    			result=true;
    	return result;
    }
    /**
     * Checks in order (phone, password present, length 6 to 16 by getWordCount, isLoginPassword
     * format, code present) and toasts only the first failure, e.g. a 5-character password stops
     * at message_error_26 and the code field is never checked.
     */
    private boolean checkRegisterInfo() {
    	boolean result=false;
    	if (checkPhoneInfo()){
    		String str_etPwd=etPwd.getText().toString().trim();
        	String str_etAuthCode=etAuthCode.getText().toString().trim();
        	if (TextUtils.isEmpty(str_etPwd))
        		ToastUtil.shortToast(getActivity(), getString(R.string.message_error_3));
        		else
        			if (RegHelper.getWordCount(str_etPwd) > 16 || RegHelper.getWordCount(str_etPwd) < 6)
        				ToastUtil.shortToast(getActivity(), getString(R.string.message_error_26));
        			else{
        				if (!RegHelper.isLoginPassword(str_etPwd))
        					ToastUtil.shortToast(getActivity(), getString(R.string.message_error_25));
            			else
            				if (TextUtils.isEmpty(str_etAuthCode))
            					ToastUtil.shortToast(getActivity(),getString(R.string.message_error_18));
            				else
            					result=true;	
        		}
    		}
    	return result;
    }

    private void submitRegisterInfo() {
        // Sends the trimmed values, so leading or trailing spaces typed by the user are never part
        // of the request.
        registerPresenter.register(etPhone.getText().toString().trim(),etPwd.getText().toString().trim(), etAuthCode.getText().toString().trim());
    }
    private void getRetisterCode() {
        // The second argument is the literal "phone", the same value on every call from this
        // fragment.
        getRegisterAuthCodePresenter.getRegisterCode(etPhone.getText().toString().trim(),"phone");
    }
    /**
     * Each message lowers waitTime by one and posts the next tick a second later. From 60 the
     * button shows 59 down to 0, so the button returns after about 61 ticks, when waitTime reaches
     * -1 and is reset to 60.
     */
    private Handler waitSMSHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            waitTime--;
      		if (waitTime < 0) {
      			waitTime = WAIT_INT;
                setCaptchaAttributes(true);
                etPhone.setEnabled(true);
                btnGetCode.setText(getString(R.string.message_forget_password_validate_5));
            } else {
          		setCaptchaAttributes(false);
          		// The phone field stays disabled during the countdown so the number cannot change
          		// while its code is outstanding; it is enabled again when the countdown ends.
          		etPhone.setEnabled(false);
      			btnSubmit.setEnabled(true);
      			btnGetCode.setText(waitTime + getString(R.string.message_register_validate_5));
      			waitSMSHandler.sendEmptyMessageDelayed(0, 1000);
      		}
        }
    };
    // message 1 scrolls the form so the focused input stays visible
    private Handler mhandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 1:
                    if(scroll_layout != null){
                        scroll_layout.smoothScrollTo(scrollwidth,scrollheight);
                    }
                    // Removes any message 1 still queued, so focus changes that arrive together
                    // cause a single scroll.
                    mhandler.removeMessages(1);
                    break;
            }
        }
    };

    /**
     * GetRegisterAuthCode事件
     *
     * */
    public void onEventMainThread(GetRegisterAuthCodeBean bean) {
        cancelDialog();
        Utils.printLog("hb", "RegisterFragment--eventbus--post--获取注册验证码状态：" + bean.isSuccess);
        ToastUtil.shortToast(getActivity(),"" + bean.isSuccess);
        if (bean.isSuccess) {
        	ToastUtil.shortToast(getActivity(),getString(R.string.message_forget_password_validate_6));
            // Starts the countdown; the first tick runs after one second, and the get-code button
            // is disabled from now until it ends.
            setCaptchaAttributes(false);
            waitSMSHandler.sendEmptyMessageDelayed(0, 1000);
        } else {
        	((AbstractBaseActivity) activity).showErrorDetail(bean.errorCode, bean.errorMessage);
        }
    }

    /**
     * Register事件
     *
     * */
    public void onEventMainThread(RegisterBean bean) {
        cancelDialog();
        Utils.printLog("hb", "RegisterFragment--eventbus--post--用户注册状态：" + bean.isSuccess);
        if (!bean.isSuccess) {
            ((AbstractBaseActivity) activity).showErrorDetail(bean.errorCode, bean.errorMessage);
        } else {
        	ToastUtil.shortToast(getActivity(),getString(R.string.message_register_complete_4));
        	// Registration success closes the host activity, which also removes this fragment.
        	getActivity().finish();
        }
    }

    @Override
    public void onGlobalLayout() {
        setScreenWindow();
        // Removing itself means the form is sized only once, after the first layout pass.
        view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
    }

    public void setCaptchaAttributes(boolean enable){
        // Without the null check, an early call would throw before btnGetCode has been looked up.
        if(btnGetCode != null){
            btnGetCode.setEnabled(enable);
            if(enable){
                // Green marks the button as usable and dark grey as disabled; color and enabled
                // state always change together.
                btnGetCode.setTextColor(this.getActivity().getResources().getColor(R.color.green));
            }else{
                btnGetCode.setTextColor(this.getActivity().getResources().getColor(R.color.darker_gray));
            }
        }
    }
    /**
     * Shows focus by putting the icon in its selected state and drawing the underline in the
     * highlight color, white otherwise; the password and captcha versions below work the same way
     * on their own views.
     */
    public void setPhoneNumberSelected(boolean selected){
        phonenumber_img.setSelected(selected);
        if(selected){
            phone_number_line.setBackgroundColor(this.getActivity().getResources().getColor(R.color.tab_text_select));
        }else{
            phone_number_line.setBackgroundColor(this.getActivity().getResources().getColor(R.color.white));
        }
    }
    public void setPasswordSelected(boolean selected){
        password_img.setSelected(selected);
        if(selected){
            password_line.setBackgroundColor(this.getActivity().getResources().getColor(R.color.tab_text_select));
        }else{
            password_line.setBackgroundColor(this.getActivity().getResources().getColor(R.color.white));
        }
    }
    public void setCaptchaSelected(boolean selected){
        captcha_img.setSelected(selected);
        if(selected){
            captcha_line.setBackgroundColor(this.getActivity().getResources().getColor(R.color.tab_text_select));
        }else{
            captcha_line.setBackgroundColor(this.getActivity().getResources().getColor(R.color.white));
        }
    }

    /**
     * Keeps the get-code button's enabled state in step with whether the phone field holds
     * non-blank text.
     */
    class EditChangedListener implements TextWatcher{
        private CharSequence temp;
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // Sees the text from before the edit, so on its own it would lag one keystroke behind;
            // afterTextChanged runs later and sets the final state.
            temp = s;
            Utils.printLog("hb", "beforeTextChanged："+s);
            if(s != null && !"".equals(s.toString().trim())){
                setCaptchaAttributes(true);
            }else{
                setCaptchaAttributes(false);
            }
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            temp = s;
            Utils.printLog("hb", "onTextChanged："+s);
        }

        @Override
        public void afterTextChanged(Editable s) {
            temp = s;
            Utils.printLog("hb", "afterTextChanged："+s);
            // Uses the text after the edit, e.g. deleting the last digit leaves "" and disables
            // the button, while " 1" trims to "1" and enables it.
            if(s != null && !"".equals(s.toString().trim())){
                setCaptchaAttributes(true);
            }else{
                setCaptchaAttributes(false);
            }
        }
    }

}
