/*
 * Holds one comment: its author, text, status, score and reply details. It can also turn itself
 * into a small JSON string. Only id, content and score go into that JSON; every other field is
 * reached through accessors alone.
 */
package com.teltedor.brasavik.designer.data.model;

import org.json.JSONException;
import org.json.JSONObject;

public class CommentModel {

    private int replyCount;

    private String userName;

    private String userHeadImage;

    private String content;

    private String createTime;

    /**
     * Public field with no getter or setter, so callers read and write it directly; toJson leaves
     * it out.
     */
    public boolean anonymous;

    private int status;

    private String reply;

    private int score;

    private int id;

    public String getUserName() {
        return userName;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserHeadImage() {
        return userHeadImage;
    }

    public void setReplyCount(int replyCount) {
        this.replyCount = replyCount;
    }

    public void setUserHeadImage(String userHeadImage) {
        this.userHeadImage = userHeadImage;
    }

    public String getContent() {
        return content;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public int getStatus() {
        return status;
    }

    public void setReply(String reply) {
        this.reply = reply;
    }

    public String getReply() {
        return reply;
    }

    public int getScore() {
        return score;
    }

    /**
     * Builds a JSON object with the keys id, content and score. For example, id 7, content "ok"
     * and score 5 give {"id":7,"content":"ok","score":5}, though JSONObject does not fix the key
     * order. A null content makes put drop that key, so the output then carries only id and score.
     */
    public String toJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("id", id);
            jsonObject.put("content", content);
            jsonObject.put("score", score);
            return jsonObject.toString();
        } catch (JSONException e) {
            // A JSONException from put is printed here and not rethrown, so the method falls
            // through and returns an empty string instead of JSON.
            e.printStackTrace();
        }
        return "";
    }

}
