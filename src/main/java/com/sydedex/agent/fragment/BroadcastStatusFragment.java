/*
 * Shows a paged list of the agent's past broadcasts, fetched through a BroadcastListener and drawn
 * by BroadcastStatusAdapter. When the view is created it requests the first page (offset 0) behind
 * a modal loading box. When the user scrolls to the end, it requests the next page, using the
 * current list size as the offset, and shows an inline loading row instead.
 * onBroadcastStatusLoaded merges each response into broadcastList, sets the empty-state view on
 * the first page and uses the page size to decide whether more pages exist. Tapping an item adds a
 * details fragment on top of the current top back-stack fragment and hides that fragment.
 */
package com.sydedex.agent.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import production.tryprides.customer.R;
import com.sydedex.agent.AgentBroadcastActivity;
import com.sydedex.agent.adapter.BroadcastStatusAdapter;
import com.sydedex.agent.database.AgentCommonData;
import com.sydedex.agent.helper.BroadcastListenerHelper;
import com.sydedex.agent.listeners.BroadcastListener;
import com.sydedex.agent.listeners.OnItemClickListener;
import com.sydedex.agent.model.LoginModel.UserData;
import com.sydedex.agent.model.broadcastResponse.BroadcastModel;
import com.sydedex.agent.model.broadcastStatus.BroadCastObjectModel;
import com.sydedex.agent.model.broadcastStatus.BroadcastResponseModel;
import com.sydedex.retrofit.CommonParams;
import com.sydedex.utils.loadingBox.LoadingBox;

import java.util.ArrayList;

public class BroadcastStatusFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener,BroadcastListener.BroadcastResponse, OnItemClickListener {


