/*
 * Shows the child items of one panel item as a list inside a card, and routes a tap on a child to
 * TransactionUtils.showSupportAction. newInstance packs the ride, order and contact values into
 * the arguments, with the item serialized to JSON by Gson. onCreateView then reads them back,
 * sizes the layout through ASSL and sets the host's title. It builds the adapter last and hides
 * the card when there are no children. The title and container lookups each branch on the host
 * activity type (RideTransactionsActivity, SupportActivity or FreshActivity). onHiddenChanged sets
 * the title again whenever the fragment is shown.
 */
package product.clicklabs.mivevex.support.fragments;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.mimevo.home.FreshActivity;

import java.util.ArrayList;

import product.clicklabs.mivevex.RideTransactionsActivity;
import product.clicklabs.mivevex.support.SupportActivity;
import product.clicklabs.mivevex.support.TransactionUtils;
import product.clicklabs.mivevex.support.adapters.SupportFAQItemsAdapter;
import product.clicklabs.jugnoo.support.models.ShowPanelResponse;
import product.clicklabs.mivevex.utils.ASSL;
import product.clicklabs.mivevex.utils.LinearLayoutManagerForResizableRecyclerView;

import production.tryprides.customer.R;

@SuppressLint("ValidFragment")
public class SupportFAQItemsListFragment extends Fragment {

    private View rootView;

    private RelativeLayout rootLayout;
    private CardView cardRoot;
    private RecyclerView itemsRecycler;
    private SupportFAQItemsAdapter adapter;
    private View shadowView;

    private int engagementId;
    private String rideDate;
    private ShowPanelResponse.Item item;
    private FragmentActivity activity;
    private String phoneNo;
    private int orderId;
    private String orderDate;
    private String supportNumber;
    private int productType;

    public static SupportFAQItemsListFragment newInstance(int engagementId, String rideDate, ShowPanelResponse.Item item, String phoneNo, int orderId,String orderDate, String supportNumber,int productType) {
        SupportFAQItemsListFragment fragment = new SupportFAQItemsListFragment();
        Bundle args = new Bundle();
        args.putInt("engagement_id", engagementId);
        args.putString("ride_date", rideDate);
        // Bundle has no slot for this model type, so it travels as a JSON string, and
        // readArguments rebuilds a new Item object from it.
        args.putString("item", new Gson().toJson(item, ShowPanelResponse.Item.class));
        args.putString("phone_no", phoneNo);
        args.putInt("order_id",orderId);
        args.putString("order_date", orderDate);
        args.putString("support_number", supportNumber);
        args.putInt("product_type", productType);
        fragment.setArguments(args);
        return fragment;
    }

    private void readArguments(){
        // Bundle.getInt returns 0 for an absent key, so a missing engagement or order id reads as
        // 0.
        engagementId = getArguments().getInt("engagement_id");
        rideDate = getArguments().getString("ride_date");
        item = new Gson().fromJson(getArguments().getString("item"), ShowPanelResponse.Item.class);
        phoneNo = getArguments().getString("phone_no");
        orderId = getArguments().getInt("order_id");
        orderDate = getArguments().getString("order_date");
        supportNumber = getArguments().getString("support_number");
        productType = getArguments().getInt("product_type");
    }

    private void updateTitle() {

        try {
            // Only the first matching host type is handled. For FreshActivity the top bar title is
            // set directly, the fragment's UI is set up, and the shadow view is shown. Any
            // exception, such as a null item, is only printed, so view creation carries on.
            if (activity instanceof RideTransactionsActivity) {
                ((RideTransactionsActivity) activity).setTitle(item.getText());

            } else if (activity instanceof SupportActivity) {
                ((SupportActivity) activity).setTitle(item.getText());
            } else if(activity instanceof FreshActivity){
                ((FreshActivity) activity).getTopBar().titleText.setText(item.getText());
                ((FreshActivity)activity).setupFragmentUI(this);
                // shadowView must already be assigned; onCreateView finds it before calling
                // updateTitle.
                shadowView.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        rootView = inflater.inflate(R.layout.fragment_support_items_list, container, false);
        // Must run before anything below reads item or the ids.
        readArguments();
        // Stored before ASSL, updateTitle and the adapter use it, since each of them depends on
        // the host activity.
        activity = getActivity();

        // find views
        rootLayout = (RelativeLayout)rootView.findViewById(R.id.root);
        if(rootLayout != null){
            // A failure while setting up ASSL is only logged, and the rest of the view is still
            // built.
            try{
                new ASSL(activity, rootLayout, 1134, 720, false);
            } catch(Exception e) {
                e.printStackTrace();
            }
        }

        cardRoot = rootView.findViewById(R.id.cvRoot);
        itemsRecycler = rootView.findViewById(R.id.recyclerViewItems);
        itemsRecycler.setLayoutManager(new LinearLayoutManagerForResizableRecyclerView(activity));
        itemsRecycler.setItemAnimator(new DefaultItemAnimator());
        // Tells RecyclerView its own size may change with its content rather than staying fixed.
        itemsRecycler.setHasFixedSize(false);
        shadowView = rootView.findViewById(R.id.vShadow);
        shadowView.setVisibility(View.GONE);

        // Runs after shadowView is found and shadowView is hidden, so the FreshActivity branch can
        // then show it.
        updateTitle();

        // The child list is cast to ArrayList; if it is null, the adapter falls back to its own
        // empty list.
        adapter = new SupportFAQItemsAdapter((ArrayList<ShowPanelResponse.Item>) item.getItems(), activity,
                R.layout.list_item_support_faq, new SupportFAQItemsAdapter.Callback() {
            @Override
            public void onItemClick(int position, ShowPanelResponse.Item item) {
                // The host's container comes from the same type checks as the title. For any other
                // host, vg stays null and the tap does nothing.
                ViewGroup vg = null;
                if(activity instanceof SupportActivity){
                    vg = ((SupportActivity)activity).getContainerLayout();
                } else if(activity instanceof RideTransactionsActivity){
                    vg = ((RideTransactionsActivity)activity).getContainerLayout();
                } else if(activity instanceof FreshActivity){
                    vg=((FreshActivity)activity).getRelativeLayoutContainer();
                }

                if(vg != null) {
                    // The outer fragment's item text, as the parent title, is passed alongside the
                    // tapped child item, which shadows the field name here.
                    new TransactionUtils().showSupportAction(activity, vg, engagementId, rideDate, SupportFAQItemsListFragment.this.item.getText(), item, phoneNo, orderId, orderDate, supportNumber, productType);
                }
            }
        });

        itemsRecycler.setAdapter(adapter);
        // The card shows only when the item has at least one child; a null item or null or empty
        // list hides it.
        if(item != null && item.getItems() != null && item.getItems().size() > 0){
            cardRoot.setVisibility(View.VISIBLE);
        } else{
            cardRoot.setVisibility(View.GONE);
        }

        return rootView;
    }



    @Override
    public void onDestroy() {
        super.onDestroy();
        // Hands the scaled root layout to ASSL.releaseViews when the fragment is destroyed.
        ASSL.releaseViews(rootLayout);
        System.gc();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        // Sets the title back to this item's text each time the fragment becomes visible again,
        // because the host's title may have changed while it was hidden.
        if(!hidden){
            updateTitle();
        }


    }
}
