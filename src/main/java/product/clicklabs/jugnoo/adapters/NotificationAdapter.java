/*
 * Shows a paged list of notifications in a RecyclerView and adds a "show more" footer row while
 * the reported total is larger than the number of rows loaded. Callers feed pages through
 * updateData, which appends or replaces rows and stores the new total. getItemCount and
 * getItemViewType compare that total with the list size to decide whether a footer sits just past
 * the last notification. Tapping a notification reads its position from the view tag and hands its
 * link fields to handleAppLink, which opens a URL, an in-app screen or another app section.
 * Tapping the footer asks the Callback for the next page.
 */
package product.clicklabs.jugnoo.adapters;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.model.LatLng;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import product.clicklabs.jugnoo.AboutActivity;
import product.clicklabs.jugnoo.AccountActivity;
import product.clicklabs.mivevex.Data;
import product.clicklabs.jugnoo.MivevexStarActivity;
import product.clicklabs.jugnoo.MivevexStarSubscribedActivity;
import product.clicklabs.jugnoo.MyApplication;
import product.clicklabs.mivevex.RideTransactionsActivity;
import product.clicklabs.jugnoo.config.Config;
import product.clicklabs.mivevex.datastructure.AppLinkIndex;
import product.clicklabs.jugnoo.datastructure.NotificationData;
import product.clicklabs.jugnoo.promotion.PromotionActivity;
import product.clicklabs.jugnoo.promotion.ShareActivity;
import product.clicklabs.mivevex.support.SupportActivity;
import product.clicklabs.jugnoo.t20.T20Activity;
import product.clicklabs.mivevex.utils.ASSL;
import product.clicklabs.mivevex.utils.DateOperations;
import product.clicklabs.mivevex.utils.DialogPopup;
import product.clicklabs.mivevex.utils.Fonts;
import product.clicklabs.mivevex.utils.Prefs;
import product.clicklabs.mivevex.utils.Utils;
import product.clicklabs.mivevex.wallet.PaymentActivity;
import product.clicklabs.jugnoo.wallet.models.PaymentActivityPath;

import production.tryprides.customer.R;

