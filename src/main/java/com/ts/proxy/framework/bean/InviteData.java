/*
 * Holds one invite entry with its texts, codes, counts, time window and email content, as simple
 * fields behind pass-through getters and setters. The display fields from img_thumb to
 * newcomerPackage start as empty strings, while the code, count, gift and email fields start as
 * null, so callers must expect both. has_get is the only numeric field. Setters store what they
 * are given, including null, with no checks.
 */
package com.ts.proxy.framework.bean;

public class InviteData {

    private static final String TAG = "InviteData";

    private static final long serialVersionUID = 1L;
    /**
     * A primitive int, so it reads 0 until it is set and can never be null.
     */
    private int has_get;
    /**
     * Starts as an empty string, so the getter returns "" rather than null on a fresh object; a
     * setter call with null still replaces it.
     */
    private String img_thumb = "";

    private String invite_title = "";

    private String invite_description = "";

    private String gift_desc_one = "";

    private String gift_desc_two = "";

    /**
     * The invite limit is text, so any numeric comparison needs parsing by the caller.
     */
    private String max_invite = "";

    private String start_time = "";

    private String end_time = "";

    private String newcomerPackage = "";

    /**
     * These fields have no starting value and stay null until their setters run.
     */
    private String newcomer_code;
    private String invitation_code;
    /**
     * The total and current invite counts are separate strings, and nothing enforces that one
     * stays within the other.
     */
    private String invite_countAll;
    private String invite_count;
    private String gift_content;
    private String email_title;
    /**
     * Public, so it can also be written directly without setEmail_describe.
     */
    public String email_describe;
    private String gift_id;

    public int getHas_get() {
        return has_get;
    }

    public void setHas_get(int has_get) {
        this.has_get = has_get;
    }

    public String getNewcomer_code() {
        return newcomer_code;
    }

    public void setNewcomer_code(String newcomer_code) {
        this.newcomer_code = newcomer_code;
    }

    public String getInvitation_code() {
        return invitation_code;
    }

    public void setInvitation_code(String invitation_code) {
        this.invitation_code = invitation_code;
    }

    public String getInvite_countAll() {
        return invite_countAll;
    }

    public void setInvite_countAll(String invite_countAll) {
        this.invite_countAll = invite_countAll;
    }

    public String getInvite_count() {
        return invite_count;
    }

    public void setInvite_count(String invite_count) {
        this.invite_count = invite_count;
    }

    public String getGift_content() {
        return gift_content;
    }

    public void setGift_content(String gift_content) {
        this.gift_content = gift_content;
    }

    public String getEmail_title() {
        return email_title;
    }

    public void setEmail_title(String email_title) {
        this.email_title = email_title;
    }

    public String getEmail_describe() {
        return email_describe;
    }

    public void setEmail_describe(String email_describe) {
        this.email_describe = email_describe;
    }

    public String getGift_id() {
        return gift_id;
    }

    public void setGift_id(String gift_id) {
        this.gift_id = gift_id;
    }

    public String getImg_thumb() {
        return img_thumb;
    }

    public void setImg_thumb(String img_thumb) {
        this.img_thumb = img_thumb;
    }

    public String getInvite_title() {
        return invite_title;
    }

    public void setInvite_title(String invite_title) {
        this.invite_title = invite_title;
    }

    public String getInvite_description() {
        return invite_description;
    }

    public void setInvite_description(String invite_description) {
        this.invite_description = invite_description;
    }

    public String getGift_desc_one() {
        return gift_desc_one;
    }

    public void setGift_desc_one(String gift_desc_one) {
        this.gift_desc_one = gift_desc_one;
    }

    public String getGift_desc_two() {
        return gift_desc_two;
    }

    public void setGift_desc_two(String gift_desc_two) {
        this.gift_desc_two = gift_desc_two;
    }

    public String getMax_invite() {
        return max_invite;
    }

    public void setMax_invite(String max_invite) {
        this.max_invite = max_invite;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public String getNewcomerPackage() {
        return newcomerPackage;
    }

    public void setNewcomerPackage(String newcomerPackage) {
        this.newcomerPackage = newcomerPackage;
    }
}
