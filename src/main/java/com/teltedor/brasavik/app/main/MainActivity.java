package com.teltedor.brasavik.app.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.teltedor.brasavik.R;
import com.teltedor.brasavik.app.BaseActivity;
import com.teltedor.brasavik.app.login.UserPrefs;
import com.teltedor.brasavik.app.main.experience.view.ExperienceTabFragment;
import com.teltedor.brasavik.app.main.finddesigner.FindDesignerFragment;
import com.teltedor.brasavik.app.main.home.HomeFragment;
import com.teltedor.brasavik.app.main.info.InfoFragment;
import com.teltedor.brasavik.app.main.picture.PhotoFragment;
import com.teltedor.brasavik.util.ApiRequests;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.baidu.mobstat.StatService;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends BaseActivity implements TabSelectListener {
    public static int systemVersion;
    public static boolean needsPollStart = true;

    Fragment[] fragments = new Fragment[5];

    private View[] tabViews = new View[5];
    private Fragment currentFragment;

    UserPrefs mainPresenter;
    int currentIndex;
    private long lastBackPressTime;

    // 供标签点击监听切换页面
    static void switchFragment(MainActivity activity, Fragment fromFragment, Fragment toFragment) {
        activity.switchFragment(fromFragment, toFragment);
    }

    @Override
    protected void setupHeader() {
        setContentView(R.layout.activity_main);

        tabViews[0] = findViewById(R.id.main_tab_home);
        tabViews[1] = findViewById(R.id.main_tab_picture);
        tabViews[2] = findViewById(R.id.main_tab_experience);
        tabViews[3] = findViewById(R.id.main_tab_find_designer);
        tabViews[4] = findViewById(R.id.main_tab_info);
    }

    @Override
    protected void setupListeners() {
        for (View e : tabViews)
            e.setOnClickListener(tabClickListener);
    }

    @Override
    protected void setupViews() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        mainPresenter = new UserPrefs();
        HomeFragment homeFragment = new HomeFragment();
        homeFragment.setMainCallback(this);
        fragments[0] = homeFragment;
        fragments[1] = new PhotoFragment();
        fragments[2] = new ExperienceTabFragment();
        fragments[3] = new FindDesignerFragment();
        fragments[4] = new InfoFragment();
        tabViews[0].setSelected(true);
        switchFragment(fragments[1], fragments[0]);
        currentIndex = 0;
    }

    @Override
    protected void saveState(Bundle outState) {

    }

    private View.OnClickListener tabClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            for (int i = 0; i < tabViews.length; i++) {
                if (tabViews[i] == v) selectTab(i);
            }
        }
    };

    @Override
    public void selectTab(int index) {
        clearTabSelection();
        tabViews[index].setSelected(true);
        switchFragment(fragments[currentIndex], fragments[index]);
        currentIndex = index;
    }

    final void clearTabSelection() {
        for (View e : tabViews)
            e.setSelected(false);
    }

    private void switchFragment(Fragment fromFragment, Fragment toFragment) {
        if (fromFragment != null && toFragment != null && currentFragment != toFragment) {
            currentFragment = toFragment;
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

            if (!toFragment.isAdded())
                transaction.hide(fromFragment).add(R.id.main_frame, toFragment).show(toFragment).commit();
            else
                transaction.hide(fromFragment).show(toFragment).commit();
        }
    }

    public void backToHome() {
        if (currentIndex == 4) {
            clearTabSelection();
            switchFragment(fragments[currentIndex], fragments[0]);
            currentIndex = 0;
            tabViews[currentIndex].setSelected(true);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatService.onResume(this);
        if (!mainPresenter.isLoggedIn())
            backToHome();
        else if (needsPollStart)
            pollFreshMessages();
    }

    // 未读消息数: 登录后及消息页读过消息后重新获取
    private void pollFreshMessages() {
        needsPollStart = false;
        Volley.newRequestQueue(this).add(ApiRequests.getFreshMessages(new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    systemVersion = new JSONObject(response).optInt("data", systemVersion);
                } catch (JSONException e) {
                    needsPollStart = true;
                }
                if (fragments[4].isAdded())
                    ((InfoFragment) fragments[4]).tryLazyLoad();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                needsPollStart = true;
            }
        }));
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPause(this);
    }

    @Override
    public void onBackPressed() {
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastBackPressTime < 1000)
            sendBroadcast(new Intent("brasavik.app.finish"));
        else {
            lastBackPressTime = currentTime;
            showToast("再按一次退出");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 123:
                if (resultCode == RESULT_OK) {
                    clearTabSelection();
                    tabViews[4].setSelected(true);
                    switchFragment(fragments[currentIndex], fragments[4]);
                    currentIndex = 4;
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
