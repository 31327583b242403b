/*
 * Splash screen: onCreate picks the country from the locale, reads saved login preferences,
 * prepares the upgrade dialog views and then calls autoLogin. autoLogin sends a ULOGIN request
 * when the user chose to remember the login and both phone and password are stored, and always
 * starts SplashThread afterwards. handler and messageHandler receive messages from background
 * work, and onActivityResult forwards request code 2 to messageHandler as what 4.
 */
package com.mx.talbetia.lord.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mx.talbetia.lord.common.util.CipherUtil;
import com.mx.talbetia.lord.common.util.JsonUtil;
import com.mx.talbetia.lord.common.util.PrefsManager;
import com.mx.talbetia.lord.ui.view.dialog.UpgradeDialog;
import com.mx.talbetia.sdk.gifview.GifView;
import com.mx.store53071.R;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;

import data.AppState;
import data.DeviceInfo;
import data.UserInfo;
import task.LoginTask;

public class WelcomeActivity extends BaseActivity {

    public static int launchState = -1;

    private boolean rememberLogin;
    private String phone;
    private String password;
    Handler handler;
    Timer timer;

    private RelativeLayout rootLayout;
    private GifView gifView;
    View dialogView;
    LinearLayout progressLayout;
    ProgressBar progressBar;
    TextView progressText;
    UpgradeDialog dialog;
    Button positiveButton;

    /**
     * Maps the locale country to AppState.country, with GB becoming "UK"; any other country leaves
     * the previous value, possibly null, which onCreate checks.
     */
    private String resolveCountry() {
        if (getResources().getConfiguration().locale.getCountry().equals("CN")) {
            AppState.country = "CN";
        } else if (getResources().getConfiguration().locale.getCountry().equals("TW")) {
            AppState.country = "TW";
        } else if (getResources().getConfiguration().locale.getCountry().equals("GB")) {
            AppState.country = "UK";
        } else if (getResources().getConfiguration().locale.getCountry().equals("US")) {
            AppState.country = "US";
        }
        return AppState.country;
    }

    public void autoLogin() {
        if (rememberLogin) {
            // Both stored values default to "" in onCreate, so an unset phone or password skips
            // the request; the password goes through CipherUtil.encrypt before it is put in the
            // request.
            if (password.length() != 0 && phone.length() != 0) { // 記住密碼登入
                Map<String, String> param = new HashMap<>();
                param.put("phone", phone);
                param.put("pwd", CipherUtil.encrypt(password));
                param.put("uid", UserInfo.uid);
                param.put("phoneInfo", DeviceInfo.getPhoneInfo(this).toString());
                Map<String, Object> map = new HashMap<>();
                map.put("request", "ULOGIN");
                map.put("param", param);
                String json = JsonUtil.toJson(map);
                // LoginTask gets an empty text and the welcome layout as root, and LoginCallback
                // receives this activity.
                LoginTask task = new LoginTask("", WelcomeActivity.this, (ViewGroup) findViewById(R.id.welcome_layout), json);
                task.execute(new LoginCallback(WelcomeActivity.this));
            }
        }
        // Runs whether or not a login request was sent.
        startBackgroundWait();
    }

    public void startBackgroundWait() {
        new SplashThread(this).start();
    }

    public void scheduleStart() {
        DelayedStartTask task = new DelayedStartTask(this);
        // A daemon timer, so it does not keep the process alive; DelayedStartTask runs on the
        // timer's thread after 1000 ms.
        timer = new Timer(true);
        timer.schedule(task, 1000);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Only request code 2 is handled and resultCode is ignored, so any return from that
        // activity posts what 4.
        switch (requestCode) {
            case 2:
                Message msg = new Message();
                msg.what = 4;
                messageHandler.sendMessage(msg);
                break;
        }
        super.onActivityResult(requestCode, resultCode, intent);
    }

    @SuppressLint("HandlerLeak")
    Handler messageHandler = new WelcomeMessageHandler(this);


    @SuppressLint("HandlerLeak")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.welcom);


        rootLayout = (RelativeLayout) findViewById(R.id.welcome_layout);

        handler = new SplashHandler(this);

        // Must run before the background choice below; only "TW" switches the background to
        // guide_page2.
        resolveCountry();
        if (AppState.country != null && !AppState.country.equals("")) {
            if (AppState.country.equals("TW")) {
                rootLayout.setBackgroundResource(R.drawable.guide_page2);
            }
        }
        // These are read before autoLogin at the end of onCreate, which depends on them.
        rememberLogin = PrefsManager.getInstance().getPreferences().getBoolean("check_box_login", false);
        phone = PrefsManager.getInstance().getPreferences().getString("phone_account", "");
        password = PrefsManager.getInstance().getPreferences().getString("pwd_account", "");
        // Writes back the values just read, so missing keys end up stored as "".
        PrefsManager.getInstance().getEditor().putString("phone_account", phone).commit();
        PrefsManager.getInstance().getEditor().putString("pwd_account", password).commit();

        LayoutInflater infl = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated once here so the button, progress bar and progress text can be looked up from
        // it.
        dialogView = infl.inflate(R.layout.dialog_upgrade_layout, null);

        positiveButton = (Button) dialogView.findViewById(R.id.positiveButton);
        progressLayout = (LinearLayout) dialogView.findViewById(R.id.my_progress_lay);
        progressBar = (ProgressBar) dialogView.findViewById(R.id.my_progress);
        progressText = (TextView) dialogView.findViewById(R.id.my_progress_text);
        autoLogin();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = true;
        // A back-key press is consumed (returns true) and handled by handleBackKey; other keys and
        // back-key releases go to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            handleBackKey();
        } else {
            ret = super.onKeyDown(keyCode, event);
        }
        return ret;
    }

    @Override
    protected void onStart() {
        super.onStart();
    }
}
