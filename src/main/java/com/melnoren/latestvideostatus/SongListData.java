/*
 * One video entry from a category feed: title, link and optional thumbnail, filled by SongCatList.
 */
package com.melnoren.latestvideostatus;

public class SongListData {

    String stitle;
    String surl;
    /**
     * Null when the feed entry has no thumbnail.
     */
    String thum;

    public String getStitle() {
        return stitle;
    }

    public void setStitle(String stitle) {
        this.stitle = stitle;
    }

    public String getThum() {
        return thum;
    }

    public void setThum(String thum) {
        this.thum = thum;
    }

    public String getSurl() {
        return surl;
    }

    public void setSurl(String surl) {
        this.surl = surl;
    }
}
