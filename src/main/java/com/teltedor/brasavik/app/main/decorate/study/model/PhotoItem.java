/*
 * Holds a photo row with up to three image URLs and a kind.
 */
package com.teltedor.brasavik.app.main.decorate.study.model;

public class PhotoItem extends StudyItem {
    private int kind;
    /**
     * Until setImages gets a non-null array, this stays as three null entries.
     */
    private String[] images = new String[3];

    public void setImages(String[] images) {
        if (images != null) {
            int length = images.length;
            // The copy is sized to at most three: five URLs give an array of three, and two give
            // an array of two. A null argument keeps the current array.
            this.images = new String[Math.min(length, 3)];
            for (int i = 0; i < length; i++) {
                if (i == 3) {
                    break;
                }
                /*
                 * 取前三张图片。
                 */
                this.images[i] = images[i];
            }
        }
    }

    public void setKind(int kind) {
        this.kind = kind;
    }

    public int getKind() {
        return kind;
    }

    public String[] getImages() {
        return images;
    }
}
