/*
 * Holds one category's title, url, id and thumbnail url as plain mutable fields with getters and
 * setters; id has a setter but no getter here.
 */
package com.melnoren.latestvideostatus;

/**
 * One category entry from the category list feed.
 */
public class CategoryData {

    /**
     * Package-private, so code in the same package can read or write these fields without the
     * accessors.
     */
    String title;
    String url;
    String id;
    String thum;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getThum() {
        return thum;
    }

    public void setThum(String thum) {
        this.thum = thum;
    }
}
