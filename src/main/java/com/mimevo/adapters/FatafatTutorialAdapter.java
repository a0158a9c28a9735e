/*
 * Draws a numbered vertical timeline of tutorial steps. Each row shows a step number starting at
 * 1, a header, content text, an optional icon, and connector lines above and below its point. The
 * line above is hidden on the first row and the line below on the last row, so the timeline starts
 * and ends at a point. After binding, a posted task sets the points column to the measured height
 * of the content, so the connector spans the whole row.
 */
package com.mimevo.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mimevo.datastructure.FatafatTutorialData;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import production.tryprides.customer.R;

public class FatafatTutorialAdapter extends RecyclerView.Adapter<FatafatTutorialAdapter.TutorialViewHolder>{

	private Context context;
	private LayoutInflater inflater;
	/**
	 * The constructor replaces this empty list with its argument. A null argument makes
	 * getItemCount throw.
	 */
	private ArrayList<FatafatTutorialData> items = new ArrayList<FatafatTutorialData>();

	public FatafatTutorialAdapter(Context context, ArrayList<FatafatTutorialData> items){
		this.context = context;
		this.items = items;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getItemCount() {
		return items.size();
	}

	@Override
	public void onBindViewHolder(final TutorialViewHolder holder, int position) {
		final int adapterPosition = holder.getAdapterPosition();
		FatafatTutorialData item = items.get(adapterPosition);

		// The step number is the index plus one, so index 0 shows "1".
		holder.pointNo.setText(String.valueOf(adapterPosition + 1));

		// A null header or content leaves the text view as it was.
		if(item.getHeader() != null) {
			holder.header.setText(item.getHeader());
		}
		if(item.getContent() != null) {
			holder.content.setText(item.getContent());
		}
		if(item.getImageUrl() != null && !TextUtils.isEmpty(item.getImageUrl())) {
			Picasso.with(context)
					.load(item.getImageUrl())
					.placeholder(R.drawable.ic_fresh_item_placeholder)
					.error(R.drawable.ic_fresh_item_placeholder)
					.into(holder.icon);
		} else {
			// With no URL, any pending Picasso load into this recycled view is cancelled so an
			// earlier row's request cannot finish into it. The drawable already shown is not
			// cleared.
			Picasso.with(context).cancelRequest(holder.icon);
		}

		// For example, with three items, index 2 hides the lower line and index 0 hides the upper
		// one. A single item hides both.
		if(adapterPosition == items.size() - 1){
			holder.timeLine.setVisibility(View.INVISIBLE);
		} else{
			holder.timeLine.setVisibility(View.VISIBLE);
		}

		if(adapterPosition == 0){
			holder.topLine.setVisibility(View.INVISIBLE);
		} else{
			holder.topLine.setVisibility(View.VISIBLE);
		}



		// match the timeline column's height to the measured content height
		holder.contentLayout.post(new Runnable() {
			@Override
			public void run() {
				// Posting defers this until after layout, so getMeasuredHeight gives the content's
				// real height rather than 0. The cast requires pointsLayout's parent to be a
				// RelativeLayout.
				RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) holder.pointsLayout.getLayoutParams();
				lp.height = holder.contentLayout.getMeasuredHeight();
				holder.pointsLayout.requestLayout();
			}
		});

	}

	@Override
	public TutorialViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view;
			view = inflater.inflate(R.layout.list_item_fatafat_tutorial, parent, false);
		return new TutorialViewHolder(view);
	}

	class TutorialViewHolder extends RecyclerView.ViewHolder {

		private TextView pointNo;
		private TextView header, content;
		private ImageView icon;
		private RelativeLayout timeLine;
		private View topLine;
		private LinearLayout pointsLayout;
		private LinearLayout contentLayout;

		TutorialViewHolder(View view) {
			super(view);
			pointNo = (TextView) view.findViewById(R.id.tvPointNo);
			// Bold is applied on top of the typeface the layout already set.
			pointNo.setTypeface(pointNo.getTypeface(), Typeface.BOLD);
			header = (TextView) view.findViewById(R.id.tvHeader);
			content = (TextView) view.findViewById(R.id.tvContent);
			icon = (ImageView) view.findViewById(R.id.imgVwCatIcon);
			timeLine = (RelativeLayout) view.findViewById(R.id.rlTimeLine);
			topLine = view.findViewById(R.id.vwTopLine);
			pointsLayout = (LinearLayout) view.findViewById(R.id.llPoints);
			contentLayout = (LinearLayout) view.findViewById(R.id.llContent);
		}
	}
}
