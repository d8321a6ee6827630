/*
 * Holds one group's fields, all supplied at once through the single constructor, with a setter per
 * field for later changes. There is no no-argument constructor, so each instance starts with
 * explicit values. Nothing is checked, so nulls and any int values pass through unchanged.
 */
package com.teltedor.brasavik.entity;

public class BBSGroup {

    private long id;
    private String word;
    private String name;
    private String describe;
    /**
     * state and open are plain ints with no constants or checks here, so their meaning is set by
     * whatever code reads them.
     */
    private int state;
    /**
     * Only stored; it is not recomputed from any topic list.
     */
    private int topicCount;
    private String coverUrl;
    private int open;

    public BBSGroup(long id, String word, String name, String describe,
                    int state, int topicCount, String coverUrl, int open) {
        super();
        this.id = id;
        this.word = word;
        this.name = name;
        this.describe = describe;
        this.state = state;
        this.topicCount = topicCount;
        this.coverUrl = coverUrl;
        this.open = open;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public String getDescribe() {
        return describe;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getOpen() {
        return open;
    }

    public int getState() {
        return state;
    }

    public int getTopicCount() {
        return topicCount;
    }

    public String getWord() {
        return word;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOpen(int open) {
        this.open = open;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setTopicCount(int topicCount) {
        this.topicCount = topicCount;
    }

    public void setWord(String word) {
        this.word = word;
    }

}
