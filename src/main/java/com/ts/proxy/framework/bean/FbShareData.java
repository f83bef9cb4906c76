/*
 * Carries the data for one share entry as strings: title, subhead, link, descriptions, images, a
 * time window, a shared flag and a gift code. Every field has a getter and setter that pass the
 * value straight through, with no checks. No field has a starting value, so an unset field reads
 * as null.
 */
package com.ts.proxy.framework.bean;

public class FbShareData {
    private static final String TAG = "FbShareData";

    private static final long serialVersionUID = 1L;
    private String share_title;
    private String share_subhead;
    private String email_title;
    private String share_link;
    private String share_describe;
    /**
     * From here on the fields are public, so callers can bypass the accessors; both routes change
     * the same field.
     */
    public String email_describe;
    public String event_describe;
    public String background_img;
    /**
     * Start and end times stay unparsed strings, and nothing checks their format or that the start
     * comes before the end.
     */
    public String share_start_time;
    public String share_end_time;
    public String share_img;
    /**
     * The shared state is kept as text rather than a boolean, so callers decide how to compare it.
     */
    public String has_share;
    /**
     * Stored and returned unchanged; the setter accepts null and an empty string alike.
     */
    public String gift_code;

    public String getShare_title() {
        return share_title;
    }

    public void setShare_title(String share_title) {
        this.share_title = share_title;
    }

    public String getShare_subhead() {
        return share_subhead;
    }

    public void setShare_subhead(String share_subhead) {
        this.share_subhead = share_subhead;
    }

    public String getEmail_title() {
        return email_title;
    }

    public void setEmail_title(String email_title) {
        this.email_title = email_title;
    }

    public String getShare_link() {
        return share_link;
    }

    public void setShare_link(String share_link) {
        this.share_link = share_link;
    }

    public String getShare_describe() {
        return share_describe;
    }

    public void setShare_describe(String share_describe) {
        this.share_describe = share_describe;
    }

    public String getEmail_describe() {
        return email_describe;
    }

    public void setEmail_describe(String email_describe) {
        this.email_describe = email_describe;
    }

    public String getEvent_describe() {
        return event_describe;
    }

    public void setEvent_describe(String event_describe) {
        this.event_describe = event_describe;
    }

    public String getBackground_img() {
        return background_img;
    }

    public void setBackground_img(String background_img) {
        this.background_img = background_img;
    }

    public String getShare_start_time() {
        return share_start_time;
    }

    public void setShare_start_time(String share_start_time) {
        this.share_start_time = share_start_time;
    }

    public String getShare_end_time() {
        return share_end_time;
    }

    public void setShare_end_time(String share_end_time) {
        this.share_end_time = share_end_time;
    }

    public String getShare_img() {
        return share_img;
    }

    public void setShare_img(String share_img) {
        this.share_img = share_img;
    }

    public String getHas_share() {
        return has_share;
    }

    public void setHas_share(String has_share) {
        this.has_share = has_share;
    }

    public String getGift_code() {
        return gift_code;
    }

    public void setGift_code(String gift_code) {
        this.gift_code = gift_code;
    }
}
