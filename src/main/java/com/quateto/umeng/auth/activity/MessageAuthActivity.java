/*
 * Runs the SMS fallback for phone verification. The send button checks the typed number, asks for
 * a code, and keeps itself disabled during the request and a one-minute countdown. The submit
 * button checks the number and the code again and calls bind. On success it posts the event
 * carrying the opener's position and closes; on failure it shows the message and stays open for
 * another try. Each callback returns early once the screen is finishing.
 */
package com.quateto.umeng.auth.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.quateto.shenguanji.R;
import com.quateto.utils.ToastUtils;
import com.quateto.utils.UserInfoHolder;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import unnamed.ApiClient;
import unnamed.DataCallback;
import unnamed.PhoneVerifyEvent;

/**
 * Phone verification by SMS, used when one-tap verification fails: sends a code to the typed
 * number (Users/sendCode), binds the number once the code is typed (Users/bindPhone), then posts a
 * PhoneVerifyEvent for the screen that opened it (the "position" extra) and closes.
 */
public class MessageAuthActivity extends FragmentActivity implements View.OnClickListener {

    /**
     * One minute, in milliseconds.
     */
    private static final long RESEND_WAIT_MS = 60 * 1000;

    private EditText phoneEt;
    private EditText codeEt;
    private TextView sendCodeTv;
    private CountDownTimer countDown;
    /**
     * Handed back in the event so the screen that opened this one can tell that the reply is meant
     * for it.
     */
    private int position;
    /**
     * Read once, when the screen is created; both requests send this value.
     */
    private String userId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_auth);
        // Defaults to 0 when the extra is missing.
        position = getIntent().getIntExtra("position", 0);
        userId = UserInfoHolder.getInstance().getUserId();
        phoneEt = findViewById(R.id.phoneEt);
        codeEt = findViewById(R.id.codeEt);
        sendCodeTv = findViewById(R.id.sendCodeTv);
        findViewById(R.id.backIv).setOnClickListener(this);
        findViewById(R.id.submitTv).setOnClickListener(this);
        sendCodeTv.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        // The timer exists only after a send has succeeded. Cancelling it stops ticks from
        // touching views after the screen is gone.
        if (countDown != null) {
            countDown.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.backIv) {
            finish();
        } else if (id == R.id.sendCodeTv) {
            sendCode();
        } else if (id == R.id.submitTv) {
            bindPhone();
        }
    }

    /**
     * Read again on each use, so the number checked is whatever the field holds at that moment.
     */
    private String phone() {
        return phoneEt.getText().toString().trim();
    }

    @SuppressWarnings("unchecked")
    private void sendCode() {
        // The number must be a 1 followed by exactly ten digits; a ten-digit or twelve-digit entry
        // fails.
        if (!phone().matches("1\\d{10}")) {
            ToastUtils.show("请输入正确的手机号");
            return;
        }
        // Disabled before the request goes out, so repeated taps cannot send several codes.
        sendCodeTv.setEnabled(false);
        Call call = ApiClient.service().sendCode(ApiClient.header(),
                ApiClient.form("user_id", userId, "phone", phone()));
        ApiClient.enqueue(call, new DataCallback<Object>() {
            @Override
            public void onSuccess(Object data, int code) {
                // Once the screen is closing, its views are no longer updated.
                if (isFinishing()) {
                    return;
                }
                ToastUtils.show("验证码已发送");
                // The button stays disabled; the countdown turns it back on.
                startCountDown();
            }

            @Override
            public void onFail(String msg, int code) {
                if (isFinishing()) {
                    return;
                }
                // Turned back on only when the request fails, so the user can retry at once.
                sendCodeTv.setEnabled(true);
                ToastUtils.show(msg);
            }
        });
    }

    /** The send button stays off for a minute, showing the seconds left. */
    private void startCountDown() {
        // Ticks once per second.
        countDown = new CountDownTimer(RESEND_WAIT_MS, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division: 59,999 ms left shows "59s".
                sendCodeTv.setText((millisUntilFinished / 1000) + "s");
            }

            @Override
            public void onFinish() {
                // The button comes back with resend text, not its first label.
                sendCodeTv.setText("重新发送");
                sendCodeTv.setEnabled(true);
            }
        };
        // Replaces any earlier timer in the field. Only one can run at a time, because the button
        // is disabled until the previous one ends.
        countDown.start();
    }

    @SuppressWarnings("unchecked")
    private void bindPhone() {
        String code = codeEt.getText().toString().trim();
        // Checked again because the number may have been edited after the code was sent.
        if (!phone().matches("1\\d{10}")) {
            ToastUtils.show("请输入正确的手机号");
            return;
        }
        // Only an empty code is caught here; whether the code is right is left to the bind
        // request.
        if (TextUtils.isEmpty(code)) {
            ToastUtils.show("请输入验证码");
            return;
        }
        Call call = ApiClient.service().bindPhone(ApiClient.header(),
                ApiClient.form("user_id", userId, "phone", phone(), "code", code));
        ApiClient.enqueue(call, new DataCallback<Object>() {
            @Override
            public void onSuccess(Object data, int code) {
                if (isFinishing()) {
                    return;
                }
                ToastUtils.show("认证成功");
                // Posted before finishing, so the opener gets the position while this screen is
                // still closing.
                EventBus.getDefault().post(new PhoneVerifyEvent(position));
                finish();
            }

            @Override
            public void onFail(String msg, int code) {
                if (isFinishing()) {
                    return;
                }
                // The screen stays open with the typed values kept, so the user can fix them and
                // submit again.
                ToastUtils.show(msg);
            }
        });
    }
}
