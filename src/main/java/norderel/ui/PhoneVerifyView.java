/*
 * Stacks a phone-number row and a verification-code row, both FormInputView instances, inside a
 * white panel. The code row's button runs PhoneSendCodeListener, which checks the phone row with
 * validatePhone and reports through the PhoneCallback set by setCallback. The mode field defaults
 * to 1 and is sent as the SMS usage string; setMode changes it for later requests. getPhoneInput
 * and getCodeInput expose both rows so callers can read what was entered.
 */
package norderel.ui;

import android.content.Context;
import android.graphics.Color;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

public class PhoneVerifyView extends RelativeLayout {
    private Context context = null;
    FormInputView phoneInput;
    private FormInputView codeInput;
    /**
     * Sent as a string to requestSmsCode; initViews sets it to 1.
     */
    int mode = 0;
    /**
     * While null, validation messages and code requests are dropped, but the countdown still
     * starts for a valid number.
     */
    PhoneCallback callback = null;
    
    public PhoneVerifyView(Context context)
    {
        super(context);
        this.context = context;
        this.initViews(context);
    }
    
    /**
     * Returns null when the number is accepted, otherwise an error message. It checks only
     * emptiness and length, not content; combined with the phone row's 11-character cap, only
     * exactly 11 characters pass, so 10 digits gives the wrong-number message.
     */
    final String validatePhone(String phoneNumber)
    {
        String errorStr = null;
        if (phoneNumber == null || phoneNumber.equals(""))
        {
            errorStr = "手机号码不能为空";
        }
        else if (phoneNumber.length() < 11)
        {
             errorStr = "手机号码错误";
        }
        
        return errorStr;
    }
    
    private void initViews(Context context)
    {
        this.mode = 1;
        this.phoneInput = new FormInputView(context);
        this.phoneInput.setMode(2);
        this.phoneInput.setInputFocus(true);
        this.codeInput = new FormInputView(context);
        this.codeInput.setMode(3);
        // Only the code row gets a send listener; that listener reads the phone row through this
        // view's package-visible field.
        this.codeInput.setSendListener(new PhoneSendCodeListener(this));
        
        // The IDs let the code row be placed BELOW the phone row.
        this.phoneInput.setId(ViewUtils.generateViewId());
        this.codeInput.setId(ViewUtils.generateViewId());
        
        // 渲染组件
        this.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        this.setBackgroundColor(Color.WHITE);
        
        // Inner container for both rows, inset 10 dp on the sides and top and 20 dp at the bottom.
        RelativeLayout linearLayout = new RelativeLayout(context);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        lp.setMargins(ViewUtils.dpToPx(context, 10), ViewUtils.dpToPx(context, 10), 
                ViewUtils.dpToPx(context, 10), ViewUtils.dpToPx(context, 20));
        
        // Each row is 42 dp tall; the code row sits 10 dp below the phone row.
        RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                ViewUtils.dpToPx(context, 42));
        lp2.addRule(RelativeLayout.CENTER_HORIZONTAL);
        lp2.setMargins(0, 0, 0, 0);
        linearLayout.addView(this.phoneInput, lp2);
        
        lp2 = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, 
                ViewUtils.dpToPx(this.context, 42));
        lp2.addRule(RelativeLayout.CENTER_HORIZONTAL);
        lp2.addRule(RelativeLayout.BELOW, this.phoneInput.getId());
        lp2.setMargins(0, ViewUtils.dpToPx(this.context, 10), 0, 0);
        linearLayout.addView(this.codeInput, lp2);
        
        this.addView(linearLayout, lp);
    }
    
    public FormInputView getPhoneInput()
    {
        return this.phoneInput;
    }
    
    /**
     * Applies to the next code request, because the mode is read when the button is clicked.
     */
    public void setMode(int mode)
    {
        this.mode = mode;
    }
    
    public void setCallback(PhoneCallback handler)
    {
        this.callback = handler;
    }
    
    public FormInputView getCodeInput()
    {
        return this.codeInput;
    }
}
