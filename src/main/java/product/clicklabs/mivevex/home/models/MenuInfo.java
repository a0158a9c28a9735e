/*
 * Gson model of one menu entry: a display name, icon strings, a tag, a priority and flags, plus a
 * client-side visible flag. Entries are identified by their tag, which equals compares without
 * regard to case.
 */
package product.clicklabs.mivevex.home.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MenuInfo {

    @SerializedName("name")
    @Expose
    private String name;

    @SerializedName("icon")
    @Expose
    private String icon;

    @SerializedName("icon_normal")
    @Expose
    private String iconNormal;

    @SerializedName("icon_highlighted")
    @Expose
    private String iconHighlighted;

    @SerializedName("tag")
    @Expose
    private String tag;

    @SerializedName("priority")
    @Expose
    private Integer priority;

    @SerializedName("is_new")
    @Expose
    private int isNew;

    @SerializedName("show_in_account")
    private int showInAccount;

    /**
     * Both constructors set this to true; an instance made any other way stays false until
     * setVisible is called.
     */
    private boolean visible;


    /**
     * Only the value 1 counts as shown; 0 or any other number gives false.
     */
    public boolean isShownInAccount() {
        return showInAccount == 1;
    }

    public void setShowInAccount(int showInAccount) {
        this.showInAccount = showInAccount;
    }

    public MenuInfo(String tag) {
        this.visible = true;
        this.tag = tag;
    }

    public MenuInfo(String name, String tag) {
        this.visible = true;
        this.name = name;
        this.tag = tag;
    }

    public String getIcon() {
        return icon;
    }

    public String getIconHighlighted() {
        return iconHighlighted;
    }

    public String getIconNormal() {
        return iconNormal;
    }

    public int getIsNew() {
        return isNew;
    }

    public String getName() {
        return name;
    }

    @Override
    public boolean equals(Object o) {
        // Tags Home and home make two entries equal. A compared MenuInfo whose tag is null throws
        // NullPointerException here, and any other argument falls back to identity.
        if(o instanceof MenuInfo && ((MenuInfo) o).tag.equalsIgnoreCase(tag)) {
            return true;
        }
        return super.equals(o);
    }

    public Integer getPriority() {
        return priority;
    }

    public String getTag() {
        return tag;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPriority(Integer priority) {
        this.priority = priority;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }
}
