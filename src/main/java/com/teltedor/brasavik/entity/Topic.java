/*
 * Parcelable post record: ids, text fields, cover data, timestamps as strings, counters, flags and
 * the author as a User. The Parcel constructor and writeToParcel must list the fields in exactly
 * the same order and with the same types, because a Parcel carries no field names. The nested User
 * is written with writeParcelable and read back with readParcelable using User's class loader,
 * which finds User.CREATOR.
 */
package com.teltedor.brasavik.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 话题/帖子
 */
public class Topic implements Parcelable {

    private long id;
    /**
     * Has no setter, so outside code can set it only by unparcelling.
     */
    private int type;
    private long groupId;
    private String title;
    private String summary;
    private String content;
    private String coverUrl;
    /**
     * Kept apart from coverUrl; nothing here derives one from the other.
     */
    private boolean hasCover;
    /**
     * Both times are stored as given and never parsed here.
     */
    private String createTime;
    private String commentTime;
    private int visitCount;
    private int commentCount;
    /**
     * favoriteCount, recommend and commentAble have setters but no getters, yet all three are
     * still written to and read from the Parcel.
     */
    private int favoriteCount;
    private String location;
    private boolean top;
    private boolean recommend;
    private boolean commentAble;
    private User user;

    /**
     * Leaves numbers at 0, flags false and strings and user null.
     */
    public Topic() {
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public long getGroupId() {
        return groupId;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public boolean isHasCover() {
        return hasCover;
    }

    public void setHasCover(boolean hasCover) {
        this.hasCover = hasCover;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getCommentTime() {
        return commentTime;
    }

    public void setCommentTime(String commentTime) {
        this.commentTime = commentTime;
    }

    public int getVisitCount() {
        return visitCount;
    }

    public void setVisitCount(int visitCount) {
        this.visitCount = visitCount;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public void setFavoriteCount(int favoriteCount) {
        this.favoriteCount = favoriteCount;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public boolean isTop() {
        return top;
    }

    public void setTop(boolean top) {
        this.top = top;
    }

    public void setRecommend(boolean recommend) {
        this.recommend = recommend;
    }

    public void setCommentAble(boolean commentAble) {
        this.commentAble = commentAble;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    protected Topic(Parcel in) {
        id = in.readLong();
        type = in.readInt();
        groupId = in.readLong();
        title = in.readString();
        summary = in.readString();
        content = in.readString();
        coverUrl = in.readString();
        // Booleans travel as one byte, 1 or 0; any nonzero byte reads back as true.
        hasCover = in.readByte() != 0;
        createTime = in.readString();
        commentTime = in.readString();
        visitCount = in.readInt();
        commentCount = in.readInt();
        favoriteCount = in.readInt();
        location = in.readString();
        top = in.readByte() != 0;
        recommend = in.readByte() != 0;
        commentAble = in.readByte() != 0;
        // User's class loader is needed so the Parcel can find User.CREATOR; a null user written
        // by writeParcelable reads back as null.
        user = in.readParcelable(User.class.getClassLoader());
    }

    public static final Creator<Topic> CREATOR = new Creator<Topic>() {
        @Override
        public Topic createFromParcel(Parcel in) {
            return new Topic(in);
        }

        @Override
        public Topic[] newArray(int size) {
            // Used by Parcel when it reads arrays of Topic; the elements start out null.
            return new Topic[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 because no file descriptors are among the fields.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must mirror the Parcel constructor field for field: long, int, long, four strings, byte,
        // two strings, three ints, string, three bytes, then the parcelable user.
        dest.writeLong(id);
        dest.writeInt(type);
        dest.writeLong(groupId);
        dest.writeString(title);
        dest.writeString(summary);
        dest.writeString(content);
        dest.writeString(coverUrl);
        dest.writeByte((byte) (hasCover ? 1 : 0));
        dest.writeString(createTime);
        dest.writeString(commentTime);
        dest.writeInt(visitCount);
        dest.writeInt(commentCount);
        dest.writeInt(favoriteCount);
        dest.writeString(location);
        dest.writeByte((byte) (top ? 1 : 0));
        dest.writeByte((byte) (recommend ? 1 : 0));
        dest.writeByte((byte) (commentAble ? 1 : 0));
        // flags are passed through so User is written with the same flags.
        dest.writeParcelable(user, flags);
    }
}
