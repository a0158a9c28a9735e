/*
 * Maps a JSON reply onto plain objects through Gson: three keyed objects of the shared
 * HistoryResponse.Datum type, plus a support_data object whose numbered keys each hold a list of
 * Item trees. Gson fills each field from the JSON key named in its @SerializedName, so the Java
 * field names and their order in the class do not affect parsing, and changing a serialized name
 * changes which key is read. The getters return the stored references as they are, with no copying
 * and no defaults, so a key missing from the JSON reaches callers as null. Items nest through
 * their own items list, which gives a tree of any depth.
 */
package product.clicklabs.jugnoo.support.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import product.clicklabs.mivevex.retrofit.model.HistoryResponse;

/**
 * Top-level reply object; each of its four fields may be absent from the JSON and then stays null,
 * so callers need to check every getter's result before using it.
 */
public class ShowPanelResponse {

    /**
     * The three Datum fields share one type and differ only in the JSON key they are read from.
     */
    @SerializedName("fresh_meals_data")
    @Expose
    private HistoryResponse.Datum freshMealsData;

    @SerializedName("delivery_customer_data")
    @Expose
    private HistoryResponse.Datum deliveryCustomerData;

    @SerializedName("menus_data")
    @Expose
    private HistoryResponse.Datum menusData;

    /**
     * Holds the numbered support sections; when support_data is missing this is null and none of
     * the section getters can be reached.
     */
    @SerializedName("support_data")
    @Expose
    private SupportData supportData;

    /**
     * Returns the parsed object by reference, so any change a caller makes to it is seen by every
     * other holder of this response.
     */
    public HistoryResponse.Datum getFreshMealsData() {
        return freshMealsData;
    }

    public HistoryResponse.Datum getDeliveryCustomerData() {
        return deliveryCustomerData;
    }

    public HistoryResponse.Datum getMenusData() {
        return menusData;
    }

    public SupportData getSupportData() {
        return supportData;
    }

