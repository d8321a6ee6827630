/*
 * Robolectric tests of the account screens. Each test starts from a reset server and logs in
 * through LoginSteps as the user whose row serverUser returns. Edits are made by tapping profile
 * rows and dialog choices, then checked in the server's user row and in the hint text of the
 * profile row. The binding test feeds a QQ sign-in result in two ways, by broadcast and through
 * the SDK listener, and expects only the listener to bind.
 */
package com.teltedor.brasavik.app.main.info.account;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.teltedor.brasavik.R;
import com.teltedor.brasavik.app.login.LoginSteps;
import com.teltedor.brasavik.app.main.info.account.bind.AccountBindActivity;
import com.teltedor.brasavik.share.QqShare;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.util.Map;

import phone.Album;
import phone.Phone;
import server.Server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A7 profile edits, A8 stage and liked styles, A9 account binding; as user 3 of stubs/server/data/users.json. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    private Phone phone;

    @Before
    public void logIn() {
        Server.reset();
        phone = new Phone();
        LoginSteps.logIn(phone, "13800138003", "home2024");
    }

    private Map<String, Object> serverUser() {
        return Server.user(3);
    }

    /** the hint (value) of the profile row labelled label */
    private String rowValue(String label) {
        // The label's parent is the whole profile row, so the hint found from there belongs to the
        // same row.
        View row = (View) phone.find(label).getParent();
        return ((TextView) row.findViewById(R.id.buttoninfo_item_hint_tv)).getText().toString();
    }

    @Test
    public void nicknameMustNotBeBlankAndEditsReachServerAndProfile() {
        phone.start(AccountActivity.class, null);
        assertEquals("装修新手", rowValue("昵称"));

        phone.tap("昵称");
        // Text made only of spaces counts as blank: the screen shows the error and the server
        // keeps the old nickname.
        phone.type("nick_name_et", "   ");
        phone.tap("nick_name_confirm_tv");
        assertTrue(phone.screen().contains("昵称不能为空"));
        assertEquals("装修新手", Server.str(serverUser(), "nick_name"));

        phone.tap("昵称");
        phone.type("nick_name_et", "阳台种花");
        phone.tap("nick_name_confirm_tv");
        // settle waits for the update request to return before the server row and the profile row
        // are read.
        phone.settle(1500);
        assertEquals("阳台种花", Server.str(serverUser(), "nick_name"));
        assertEquals("阳台种花", rowValue("昵称"));

        phone.tap("性别");
        phone.tap("女");
        phone.settle(1500);
        assertEquals("F", Server.str(serverUser(), "sex"));
        assertEquals("女", rowValue("性别"));

        phone.tap("城市");
        phone.tap("成都");
        phone.settle(1500);
        // The server stores the chosen city as an id, 2521 for 成都.
        assertEquals(2521L, Server.lng(serverUser(), "city_id"));
        assertEquals("成都", rowValue("城市"));
    }

    @Test
    public void avatarFromAlbumIsCroppedAndUploaded() throws IOException {
        Album.addPhoto();
        phone.start(AccountActivity.class, null);
        phone.tap("头像");
        phone.tap("从相册选择"); // the phone's gallery answers with the album's picture, its crop tool crops it
        phone.settle(3000);
        // The uploaded avatar's URL carries the user id 3 in its path.
        assertTrue(Server.str(serverUser(), "avatar_url").contains("avatar/3_"));
    }

    @Test
    public void stageIsOneChoiceAndStylesSeveral() {
        phone.start(AccountActivity.class, null);
        phone.tap("装修阶段");
        // Tapping 设计 and then 水电 leaves only 水电, since the stage takes a single choice.
        phone.tap("设计");
        phone.tap("水电");
        phone.tap("like_stage_save_tv");
        assertEquals("水电", rowValue("装修阶段"));

        phone.tap("喜欢的风格");
        phone.tap("北欧");
        phone.tap("日式");
        phone.tap("like_style_save_tv");
        // The two styles are shown joined by 、 as 日式、北欧, which is the reverse of the order they
        // were tapped.
        assertEquals("日式、北欧", rowValue("喜欢的风格"));
    }

    @Test
    public void qqSignInIsUnavailableAndABoundAccountUnbindsOnTheServer() throws JSONException {
        phone.start(AccountBindActivity.class, null);
        // The first tap on the QQ row shows 授权失败 and binds nothing.
        phone.tap("QQ");
        assertTrue(phone.screen().contains("授权失败"));

        // another app's broadcast with the sign-in action binds nothing
        phone.top().sendBroadcast(new Intent("brasavik.qq.login")
                .putExtra("msg", "授权成功").putExtra("token", "qq-token").putExtra("openId", "qq-open-3"));
        phone.settle(1500);
        // An empty open_5 after the broadcast shows that the broadcast was ignored.
        assertEquals("", Server.str(serverUser(), "open_5"));

        // what the QQ SDK answers after a granted sign-in
        QqShare.loginListener.onComplete(new JSONObject().put("access_token", "qq-token").put("openid", "qq-open-3"));
        phone.settle(1500);
        // The listener's answer does bind: the open id reaches the server, and the row then reads
        // 已绑定.
        assertEquals("qq-open-3", Server.str(serverUser(), "open_5"));
        assertEquals("已绑定", rowValue("QQ"));

        // Tapping a bound row asks for confirmation; 确定 unbinds and empties both the server field
        // and the row hint.
        phone.tap("QQ");
        phone.tap("确定");
        phone.settle(1500);
        assertEquals("", Server.str(serverUser(), "open_5"));
        assertEquals("", rowValue("QQ"));
    }
}
