/*
 * Full-screen splash that loads saved settings into global fields, then runs the app initializer
 * plus a fixed 1.5 second pause on a background thread. If the saved "exception" flag was set, it
 * first asks whether to send the log file by email; cancelling, declining, a missing log file, or
 * returning from the share chooser all lead to goToMain. goToMain opens the lead screen on first
 * run and the main screen otherwise, then closes the splash. The flag is cleared and saved as soon
 * as the prompt is shown, so each set flag triggers at most one prompt.
 */
package com.teltedor.brasavik.app.start;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.teltedor.brasavik.R;
import com.teltedor.brasavik.app.BaseActivity;
import com.teltedor.brasavik.app.main.MainActivity;
import com.teltedor.brasavik.entity.Constant;
import com.teltedor.brasavik.util.AppInitializer;
import com.teltedor.brasavik.util.PreferenceHelper;
import com.brasavik.common.utils.FileCacheUtil;
import com.brasavik.common.utils.LogUtil;
import com.baidu.mobstat.StatService;

import java.io.File;

public class StartActivity extends BaseActivity {

    private Dialog logDialog;
    /**
     * Must be initialised with a context in initData before any read or write.
     */
    private PreferenceHelper prefs = PreferenceHelper.getInstance();
    private boolean hasException;

    @Override
    protected void setupHeader() {
        // The title feature has to be requested before setContentView, or the window call fails.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_start);
    }

    @Override
    protected void setupViews() {

    }

    @Override
    protected void setupListeners() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        prefs.init(this);
        hasException = prefs.getBoolean("exception", false);
        // These globals are filled before InitTask starts, so goToMain and later screens see saved
        // values or the defaults given here.
        Constant.GlobalData.IS_FIRST = prefs.getBoolean("is_first", true);
        Constant.GlobalData.CITY_ID = prefs.getInt("c_city_id", 3511);
        Constant.GlobalData.CITY_NAME = prefs.getString("c_city_name", "上海");
        // The thread pool executor lets this task run alongside other AsyncTasks instead of
        // queueing behind them on the serial executor.
        new InitTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    protected void saveState(Bundle outState) {

    }

    final void goToMain() {
        Intent intent = new Intent(StartActivity.this, Constant.GlobalData.IS_FIRST ? LeadOneActivity.class : MainActivity.class);
        // Forwards the launch intent's "push" extra unchanged, null included.
        intent.putExtra("push", getIntent().getStringExtra("push"));
        startActivity(intent);
        finish();
    }

    private class InitTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            try {
                AppInitializer.init(StartActivity.this);
                // The pause keeps the splash visible for at least 1.5 seconds beyond the
                // initializer's own run time.
                Thread.sleep(1500L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // Runs on the main thread, so showing a dialog or starting an activity is allowed
            // here.
            super.onPostExecute(aVoid);
            if (hasException) {
                showLogPrompt();
            } else {
                goToMain();
            }
        }
    }

    private void showLogPrompt() {
        // Built once and reused; every exit path of the dialog ends in goToMain or the share
        // chooser.
        if (logDialog == null) {
            logDialog = new AlertDialog.Builder(this)
                    .setOnCancelListener(new OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            goToMain();
                        }
                    })
                    .setTitle("提示:")
                    .setMessage("检测到上一次操作异常，给您带来不便敬请谅解，是否发送日志来改进我们的产品？")
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            goToMain();
                        }
                    })
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            sendCrashReport();
                        }
                    })
                    .create();
        }
        if (logDialog != null && !logDialog.isShowing()) {
            logDialog.show();
        }
        // Cleared before the user answers, so the prompt does not return on the next start even if
        // the app is killed now.
        hasException = false;
        saveConfig();
    }

    final void sendCrashReport() {
        File file = new File(FileCacheUtil.getCacheDir(this, "log"), "log.txt");
        // Without a log file there is nothing to send, so startup continues straight to the main
        // flow.
        if (file.exists() && file.isFile()) {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_EMAIL, new String[]{"crash-report@mail.example"});
            intent.putExtra(Intent.EXTRA_SUBJECT, "异常报告");
            intent.putExtra(Intent.EXTRA_TEXT, "感谢您的支持，我们将尽快改进产品.");
            intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
            // Request code 1 is matched in onActivityResult, which continues startup whether or
            // not anything was sent.
            startActivityForResult(Intent.createChooser(intent, "请选择"), 1);
        } else {
            goToMain();
        }
    }

    private void saveConfig() {
        prefs.beginEdit(this);
        prefs.putBoolean("exception", hasException);
        prefs.commit();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtil.log("StartActivity onActivityResult,code=" + requestCode);
        // The result code is ignored, so a cancelled chooser also proceeds to goToMain.
        switch (requestCode) {
            case 1:
                goToMain();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Dismissing here stops a showing dialog from outliving its window when the activity is
        // destroyed.
        if (logDialog != null && logDialog.isShowing()) {
            logDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatService.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPause(this);
    }
}
