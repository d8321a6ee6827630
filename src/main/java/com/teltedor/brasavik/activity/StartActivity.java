package com.teltedor.brasavik.activity;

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
import com.teltedor.brasavik.model.state.AppState;
import com.teltedor.brasavik.util.AppInitializer;
import com.teltedor.brasavik.util.FileUtil;
import com.teltedor.brasavik.util.LogUtils;
import com.teltedor.brasavik.util.PrefsHelper;

import java.io.File;

public class StartActivity extends BaseActivity {

    private Dialog logDialog;
    private PrefsHelper prefs = PrefsHelper.getInstance();

    @Override
    protected void initView() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_start);
    }

    @Override
    protected void bindListeners() {

    }

    @Override
    protected void releaseResources() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        prefs.beginRead(this);
        AppState.hasException = prefs.getBoolean("exception", false);
        AppState.cityId = prefs.getInt("c_city_id", 3511);
        AppState.cityName = prefs.getString("c_city_name", "上海");
        new InitTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    protected void restoreState(Bundle savedInstanceState) {

    }

    final void goToMain() {
        Intent intent = new Intent(StartActivity.this, MainActivity.class);
        startActivity(intent);
        finish();
    }

    private class InitTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            try {
                AppInitializer.init(StartActivity.this);
                Thread.sleep(1500L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            if (AppState.hasException) {
                showLogPrompt();
            } else {
                goToMain();
            }
        }
    }

    private void showLogPrompt() {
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
        AppState.hasException = false;
        saveConfig();
    }

    final void sendCrashReport() {
        File file = new File(FileUtil.getLogDir(this), "log.txt");
        if (file.exists() && file.isFile()) {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_EMAIL, new String[]{"crash-report@mail.example"});
            intent.putExtra(Intent.EXTRA_SUBJECT, "异常报告");
            intent.putExtra(Intent.EXTRA_TEXT, "感谢您的支持，我们将尽快改进产品.");
            intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
            startActivityForResult(Intent.createChooser(intent, "请选择"), 1);
        } else {
            goToMain();
        }
    }

    private void saveConfig() {
        prefs.beginEdit(this);
        prefs.putBoolean("exception", AppState.hasException);
        prefs.commit();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtils.log("StartActivity", "onActivityResult,code=" + requestCode);
        switch (requestCode) {
            case 1:
                goToMain();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        if (logDialog != null && logDialog.isShowing()) {
            logDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        com.baidu.mobstat.e.a(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        com.baidu.mobstat.e.b(this);
    }
}
