/*
 * Tests of the design-case detail screen. Liking, favouriting and commenting each raise their
 * count by one. A comment is refused when empty or when the user is not logged in. The first test
 * reopens the same case by id, which shows that both the marks and the counts come back from the
 * server. Several of the screen's ids repeat inside its item layouts, so counts and icons are read
 * by reflection from the activity's fields rather than found by id. Comments are entered through
 * the screen's dialog and sent with the keyboard's send action.
 */
package com.teltedor.brasavik.designer.view;

import android.view.View;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.teltedor.brasavik.R;
import com.teltedor.brasavik.app.login.LoginActivity;
import com.teltedor.brasavik.app.login.LoginSteps;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import phone.Phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** D3: a design case: like, favourite, comment (not empty, logged in), all comments. */
@RunWith(RobolectricTestRunner.class)
public class DesignCaseDetailTest {

    /** A view the case screen keeps in a field (its item layouts repeat some of the screen's ids). */
    private static View field(Phone phone, String name) {
        // The name must match a field of the activity on top. Renaming that field breaks these
        // tests at run time, not at compile time.
        return ReflectionHelpers.getField(phone.top(), name);
    }

    private static String text(Phone phone, String name) {
        return ((TextView) field(phone, name)).getText().toString();
    }

    private static void openCase(Phone phone, int caseId) {
        Bundle b = new Bundle();
        b.putInt("id", caseId);
        phone.start(DesignCaseDetailActivity.class, b);
        // Waits until the like count view exists, then settles so the counts loaded from the
        // server are filled in.
        phone.waitFor("tv_like_num");
        phone.settle(1000);
    }

    /** Types a comment into the case's comment dialog and sends it with the keyboard's send key. */
    private static void comment(Phone phone, String content) {
        field(phone, "messageIcon").performClick();
        phone.settle(300);
        // The comment box lives in a dialog rather than in the activity, so the latest dialog is
        // searched for it.
        TextView edit = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.et_content);
        edit.setText(content);
        // Sends through the editor's send action, which is how the dialog submits.
        edit.onEditorAction(EditorInfo.IME_ACTION_SEND);
        phone.settle(1500);
    }

    @Test
    public void likeFavouriteCommentAndReadAllComments() {
        Phone phone = new Phone();
        LoginSteps.logIn(phone);
        phone.start(DesignCaseActivity.class, null); // the design-case list (the pictures tab's second page)
        phone.waitFor("世纪花园");
        // Row 0 is case 1, the case that openCase(phone, 1) reopens further down.
        phone.row("gp_recycle_view", 0);
        phone.waitFor("tv_like_num");
        phone.settle(1000);
        assertEquals("世纪花园", text(phone, "addressText"));
        assertEquals("88", text(phone, "likeCountText"));
        assertEquals("126", text(phone, "favoriteCountText"));
        assertEquals("2", text(phone, "commentCountText"));

        // Each tap adds one on the screen: likes 88 → 89, favourites 126 → 127. The comment below
        // takes the count from 2 to 3.
        phone.tap("喜欢");
        assertEquals("89", text(phone, "likeCountText"));
        assertTrue(field(phone, "likeIcon").isSelected());
        phone.tap("收藏");
        assertEquals("127", text(phone, "favoriteCountText"));

        comment(phone, "收纳做得真好");
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
        assertEquals("3", text(phone, "commentCountText"));

        phone.tap("查看更多评论");
        assertEquals(DesignCaseCommentsActivity.class, phone.top().getClass());
        // The two existing comments plus the new one.
        assertEquals(3, ((RecyclerView) phone.find("gp_recycle_view")).getAdapter().getItemCount());
        phone.find("收纳做得真好");

        // the marks stay with the user: a second visit shows them and the new counts
        phone.back();
        // The two backs leave the comments list and the case screen. The case is then reopened by
        // id, so the marks and the count of 89 must come from the server, not from the old screen.
        phone.back();
        openCase(phone, 1);
        assertTrue(field(phone, "likeIcon").isSelected());
        assertTrue(field(phone, "favoriteIcon").isSelected());
        assertTrue(field(phone, "messageIcon").isSelected());
        assertEquals("89", text(phone, "likeCountText"));
    }

    @Test
    public void emptyCommentIsRefusedAndCommentingNeedsLogin() {
        Phone phone = new Phone();
        Phone.startServer();
        // Case 2 is opened without logging in. The empty text is refused with its own message
        // before any login check.
        openCase(phone, 2);
        comment(phone, "");
        assertEquals("评论内容不可以为空", ShadowToast.getTextOfLatestToast());
        phone.back(); // closes the comment dialog

        comment(phone, "好看");
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class, phone.top().getClass());
        phone.back();
        // The count stays at 1, so the refused comment was not stored.
        assertEquals("1", text(phone, "commentCountText"));
    }
}
