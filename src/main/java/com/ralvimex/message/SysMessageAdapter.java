package com.ralvimex.message;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.ralvimex.fishery.FisheryMsgActivity_;
import com.ralvimex.fishingapp.R;
import com.ralvimex.lib.util.DateUtils;
import com.ralvimex.message.msg.MsgActivity_;
import com.ralvimex.mine.UserConcernActivity_;
import com.ralvimex.usermsg.UserMsgActivity_;
import com.ralvimex.usermsg.manage.FisheryMsgEditActivity_;
import com.ralvimex.util.DbHolder;
import com.ralvimex.util.MessageHelper;

import de.greenrobot.dao.Msg;
import de.greenrobot.dao.MsgDao;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

/**
 * One row per menu message, i.e. per kind of message (and per post for praise and comments):
 * the kind's name, its latest text, time and unread count. A row opens what the kind's
 * notification opens (system messages: their list); its delete button (behind the swiped row)
 * removes the kind's messages and hides the row.
 */
@EBean
public class SysMessageAdapter extends BaseAdapter {

    /** The JSON key of each type's content (types 1..7) that a row shows as its latest text. */
    private static final String[] TEXT_KEYS = {"sm_title", "u_name", "umc_content", "u_name",
            "um_content", "um_content", "um_content"};

    @RootContext
    Context context;

    private ArrayList<Msg> messages = new ArrayList<>();

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public Object getItem(int position) {
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions serve as ids, so an id changes when an earlier row is deleted.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows get every text and listener set again below, so none keep the previous
        // message's state.
        View row = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.layout_sys_message_item, parent, false);
        final Msg msg = messages.get(position);
        // msg_type must parse to 1..7, since it indexes both msg_type_names and TEXT_KEYS.
        int type = Integer.parseInt(msg.getMsg_type());
        final String name = context.getResources().getStringArray(R.array.msg_type_names)[type - 1];

        ((ImageView) row.findViewById(R.id.iv_icon))
                .setImageResource(type == 1 ? R.drawable.ic_sys_msg : R.drawable.ic_launcher);
        ((TextView) row.findViewById(R.id.tv_name)).setText(name);
        ((TextView) row.findViewById(R.id.tv_content)).setText(
                JSON.parseObject(msg.getMsg_content()).getString(TEXT_KEYS[type - 1]));
        ((TextView) row.findViewById(R.id.tv_time)).setText(DateUtils.formatRelativeTime(msg.getMsg_create_time()));
        // Runs a count query against the database on every bind of the row.
        long unread = countUnread(msg);
        TextView countView = (TextView) row.findViewById(R.id.tv_count);
        countView.setText(String.valueOf(unread));
        countView.setVisibility(unread > 0 ? View.VISIBLE : View.GONE);

        row.findViewById(R.id.front).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each kind opens what its notification opens; praise and comments open their post
                // (um_id), as do the followed users' posts (their message id is the post's um_id).
                switch (msg.getMsg_type()) {
                    case "2":
                    case "3":
                        UserMsgActivity_.intent(context).setUmId(msg.getUm_id()).start();
                        break;
                    case "7":
                        UserMsgActivity_.intent(context).setUmId(msg.getMsg_id()).start();
                        break;
                    case "4":
                        UserConcernActivity_.intent(context).userId(msg.getU_linkid()).type("2").start();
                        break;
                    case "5":
                        FisheryMsgActivity_.intent(context).title(name).fromNotification().msgType("5").start();
                        break;
                    case "6":
                        FisheryMsgEditActivity_.intent(context).userMsgJson(msg.getMsg_content()).start();
                        break;
                    default:
                        // Type 1 and any unlisted type open the generic message list of that type.
                        MsgActivity_.intentBuilder(context).title(name).msgType(msg.getMsg_type()).start();
                }
            }
        });
        row.findViewById(R.id.btn_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Database rows go first, so the unread total posted last already excludes them.
                MessageHelper.removeMessagesOfType(msg);
                messages.remove(msg);
                notifyDataSetChanged();
                MessageHelper.postUnreadCount();
            }
        });
        return row;
    }

    /**
     * Counts the state "1" messages that share the row's type and linked user.
     */
    private static long countUnread(Msg msg) {
        QueryBuilder<Msg> query = DbHolder.daoSession.getMsgDao().queryBuilder()
                .where(MsgDao.Properties.Msg_type.eq(msg.getMsg_type()),
                        MsgDao.Properties.U_linkid.eq(msg.getU_linkid()),
                        MsgDao.Properties.Msg_state.eq("1"));
        // Praise and comments keep one menu row per post (um_id).
        if ("2".equals(msg.getMsg_type()) || "3".equals(msg.getMsg_type())) {
            query.where(MsgDao.Properties.Um_id.eq(msg.getUm_id()));
        }
        return query.count();
    }

    /**
     * Neither clear nor addMessages notifies; callers must call notifyDataSetChanged afterwards.
     */
    public final void clear() {
        messages.clear();
    }

    /**
     * Items are appended in the given order after any rows already present.
     */
    public final void addMessages(List<Msg> items) {
        messages.addAll(items);
    }
}
