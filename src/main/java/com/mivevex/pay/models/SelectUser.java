package com.mivevex.pay.models;

/**
 * One entry of the contact picker: a name, a phone number (or payment address) and an optional
 * photo uri.
 */
public class SelectUser {

    /**
     * Name and phone read as empty, not null, until set. The setters store whatever they get, null
     * included.
     */
    private String name = "";
    private String phone = "";
    /**
     * Stays null until setThumb gives a photo uri.
     */
    private String thumb;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    /**
     * The contact's photo uri, or null when it has none.
     */
    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }
}
