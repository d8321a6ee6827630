/*
 * Hosts the user's own topics under two tabs, posted topics and replied topics, swapping a fresh
 * fragment into one container when the tab changes. initViews looks up the views and, when the
 * status bar is translucent, moves the content below it; initData then wires the clicks, selects
 * the posted tab and loads its fragment. The selected state of the two tab views is the only
 * record of which tab is active, and the click handler reads it to skip taps on the tab already
 * shown.
 */
package com.teltedor.brasavik.app.main.info.topic;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teltedor.brasavik.R;
import com.brasavik.common.framework.BaseActivity;
import com.brasavik.common.framework.BaseApplication;
import com.brasavik.common.utils.StatusBarUtils;
import com.brasavik.common.utils.WindowUtils;
import com.umeng.analytics.MobclickAgent;

public class MyTopicActivity extends BaseActivity {
    private ImageView backImage;
    private TextView publicTab;
    private TextView replyTab;

    private TextView publishLine;
    private TextView replyLine;

    private FrameLayout container;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mytopic;
    }

    /**
     * The other underline is made INVISIBLE rather than GONE so it keeps its space and the tab row
     * does not shift.
     */
    private void showPublicTab() {
        publicTab.setSelected(true);
        publishLine.setVisibility(View.VISIBLE);
        replyTab.setSelected(false);
        replyLine.setVisibility(View.INVISIBLE);
    }

    private void showReplyTab() {
        publicTab.setSelected(false);
        publishLine.setVisibility(View.INVISIBLE);
        replyTab.setSelected(true);
        replyLine.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initViews() {
        backImage = (ImageView) findViewById(R.id.topic_back_img);
        publicTab = (TextView) findViewById(R.id.public_topic);
        replyTab = (TextView) findViewById(R.id.replay_topic);
        publishLine = (TextView) findViewById(R.id.publish_line);
        replyLine = (TextView) findViewById(R.id.replay_line);
        container = (FrameLayout) findViewById(R.id.my_topic_framlayout);
        // With a translucent status bar the title would sit under it, so after the first layout
        // the title gets top padding equal to the status bar height and the container is pushed
        // down by status bar plus title height, e.g. 24px plus 56px gives an 80px top margin.
        if (BaseApplication.statusBarTranslucent) {
            final ViewGroup holder = (ViewGroup) findViewById(R.id.gp_title);
            holder.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // Removed at once so the adjustment runs a single time: holder.getHeight is
                    // read before the padding is added, which is why the status bar height is
                    // added separately, and a second run would count it twice.
                    holder.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) container.getLayoutParams();
                    if (params != null) {
                        params.topMargin = WindowUtils.getStatusBarHeight(MyTopicActivity.this) + holder.getHeight();
                    }
                    container.setLayoutParams(params);
                    holder.setPadding(0, WindowUtils.getStatusBarHeight(MyTopicActivity.this), 0, 0);
                }
            });

        }
        StatusBarUtils.setColor(this, R.color.color_custom_primary_dark);
    }

    @Override
    protected void initData() {
        backImage.setOnClickListener(clickListener);
        publicTab.setOnClickListener(clickListener);
        replyTab.setOnClickListener(clickListener);
        showPublicTab();
        // Loads the posted-topics fragment directly, since showPublicTab only changes the tab
        // visuals.
        getSupportFragmentManager().beginTransaction().replace(R.id.my_topic_framlayout, new PublicTopicFragment()).commit();
    }

    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.topic_back_img:
                    finish();
                    break;
                case R.id.public_topic:
                    // Taps on the tab already selected do nothing, so the fragment is not rebuilt
                    // and the analytics event is not sent twice.
                    if (!publicTab.isSelected()) {
                        showPublicTab();
                        // Each switch puts a new fragment instance in the container, so the list
                        // starts over instead of being restored.
                        getSupportFragmentManager().beginTransaction().replace(R.id.my_topic_framlayout, new PublicTopicFragment()).commit();
                        MobclickAgent.onEvent(MyTopicActivity.this, "my_public_topic");
                    }
                    break;
                case R.id.replay_topic:
                    if (!replyTab.isSelected()) {
                        showReplyTab();
                        getSupportFragmentManager().beginTransaction().replace(R.id.my_topic_framlayout, new ReplyTopicFragment()).commit();
                        MobclickAgent.onEvent(MyTopicActivity.this, "my_replay_topic");
                    }
                    break;
            }
        }
    };
}
