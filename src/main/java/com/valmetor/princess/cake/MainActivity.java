/*
 * Shows a first-run privacy and permission notice, then runs a splash-ad step and an asset
 * extraction before it starts the Unity player activity and closes itself. Accepting the notice,
 * or any later launch, goes through ContinueGame, which initializes the ad SDK, stores the
 * show_privacy flag, and on Android 6.0 and above first requests missing permissions. The splash
 * step ends through m_callback when the ad fails or is dismissed, or through a delayed handler
 * message if the ad never shows. StartGame launches the game only when both adshow_done and
 * extract_done are true, and started keeps it to one launch.
 */
package com.valmetor.princess.cake;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.rainbow.gouwu.R;
import com.valmetor.princess.cake.ad.AdManager;
import com.valmetor.princess.cake.ad.provider.AdConfig;
import com.valmetor.princess.cake.ad.util.WeakHandler;
import com.unity3d.player.UnityPlayerActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class MainActivity extends Activity implements WeakHandler.IHandler {
    private RelativeLayout m_adParent = null;
    private boolean debug = AdManager.debug;
    private boolean started = false;
    /**
     * Set once the splash ad is on screen, so the fallback timer message can no longer end the
     * splash step.
     */
    private boolean m_adshow = false;
    /**
     * StartGame needs this and adshow_done both true; it starts true, and doExtractTask launches
     * extraction only while it is false.
     */
    private boolean extract_done = true;
    private boolean adshow_done = false;
    /**
     * Non-null once extraction has started, so doExtractTask never starts a second task.
     */
    private ExtractTask extract_task = null;
    /**
     * Delivers the delayed splash timeout message, what == 1, to handleMsg.
     */
    private final WeakHandler mHandler = new WeakHandler(this);
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout contentView = new FrameLayout(this);
        Log.d("cake","MainActivity onCreate");
        DisplayMetrics dm = this.getResources().getDisplayMetrics();
        // The inflated layout is given the full screen size in pixels and centered.
        FrameLayout.LayoutParams lp =
                new FrameLayout.LayoutParams(dm.widthPixels, dm.heightPixels);

        lp.gravity = Gravity.CENTER;
        LayoutInflater factory = this.getLayoutInflater();
        // The layout is looked up by name at runtime in this package's resources.
        int layoutId = this.getResources().getIdentifier(
                "activity_main", "layout", this.getPackageName());
        ViewGroup view = (ViewGroup) factory.inflate(layoutId, null);
        contentView.addView(view, 0, lp);

        contentView.setBackgroundColor(Color.WHITE);

        // Added after the inflated layout, so it is drawn over it; the splash ad is placed inside
        // this full-screen layer.
        m_adParent = new RelativeLayout(this);
        contentView.addView(m_adParent,new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));

        this.setContentView(contentView);
        TextView title = findViewById(R.id.title);
        title.setText("欢迎您使用"+getTitle());
        showPrivacyDialog();
    }
    /**
     * Failure and dismissal both end the splash step through onShowAdDone; a shown ad only cancels
     * the timeout, so the game then waits for dismissal.
     */
    AdManager.AdCallback m_callback = new AdManager.AdCallback() {
        @Override
        public void onAdShow() {
            Log.d("cake","MainActivity onAdShow");
            OnAdShow();
        }

        @Override
        public void onAdFailed() {
            Log.d("cake","MainActivity onAdFailed");
            onShowAdDone();
        }

        @Override
        public void onAdClicked() {
            Log.d("cake","MainActivity onAdClicked");
        }

        @Override
        public void onAdDismissed() {
            Log.d("cake","MainActivity onAdDismissed");
            onShowAdDone();
        }
    };


    private void showPrivacyInfo() {
        TextView pri = findViewById(com.rainbow.gouwu.R.id.privancy);
        String s = "我们依据最新的监管要求更新了本应用的《隐私政策》和《用户协议》，请确认您进入应用前已阅读并同意其中的内容。";
        SpannableString ss = new SpannableString(s);
        // The offsets mark the two bracketed titles in s, characters 18 to 23 and 25 to 30 with
        // exclusive ends, and must be recounted if the text changes.
        ss.setSpan(new URLSpan(AdConfig.GetPrivancy()),18,24,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new URLSpan(AdConfig.GetUserLicence()),25,31,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        pri.setText(ss);
        // LinkMovementMethod is needed for the URLSpans to respond to taps.
        pri.setMovementMethod(LinkMovementMethod.getInstance());
        TextView ptxt = findViewById(com.rainbow.gouwu.R.id.permission_txt);
        ptxt.setText(Html.fromHtml("需要您授权以下权限来保证正常使用："+
                "<br><strong><b>存储空间</b></strong>权限，方便保存游戏的资源配置；"+
                "部分手机会需要获取<strong><b>设备信息</b></strong>权限以及<strong><b>位置信息</b></strong>权限，用于为您推荐合适的内容."));

        Button ok = findViewById(com.rainbow.gouwu.R.id.ok);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // ContinueGame also stores show_privacy as false, so the notice is not shown again.
               ContinueGame(true);
            }
        });
        TextView cancel = findViewById(com.rainbow.gouwu.R.id.cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Declining closes the app without saving the flag, so the notice appears again at
                // the next launch.
                finish();
            }
        });
    }

    public void showPrivacyDialog() {
        // show_privacy defaults to true, so a first launch shows the notice; once ContinueGame
        // stores false, later launches skip straight to loading.
        SharedPreferences prefs = getSharedPreferences(getPackageName(), MODE_PRIVATE);
        boolean showPrivacy = prefs.getBoolean("show_privacy", true);
        if (showPrivacy) {
            showPrivacyInfo();
        } else {
            findViewById(com.rainbow.gouwu.R.id.permission).setVisibility(View.INVISIBLE);
            findViewById(com.rainbow.gouwu.R.id.loading).setVisibility(View.VISIBLE);
            ContinueGame(true);
        }
    }

    private void ContinueGame(boolean askPermission) {
        // The ad SDK is initialized before permissions and the splash ad on both the first-run and
        // the repeat path.
        AdManager.InitTTSdk(this);
        SharedPreferences prefs = getSharedPreferences(getPackageName(), MODE_PRIVATE);
        // commit() writes synchronously, so the flag is saved before any permission dialog or game
        // launch.
        prefs.edit().putBoolean("show_privacy", false).commit();
        // Below Android 6.0 there are no runtime permissions, so this path goes straight to
        // extraction and the splash ad.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && askPermission) {
            checkAndRequestPermission();
        } else {
            doExtractTask();
            if (AdManager.ShowSplashAd(this,m_adParent,m_callback)) {
                // If the ad has not shown within 6 s, handleMsg ends the splash step; the other
                // paths use 8 s and 5 s.
                mHandler.sendEmptyMessageDelayed(1, 6 * 1000);
                if (debug)
                    Toast.makeText(this,"ShowSplashAd",Toast.LENGTH_LONG).show();
            }
            else {
                // With no splash ad to show, the ad step counts as done at once.
                onShowAdDone();
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    private void checkAndRequestPermission() {
        // Collects whichever of the three permissions are not yet granted.
        List<String> lackedPermission = new ArrayList<>();
        if (
                checkSelfPermission(Manifest.permission.READ_PHONE_STATE)
                        != PackageManager.PERMISSION_GRANTED) {
            lackedPermission.add(Manifest.permission.READ_PHONE_STATE);
        }

        if (checkSelfPermission(
                Manifest.permission.WRITE_EXTERNAL_STORAGE) !=
                PackageManager.PERMISSION_GRANTED) {
            lackedPermission.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }

        if (checkSelfPermission(
                Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            lackedPermission.add(Manifest.permission.ACCESS_FINE_LOCATION);
        }

        // All three are already granted, so this proceeds as ContinueGame does, with an 8 s splash
        // timeout.
        if (lackedPermission.size() == 0) {
            doExtractTask();
            if (AdManager.ShowSplashAd(this,m_adParent,m_callback)) {
                mHandler.sendEmptyMessageDelayed(1, 8000);
            }
            else {
                onShowAdDone();
            }
            if (debug)
                Toast.makeText(this,"ShowSplashAd",Toast.LENGTH_LONG).show();
        } else {
            String[] requestPermissions = new String[lackedPermission.size()];
            lackedPermission.toArray(requestPermissions);
            // Request code 0x400; the answer arrives in onRequestPermissionsResult.
            requestPermissions(requestPermissions, 0x400);
        }
    }

    /**
     * Returns false at the first denied entry; an empty array yields true.
     */
    private boolean hasAllPermissionsGranted(@NonNull int[] grantResults) {
        for (int grantResult : grantResults) {
            if (grantResult == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull
            String[] permissions, @NonNull
            int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The game goes ahead whatever the user granted, with a 5 s splash timeout.
        doExtractTask();
        if (AdManager.ShowSplashAd(this,m_adParent,m_callback)) {
            mHandler.sendEmptyMessageDelayed(1, 5*1000);
        }
        else {
            onShowAdDone();
        }
        if (debug)
            Toast.makeText(this,"ShowSplashAd",Toast.LENGTH_LONG).show();
    }

    private void DoStartGame() {
        if (debug)
            Toast.makeText(this,"DoStartGame",Toast.LENGTH_LONG).show();
        // onShowAdDone can run twice, for example when the timeout fires and the ad then fails, so
        // started keeps the game to one launch.
        if (!started) {
            Intent intent = new Intent(this, UnityPlayerActivity.class);
            startActivity(intent);
            // Finishing removes this activity from the back stack, so Back in the game does not
            // return to the splash screen.
            finish();
            started = true;
        }
    }

    private void onShowAdDone() {
        adshow_done = true;
        StartGame();
    }

    private void StartGame() {
        // Whichever of the ad step and extraction finishes last triggers the launch, 500 ms later.
        if (extract_done && adshow_done) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    DoStartGame();
                }
            },500);
        }
    }

    private void OnAdShow() {
        if (debug)
            Toast.makeText(this,"OnAdShow",Toast.LENGTH_LONG).show();
        // Cancels the pending timeout so a showing ad is not cut short; the step then ends on
        // dismissal.
        mHandler.removeCallbacksAndMessages(null);
        m_adshow = true;
    }

    @Override
    public void handleMsg(Message msg) {
        // Only the timeout message counts, and only if the ad never showed.
        if (msg.what == 1 && !m_adshow) {
            onShowAdDone();
            if (debug)
                Toast.makeText(this,"splash delay",Toast.LENGTH_LONG).show();
        }
    }

    private void doExtractTask() {
        if (extract_task == null && !extract_done) {
            extract_task = new ExtractTask();
            extract_task.execute(this);
        }
    }

    private void extractDone(boolean done) {
        // On failure the activity shows a storage-space message and closes instead of starting the
        // game.
        if (done) {
            extract_done = true;
            StartGame();
        }
        else {
            Toast.makeText(this,"存储空间不够",3).show();
            finish();
        }
    }

    /**
     * Runs extractObb off the main thread; onPostExecute hands the result to extractDone on the
     * main thread.
     */
    public class ExtractTask extends AsyncTask<Context, Void, Boolean> {
        @Override
        protected Boolean doInBackground(Context... contexts) {
            Log.i("AdInstanceImpl","ExtractTask begin");
            return extractObb(contexts[0]);
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            Log.i("AdInstanceImpl","ExtractTask onPostExecute");
            extractDone(aBoolean);
        }
    }

    /**
     * Copies the main.obb asset to external storage under
     * Android/obb/<package>/main.<versionCode>.<package>.obb, for example main.3.p.obb for
     * versionCode 3 and package p. Returns true if that file already exists, once an older file of
     * the same size has been renamed to it, or after a full copy. An error while copying removes
     * the partial file. If the asset cannot be opened at all, the outermost catch only logs and
     * the method still returns true.
     */
    private static boolean extractObb(Context activity) {
        int currentVer = 1;
        String packName = activity.getPackageName();
        // 获取apk中的obb，复制到sdcard
        boolean bret = true;
        try {
            final InputStream inputStream = activity.getAssets().open("main.obb");
            if (null == inputStream) {
                Log.i("lifashi", "open main.obb failed");
                return bret;
            }

            try {
                File obb_dir = activity.getObbDir();
                if (null != obb_dir) {
                    Log.i("lifashi", "obbdir dir not exists: "+obb_dir.getPath());
                }

                // The versionCode in the file name makes each app update look for a new target
                // file.
                currentVer = activity.getPackageManager().getPackageInfo(packName, 0).versionCode;

                File sdcardDir = Environment.getExternalStorageDirectory();
                StringBuilder obbDir = new StringBuilder();
                obbDir.append(sdcardDir.toString())
                        .append("/").append("Android")
                        .append("/").append("obb")
                        .append("/").append(packName);
                File obb_in_sdcard = new File(obbDir.toString());

                if (!obb_in_sdcard.exists()) {
                    Log.i("lifashi", "dir not exists: "+obbDir.toString());
                    obb_in_sdcard.mkdirs(); // 创建多级目录
                    obb_in_sdcard = new File(obbDir.toString());
                    if (!obb_in_sdcard.exists()) {
                        Log.i("lifashi", "dir create failed: "+obbDir.toString());
                    }
                }

                File obb_dst = null;
                StringBuilder obb_path = new StringBuilder();
                obb_path.append("main.").append(currentVer).append(".")
                        .append(packName).append(".").append("obb");
                boolean obb_exist = false;
                int obb_size = 0;
                try {
                    obb_dst = new File(obb_in_sdcard, obb_path.toString());
                    obb_exist = obb_dst.exists();
                    // An existing file for this version is taken as complete, and its size is not
                    // checked.
                    if (obb_exist) {
                        Log.i("lifashi", "obb_dst exists");
                        return true;
                    }
                } catch (Exception e) {
                    // 检查失败时按不存在处理
                    obb_exist = false;
                }

                FileOutputStream outputStream = null;
                try {
                    Log.i("lifashi", "obb_dst not exists: "+obb_dst.getPath());
                    // available() gives the size used to spot an earlier version's file in the
                    // same directory.
                    obb_size = inputStream.available();
                    File[] files = obb_in_sdcard.listFiles();
                    if (null != files && files.length > 0) {
                        Log.i("lifashi", "obb_dst not exists should rename");
                        boolean exists = false;
                        // The first file whose length matches obb_size is renamed to the target
                        // and the other entries are deleted, so a leftover main.2.p.obb of the
                        // same size becomes main.3.p.obb.
                        for (int i = 0; i < files.length; ++i) {
                            if (!exists && files[i].length() == obb_size) {
                                files[i].renameTo(obb_dst);
                                exists = true;
                                obb_exist = true;
                                Log.i("lifashi", "obb_dst rename done");
                            }

                            if (files[i].exists())
                                files[i].delete();
                        }

                        if (exists)
                            return obb_exist;
                    }

                    // 复制obb到sdcard
                    outputStream = new FileOutputStream(obb_dst);
                    Log.i("lifashi", "obb_dst: "+obb_dst);
                    // Copies in 4096-byte chunks until read reports end of stream.
                    byte[] buffer = new byte[4096];
                    int readLen = 0;
                    while (0 < (readLen = inputStream.read(buffer)))
                        outputStream.write(buffer, 0, readLen);
                } catch (Exception e) {
                    Log.i("lifashi", "obb_dst error: "+e.getMessage());
                    if (outputStream != null) {
                        try {
                            outputStream.close();
                        } catch (IOException ignored) {
                        }
                        // The partial file is removed because the exists check above would
                        // otherwise treat it as complete on the next run and skip the copy.
                        obb_dst.delete();
                    }
                    return obb_exist;
                }
                // close stream
                try {
                    outputStream.close();
                } catch (IOException e) {
                    // 关闭失败不影响结果
                } catch (Exception e) {
                    Log.i("lifashi", "obb_dst error: "+e.getMessage());
                }
            } catch (Exception e) {
                Log.i("lifashi", "obb_dst error: "+e.getMessage());
                bret = false;
            } finally {
                // The finally block closes the asset stream on every path out of the inner block,
                // including the early returns.
                inputStream.close();
            }
        } catch (Exception e) {
            Log.i("lifashi", "open main.obb failed");
        }
        return bret;
    }


}
