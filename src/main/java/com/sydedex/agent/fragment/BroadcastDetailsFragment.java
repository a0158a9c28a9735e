/*
 * Shows one broadcast's details and a paged list of the users it went to. The BroadCastObjectModel
 * passed in the arguments fills the header fields in onViewCreated, then loadPage(0) requests the
 * first page of recipients for its channel. Two scroll listeners, one on the outer
 * NestedScrollView and one on the RecyclerView, call loadPage with the current list size as the
 * offset once the end is reached, gated by isLoading and hasMore. onBroadcastStatusLoaded replaces
 * or appends to broadcastUsers depending on pageOffset, and tapping a recipient that has a channel
 * id opens AgentChatActivity on that channel.
 */
package com.sydedex.agent.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.sydedex.HippoColorConfig;
import production.tryprides.customer.R;
import com.sydedex.agent.AgentBroadcastActivity;
import com.sydedex.agent.AgentChatActivity;
import com.sydedex.agent.Util.MessageMode;
import com.sydedex.agent.Util.Utils;
import com.sydedex.agent.adapter.BroadcastDetailAdapter;
import com.sydedex.agent.database.AgentCommonData;
import com.sydedex.agent.helper.BroadcastListenerHelper;
import com.sydedex.agent.listeners.BroadcastListener;
import com.sydedex.agent.listeners.OnItemClickListener;
import com.sydedex.agent.model.LoginModel.UserData;
import com.sydedex.agent.model.broadcastResponse.BroadcastModel;
import com.sydedex.agent.model.broadcastStatus.BroadCastObjectModel;
import com.sydedex.agent.model.broadcastStatus.BroadcastResponseModel;
import com.sydedex.agent.model.broadcastStatus.BroadcastUser;
import com.sydedex.agent.model.getConversationResponse.Conversation;
import com.sydedex.database.CommonData;
import com.sydedex.retrofit.CommonParams;
import com.sydedex.utils.DateUtils;
import com.sydedex.utils.loadingBox.LoadingBox;

import java.util.ArrayList;

/**
 * Serves as its own BroadcastResponse callback for fetches and as the OnItemClickListener handed
 * to BroadcastDetailAdapter.
 */
public class BroadcastDetailsFragment extends BaseFragment implements BroadcastListener.BroadcastResponse, OnItemClickListener {

    private BroadCastObjectModel objectModel;
    private HippoColorConfig colorConfig;
    private TextView fromLabel, dateLabel, titleLabel, msgLabel, fallbackLabel,
            typeLabel, fromValue, dateValue;
    private TextView titleValue, msgValue, fallbackValue,
            typeValue;
    private NestedScrollView scrollView;
    private RecyclerView recyclerView;
    private RelativeLayout fallbackLayout, typeLayout;
    private BroadcastDetailAdapter adapter;
    private LinearLayoutManager layoutManager;

    private BroadcastListener broadcastListener;
    private AgentBroadcastActivity activity;

    /**
     * Handed to the adapter through setUsers; its size doubles as the page_offset of the next
     * request.
     */
    private ArrayList<BroadcastUser> broadcastUsers = new ArrayList<>();
    /**
     * Pattern of the createdAt timestamp (date, time with milliseconds and a literal Z), which is
     * reformatted to outputDateFormat for dateValue.
     */
    private String inputDateFormat = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'";
    private String outputDateFormat = "MMM dd, yyyy, hh:mm a";
    /**
     * Offset of the last requested page; both callbacks read it to tell the first load from later
     * ones.
     */
    private int pageOffset = 0;

    //pagination
    private int firstVisibleItem, visibleItemCount, totalItemCount;
    /**
     * Both start false, so no scroll can trigger paging until a response sets hasMore; isLoading
     * blocks a second request while a later page is pending.
     */
    private boolean isLoading, hasMore;
    private UserData userData;

