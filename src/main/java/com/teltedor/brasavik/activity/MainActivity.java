package com.teltedor.brasavik.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.teltedor.brasavik.R;
import com.teltedor.brasavik.fragment.FindDesignerFragment;
import com.teltedor.brasavik.fragment.HomeFragment;
import com.teltedor.brasavik.fragment.InfoFragment;
import com.teltedor.brasavik.fragment.PictureFragment;
import com.teltedor.brasavik.presenter.MainPresenter;

public class MainActivity extends BaseActivity {

    android.support.v4.b.q[] fragments = new android.support.v4.b.q[4];

    private View[] tabViews = new View[4];
    private android.support.v4.b.q currentFragment;

    MainPresenter mainPresenter;
    int currentIndex;
    private long lastBackPressTime;

    // 供标签点击监听切换页面
    static void switchFragment(MainActivity activity, android.support.v4.b.q fromFragment, android.support.v4.b.q toFragment) {
        activity.switchFragment(fromFragment, toFragment);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_main);

        tabViews[0] = findViewById(R.id.main_tab_home);
        tabViews[1] = findViewById(R.id.main_tab_picture);
        tabViews[2] = findViewById(R.id.main_tab_find_designer);
        tabViews[3] = findViewById(R.id.main_tab_info);
    }

    @Override
    protected void initListener() {
        for (View e : tabViews)
            e.setOnClickListener(tabClickListener);
    }

    @Override
    protected void initExtra() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        mainPresenter = new MainPresenter(this);
        fragments[0] = new HomeFragment();
        fragments[1] = new PictureFragment();
        fragments[2] = new FindDesignerFragment();
        fragments[3] = new InfoFragment();
        tabViews[0].setSelected(true);
        switchFragment(fragments[1], fragments[0]);
        currentIndex = 0;
    }

    @Override
    protected void afterInit(Bundle savedInstanceState) {

    }

    private View.OnClickListener tabClickListener = new MainTabClickListener(this);

    final void clearTabSelection() {
        for (View e : tabViews)
            e.setSelected(false);
    }

    private void switchFragment(android.support.v4.b.q fromFragment, android.support.v4.b.q toFragment) {
        if (fromFragment != null && toFragment != null && currentFragment != toFragment) {
            currentFragment = toFragment;
            android.support.v4.b.ai transaction = f().a();

            if (!toFragment.g())
                transaction.a(fromFragment).a(R.id.main_frame, toFragment).b(toFragment).b();
            else
                transaction.a(fromFragment).b(toFragment).b();
        }
    }

    public void backToHome() {
        if (currentIndex == 3) {
            clearTabSelection();
            switchFragment(fragments[currentIndex], fragments[0]);
            currentIndex = 0;
            tabViews[currentIndex].setSelected(true);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        com.baidu.mobstat.e.a(this);
        com.baidu.mobstat.e.a(this);
        if (!mainPresenter.isLoggedIn())
            backToHome();
    }

    @Override
    protected void onPause() {
        super.onPause();
        com.baidu.mobstat.e.b(this);
    }

    @Override
    public void onBackPressed() {
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastBackPressTime < 1000)
            sendBroadcast(new Intent("brasavik.app.finish"));
        else {
            lastBackPressTime = currentTime;
            toast("再按一次退出");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 123:
                if (resultCode == RESULT_OK) {
                    clearTabSelection();
                    tabViews[3].setSelected(true);
                    switchFragment(fragments[currentIndex], fragments[3]);
                    currentIndex = 3;
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
