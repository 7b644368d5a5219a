/*
 * Fills a RecyclerView with invited users, showing each one's name, three verification icons and
 * registration time. Each ViewHolder caches its child views and the icons the layout started with.
 * That lets onBindViewHolder switch each icon between cer_ok and the original when a recycled
 * holder is rebound. The adapter keeps the caller's list by reference, and both getItemCount and
 * binding read it directly.
 */
package com.normeto.app.client.user.account;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.normeto.app.R;
import com.normeto.app.client.model.InvitedUser;

import java.util.List;

public class InvitedUserListAdapter extends RecyclerView.Adapter<InvitedUserListAdapter.ViewHolder> {

    private static final String TAG = "InvitedUserListAdapter";
    private List<InvitedUser> items;
    private Context mContext;
    private final Resources mResources;

    public static class ViewHolder extends RecyclerView.ViewHolder{

        public ImageView avatar;
        public TextView name;
        public ImageView phoneVerified;
        public ImageView nameVerified;
        public ImageView emailVerified;
        public TextView datetime;
        /**
         * Captured in the constructor, before any bind has changed the icons, so they hold the
         * layout's own drawables for the unverified state.
         */
        private final Drawable phoneUnverified;
        private final Drawable nameUnverified;
        private final Drawable emailUnverified;

        public ViewHolder(View itemView) {
            super(itemView);
            avatar = (ImageView) itemView.findViewById(R.id.avatar);
            name = (TextView) itemView.findViewById(R.id.name);
            phoneVerified = (ImageView) itemView.findViewById(R.id.phone_verified);
            nameVerified = (ImageView) itemView.findViewById(R.id.truename_verified);
            emailVerified = (ImageView) itemView.findViewById(R.id.email_verified);
            datetime = (TextView) itemView.findViewById(R.id.datetime);
            phoneUnverified = phoneVerified.getDrawable();
            nameUnverified = nameVerified.getDrawable();
            emailUnverified = emailVerified.getDrawable();
        }
    }

    /**
     * Stores the list without copying, so whoever changes it must call the adapter's notify
     * methods. The Resources are cached for formatting the date string in each bind.
     */
    public InvitedUserListAdapter(Context context, List<InvitedUser> items) {
        this.items = items;
        mContext = context;
        mResources = context.getResources();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the item view to parent itself. Passing
        // parent still supplies the layout params for measuring.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_invited_user, parent, false);
        ViewHolder holder = new ViewHolder(v);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // position comes from RecyclerView and must be below items.size(), which getItemCount
        // reports.
        InvitedUser item = items.get(position);

        holder.name.setText(item.username);

        // Sets the verified icon, or restores the layout's original icon, since a recycled
        // holder keeps the icon its earlier item set.
        if(item.phoneVerified){
            holder.phoneVerified.setImageResource(R.drawable.cer_ok);
        } else {
            holder.phoneVerified.setImageDrawable(holder.phoneUnverified);
        }
        if(item.emailVerified){
            holder.emailVerified.setImageResource(R.drawable.cer_ok);
        } else {
            holder.emailVerified.setImageDrawable(holder.emailUnverified);
        }
        if(item.nameVerified){
            holder.nameVerified.setImageResource(R.drawable.cer_ok);
        } else {
            holder.nameVerified.setImageDrawable(holder.nameUnverified);
        }
        // Formats R.string.registered_at with registeredAt as its argument.
        holder.datetime.setText(mResources.getString(R.string.registered_at, item.registeredAt));

        // The tag carries the bound item, so code holding the item view can get its InvitedUser
        // without using a position.
        holder.itemView.setTag(item);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

}