    public BroadcastDetailsFragment() {
    }

    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // onViewCreated reads objectModel without a null check, so the arguments need a
            // Serializable stored under objectModel.
            objectModel = (BroadCastObjectModel) getArguments().getSerializable("objectModel");
        }
    }

    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.hippo_activity_broadcast_details, container, false);
    }

    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        broadcastListener = new BroadcastListenerHelper();
        activity = (AgentBroadcastActivity) getActivity();
        activity.setToolbarTitle(getResources().getString(R.string.hippo_broadcast_detail));
        // colorConfig has to be set before initViews, which colors every label and value from it.
        colorConfig = CommonData.getColorConfig();
        broadcastListener = new BroadcastListenerHelper();

        scrollView = view.findViewById(R.id.nestedScrollView);
        recyclerView = view.findViewById(R.id.recyclerView);
        fallbackLayout = view.findViewById(R.id.rlFallback);
        typeLayout = view.findViewById(R.id.layoutType);
        initViews(view);

        fromValue.setText(objectModel.getFullName());
        String statusDateStr = DateUtils.getInstance().convertDateFormat(objectModel.getCreatedAt(), inputDateFormat, outputDateFormat);
        dateValue.setText(statusDateStr);

        titleValue.setText(objectModel.getBroadcastTitle());
        Utils.setMessageText(getActivity(), msgValue, objectModel.getMessage());
        if (!TextUtils.isEmpty(objectModel.getFallbackText())) {
            fallbackValue.setText(objectModel.getFallbackText());
            fallbackLayout.setVisibility(View.VISIBLE);
        } else {
            fallbackLayout.setVisibility(View.GONE);
        }
        // An empty type hides the row; any other value than email, compared case-insensitively, is
        // shown as In App.
        if (!TextUtils.isEmpty(objectModel.getBroadcastType())) {
            typeLayout.setVisibility(View.VISIBLE);
            if (objectModel.getBroadcastType().equalsIgnoreCase("email")) {
                typeValue.setText("Email");
            } else {
                typeValue.setText("In App");
            }
        } else {
            typeLayout.setVisibility(View.GONE);
        }

        adapter = new BroadcastDetailAdapter(recyclerView, this);
        layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        loadPage(0);

        //Pagination for nested scroll view
        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                if (v.getChildAt(v.getChildCount() - 1) != null) {
                    // Fires when a downward scroll reaches the bottom of the last child: with
                    // content 2000 px tall in an 800 px view, any downward move reaching scrollY
                    // 1200 qualifies.
                    if (scrollY >= v.getChildAt(v.getChildCount() - 1).getMeasuredHeight() - v.getMeasuredHeight() &&
                            scrollY > oldScrollY) {
                        // Here firstVisibleItem holds the attached child count and
                        // visibleItemCount the first visible position; their sum reaching the item
                        // count means the end is in view, e.g. 10 children from position 15 of 25
                        // items gives 25 >= 25.
                        firstVisibleItem = layoutManager.getChildCount();
                        totalItemCount = layoutManager.getItemCount();
                        visibleItemCount = layoutManager.findFirstVisibleItemPosition();
                        if (!isLoading) {
                            if (hasMore) {
                                if ((firstVisibleItem + visibleItemCount) >= totalItemCount) {
                                    // The next offset is the number of users already held, so 20
                                    // loaded users request page_offset 20.
                                    loadPage(broadcastUsers.size());
                                }
                            }
                        }
                    }
                }
            }
        });
        //Pagination from recycler view
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Only downward scrolls are checked; the test matches the NestedScrollView
                // listener, so either scroll container can drive paging.
                if (dy > 0) {
                    firstVisibleItem = layoutManager.getChildCount();
                    totalItemCount = layoutManager.getItemCount();
                    visibleItemCount = layoutManager.findFirstVisibleItemPosition();
                    if (!isLoading) {
                        if (hasMore) {
                            if ((firstVisibleItem + visibleItemCount) >= totalItemCount) {
                                loadPage(broadcastUsers.size());
                            }
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // onViewCreated sets the title only once, so it is reset here each time this fragment is
        // shown again.
        if (!hidden)
            activity.setToolbarTitle(getResources().getString(R.string.hippo_broadcast_detail));
    }

    public void onDestroyView() {
        super.onDestroyView();
        // The helper is dropped with the view; onViewCreated creates a fresh one.
        broadcastListener = null;
    }

    /**
     * The first load (page 0) shows the blocking LoadingBox. Later pages set isLoading and show
     * the adapter's load-more row. pageOffset is kept so onBroadcastStatusLoaded knows whether to replace or append.
     */
    private void loadPage(int page) {
        pageOffset = page;
        // User data is fetched on the first call and reused for later pages.
        if (userData == null)
            userData = AgentCommonData.getUserData();

        String accessToken = userData.getAccessToken();
        if (page != 0) {
            this.isLoading = true;
            adapter.toggleLoadMore(true, true);
        } else {
            LoadingBox.show(getActivity());
        }

        CommonParams.Builder builder = new CommonParams.Builder();
        builder.add("access_token", accessToken);
        builder.add("channel_id", objectModel.getChannelId());
        // page_offset is an item offset (the current list size from the scroll listeners), not a
        // page index.
        builder.add("page_offset", page);

        CommonParams params = builder.build();
        // Results come back through this fragment's BroadcastResponse methods, and pageOffset set
        // above tells them which load they answer.
        broadcastListener.fetchBroadcastList(params.getMap(), this);
    }

    private void initViews(View view) {
        fromLabel = view.findViewById(R.id.textViewFrom);
        dateLabel = view.findViewById(R.id.textViewDate);
        titleLabel = view.findViewById(R.id.textViewTitle);
        msgLabel = view.findViewById(R.id.textViewMsg);
        fallbackLabel = view.findViewById(R.id.textViewFallback);
        typeLabel = view.findViewById(R.id.textViewType);
        fromValue = view.findViewById(R.id.textViewFromValue);
        dateValue = view.findViewById(R.id.textViewDateValue);
        titleValue = view.findViewById(R.id.textViewTitleValue);
        msgValue = view.findViewById(R.id.textViewMsgValue);
        fallbackValue = view.findViewById(R.id.textViewFallbackValue);
        typeValue = view.findViewById(R.id.textViewTypeValue);

        // Labels take the label color and values the value color from the shared color config.
        fromLabel.setTextColor(colorConfig.getLabelTextColor());
        dateLabel.setTextColor(colorConfig.getLabelTextColor());
        titleLabel.setTextColor(colorConfig.getLabelTextColor());
        msgLabel.setTextColor(colorConfig.getLabelTextColor());
        fallbackLabel.setTextColor(colorConfig.getLabelTextColor());
        typeLabel.setTextColor(colorConfig.getLabelTextColor());
        fromValue.setTextColor(colorConfig.getValueTextColor());
        dateValue.setTextColor(colorConfig.getValueTextColor());
        titleValue.setTextColor(colorConfig.getValueTextColor());
        msgValue.setTextColor(colorConfig.getValueTextColor());
        fallbackValue.setTextColor(colorConfig.getValueTextColor());
        typeValue.setTextColor(colorConfig.getValueTextColor());
    }

    @Override
    public void onBroadcastError(int code, String errorMessage) {
        LoadingBox.hide();
        // Only a later page needs undoing: isLoading is cleared and the load-more row hidden so
        // the next scroll can retry, while hasMore keeps its value; a failed first load leaves the
        // list untouched.
        if (pageOffset != 0) {
            isLoading = false;
            adapter.toggleLoadMore(false, true);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onBroadcastDetailLoaded(BroadcastModel broadcastModel) {

    }

    @Override
    public void onBroadcastSubmitted(BroadcastResponseModel broadcastResponseModel) {

    }

    @Override
    public void onBroadcastStatusLoaded(BroadcastResponseModel broadcastResponseModel) {
        LoadingBox.hide();
        if (pageOffset != 0) {
            isLoading = false;
            adapter.toggleLoadMore(false, true);
        }
        if (broadcastUsers == null)
            broadcastUsers = new ArrayList<>();
        // Offset 0 replaces the list; any later offset appends to it.
        if (pageOffset == 0)
            broadcastUsers.clear();

        // With a page size of 20, a first page of 20 users keeps hasMore true and the next scroll
        // asks for offset 20; a second page of 7 makes 27 users and sets hasMore false.
        broadcastUsers.addAll(broadcastResponseModel.getData().getUsers());
        adapter.setUsers(broadcastUsers);
        // hasMore stays true only when this page's size equals broadcastResponseModel.getData().getPageSize(); a
        // shorter page ends pagination.
        hasMore = broadcastResponseModel.getData().getUsers().size() == broadcastResponseModel.getData().getPageSize();
    }

    @Override
    public void onBroadcastListUpdated(BroadcastResponseModel broadcastResponseModel) {
    }

    @Override
    public void onItemClick(int position) {
        // Recipients without a channel id are ignored; otherwise the id string has to parse as a
        // long, as Long.parseLong throws on anything else.
        String id = broadcastUsers.get(position).getChannelId();
        if (!TextUtils.isEmpty(id)) {
            // The conversation is opened as an open chat on the recipient's channel, labelled with
            // the recipient's label.
            Conversation conversation = new Conversation();
            conversation.setChannelId(Long.parseLong(id));
            conversation.setLabel(broadcastUsers.get(position).getLabel());
            conversation.setChatType(MessageMode.OPEN_CHAT.getOrdinal());
            conversation.setStatus(0);
            Intent intent = new Intent(activity, AgentChatActivity.class);
            // The conversation travels as JSON in the conversation extra, and the result returns
            // with request code 100.
            intent.putExtra("conversation", new Gson().toJson(conversation, Conversation.class));
            startActivityForResult(intent, 100);
        }
    }
}
