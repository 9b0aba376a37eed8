/*
 * List adapter that keeps messages in display order and draws each row with a MsgItemView bound to
 * its message. Pages are added at the front, so each new page appears above the existing rows.
 */
package com.ralvimex.message.msg;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import de.greenrobot.dao.Msg;

import java.util.ArrayList;
import java.util.Collection;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

@EBean
public class MsgAdapter extends BaseAdapter {

    @RootContext
    Context context;

    private ArrayList<Msg> messages = new ArrayList<>();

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
    public View getView(int position, View contentView, ViewGroup parent) {
        // A recycled row is reused and rebound; a new row is created only when none is passed in.
        MsgItemView itemView = (MsgItemView) contentView;
        if (itemView == null)
            itemView = MsgItemView_.create(context);
        itemView.bind(messages.get(position));
        return itemView;
    }

    public final void addMessages(Collection<Msg> items) {
        // Inserting at index 0 keeps the page's own order. Adding [c, d] to [e, f] gives [c, d, e,
        // f].
        messages.addAll(0, items);
    }
}
