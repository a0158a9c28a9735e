/*
 * Stores every numbered support section of a panel response in the application database, then
 * returns the one section the caller chose by position. Sixty sections, numbered 1 to 60, are
 * written in ascending order, each under a key equal to its number. Only after all sixty writes
 * does a switch map position to the matching section list. Each write goes through the application
 * singleton, so the singleton and its database must be ready before the call. A position outside 1
 * to 60 still triggers all sixty writes but returns null.
 */
package product.clicklabs.mivevex.support;

import android.content.Context;

import java.util.ArrayList;

import product.clicklabs.jugnoo.MyApplication;
import product.clicklabs.jugnoo.support.models.ShowPanelResponse;

/**
 * Holds no fields, so one instance can serve any number of calls without carrying anything from
 * one call to the next.
 */
public class ParseUtils {

    /**
     * The return value depends only on showPanelResponse and position; position 3, for instance,
     * returns the getSection3() list. The database writes are a side effect that happens in full
     * whether or not position names a real section.
     */
    public ArrayList<ShowPanelResponse.Item> getPanelItems(Context context, ShowPanelResponse showPanelResponse, int position) {
        // Each write pairs an integer key with the getter of the same number. Keep the two in step
        // when editing: key 2 paired with getSection3() would store a section under the wrong
        // number without any error. A null showPanelResponse or support data throws
        // NullPointerException here, before anything is stored.
        MyApplication.getInstance().getDatabase().insertPanelItems(1, showPanelResponse.getSupportData().getSection1());
        MyApplication.getInstance().getDatabase().insertPanelItems(2, showPanelResponse.getSupportData().getSection2());
        MyApplication.getInstance().getDatabase().insertPanelItems(3, showPanelResponse.getSupportData().getSection3());
        MyApplication.getInstance().getDatabase().insertPanelItems(4, showPanelResponse.getSupportData().getSection4());
        // Nothing in this method catches exceptions. If one write throws, the later sections are
        // not stored and the caller receives no list.
        MyApplication.getInstance().getDatabase().insertPanelItems(5, showPanelResponse.getSupportData().getSection5());
        MyApplication.getInstance().getDatabase().insertPanelItems(6, showPanelResponse.getSupportData().getSection6());
        MyApplication.getInstance().getDatabase().insertPanelItems(7, showPanelResponse.getSupportData().getSection7());
        MyApplication.getInstance().getDatabase().insertPanelItems(8, showPanelResponse.getSupportData().getSection8());
        MyApplication.getInstance().getDatabase().insertPanelItems(9, showPanelResponse.getSupportData().getSection9());

        // Position plays no part in these writes. A call for position 1 still writes sections 10
        // through 60, so every call costs the same sixty writes.
        MyApplication.getInstance().getDatabase().insertPanelItems(10, showPanelResponse.getSupportData().getSection10());
        MyApplication.getInstance().getDatabase().insertPanelItems(11, showPanelResponse.getSupportData().getSection11());
        MyApplication.getInstance().getDatabase().insertPanelItems(12, showPanelResponse.getSupportData().getSection12());
        MyApplication.getInstance().getDatabase().insertPanelItems(13, showPanelResponse.getSupportData().getSection13());
        MyApplication.getInstance().getDatabase().insertPanelItems(14, showPanelResponse.getSupportData().getSection14());
        MyApplication.getInstance().getDatabase().insertPanelItems(15, showPanelResponse.getSupportData().getSection15());
        MyApplication.getInstance().getDatabase().insertPanelItems(16, showPanelResponse.getSupportData().getSection16());
        MyApplication.getInstance().getDatabase().insertPanelItems(17, showPanelResponse.getSupportData().getSection17());
        MyApplication.getInstance().getDatabase().insertPanelItems(18, showPanelResponse.getSupportData().getSection18());
        MyApplication.getInstance().getDatabase().insertPanelItems(19, showPanelResponse.getSupportData().getSection19());
        MyApplication.getInstance().getDatabase().insertPanelItems(20, showPanelResponse.getSupportData().getSection20());
        MyApplication.getInstance().getDatabase().insertPanelItems(21, showPanelResponse.getSupportData().getSection21());
        MyApplication.getInstance().getDatabase().insertPanelItems(22, showPanelResponse.getSupportData().getSection22());
        MyApplication.getInstance().getDatabase().insertPanelItems(23, showPanelResponse.getSupportData().getSection23());
        MyApplication.getInstance().getDatabase().insertPanelItems(24, showPanelResponse.getSupportData().getSection24());
        MyApplication.getInstance().getDatabase().insertPanelItems(25, showPanelResponse.getSupportData().getSection25());
        MyApplication.getInstance().getDatabase().insertPanelItems(26, showPanelResponse.getSupportData().getSection26());
        MyApplication.getInstance().getDatabase().insertPanelItems(27, showPanelResponse.getSupportData().getSection27());
        MyApplication.getInstance().getDatabase().insertPanelItems(28, showPanelResponse.getSupportData().getSection28());
        MyApplication.getInstance().getDatabase().insertPanelItems(29, showPanelResponse.getSupportData().getSection29());
        MyApplication.getInstance().getDatabase().insertPanelItems(30, showPanelResponse.getSupportData().getSection30());
        MyApplication.getInstance().getDatabase().insertPanelItems(31, showPanelResponse.getSupportData().getSection31());
        MyApplication.getInstance().getDatabase().insertPanelItems(32, showPanelResponse.getSupportData().getSection32());
        MyApplication.getInstance().getDatabase().insertPanelItems(33, showPanelResponse.getSupportData().getSection33());
        MyApplication.getInstance().getDatabase().insertPanelItems(34, showPanelResponse.getSupportData().getSection34());
        MyApplication.getInstance().getDatabase().insertPanelItems(35, showPanelResponse.getSupportData().getSection35());
        MyApplication.getInstance().getDatabase().insertPanelItems(36, showPanelResponse.getSupportData().getSection36());
        MyApplication.getInstance().getDatabase().insertPanelItems(37, showPanelResponse.getSupportData().getSection37());
        MyApplication.getInstance().getDatabase().insertPanelItems(38, showPanelResponse.getSupportData().getSection38());
        MyApplication.getInstance().getDatabase().insertPanelItems(39, showPanelResponse.getSupportData().getSection39());
        MyApplication.getInstance().getDatabase().insertPanelItems(40, showPanelResponse.getSupportData().getSection40());
        MyApplication.getInstance().getDatabase().insertPanelItems(41, showPanelResponse.getSupportData().getSection41());
        MyApplication.getInstance().getDatabase().insertPanelItems(42, showPanelResponse.getSupportData().getSection42());
        MyApplication.getInstance().getDatabase().insertPanelItems(43, showPanelResponse.getSupportData().getSection43());
        MyApplication.getInstance().getDatabase().insertPanelItems(44, showPanelResponse.getSupportData().getSection44());
        MyApplication.getInstance().getDatabase().insertPanelItems(45, showPanelResponse.getSupportData().getSection45());
        MyApplication.getInstance().getDatabase().insertPanelItems(46, showPanelResponse.getSupportData().getSection46());
        MyApplication.getInstance().getDatabase().insertPanelItems(47, showPanelResponse.getSupportData().getSection47());
        MyApplication.getInstance().getDatabase().insertPanelItems(48, showPanelResponse.getSupportData().getSection48());
        MyApplication.getInstance().getDatabase().insertPanelItems(49, showPanelResponse.getSupportData().getSection49());
        MyApplication.getInstance().getDatabase().insertPanelItems(50, showPanelResponse.getSupportData().getSection50());
        MyApplication.getInstance().getDatabase().insertPanelItems(51, showPanelResponse.getSupportData().getSection51());
        MyApplication.getInstance().getDatabase().insertPanelItems(52, showPanelResponse.getSupportData().getSection52());
        MyApplication.getInstance().getDatabase().insertPanelItems(53, showPanelResponse.getSupportData().getSection53());
        MyApplication.getInstance().getDatabase().insertPanelItems(54, showPanelResponse.getSupportData().getSection54());
        MyApplication.getInstance().getDatabase().insertPanelItems(55, showPanelResponse.getSupportData().getSection55());
        MyApplication.getInstance().getDatabase().insertPanelItems(56, showPanelResponse.getSupportData().getSection56());
        MyApplication.getInstance().getDatabase().insertPanelItems(57, showPanelResponse.getSupportData().getSection57());
        MyApplication.getInstance().getDatabase().insertPanelItems(58, showPanelResponse.getSupportData().getSection58());
        MyApplication.getInstance().getDatabase().insertPanelItems(59, showPanelResponse.getSupportData().getSection59());
        // This is the last write. The switch below reads the sections from showPanelResponse again
        // rather than from the database, so its result does not depend on what insertPanelItems
        // stored.
        MyApplication.getInstance().getDatabase().insertPanelItems(60, showPanelResponse.getSupportData().getSection60());

        // Every branch of the switch, including default, assigns this variable, which Java's
        // definite-assignment rule requires before the return reads it.
        ArrayList<ShowPanelResponse.Item> itemArrayList;

        // The case labels run from 1 to 60 without gaps, matching the keys used in the writes
        // above. For example, position 42 reaches case 42 and returns getSection42().
        switch (position) {
            case 1:
                // The cast succeeds only if the section's runtime object is an ArrayList or null.
                // Any other List type throws ClassCastException here, after all sixty writes have
                // already run.
                itemArrayList = (ArrayList<ShowPanelResponse.Item>) (showPanelResponse.getSupportData().getSection1());
                break;
            case 2:
                itemArrayList = (ArrayList<ShowPanelResponse.Item>) (showPanelResponse.getSupportData().getSection2());
                break;
            case 3:
                itemArrayList = (ArrayList<ShowPanelResponse.Item>) (showPanelResponse.getSupportData().getSection3());
                break;
            case 4:
                itemArrayList = (ArrayList<ShowPanelResponse.Item>) (showPanelResponse.getSupportData().getSection4());
                break;
            case 5:
                itemArrayList = (ArrayList<ShowPanelResponse.Item>) (showPanelResponse.getSupportData().getSection5());
                break;
            case 6:
                itemArrayList = (ArrayList<ShowPanelResponse.Item>) (showPanelResponse.getSupportData().getSection6());
                break;
            case 7:
                itemArrayList = (ArrayList<ShowPanelResponse.Item>) (showPanelResponse.getSupportData().getSection7());
                break;
            case 8:
                itemArrayList = (ArrayList<ShowPanelResponse.Item>) (showPanelResponse.getSupportData().getSection8());
                break;
            case 9:
                itemArrayList = (ArrayList<ShowPanelResponse.Item>) (showPanelResponse.getSupportData().getSection9());
                break;

            // Each case ends in break, so there is no fall-through: position 10 returns the
            // getSection10() list alone and never reaches the case below it.
            case 10:
                itemArrayList = (ArrayList<ShowPanelResponse.Item>) (showPanelResponse.getSupportData().getSection10());
                break;
            case 11:
                itemArrayList = (ArrayList<ShowPanelResponse.Item>) (showPanelResponse.getSupportData().getSection11());
                break;
            case 12:
                itemArrayList = (ArrayList<ShowPanelResponse.Item>) (showPanelResponse.getSupportData().getSection12());
                break;
            case 13:
                itemArrayList = (ArrayList<ShowPanelResponse.Item>) (showPanelResponse.getSupportData().getSection13());
                break;
            case 14:
                itemArrayList = (ArrayList<ShowPanelResponse.Item>) (showPanelResponse.getSupportData().getSection14());
                break;
            case 15:
                itemArrayList = (ArrayList<ShowPanelResponse.Item>) (showPanelResponse.getSupportData().getSection15());
                break;
            case 16:
                itemArrayList = (ArrayList<ShowPanelResponse.Item>) (showPanelResponse.getSupportData().getSection16());
                break;
            case 17:
                itemArrayList = (ArrayList<ShowPanelResponse.Item>) (showPanelResponse.getSupportData().getSection17());
                break;
            case 18:
                itemArrayList = (ArrayList<ShowPanelResponse.Item>) (showPanelResponse.getSupportData().getSection18());
                break;
            case 19:
                itemArrayList = (ArrayList<ShowPanelResponse.Item>) (showPanelResponse.getSupportData().getSection19());
                break;
            case 20:
                itemArrayList = (ArrayList<ShowPanelResponse.Item>) (showPanelResponse.getSupportData().getSection20());
                break;
            case 21:
                itemArrayList = (ArrayList<ShowPanelResponse.Item>) (showPanelResponse.getSupportData().getSection21());
                break;
            case 22:
                itemArrayList = (ArrayList<ShowPanelResponse.Item>) (showPanelResponse.getSupportData().getSection22());
                break;
            case 23:
                itemArrayList = (ArrayList<ShowPanelResponse.Item>) (showPanelResponse.getSupportData().getSection23());
                break;
            case 24:
                itemArrayList = (ArrayList<ShowPanelResponse.Item>) (showPanelResponse.getSupportData().getSection24());
                break;
            case 25:
                itemArrayList = (ArrayList<ShowPanelResponse.Item>) (showPanelResponse.getSupportData().getSection25());
                break;
            case 26:
                itemArrayList = (ArrayList<ShowPanelResponse.Item>) (showPanelResponse.getSupportData().getSection26());
                break;
            case 27:
                itemArrayList = (ArrayList<ShowPanelResponse.Item>) (showPanelResponse.getSupportData().getSection27());
                break;
            case 28:
                itemArrayList = (ArrayList<ShowPanelResponse.Item>) (showPanelResponse.getSupportData().getSection28());
                break;
            case 29:
                itemArrayList = (ArrayList<ShowPanelResponse.Item>) (showPanelResponse.getSupportData().getSection29());
                break;
            case 30:
                itemArrayList = (ArrayList<ShowPanelResponse.Item>) (showPanelResponse.getSupportData().getSection30());
                break;
            case 31:
                itemArrayList = (ArrayList<ShowPanelResponse.Item>) (showPanelResponse.getSupportData().getSection31());
                break;
            case 32:
                itemArrayList = (ArrayList<ShowPanelResponse.Item>) (showPanelResponse.getSupportData().getSection32());
                break;
            case 33:
                itemArrayList = (ArrayList<ShowPanelResponse.Item>) (showPanelResponse.getSupportData().getSection33());
                break;
            case 34:
                itemArrayList = (ArrayList<ShowPanelResponse.Item>) (showPanelResponse.getSupportData().getSection34());
                break;
            case 35:
                itemArrayList = (ArrayList<ShowPanelResponse.Item>) (showPanelResponse.getSupportData().getSection35());
                break;
            case 36:
                itemArrayList = (ArrayList<ShowPanelResponse.Item>) (showPanelResponse.getSupportData().getSection36());
                break;
            case 37:
                itemArrayList = (ArrayList<ShowPanelResponse.Item>) (showPanelResponse.getSupportData().getSection37());
                break;
            case 38:
                itemArrayList = (ArrayList<ShowPanelResponse.Item>) (showPanelResponse.getSupportData().getSection38());
                break;
            case 39:
                itemArrayList = (ArrayList<ShowPanelResponse.Item>) (showPanelResponse.getSupportData().getSection39());
                break;
            case 40:
                itemArrayList = (ArrayList<ShowPanelResponse.Item>) (showPanelResponse.getSupportData().getSection40());
                break;
            case 41:
                itemArrayList = (ArrayList<ShowPanelResponse.Item>) (showPanelResponse.getSupportData().getSection41());
                break;
            case 42:
                itemArrayList = (ArrayList<ShowPanelResponse.Item>) (showPanelResponse.getSupportData().getSection42());
                break;
            case 43:
                itemArrayList = (ArrayList<ShowPanelResponse.Item>) (showPanelResponse.getSupportData().getSection43());
                break;
            case 44:
                itemArrayList = (ArrayList<ShowPanelResponse.Item>) (showPanelResponse.getSupportData().getSection44());
                break;
            case 45:
                itemArrayList = (ArrayList<ShowPanelResponse.Item>) (showPanelResponse.getSupportData().getSection45());
                break;
            case 46:
                itemArrayList = (ArrayList<ShowPanelResponse.Item>) (showPanelResponse.getSupportData().getSection46());
                break;
            case 47:
                itemArrayList = (ArrayList<ShowPanelResponse.Item>) (showPanelResponse.getSupportData().getSection47());
                break;
            case 48:
                itemArrayList = (ArrayList<ShowPanelResponse.Item>) (showPanelResponse.getSupportData().getSection48());
                break;
            case 49:
                itemArrayList = (ArrayList<ShowPanelResponse.Item>) (showPanelResponse.getSupportData().getSection49());
                break;
            case 50:
                itemArrayList = (ArrayList<ShowPanelResponse.Item>) (showPanelResponse.getSupportData().getSection50());
                break;
            case 51:
                itemArrayList = (ArrayList<ShowPanelResponse.Item>) (showPanelResponse.getSupportData().getSection51());
                break;
            case 52:
                itemArrayList = (ArrayList<ShowPanelResponse.Item>) (showPanelResponse.getSupportData().getSection52());
                break;
            case 53:
                itemArrayList = (ArrayList<ShowPanelResponse.Item>) (showPanelResponse.getSupportData().getSection53());
                break;
            case 54:
                itemArrayList = (ArrayList<ShowPanelResponse.Item>) (showPanelResponse.getSupportData().getSection54());
                break;
            case 55:
                itemArrayList = (ArrayList<ShowPanelResponse.Item>) (showPanelResponse.getSupportData().getSection55());
                break;
            case 56:
                itemArrayList = (ArrayList<ShowPanelResponse.Item>) (showPanelResponse.getSupportData().getSection56());
                break;
            case 57:
                itemArrayList = (ArrayList<ShowPanelResponse.Item>) (showPanelResponse.getSupportData().getSection57());
                break;
            case 58:
                itemArrayList = (ArrayList<ShowPanelResponse.Item>) (showPanelResponse.getSupportData().getSection58());
                break;
            case 59:
                itemArrayList = (ArrayList<ShowPanelResponse.Item>) (showPanelResponse.getSupportData().getSection59());
                break;
            // Case 60 is the highest section read. A new section needs both a write above and a
            // case here, or it would be stored but never returned, or returned but never stored.
            case 60:
                itemArrayList = (ArrayList<ShowPanelResponse.Item>) (showPanelResponse.getSupportData().getSection60());
                break;
            // Any position below 1 or above 60, such as 0 or 61, ends here with null. Callers must
            // handle a null list even though all the database writes have completed.
            default:
                itemArrayList = null;
                break;
        }

        // The result is whatever the chosen getter returned. If that getter returns null, callers
        // see null for a missing section just as they do for an invalid position.
        return itemArrayList;
    }


}
