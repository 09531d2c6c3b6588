/*
 * Launch gate that runs PlayServicesCheck on every onResume. If the check fails, a non-cancelable
 * dialog offers to finish the activity or open the app's Play Store listing. If it passes and a
 * network is available, the string from the native getServerKey1 is stored under "server_key" in
 * AppPrefs and BSRMainActivity replaces this screen. Without a network, the intro layout is
 * swapped for the network-error layout, whose retry button runs the network check again.
 */
package com.galvedex.busrojeonju.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;

import com.galvedex.busrojeonju.R;
import com.galvedex.busrojeonju.util.NetworkUtil;

import common.AppPrefs;
import common.PlayServicesCheck;

import databinding.ActivityBsrIntroBinding;

public class BSRIntroActivity extends AppCompatActivity implements View.OnClickListener {

    static {
        // The native library must be loaded before getServerKey1 can be called; the static block
        // loads it once, when the class is initialized.
        System.loadLibrary("my-libs");
    }

    private ActivityBsrIntroBinding binding;
    private AppPrefs prefs;

    public native String getServerKey1();


    /* -------------------- 라이프사이클 -------------------- */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_bsr_intro);
        prefs = new AppPrefs(this);
        showMessages();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Running the check in onResume repeats it whenever the activity comes back to the
        // foreground, for example after the user returns from the store.
        checkPlayServices();
    }

    /* -------------------- 설치 출처 체크 -------------------- */
    private void checkPlayServices() {
        boolean ok = PlayServicesCheck.isAvailable(this);
        if (ok) {
            checkNetworkAndLoad();
        } else {
            AlertDialog d = new AlertDialog.Builder(this)
                    .setTitle("보안 알림")
                    .setMessage("구글 Play 스토어에서 설치한 앱이 아닙니다. 정보보안을 위해 Play 스토어에서 앱을 설치하고 이용해주세요.\n\n※ 이용에 문제가 있는 경우 리뷰나 메일을 통해 연락 부탁드립니다.")
                    .setPositiveButton("앱 종료", new DialogInterface.OnClickListener() {
                        @Override public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            finish();
                        }
                    })
                    .setNegativeButton("Play 스토어", new DialogInterface.OnClickListener() {
                        @Override public void onClick(DialogInterface dialog, int which) {
                            String appPackageName = getPackageName();
                            Intent i = new Intent(Intent.ACTION_VIEW);
                            i.setData(Uri.parse("market://details?id=" + appPackageName));
                            // FLAG_ACTIVITY_NEW_TASK opens the store listing in its own task; when
                            // the user returns, onResume runs the check again.
                            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(i);
                        }
                    })
                    .create();
            d.setCancelable(false);
            d.show();
        }
    }

    private void checkNetworkAndLoad() {
        if (NetworkUtil.isNetworkAvailable(this)) {
            saveServerKey();
            openMain();
        } else {
            binding.layoutNetworkError.setVisibility(View.VISIBLE);
            binding.layoutIntro.setVisibility(View.GONE);
        }
    }

    /**
     * The key is written before openMain, so it is already in preferences when the main screen
     * starts.
     */
    private void saveServerKey() {
        String key = getServerKey1();
        prefs.putString("server_key", key);
    }

    private void openMain() {
        Intent i = new Intent(getApplicationContext(), BSRMainActivity.class);
        startActivity(i);
        // Calling finish after startActivity removes the intro from the back stack, so Back on the
        // main screen does not return here.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        finish();
    }

    private void showMessages() {
        // Html.fromHtml renders the br and font tags in both messages. The listeners are set here,
        // so they are in place before either error layout can appear.
        binding.tvNetworkMessage.setText(Html.fromHtml("인터넷에 연결되어 있지 않습니다.<br><font color='blue'>네트워크 연결 상태</font>를 확인 후<br>다시 이용해 주세요."));
        binding.tvServerMessage.setText(Html.fromHtml("<font color='blue'>데이터 제공 서버</font>에 문제가 발생한 것 같습니다.  이용에 불편을 드려 죄송합니다. 잠시 후 다시 이용해 주세요."));
        binding.btnExitNetwork.setOnClickListener(this);
        binding.btnExitServer.setOnClickListener(this);
        binding.btnRefreshNetwork.setOnClickListener(this);
        binding.btnRefreshServer.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_exit_network:
            case R.id.btn_exit_server:
                finish();
                break;
            case R.id.btn_refresh_network:
                checkNetworkAndLoad();
                break;
        }
    }
}
