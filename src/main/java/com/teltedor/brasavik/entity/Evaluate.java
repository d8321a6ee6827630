/*
 * Carries one evaluation as four independent values: a flag, a score, an impression code and text,
 * with no validation of ranges or content.
 */
package com.teltedor.brasavik.entity;

public class Evaluate {

    /**
     * 是否已经评价
     */
    private boolean isEvaluate;
    /**
     * 评分
     */
    private int score;
    /**
     * 印象
     */
    private int impression;
    /**
     * 评价内容
     */
    private String content;

    public boolean isEvaluate() {
        return isEvaluate;
    }

    /**
     * The accessor pair follows the boolean getter convention, which makes the bean property name
     * evaluate rather than isEvaluate.
     */
    public void setEvaluate(boolean evaluate) {
        isEvaluate = evaluate;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public int getImpression() {
        return impression;
    }

    public void setImpression(int impression) {
        this.impression = impression;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
