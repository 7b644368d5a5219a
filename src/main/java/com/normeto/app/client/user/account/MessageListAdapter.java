package com.normeto.app.client.user.account;

import android.content.Context;
import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.normeto.app.R;
import com.normeto.app.client.model.Message;

import java.util.List;

/**
 * Inbox or sent messages, one per row, newest first as the fragment sorts them. Unread inbox
 * messages show the "readed" indicator; a tap hands the message to the OnItemEventListener. While a
 * next page is loading, the last row shows the bottom_loading footer.
 *
 * Row layout list_item_message: readed (View, indicator_message_read), title, name, content,
 * created_at, bottom_loading (TextView).
 */
public class MessageListAdapter extends RecyclerView.Adapter<MessageListAdapter.ViewHolder> {

    private static final String TAG = "MessageListAdapter";

    /** 列表项点击事件 */
    public interface OnItemEventListener {
        void onItemClick(Message msg);
    }

    /**
     * The fragment's list, not a copy; the fragment notifies after changing it.
     */
    private List<Message> items;
    private Context mContext;
    /**
     * Cached once for the sent and received labels built on every bind.
     */
    private final Resources mResources;
    private OnItemEventListener mListener;

    // 底部加载中
    private boolean isLoading;

    public MessageListAdapter(Context context, List<Message> items, OnItemEventListener listener) {
        this.items = items;
        mContext = context;
        mResources = context.getResources();
        mListener = listener;
    }

    /**
     * Rebinds the whole list so the footer on the last row appears or disappears immediately.
     */
    public void setLoading(boolean isLoad) {
        isLoading = isLoad;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_message, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // items is shared with the fragment, so a change made without notifying can leave position
        // past the end.
        Message item = items.get(position);
        holder.title.setText(item.title);
        holder.content.setText(item.content);
        holder.createdAt.setText(item.createdAt);

        // A message without a sender id is one the user sent: show whom it went to. Otherwise show
        // who sent it.
        boolean sent = item.senderId == null;
        if (sent) {
            holder.name.setText(mResources.getString(R.string.message_sent_label, item.receiverName));
        } else {
            holder.name.setText(mResources.getString(R.string.message_receive_label, item.senderName));
        }

        // status "0" means unread; the indicator is set on every bind so a recycled row never
        // keeps the previous message's state.
        if (!sent && "0".equals(item.status)) {
            holder.readed.setVisibility(View.VISIBLE);
        } else {
            holder.readed.setVisibility(View.INVISIBLE);
        }

        // The row's tag holds the bound message, so the listener gets the one shown now.
        holder.itemView.setTag(item);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Message msg = (Message) v.getTag();
                if (mListener != null && msg != null) {
                    mListener.onItemClick(msg);
                }
            }
        });

        // 加载底部item，在最后一个位置显示加载中图标
        if (isLoading && position == items.size() - 1) {
            holder.bottomLoading.setVisibility(View.VISIBLE);
        } else if (holder.bottomLoading.getVisibility() == View.VISIBLE) {
            holder.bottomLoading.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        // The footer lives inside the last message row, so the count is the number of messages
        // only.
        return items.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public View readed;
        public TextView title;
        public TextView name;
        public TextView content;
        public TextView createdAt;
        public TextView bottomLoading;  // 底部加载中

        public ViewHolder(View itemView) {
            super(itemView);
            readed = itemView.findViewById(R.id.readed);
            title = (TextView) itemView.findViewById(R.id.title);
            name = (TextView) itemView.findViewById(R.id.name);
            content = (TextView) itemView.findViewById(R.id.content);
            createdAt = (TextView) itemView.findViewById(R.id.created_at);
            bottomLoading = (TextView) itemView.findViewById(R.id.bottom_loading);
        }
    }
}
