package product.clicklabs.mivevex.support;

import android.content.Context;

import java.util.ArrayList;

import product.clicklabs.mivevex.MyApplication;
import product.clicklabs.mivevex.support.models.ShowPanelResponse;

/**
 * Saves every panel category and picks out one list for the caller.
 */
public class ParseUtils {

    /**
     * Writes all sixty categories under keys 1 to 60 on every call, whatever the position. Then it
     * returns the list for that position. A position outside 1 to 60 still writes everything and
     * returns null. A null panel data object throws before anything is written. A failing insert
     * stops the rest, leaving earlier categories written.
     */
    public ArrayList<ShowPanelResponse.Item> getPanelItems(Context context, ShowPanelResponse showPanelResponse, int position) {
        // The first argument is the category number and must match the getter it is paired with;
        // the switch below relies on the same mapping.
        MyApplication.getInstance().getDatabase().insertPanelItems(1, showPanelResponse.getPanelData().getCategory1Items());
        MyApplication.getInstance().getDatabase().insertPanelItems(2, showPanelResponse.getPanelData().getCategory2Items());
        MyApplication.getInstance().getDatabase().insertPanelItems(3, showPanelResponse.getPanelData().getCategory3Items());
        MyApplication.getInstance().getDatabase().insertPanelItems(4, showPanelResponse.getPanelData().getCategory4Items());
        MyApplication.getInstance().getDatabase().insertPanelItems(5, showPanelResponse.getPanelData().getCategory5Items());
        MyApplication.getInstance().getDatabase().insertPanelItems(6, showPanelResponse.getPanelData().getCategory6Items());
        MyApplication.getInstance().getDatabase().insertPanelItems(7, showPanelResponse.getPanelData().getCategory7Items());
        MyApplication.getInstance().getDatabase().insertPanelItems(8, showPanelResponse.getPanelData().getCategory8Items());
        MyApplication.getInstance().getDatabase().insertPanelItems(9, showPanelResponse.getPanelData().getCategory9Items());

        MyApplication.getInstance().getDatabase().insertPanelItems(10, showPanelResponse.getPanelData().getCategory10Items());
        MyApplication.getInstance().getDatabase().insertPanelItems(11, showPanelResponse.getPanelData().getCategory11Items());
        MyApplication.getInstance().getDatabase().insertPanelItems(12, showPanelResponse.getPanelData().getCategory12Items());
        MyApplication.getInstance().getDatabase().insertPanelItems(13, showPanelResponse.getPanelData().getCategory13Items());
        MyApplication.getInstance().getDatabase().insertPanelItems(14, showPanelResponse.getPanelData().getCategory14Items());
        MyApplication.getInstance().getDatabase().insertPanelItems(15, showPanelResponse.getPanelData().getCategory15Items());
        MyApplication.getInstance().getDatabase().insertPanelItems(16, showPanelResponse.getPanelData().getCategory16Items());
        MyApplication.getInstance().getDatabase().insertPanelItems(17, showPanelResponse.getPanelData().getCategory17Items());
        MyApplication.getInstance().getDatabase().insertPanelItems(18, showPanelResponse.getPanelData().getCategory18Items());
        MyApplication.getInstance().getDatabase().insertPanelItems(19, showPanelResponse.getPanelData().getCategory19Items());
        MyApplication.getInstance().getDatabase().insertPanelItems(20, showPanelResponse.getPanelData().getCategory20Items());
        MyApplication.getInstance().getDatabase().insertPanelItems(21, showPanelResponse.getPanelData().getCategory21Items());
        MyApplication.getInstance().getDatabase().insertPanelItems(22, showPanelResponse.getPanelData().getCategory22Items());
        MyApplication.getInstance().getDatabase().insertPanelItems(23, showPanelResponse.getPanelData().getCategory23Items());
        MyApplication.getInstance().getDatabase().insertPanelItems(24, showPanelResponse.getPanelData().getCategory24Items());
        MyApplication.getInstance().getDatabase().insertPanelItems(25, showPanelResponse.getPanelData().getCategory25Items());
        MyApplication.getInstance().getDatabase().insertPanelItems(26, showPanelResponse.getPanelData().getCategory26Items());
        MyApplication.getInstance().getDatabase().insertPanelItems(27, showPanelResponse.getPanelData().getCategory27Items());
        MyApplication.getInstance().getDatabase().insertPanelItems(28, showPanelResponse.getPanelData().getCategory28Items());
        MyApplication.getInstance().getDatabase().insertPanelItems(29, showPanelResponse.getPanelData().getCategory29Items());
        MyApplication.getInstance().getDatabase().insertPanelItems(30, showPanelResponse.getPanelData().getCategory30Items());
        MyApplication.getInstance().getDatabase().insertPanelItems(31, showPanelResponse.getPanelData().getCategory31Items());
        MyApplication.getInstance().getDatabase().insertPanelItems(32, showPanelResponse.getPanelData().getCategory32Items());
        MyApplication.getInstance().getDatabase().insertPanelItems(33, showPanelResponse.getPanelData().getCategory33Items());
        MyApplication.getInstance().getDatabase().insertPanelItems(34, showPanelResponse.getPanelData().getCategory34Items());
        MyApplication.getInstance().getDatabase().insertPanelItems(35, showPanelResponse.getPanelData().getCategory35Items());
        MyApplication.getInstance().getDatabase().insertPanelItems(36, showPanelResponse.getPanelData().getCategory36Items());
        MyApplication.getInstance().getDatabase().insertPanelItems(37, showPanelResponse.getPanelData().getCategory37Items());
        MyApplication.getInstance().getDatabase().insertPanelItems(38, showPanelResponse.getPanelData().getCategory38Items());
        MyApplication.getInstance().getDatabase().insertPanelItems(39, showPanelResponse.getPanelData().getCategory39Items());
        MyApplication.getInstance().getDatabase().insertPanelItems(40, showPanelResponse.getPanelData().getCategory40Items());
        MyApplication.getInstance().getDatabase().insertPanelItems(41, showPanelResponse.getPanelData().getCategory41Items());
        MyApplication.getInstance().getDatabase().insertPanelItems(42, showPanelResponse.getPanelData().getCategory42Items());
        MyApplication.getInstance().getDatabase().insertPanelItems(43, showPanelResponse.getPanelData().getCategory43Items());
        MyApplication.getInstance().getDatabase().insertPanelItems(44, showPanelResponse.getPanelData().getCategory44Items());
        MyApplication.getInstance().getDatabase().insertPanelItems(45, showPanelResponse.getPanelData().getCategory45Items());
        MyApplication.getInstance().getDatabase().insertPanelItems(46, showPanelResponse.getPanelData().getCategory46Items());
        MyApplication.getInstance().getDatabase().insertPanelItems(47, showPanelResponse.getPanelData().getCategory47Items());
        MyApplication.getInstance().getDatabase().insertPanelItems(48, showPanelResponse.getPanelData().getCategory48Items());
        MyApplication.getInstance().getDatabase().insertPanelItems(49, showPanelResponse.getPanelData().getCategory49Items());
        MyApplication.getInstance().getDatabase().insertPanelItems(50, showPanelResponse.getPanelData().getCategory50Items());
        MyApplication.getInstance().getDatabase().insertPanelItems(51, showPanelResponse.getPanelData().getCategory51Items());
        MyApplication.getInstance().getDatabase().insertPanelItems(52, showPanelResponse.getPanelData().getCategory52Items());
        MyApplication.getInstance().getDatabase().insertPanelItems(53, showPanelResponse.getPanelData().getCategory53Items());
        MyApplication.getInstance().getDatabase().insertPanelItems(54, showPanelResponse.getPanelData().getCategory54Items());
        MyApplication.getInstance().getDatabase().insertPanelItems(55, showPanelResponse.getPanelData().getCategory55Items());
        MyApplication.getInstance().getDatabase().insertPanelItems(56, showPanelResponse.getPanelData().getCategory56Items());
        MyApplication.getInstance().getDatabase().insertPanelItems(57, showPanelResponse.getPanelData().getCategory57Items());
        MyApplication.getInstance().getDatabase().insertPanelItems(58, showPanelResponse.getPanelData().getCategory58Items());
        MyApplication.getInstance().getDatabase().insertPanelItems(59, showPanelResponse.getPanelData().getCategory59Items());
        MyApplication.getInstance().getDatabase().insertPanelItems(60, showPanelResponse.getPanelData().getCategory60Items());

        // The returned list is the same object that was passed to the database, not a copy.
        ArrayList<ShowPanelResponse.Item> itemArrayList;

        // The cast needs each getter to return an ArrayList, or it throws ClassCastException at
        // runtime.
        switch (position) {
            case 1:
                itemArrayList = (ArrayList<ShowPanelResponse.Item>) (showPanelResponse.getPanelData().getCategory1Items());
                break;
            case 2:
                itemArrayList = (ArrayList<ShowPanelResponse.Item>) (showPanelResponse.getPanelData().getCategory2Items());
                break;
            case 3:
                itemArrayList = (ArrayList<ShowPanelResponse.Item>) (showPanelResponse.getPanelData().getCategory3Items());
                break;
            case 4:
                itemArrayList = (ArrayList<ShowPanelResponse.Item>) (showPanelResponse.getPanelData().getCategory4Items());
                break;
            case 5:
                itemArrayList = (ArrayList<ShowPanelResponse.Item>) (showPanelResponse.getPanelData().getCategory5Items());
                break;
            case 6:
                itemArrayList = (ArrayList<ShowPanelResponse.Item>) (showPanelResponse.getPanelData().getCategory6Items());
                break;
            case 7:
                itemArrayList = (ArrayList<ShowPanelResponse.Item>) (showPanelResponse.getPanelData().getCategory7Items());
                break;
            case 8:
                itemArrayList = (ArrayList<ShowPanelResponse.Item>) (showPanelResponse.getPanelData().getCategory8Items());
                break;
            case 9:
                itemArrayList = (ArrayList<ShowPanelResponse.Item>) (showPanelResponse.getPanelData().getCategory9Items());
                break;

            case 10:
                itemArrayList = (ArrayList<ShowPanelResponse.Item>) (showPanelResponse.getPanelData().getCategory10Items());
                break;
            case 11:
                itemArrayList = (ArrayList<ShowPanelResponse.Item>) (showPanelResponse.getPanelData().getCategory11Items());
                break;
            case 12:
                itemArrayList = (ArrayList<ShowPanelResponse.Item>) (showPanelResponse.getPanelData().getCategory12Items());
                break;
            case 13:
                itemArrayList = (ArrayList<ShowPanelResponse.Item>) (showPanelResponse.getPanelData().getCategory13Items());
                break;
            case 14:
                itemArrayList = (ArrayList<ShowPanelResponse.Item>) (showPanelResponse.getPanelData().getCategory14Items());
                break;
            case 15:
                itemArrayList = (ArrayList<ShowPanelResponse.Item>) (showPanelResponse.getPanelData().getCategory15Items());
                break;
            case 16:
                itemArrayList = (ArrayList<ShowPanelResponse.Item>) (showPanelResponse.getPanelData().getCategory16Items());
                break;
            case 17:
                itemArrayList = (ArrayList<ShowPanelResponse.Item>) (showPanelResponse.getPanelData().getCategory17Items());
                break;
            case 18:
                itemArrayList = (ArrayList<ShowPanelResponse.Item>) (showPanelResponse.getPanelData().getCategory18Items());
                break;
            case 19:
                itemArrayList = (ArrayList<ShowPanelResponse.Item>) (showPanelResponse.getPanelData().getCategory19Items());
                break;
            case 20:
                itemArrayList = (ArrayList<ShowPanelResponse.Item>) (showPanelResponse.getPanelData().getCategory20Items());
                break;
            case 21:
                itemArrayList = (ArrayList<ShowPanelResponse.Item>) (showPanelResponse.getPanelData().getCategory21Items());
                break;
            case 22:
                itemArrayList = (ArrayList<ShowPanelResponse.Item>) (showPanelResponse.getPanelData().getCategory22Items());
                break;
            case 23:
                itemArrayList = (ArrayList<ShowPanelResponse.Item>) (showPanelResponse.getPanelData().getCategory23Items());
                break;
            case 24:
                itemArrayList = (ArrayList<ShowPanelResponse.Item>) (showPanelResponse.getPanelData().getCategory24Items());
                break;
            case 25:
                itemArrayList = (ArrayList<ShowPanelResponse.Item>) (showPanelResponse.getPanelData().getCategory25Items());
                break;
            case 26:
                itemArrayList = (ArrayList<ShowPanelResponse.Item>) (showPanelResponse.getPanelData().getCategory26Items());
                break;
            case 27:
                itemArrayList = (ArrayList<ShowPanelResponse.Item>) (showPanelResponse.getPanelData().getCategory27Items());
                break;
            case 28:
                itemArrayList = (ArrayList<ShowPanelResponse.Item>) (showPanelResponse.getPanelData().getCategory28Items());
                break;
            case 29:
                itemArrayList = (ArrayList<ShowPanelResponse.Item>) (showPanelResponse.getPanelData().getCategory29Items());
                break;
            case 30:
                itemArrayList = (ArrayList<ShowPanelResponse.Item>) (showPanelResponse.getPanelData().getCategory30Items());
                break;
            case 31:
                itemArrayList = (ArrayList<ShowPanelResponse.Item>) (showPanelResponse.getPanelData().getCategory31Items());
                break;
            case 32:
                itemArrayList = (ArrayList<ShowPanelResponse.Item>) (showPanelResponse.getPanelData().getCategory32Items());
                break;
            case 33:
                itemArrayList = (ArrayList<ShowPanelResponse.Item>) (showPanelResponse.getPanelData().getCategory33Items());
                break;
            case 34:
                itemArrayList = (ArrayList<ShowPanelResponse.Item>) (showPanelResponse.getPanelData().getCategory34Items());
                break;
            case 35:
                itemArrayList = (ArrayList<ShowPanelResponse.Item>) (showPanelResponse.getPanelData().getCategory35Items());
                break;
            case 36:
                itemArrayList = (ArrayList<ShowPanelResponse.Item>) (showPanelResponse.getPanelData().getCategory36Items());
                break;
            case 37:
                itemArrayList = (ArrayList<ShowPanelResponse.Item>) (showPanelResponse.getPanelData().getCategory37Items());
                break;
            case 38:
                itemArrayList = (ArrayList<ShowPanelResponse.Item>) (showPanelResponse.getPanelData().getCategory38Items());
                break;
            case 39:
                itemArrayList = (ArrayList<ShowPanelResponse.Item>) (showPanelResponse.getPanelData().getCategory39Items());
                break;
            case 40:
                itemArrayList = (ArrayList<ShowPanelResponse.Item>) (showPanelResponse.getPanelData().getCategory40Items());
                break;
            case 41:
                itemArrayList = (ArrayList<ShowPanelResponse.Item>) (showPanelResponse.getPanelData().getCategory41Items());
                break;
            case 42:
                itemArrayList = (ArrayList<ShowPanelResponse.Item>) (showPanelResponse.getPanelData().getCategory42Items());
                break;
            case 43:
                itemArrayList = (ArrayList<ShowPanelResponse.Item>) (showPanelResponse.getPanelData().getCategory43Items());
                break;
            case 44:
                itemArrayList = (ArrayList<ShowPanelResponse.Item>) (showPanelResponse.getPanelData().getCategory44Items());
                break;
            case 45:
                itemArrayList = (ArrayList<ShowPanelResponse.Item>) (showPanelResponse.getPanelData().getCategory45Items());
                break;
            case 46:
                itemArrayList = (ArrayList<ShowPanelResponse.Item>) (showPanelResponse.getPanelData().getCategory46Items());
                break;
            case 47:
                itemArrayList = (ArrayList<ShowPanelResponse.Item>) (showPanelResponse.getPanelData().getCategory47Items());
                break;
            case 48:
                itemArrayList = (ArrayList<ShowPanelResponse.Item>) (showPanelResponse.getPanelData().getCategory48Items());
                break;
            case 49:
                itemArrayList = (ArrayList<ShowPanelResponse.Item>) (showPanelResponse.getPanelData().getCategory49Items());
                break;
            case 50:
                itemArrayList = (ArrayList<ShowPanelResponse.Item>) (showPanelResponse.getPanelData().getCategory50Items());
                break;
            case 51:
                itemArrayList = (ArrayList<ShowPanelResponse.Item>) (showPanelResponse.getPanelData().getCategory51Items());
                break;
            case 52:
                itemArrayList = (ArrayList<ShowPanelResponse.Item>) (showPanelResponse.getPanelData().getCategory52Items());
                break;
            case 53:
                itemArrayList = (ArrayList<ShowPanelResponse.Item>) (showPanelResponse.getPanelData().getCategory53Items());
                break;
            case 54:
                itemArrayList = (ArrayList<ShowPanelResponse.Item>) (showPanelResponse.getPanelData().getCategory54Items());
                break;
            case 55:
                itemArrayList = (ArrayList<ShowPanelResponse.Item>) (showPanelResponse.getPanelData().getCategory55Items());
                break;
            case 56:
                itemArrayList = (ArrayList<ShowPanelResponse.Item>) (showPanelResponse.getPanelData().getCategory56Items());
                break;
            case 57:
                itemArrayList = (ArrayList<ShowPanelResponse.Item>) (showPanelResponse.getPanelData().getCategory57Items());
                break;
            case 58:
                itemArrayList = (ArrayList<ShowPanelResponse.Item>) (showPanelResponse.getPanelData().getCategory58Items());
                break;
            case 59:
                itemArrayList = (ArrayList<ShowPanelResponse.Item>) (showPanelResponse.getPanelData().getCategory59Items());
                break;
            case 60:
                itemArrayList = (ArrayList<ShowPanelResponse.Item>) (showPanelResponse.getPanelData().getCategory60Items());
                break;
            // Positions 0, negative or above 60 give null, so callers must check for it.
            default:
                itemArrayList = null;
                break;
        }

        return itemArrayList;
    }


}
