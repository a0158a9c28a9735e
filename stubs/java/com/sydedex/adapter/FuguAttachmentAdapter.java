package com.sydedex.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * STAND-IN for the support-chat SDK's attachment options (the SDK is not in this code and not
 * served): one tappable option per kind of attachment, each reporting its code: 514 camera (when
 * the camera is enabled), 515 image, 519 video, 518 audio, 516 document, and 520 payment request
 * (when payments are enabled).
 */
public class FuguAttachmentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	public interface OnAttachListener {
		void onAttach(int type);
	}

	private final List<Integer> codes = new ArrayList<>();
	private final List<String> names = new ArrayList<>();
	private OnAttachListener onAttachListener;

	public FuguAttachmentAdapter(Context context, boolean paymentEnabled, boolean cameraEnabled) {
		if (cameraEnabled) {
			option(514, "Camera");
		}
		option(515, "Image");
		option(519, "Video");
		option(518, "Audio");
		option(516, "Document");
		if (paymentEnabled) {
			option(520, "Payment");
		}
	}

	private void option(int code, String name) {
		codes.add(code);
		names.add(name);
	}

	public void setOnAttachListener(OnAttachListener onAttachListener) {
		this.onAttachListener = onAttachListener;
	}

	@NonNull
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		TextView option = new TextView(parent.getContext());
		option.setGravity(Gravity.CENTER);
		option.setPadding(0, 32, 0, 32);
		return new RecyclerView.ViewHolder(option) {
		};
	}

	@Override
	public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int position) {
		((TextView) holder.itemView).setText(names.get(position));
		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int at = holder.getAdapterPosition();
				if (onAttachListener != null && at != RecyclerView.NO_POSITION) {
					onAttachListener.onAttach(codes.get(at));
				}
			}
		});
	}

	@Override
	public int getItemCount() {
		return codes.size();
	}
}