public class NotificationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    /**
     * The host screen implements this. onLoadMore is called on every footer tap, so ignoring
     * repeat requests while a page is still loading is up to the implementer.
     */
    public interface Callback{
        void onLoadMore();
    }

    /**
     * Created empty here and only changed through updateData, so this reference stays the same for
     * the adapter's lifetime.
     */
    private ArrayList<NotificationData> notifications;
    private Activity activity;
    private Callback callback;
    private int itemLayoutId;
    /**
     * Total count for the whole list, compared with notifications.size() to decide whether more
     * pages exist; for example, a total of 25 with 10 loaded shows the footer, and 25 loaded hides
     * it.
     */
    private int totalItemCount;
    public NotificationAdapter(Activity activity, int itemLayoutId, int totalCount, Callback callback) {
        this.notifications = new ArrayList<>();
        this.activity = activity;
        this.itemLayoutId = itemLayoutId;
        this.totalItemCount = totalCount;
        this.callback = callback;
    }

    /**
     * The footer takes the slot just after the last notification, so with 10 notifications it sits
     * at position 10; that slot exists only when getItemCount added the extra row.
     */
    private boolean isFooterPosition(int pos){
        return pos == notifications.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // view type 2 is the "show more" footer
        if(viewType == 2){
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_show_more, parent, false);
            // The fixed 720 width is set before ASSL.scaleView runs, so that is the width
            // scaleView receives, not the parent's width.
            itemView.setLayoutParams(new RecyclerView.LayoutParams(720, RecyclerView.LayoutParams.WRAP_CONTENT));
            ASSL.scaleView(itemView);
            return new ViewFooterHolder(itemView, activity);
        }
        else{
            // The caller-supplied layout must contain every id that ViewHolder looks up, because
            // the constructor calls setTypeface on the title, time and description views it finds.
            View itemView = LayoutInflater.from(parent.getContext()).inflate(itemLayoutId, parent, false);
            itemView.setLayoutParams(new RecyclerView.LayoutParams(720, RecyclerView.LayoutParams.WRAP_CONTENT));
            ASSL.scaleView(itemView);
            return new ViewHolder(itemView, activity);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // These values must match the viewType check in onCreateViewHolder, where 2 builds the
        // footer holder and anything else builds a notification row.
        if(isFooterPosition(position)){
            return 2;
        }
        else{
            return 1;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Notification rows bind their content and a click handler; the footer binds only its
        // click handler.
        if(holder instanceof ViewHolder){
            ViewHolder viewHolder = (ViewHolder) holder;
            NotificationData data = notifications.get(position);
            data.getTitle();
            viewHolder.titleText.setText(data.getTitle());
            // The stored time goes through utcToLocal before formatting, so it is treated as UTC
            // and shown in device-local time.
            String time =  DateOperations.formatDateTime(DateOperations.utcToLocal(data.getTime()));
            viewHolder.descriptionText.setText(data.getMessage());
            viewHolder.timeText.setText(time);
            // The click handler below reads the position back from this tag instead of using the
            // bound parameter.
            viewHolder.rootLayout.setTag(position);
            viewHolder.textLayout.setTag(position);
            // Exceptions from the image setup are only logged, so the text fields already bound
            // above are unaffected.
            try {
                if (data.getImageUrl().equalsIgnoreCase("")) {
                    viewHolder.notificationImageLayout.setVisibility(View.GONE);
                    // Both branches turn off the single-line mode that ViewHolder sets at
                    // creation, so title and description always wrap once bound.
                    viewHolder.titleText.setSingleLine(false);
                    viewHolder.descriptionText.setSingleLine(false);
                } else {
                    viewHolder.notificationImageLayout.setVisibility(View.VISIBLE);
                    viewHolder.titleText.setSingleLine(false);
                    viewHolder.descriptionText.setSingleLine(false);

                    // Picasso shows the same placeholder while the image loads and when it fails
                    // to load.
                    Picasso.with(activity)
                            .load(data.getImageUrl())
                            .placeholder(R.drawable.ic_notification_placeholder)
                            .error(R.drawable.ic_notification_placeholder)
                            .into(viewHolder.notificationImage);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Each bind replaces the previous listener on the recycled holder; the tap looks up
            // the notification by tag and forwards its app link index, URL, post id and post
            // notification id.
            viewHolder.rootLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Any exception while resolving or routing the tap is only logged, so the tap
                    // does nothing visible.
                    try {
                        int position = (int) v.getTag();
                        handleAppLink(notifications.get(position).getAppLinkIndex(), notifications.get(position).getUrl(), notifications.get(position).getPostId(), notifications.get(position).getPostNotificationId());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
        else if(holder instanceof ViewFooterHolder){
            ViewFooterHolder footerHolder = (ViewFooterHolder) holder;
            footerHolder.showMoreLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each tap on the footer calls the host, even while an earlier request may
                    // still be pending.
                    callback.onLoadMore();
                }
            });
        }

    }

    /**
     * A non-empty URL takes priority over the app link index. Otherwise the index is compared
     * against each AppLinkIndex ordinal in order, and only the first match acts. For example, an
     * empty link with the RIDE_HISTORY ordinal opens RideTransactionsActivity. postId and
     * notificationId are used only by the feed branch.
     */
    private void handleAppLink(int applink, String link, int postId, int notificationId){
        try {
            Intent intent = new Intent();
            // Both null and an empty string skip the URL path and fall through to the app link
            // checks.
            if(link != null && !"".equalsIgnoreCase(link)) {
                Utils.openUrl(activity, link);
            }
            else if(AppLinkIndex.INVITE_AND_EARN.getOrdinal() == applink) {
                intent.setClass(activity, ShareActivity.class);
                activity.startActivity(intent);
            }
            else if(AppLinkIndex.MIVEVEX_CASH.getOrdinal() == applink) {
                intent.setClass(activity, PaymentActivity.class);
                // Same target and path extra as WALLET_TRANSACTIONS below, but without the
                // wallet_transactions flag.
                intent.putExtra("paymentActivityPath", PaymentActivityPath.WALLET.getOrdinal());
                activity.startActivity(intent);
            }

            else if(AppLinkIndex.PROMOTIONS.getOrdinal() == applink) {
                // When offline, the promotions screen is not opened; a network alert with no-op
                // buttons is shown instead.
                if(MyApplication.getInstance().isOnline()){
                    intent.setClass(activity, PromotionActivity.class);
                    activity.startActivity(intent);
                } else{
                    DialogPopup.showNetworkAlert(activity, activity.getString(R.string.connection_lost_title),
                            activity.getString(R.string.connection_lost_desc), new Utils.AlertCallBackWithButtonsInterface(){
                                @Override
                                public void positiveClick(View v) {
                                }
                                @Override
                                public void negativeClick(View v) {
                                }
                            });
                }
            }
            else if(AppLinkIndex.RIDE_HISTORY.getOrdinal() == applink) {
                intent.setClass(activity, RideTransactionsActivity.class);
                activity.startActivity(intent);
            }
            else if(AppLinkIndex.SUPPORT.getOrdinal() == applink) {
                intent.setClass(activity, SupportActivity.class);
                activity.startActivity(intent);
            }
            else if(AppLinkIndex.ABOUT.getOrdinal() == applink) {
                intent.setClass(activity, AboutActivity.class);
                activity.startActivity(intent);
            }
            else if(AppLinkIndex.ACCOUNT.getOrdinal() == applink) {
                intent.setClass(activity, AccountActivity.class);
                activity.startActivity(intent);
            }

            else if(AppLinkIndex.GAME_PAGE.getOrdinal() == applink) {
                // The game screen opens only when the user's game flag equals 1; any other value
                // leaves the tap with only the shared transition at the end.
                if(Data.userData.getGameEnabled() == 1) {
                    intent.setClass(activity, T20Activity.class);
                    activity.startActivity(intent);
                }
            }
            else if (AppLinkIndex.FRESH_PAGE.getOrdinal() == applink) {
                // Each section branch switches clients through the app switcher using the last
                // stored Data.latitude and Data.longitude, and passes true in every case.
                MyApplication.getInstance().getAppSwitcher().switchApp(activity,
                        Config.getFreshClientId(),
                        new LatLng(Data.latitude, Data.longitude), true);
            }
            else if (AppLinkIndex.MEAL_PAGE.getOrdinal() == applink) {
                MyApplication.getInstance().getAppSwitcher().switchApp(activity,
                        Config.getMealsClientId(),
                        new LatLng(Data.latitude, Data.longitude), true);
            }
            else if (AppLinkIndex.AUTO_PAGE.getOrdinal() == applink) {
                MyApplication.getInstance().getAppSwitcher().switchApp(activity,
                        Config.getAutosClientId(),
                        new LatLng(Data.latitude, Data.longitude), true);
            }
            else if (AppLinkIndex.GROCERY_PAGE.getOrdinal() == applink) {
                MyApplication.getInstance().getAppSwitcher().switchApp(activity,
                        Config.getGroceryClientId(),
                        new LatLng(Data.latitude, Data.longitude), true);
            }
            else if (AppLinkIndex.MENUS_PAGE.getOrdinal() == applink) {
                MyApplication.getInstance().getAppSwitcher().switchApp(activity,
                        Config.getMenusClientId(),
                        new LatLng(Data.latitude, Data.longitude), true);
            }
            else if (AppLinkIndex.DELIVERY_CUSTOMER_PAGE.getOrdinal() == applink) {
                MyApplication.getInstance().getAppSwitcher().switchApp(activity,
                        Config.getDeliveryCustomerClientId(),
                        new LatLng(Data.latitude, Data.longitude), true);
            }
            else if (AppLinkIndex.PAY_PAGE.getOrdinal() == applink) {
                MyApplication.getInstance().getAppSwitcher().switchApp(activity,
                        Config.getPayClientId(),
                        new LatLng(Data.latitude, Data.longitude), true);
            }
            else if(AppLinkIndex.MIVEVEX_STAR.getOrdinal() == applink){
                // This and the next branch apply their own transition, and the shared transition
                // at the end of the try block is then applied again.
                activity.startActivity(new Intent(activity, MivevexStarSubscribedActivity.class));
                activity.overridePendingTransition(R.anim.right_in, R.anim.right_out);
            }
            else if(AppLinkIndex.SUBSCRIPTION_PLAN_OPTION_SCREEN.getOrdinal() == applink){
                activity.startActivity(new Intent(activity, MivevexStarActivity.class));
                activity.overridePendingTransition(R.anim.right_in, R.anim.right_out);
            }
            else if(AppLinkIndex.WALLET_TRANSACTIONS.getOrdinal() == applink){
                intent.setClass(activity, PaymentActivity.class);
                intent.putExtra("paymentActivityPath", PaymentActivityPath.WALLET.getOrdinal());
                intent.putExtra("wallet_transactions",1);
                activity.startActivity(intent);
            }
            else if(AppLinkIndex.FEED_PAGE.getOrdinal() == applink) {
                // A post id above 0 stores the post id and the notification id in Prefs before the
                // switch; a post id of 0 or less switches without storing them.
                if(postId > 0){
                    Prefs.with(activity).save("sp_post_id_to_open", postId);
                    Prefs.with(activity).save("sp_post_notification_id_to_open", notificationId);
                }
                MyApplication.getInstance().getAppSwitcher().switchApp(activity,
                        Config.getFeedClientId(),
                        new LatLng(Data.latitude, Data.longitude), true);
            }
            else if(AppLinkIndex.PROS_PAGE.getOrdinal() == applink) {
                MyApplication.getInstance().getAppSwitcher().switchApp(activity,
                        Config.getProsClientId(),
                        new LatLng(Data.latitude, Data.longitude), true);
            }
            // Runs after every branch, including the URL path and the case where no app link index
            // matched.
            activity.overridePendingTransition(R.anim.right_in, R.anim.right_out);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // An empty list gives 0 rows even when the total is above 0, so a lone footer never shows
        // before the first page arrives.
        if(notifications == null || notifications.size() == 0){
            return 0;
        }
        else{
            // With a total of 25 and 10 loaded this returns 11 (10 rows plus the footer); with a
            // total of 10 and 10 loaded it returns 10.
            if(totalItemCount > notifications.size())
                return notifications.size()+1;
            else
                return notifications.size();
        }
    }

    /**
     * Counts loaded notifications only, without the footer row.
     */
    public int getNotificationCount(){
        return notifications.size();
    }

    /**
     * The total is stored first, so getItemCount sees it when notifyDataSetChanged rebinds.
     * clear=true replaces the rows and false appends them, with no check for duplicates. A null
     * list makes ArrayList.addAll throw.
     */
    public void updateData(int totalItemCount, ArrayList<NotificationData> notifications, boolean clear){
        this.totalItemCount = totalItemCount;
        if(clear) this.notifications.clear();
        this.notifications.addAll(notifications);
        notifyDataSetChanged();
    }

    /**
     * Looks up every view by id once. Title and description start single-line here, but
     * onBindViewHolder switches both to multi-line.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView titleText, descriptionText, timeText;
        public LinearLayout rootLayout, textLayout, notificationImageLayout;
        public ImageView notificationImage;

        public ViewHolder(View itemView, Activity activity) {
            super(itemView);
            rootLayout = (LinearLayout) itemView.findViewById(R.id.linearRoot);
            textLayout = (LinearLayout) itemView.findViewById(R.id.linearLayoutText);
            notificationImageLayout = (LinearLayout) itemView.findViewById(R.id.linearLayoutNotificationImage);
            notificationImage = (ImageView) itemView.findViewById(R.id.imageViewNotification);
            titleText = (TextView) itemView.findViewById(R.id.textViewTitle);
            titleText.setTypeface(Fonts.titleFont(activity));
            titleText.setSingleLine(true);
            timeText = (TextView) itemView.findViewById(R.id.textViewTime);
            timeText.setTypeface(Fonts.bodyFont(activity));
            descriptionText = (TextView) itemView.findViewById(R.id.textViewDescription);
            descriptionText.setTypeface(Fonts.bodyFont(activity));
            descriptionText.setSingleLine(true);
        }
    }

    /**
     * The button font and the "show more" text are set once at creation; the click handler is
     * attached on each bind.
     */
    public class ViewFooterHolder extends RecyclerView.ViewHolder{
        public RelativeLayout showMoreLayout;
        public TextView showMoreText;

        public ViewFooterHolder(View itemView, Activity activity) {
            super(itemView);
            showMoreLayout = (RelativeLayout) itemView.findViewById(R.id.relativeLayoutShowMore);
            showMoreText = (TextView) itemView.findViewById(R.id.textViewShowMore);
            showMoreText.setTypeface(Fonts.buttonFont(activity));
            showMoreText.setText(activity.getResources().getString(R.string.show_more));
        }
    }
}
