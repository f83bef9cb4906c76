/*
 * Holds one like-task record as plain strings, read and written through getter/setter pairs that
 * store and return the value unchanged, with no checks or conversion. No field has a starting
 * value, so each getter returns null until its setter runs.
 */
package com.ts.proxy.framework.bean;

public class FbLikeListData {
    private static final String TAG = "FbLikeListData";

    private static final long serialVersionUID = 1L;
    private String like_target;
    private String like_content;
    private String like_point;
    private String gift_id;
    private String email_title;
    /**
     * email_content and is_complete are public, so code can also set them directly and skip the
     * setters; both routes change the same field.
     */
    public String email_content;
    public String is_complete;

    public String getLike_target() {
        return like_target;
    }

    public void setLike_target(String like_target) {
        this.like_target = like_target;
    }

    public String getLike_content() {
        return like_content;
    }

    public void setLike_content(String like_content) {
        this.like_content = like_content;
    }

    public String getLike_point() {
        return like_point;
    }

    public void setLike_point(String like_point) {
        this.like_point = like_point;
    }

    public String getGift_id() {
        return gift_id;
    }

    public void setGift_id(String gift_id) {
        this.gift_id = gift_id;
    }

    public String getEmail_title() {
        return email_title;
    }

    public void setEmail_title(String email_title) {
        this.email_title = email_title;
    }

    public String getEmail_content() {
        return email_content;
    }

    public void setEmail_content(String email_content) {
        this.email_content = email_content;
    }

    /**
     * Returns the flag as text rather than a boolean, so callers must compare or parse the string
     * themselves.
     */
    public String getIs_complete() {
        return is_complete;
    }

    public void setIs_complete(String is_complete) {
        this.is_complete = is_complete;
    }
}
