/*
 * Lists up to four saved accounts for a login picker. Each row shows a user name and a clear
 * button. Rows reuse inflated views through a ViewHolder stored as the view tag. Layout and view
 * ids are looked up by name through ResIdManger. Clearing a row deletes that account from the
 * USER.DAT store under FileUtil.INFO_DIR, removes it from the list and refreshes the rows.
 */
package com.dalsavia.sdk.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalsavia.sdk.entry.UserInfo;
import com.dalsavia.sdk.util.FileUtil;
import com.dalsavia.sdk.util.ResIdManger;
import com.dalsavia.sdk.util.UserFileUtil;

import java.util.List;

public class SelectItemAdapter extends BaseAdapter {
    /**
     * The constructor keeps the caller's list reference without copying it, so a removal in the
     * clear handler also changes the caller's list.
     */
    private List<UserInfo> list;

    private Context context = null;

    public SelectItemAdapter(Context context, List<UserInfo> list) {
        this.context = context;
        this.list = list;

    }
    @Override
    public int getCount() {
        if (list == null) {
            return 0;
        }
        // Caps the rows at four. After a clear, a fifth saved account, if there is one, moves into
        // view.
        if (list.size() > 4) {
            return 4;
        } else {
            return list.size();
        }
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        UserInfo userInfo = list.get(position);
        ViewHolder vh = null;
        if (convertView == null) {
            convertView =
                    LayoutInflater.from(context)
                            .inflate(
                                    ResIdManger.getResId(context, "layout", "qijisdk_login_select_item"),
                                    null);
            vh = new ViewHolder();
            vh.clearAccount =
                            convertView.findViewById(
                                    ResIdManger.getResId(context, "id", "pb_login_select_account_clear"));
            vh.username =
                            convertView.findViewById(
                                    ResIdManger.getResId(context, "id", "pb_login_select_account_username"));


            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        // Only the first entry in list order gets the fixed label suffix after its name.
        if (position == 0) {
            vh.username.setText(userInfo.getUserName() + " (经常登录)");
        } else {
            vh.username.setText(userInfo.getUserName());
        }
        // The listener is replaced on every bind, so a recycled view deletes the account at the
        // position it currently shows.
        vh.clearAccount.setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        UserFileUtil.getInstance(FileUtil.INFO_DIR + "USER.DAT")
                                .deleteUser(list.get(position), context);
                        list.remove(position);
                        notifyDataSetChanged();
                    }
                });

        return convertView;
    }
    class ViewHolder {
        ImageView clearAccount;
        TextView username;

    }
}