    /**
     * Non-static inner class, so each instance belongs to an enclosing ShowPanelResponse; its
     * sixty fields map the JSON keys "1" to "60", one list of Item per key.
     */
    public class SupportData {
        /**
         * Keys are matched by name, not by position, so the mixed declaration order has no effect;
         * for example, the JSON key "1" always lands in section1 even though section1 is declared
         * after section52.
         */
        @SerializedName("27")
        @Expose
        private List<Item> section27;
        @SerializedName("28")
        @Expose
        private List<Item> section28;
        @SerializedName("29")
        @Expose
        private List<Item> section29;
        @SerializedName("30")
        @Expose
        private List<Item> section30;
        @SerializedName("31")
        @Expose
        private List<Item> section31;
        @SerializedName("32")
        @Expose
        private List<Item> section32;
        @SerializedName("33")
        @Expose
        private List<Item> section33;
        @SerializedName("34")
        @Expose
        private List<Item> section34;
        @SerializedName("35")
        @Expose
        private List<Item> section35;
        @SerializedName("36")
        @Expose
        private List<Item> section36;
        @SerializedName("37")
        @Expose
        private List<Item> section37;
        @SerializedName("38")
        @Expose
        private List<Item> section38;
        @SerializedName("39")
        @Expose
        private List<Item> section39;
        @SerializedName("40")
        @Expose
        private List<Item> section40;
        @SerializedName("41")
        @Expose
        private List<Item> section41;
        @SerializedName("42")
        @Expose
        private List<Item> section42;
        @SerializedName("43")
        @Expose
        private List<Item> section43;
        @SerializedName("44")
        @Expose
        private List<Item> section44;
        @SerializedName("45")
        @Expose
        private List<Item> section45;
        @SerializedName("46")
        @Expose
        private List<Item> section46;
        @SerializedName("47")
        @Expose
        private List<Item> section47;
        @SerializedName("48")
        @Expose
        private List<Item> section48;
        @SerializedName("49")
        @Expose
        private List<Item> section49;
        @SerializedName("50")
        @Expose
        private List<Item> section50;
        @SerializedName("51")
        @Expose
        private List<Item> section51;
        @SerializedName("52")
        @Expose
        private List<Item> section52;
        /**
         * Low and high numbers alternate from here on, but each field still reads only the key
         * written in its own annotation.
         */
        @SerializedName("1")
        @Expose
        private List<Item> section1;
        @SerializedName("53")
        @Expose
        private List<Item> section53;
        @SerializedName("2")
        @Expose
        private List<Item> section2;
        @SerializedName("54")
        @Expose
        private List<Item> section54;
        @SerializedName("3")
        @Expose
        private List<Item> section3;
        @SerializedName("55")
        @Expose
        private List<Item> section55;
        @SerializedName("4")
        @Expose
        private List<Item> section4;
        @SerializedName("56")
        @Expose
        private List<Item> section56;
        @SerializedName("5")
        @Expose
        private List<Item> section5;
        @SerializedName("57")
        @Expose
        private List<Item> section57;
        @SerializedName("6")
        @Expose
        private List<Item> section6;
        @SerializedName("58")
        @Expose
        private List<Item> section58;
        @SerializedName("7")
        @Expose
        private List<Item> section7;
        @SerializedName("59")
        @Expose
        private List<Item> section59;
        @SerializedName("8")
        @Expose
        private List<Item> section8;
        @SerializedName("60")
        @Expose
        private List<Item> section60;
        @SerializedName("9")
        @Expose
        private List<Item> section9;
        @SerializedName("10")
        @Expose
        private List<Item> section10;
        @SerializedName("11")
        @Expose
        private List<Item> section11;
        @SerializedName("12")
        @Expose
        private List<Item> section12;
        @SerializedName("13")
        @Expose
        private List<Item> section13;
        @SerializedName("14")
        @Expose
        private List<Item> section14;
        @SerializedName("15")
        @Expose
        private List<Item> section15;
        @SerializedName("16")
        @Expose
        private List<Item> section16;
        @SerializedName("17")
        @Expose
        private List<Item> section17;
        @SerializedName("18")
        @Expose
        private List<Item> section18;
        @SerializedName("19")
        @Expose
        private List<Item> section19;
        @SerializedName("20")
        @Expose
        private List<Item> section20;
        @SerializedName("21")
        @Expose
        private List<Item> section21;
        @SerializedName("22")
        @Expose
        private List<Item> section22;
        @SerializedName("23")
        @Expose
        private List<Item> section23;
        @SerializedName("24")
        @Expose
        private List<Item> section24;
        @SerializedName("25")
        @Expose
        private List<Item> section25;
        /**
         * A key that is absent from support_data leaves its field null, not an empty list;
         * Item.items behaves differently because it starts out as an empty list.
         */
        @SerializedName("26")
        @Expose
        private List<Item> section26;

        /**
         * One getter per field follows, in no numeric order; each returns its list reference or
         * null, so code that walks section N has to handle null.
         */
        public List<Item> getSection33() {
            return section33;
        }

        public List<Item> getSection34() {
            return section34;
        }

        public List<Item> getSection35() {
            return section35;
        }

        public List<Item> getSection36() {
            return section36;
        }

        public List<Item> getSection37() {
            return section37;
        }

        public List<Item> getSection38() {
            return section38;
        }

        public List<Item> getSection39() {
            return section39;
        }

        public List<Item> getSection4() {
            return section4;
        }

        public List<Item> getSection40() {
            return section40;
        }

        public List<Item> getSection41() {
            return section41;
        }

        public List<Item> getSection42() {
            return section42;
        }

        public List<Item> getSection43() {
            return section43;
        }

        public List<Item> getSection44() {
            return section44;
        }

        public List<Item> getSection45() {
            return section45;
        }

        public List<Item> getSection46() {
            return section46;
        }

        public List<Item> getSection47() {
            return section47;
        }

        public List<Item> getSection48() {
            return section48;
        }

        public List<Item> getSection49() {
            return section49;
        }

        public List<Item> getSection5() {
            return section5;
        }

        public List<Item> getSection50() {
            return section50;
        }

        public List<Item> getSection51() {
            return section51;
        }

        public List<Item> getSection52() {
            return section52;
        }

        public List<Item> getSection53() {
            return section53;
        }

        public List<Item> getSection54() {
            return section54;
        }

        public List<Item> getSection55() {
            return section55;
        }

        public List<Item> getSection56() {
            return section56;
        }

