/*
 * List adapter over messages: callers add, remove, find or clear entries by um_id, and getView
 * binds each position to a UserMsgItemView, either newly created from activity or recycled.
 * messages has no initializer here, so it must be assigned, as ContextUserMsgAdapter does, before
 * any method runs.
 */
package com.ralvimex.usermsg.manage;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.seltadex.entity.UserMsg;
import com.ralvimex.lib.util.StringUtils;

import java.util.List;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

@EBean
public class UserMsgAdapter extends BaseAdapter {

    @RootContext
    Activity activity;

    List<UserMsg> messages;

    public final void clearMessages() {
        messages.clear();
    }

    public final void removeMessage(String messageId) {
        if (messageId != null) {
            // Only the first entry with a matching id is removed; breaking right after also keeps
            // the loop from advancing an iterator over the list it just changed, which for an
            // ArrayList would throw ConcurrentModificationException.
            for (UserMsg message : messages) {
                if (StringUtils.isEqual(messageId, message.getUm_id())) {
                    messages.remove(message);
                    break;
                }
            }
        }
    }

    public final void addMessages(List<UserMsg> users) {
        messages.addAll(users);
    }

    public final UserMsg findMessage(String messageId) {
        // A null id, or no match, gives null; if ids repeat, the first match wins.
        if (messageId != null) {
            for (UserMsg message : messages) {
                if (StringUtils.isEqual(messageId, message.getUm_id())) {
                    return message;
                }
            }

            return null;
        }

        return null;
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        UserMsgItemView view;
        if (convertView == null) {
            view = UserMsgItemViewImpl.create(activity);
        } else {
            // Recycled views are cast directly, so every row view handed back must be a
            // UserMsgItemView.
            view = (UserMsgItemView) convertView;
        }

        view.bind(messages.get(position));
        return view;
    }

}