    private RecyclerView recyclerView;
    private SwipeRefreshLayout swipeRefresh;
    private BroadcastStatusAdapter adapter;
    private LinearLayout noConversationLayout;
    /**
     * Holds every broadcast loaded so far across pages; its size is the offset sent with the next
     * page request.
     */
    private ArrayList<BroadCastObjectModel> broadcastList=new ArrayList<>();
    /**
     * Offset of the latest request; the response callbacks check it to tell a first-page load (0)
     * from a later page.
     */
    private int pageOffset=0;
    private UserData userData;
    private BroadcastListener broadcastListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.hippo_list_fragment, container, false);
    }

    private AgentBroadcastActivity activity;
    private LinearLayoutManager layoutManager;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The cast requires the host activity to be an AgentBroadcastActivity.
        activity = (AgentBroadcastActivity) getActivity();
        activity.setToolbarTitle("Broadcast History");
        broadcastListener=new BroadcastListenerHelper();
        swipeRefresh=(SwipeRefreshLayout)view.findViewById(R.id.swipe_refresh);
        noConversationLayout=(LinearLayout)view.findViewById(R.id.llNoConversation);
        // The refresh gesture is switched off, so onRefresh is not reached from a pull while this
        // stays disabled.
        swipeRefresh.setEnabled(false);
        recyclerView=(RecyclerView)view.findViewById(R.id.list_view);
        adapter=new BroadcastStatusAdapter(recyclerView,this);
        layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        // The first page is requested before the scroll listener is attached.
        loadBroadcasts(pageOffset);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener()
        {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy)
            {
                super.onScrolled(recyclerView, dx, dy);
                // Only a downward scroll can bring the list to its end.
                if (dy > 0)
                {
                    visibleItemCount = layoutManager.getChildCount();
                    totalItemCount = layoutManager.getItemCount();
                    firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
                    // loading stops duplicate requests while a page is in flight; hasMore stays
                    // false until a full page has arrived.
                    if (!loading && hasMore)
                    {
                        // True once the last visible row is the last adapter item; e.g. 5 rows
                        // visible from position 15 with 20 items gives 20 >= 20, so the next
                        // request uses offset 20.
                        if ((visibleItemCount + firstVisibleItem) >= totalItemCount)
                        {
                            loadBroadcasts(broadcastList.size());
                        }
                    }
                }
            }
        });
    }

    /**
     * Callback method to be invoked when the item is clicked
     *
     * @param position  Position of the clicked view
     */
    @Override
    public void onItemClick(int position) {

        try {
            Fragment fragment = new BroadcastDetailsFragment();
            Bundle bundle = new Bundle();
            // Passes the broadcast at the clicked position to the details screen under the
            // "objectModel" key.
            bundle.putSerializable("objectModel", (BroadCastObjectModel) broadcastList.get(position));
            fragment.setArguments(bundle);
            FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.main_layout, fragment, BroadcastDetailsFragment.class.getName());
            transaction.addToBackStack(BroadcastDetailsFragment.class.getName());
            // Hides the fragment tagged with the name of the newest back-stack entry, so the
            // details fragment shows over it; with an empty back stack this lookup throws and the
            // catch below drops the whole transaction.
            transaction.hide(getActivity().getSupportFragmentManager().findFragmentByTag(getActivity().getSupportFragmentManager().getBackStackEntryAt(getActivity().getSupportFragmentManager().getBackStackEntryCount() - 1).getName()));
            transaction.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores the offset so the callbacks know which kind of load answered. Page 0 shows
     * LoadingBox; later pages set loading and show the adapter's loading row. User data is read
     * from AgentCommonData only once, then cached.
     */
    private void loadBroadcasts(int offset){
        pageOffset=offset;
        if(userData==null)
            userData = AgentCommonData.getUserData();
        String access_token = userData.getAccessToken();
        if (offset != 0)
        {
            loading = true;
            adapter.setLoading(true,true);
        }
        else
        {
            LoadingBox.show(getActivity());
        }
        CommonParams.Builder builder=new CommonParams.Builder();
        builder.add("access_token",access_token);
        builder.add("page_offset",offset);
        CommonParams params=builder.build();
        // The result comes back to this fragment through onBroadcastStatusLoaded or
        // onBroadcastError.
        broadcastListener.fetchBroadcastStatus(params.getMap(),this);
    }
    /**
     * Callback method to be invoked when a swipe to refresh is requested
     */
    @Override
    public void onRefresh() {
        loadBroadcasts(0);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // onViewCreated builds a new listener when the view is created again.
        broadcastListener=null;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Called when the hidden state (as returned by {@link #isHidden()}) of
     * the fragment has changed.  Fragments start out not hidden; this will be called
     * whenever the fragment changes state from that.
     *
     * @param hidden True if the fragment is now hidden, false if it is not
     *               visible.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden)
        {
            // Restores the title when this fragment is shown again, e.g. after the details
            // fragment added in onItemClick is popped.
            activity.setToolbarTitle("Broadcast History");
        }
    }

    /**
     * Snapshots of the scroll position, written by the scroll listener to detect the end of the
     * list.
     */
    private int firstVisibleItem, visibleItemCount, totalItemCount;
    private boolean loading;
    private boolean hasMore;

    /**
     * Left empty; this screen only lists broadcast status.
     */
    @Override
    public void onBroadcastSubmitted(BroadcastResponseModel broadcastResponseModel) {

    }

    @Override
    public void onBroadcastStatusLoaded(BroadcastResponseModel broadcastResponseModel) {
        LoadingBox.hide();
        // For later pages only the inline loading state is cleared; the empty-state view is set
        // only on the first page and shown when the response has no data or an empty list.
        if (pageOffset != 0)
        {
            loading = false;
            adapter.setLoading(false,true);
        }
        else
        {
            if (broadcastResponseModel.getData() != null && broadcastResponseModel.getData().getBroadcastList() != null && broadcastResponseModel.getData().getBroadcastList().size() != 0)
            {
                noConversationLayout.setVisibility(View.GONE);
            }
            else
            {
                noConversationLayout.setVisibility(View.VISIBLE);
            }
        }
        if (broadcastList == null)
        {
            broadcastList = new ArrayList<>();
        }
        // A first-page result replaces the list instead of being appended to it.
        if (pageOffset == 0)
        {
            broadcastList.clear();
        }
        // A response without data means there is nothing more to load
        if (broadcastResponseModel.getData() == null || broadcastResponseModel.getData().getBroadcastList() == null)
        {
            adapter.setItems(broadcastList);
            hasMore = false;
            return;
        }
        // Later pages are appended, so positions already shown stay valid.
        broadcastList.addAll(broadcastResponseModel.getData().getBroadcastList());

        adapter.setItems(broadcastList);

        // Any page whose size differs from the reported page size ends paging; e.g. with page size
        // 10, a page of 7 items sets hasMore false and a page of 10 lets scrolling request more.
        if (broadcastResponseModel.getData().getBroadcastList().size() != broadcastResponseModel.getData().getPageSize())
        {
            hasMore = false;
        }
        else
        {
            hasMore = true;
        }
    }

    @Override
    public void onBroadcastError(int errorCode, String errorMsg) {
        // For a later page the loading row is removed and hasMore is left as it was, so scrolling
        // to the end can request the same offset again.
        Toast.makeText(getActivity(), errorMsg, Toast.LENGTH_SHORT).show();
        LoadingBox.hide();
        if (pageOffset != 0)
        {
            loading = false;
            adapter.setLoading(false,true);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Left empty; details are loaded by BroadcastDetailsFragment's own screen flow, not here.
     */
    @Override
    public void onBroadcastDetailLoaded(BroadcastModel broadcastModel) {

    }

    /**
     * Left empty; list updates arrive only through onBroadcastStatusLoaded on this screen.
     */
    @Override
    public void onBroadcastListUpdated(BroadcastResponseModel broadcastModel) {

    }
}
