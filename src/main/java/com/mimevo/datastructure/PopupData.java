/*
 * Plain public-field holder for popup content; getTitle just returns title.
 */
package com.mimevo.datastructure;

public class PopupData {

    public int popupType;
    public String message;
    public String imageUrl;
    public String buttonText;

    public String getTitle() {
        return title;
    }

    public String title;



}