        public List<Item> getSection57() {
            return section57;
        }

        public List<Item> getSection58() {
            return section58;
        }

        public List<Item> getSection59() {
            return section59;
        }

        public List<Item> getSection6() {
            return section6;
        }

        public List<Item> getSection60() {
            return section60;
        }

        public List<Item> getSection7() {
            return section7;
        }

        public List<Item> getSection8() {
            return section8;
        }

        public List<Item> getSection9() {
            return section9;
        }

        /**
         * Like every section getter it may return null when the key is missing, while an empty
         * JSON array gives an empty list instead.
         */
        public List<Item> getSection1() {
            return section1;
        }

        public List<Item> getSection10() {
            return section10;
        }

        public List<Item> getSection11() {
            return section11;
        }

        public List<Item> getSection12() {
            return section12;
        }

        public List<Item> getSection13() {
            return section13;
        }

        public List<Item> getSection14() {
            return section14;
        }

        public List<Item> getSection15() {
            return section15;
        }

        public List<Item> getSection16() {
            return section16;
        }

        public List<Item> getSection17() {
            return section17;
        }

        public List<Item> getSection18() {
            return section18;
        }

        public List<Item> getSection19() {
            return section19;
        }

        public List<Item> getSection2() {
            return section2;
        }

        public List<Item> getSection20() {
            return section20;
        }

        public List<Item> getSection21() {
            return section21;
        }

        public List<Item> getSection22() {
            return section22;
        }

        public List<Item> getSection23() {
            return section23;
        }

        public List<Item> getSection24() {
            return section24;
        }

        public List<Item> getSection25() {
            return section25;
        }

        public List<Item> getSection26() {
            return section26;
        }

        public List<Item> getSection27() {
            return section27;
        }

        public List<Item> getSection28() {
            return section28;
        }

        public List<Item> getSection29() {
            return section29;
        }

        public List<Item> getSection3() {
            return section3;
        }

        public List<Item> getSection30() {
            return section30;
        }

        public List<Item> getSection31() {
            return section31;
        }

        public List<Item> getSection32() {
            return section32;
        }
    }

    /**
     * Static nested class, so Gson can create it through its implicit no-argument constructor,
     * which also runs the items initializer; each Item is a node whose children sit in items.
     */
    public static class Item {

        /**
         * Boxed Integer fields stay null when their key is missing, so unboxing one into an int
         * without a check throws a NullPointerException.
         */
        @SerializedName("support_id")
        @Expose
        private Integer supportId;
        @SerializedName("text")
        @Expose
        private String text;
        /**
         * Both timestamps are kept as the raw strings from the JSON; no date parsing takes place
         * here.
         */
        @SerializedName("updated_at")
        @Expose
        private String updatedAt;
        @SerializedName("created_at")
        @Expose
        private String createdAt;
        @SerializedName("action_type")
        @Expose
        private Integer actionType;
        @SerializedName("view_type")
        @Expose
        private Integer viewType;
        @SerializedName("level")
        @Expose
        private Integer level;
        @SerializedName("parent_id")
        @Expose
        private Integer parentId;
        /**
         * Starts as an empty list, so a node with no items key reads as a leaf rather than null,
         * and a recursive walk over the tree can stop on an empty list.
         */
        @SerializedName("items")
        @Expose
        private List<Item> items = new ArrayList<>();

        /**
         * The action and view types are kept as raw integers from the JSON; this class gives no
         * meaning to their values.
         */
        public Integer getActionType() {
            return actionType;
        }

        public List<Item> getItems() {
            return items;
        }

        public Integer getSupportId() {
            return supportId;
        }

        public String getText() {
            return text;
        }

        public Integer getViewType() {
            return viewType;
        }

        /**
         * Setters let a caller build or edit nodes after parsing, and they store the given value
         * without any check.
         */
        public void setActionType(Integer actionType) {
            this.actionType = actionType;
        }

        /**
         * Passing null here replaces the initial empty list, so readers of getItems must then
         * handle a null list of children.
         */
        public void setItems(List<Item> items) {
            this.items = items;
        }

        public void setSupportId(Integer supportId) {
            this.supportId = supportId;
        }

        public void setText(String text) {
            this.text = text;
        }
    }
}
