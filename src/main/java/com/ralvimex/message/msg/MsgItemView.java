/*
 * One chat-style message row with a send side and a receive side. Each side has its own icon,
 * name, content and voice views. bind first hides and empties every view through resetViews, then
 * chooses a side from the session's link id. Only messages of type "1" are then filled: their
 * content is parsed as JSON into a SysMsg, and its title and description are shown with the system
 * message icon. The private setters write to whichever side isSend selects, so bind must set
 * isSend before calling them.
 */
package com.ralvimex.message.msg;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.seltadex.entity.SysMsg;
import com.ralvimex.fishingapp.R;
import com.ralvimex.util.ImageLoaderHelper;
import com.ralvimex.util.UserSession;

import de.greenrobot.dao.Msg;
import de.hdodenhof.circleimageview.CircleImageView;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.layout_msg_item)
public class MsgItemView extends LinearLayout {

    /**
     * Picks the side the setters write to; it is set on each bind before any setter runs.
     */
    boolean isSend;
    @ViewById
    LinearLayout timeLayout;
    @ViewById
    TextView timeView;
    @ViewById
    LinearLayout receiveLayout;
    @ViewById
    LinearLayout sendLayout;
    @ViewById
    CircleImageView receiveIcon;
    @ViewById
    CircleImageView sendIcon;
    @ViewById
    TextView receiveName;
    @ViewById
    TextView sendName;
    @ViewById
    View receiveVoice;
    @ViewById
    View sendVoice;
    @ViewById
    TextView receiveContent;
    @ViewById
    TextView sendContent;

    public MsgItemView(Context context) {
        super(context);
    }


    private void setContent(String content) {
        // Each setter shows the view it fills, since resetViews left all of them hidden.
        TextView contentView = isSend ? sendContent : receiveContent;
        contentView.setText(content);
        contentView.setVisibility(View.VISIBLE);
    }

    private void setIcon(String iconUrl) {
        CircleImageView iconView = isSend ? sendIcon : receiveIcon;
        ImageLoaderHelper.displayPhoto(iconUrl, iconView);
        iconView.setVisibility(View.VISIBLE);
    }

    private void setName(String name) {
        TextView nameView = isSend ? sendName : receiveName;
        nameView.setText(name);
        nameView.setVisibility(View.VISIBLE);
    }

    /**
     * Rows are recycled, so every field of a previous message must be cleared before the next one
     * is shown.
     */
    final void resetViews() {
        timeLayout.setVisibility(View.GONE);
        receiveLayout.setVisibility(View.GONE);
        sendLayout.setVisibility(View.GONE);
        receiveVoice.setVisibility(View.GONE);
        sendVoice.setVisibility(View.GONE);
        receiveContent.setText("");
        receiveContent.setVisibility(View.GONE);
        sendContent.setText("");
        sendContent.setVisibility(View.GONE);
        receiveIcon.setImageBitmap(null);
        receiveIcon.setVisibility(View.GONE);
        sendIcon.setImageBitmap(null);
        sendIcon.setVisibility(View.GONE);
        receiveName.setText("");
        receiveName.setVisibility(View.GONE);
        sendName.setText("");
        sendName.setVisibility(View.GONE);
    }

    public final void bind(Msg msg) {

        // With no stored session the link id is the literal text "null", which takes the receive
        // branch below.
        String userId = UserSession.isSessionStored() ? UserSession.getCurrentUser().getU_linkid() : "null";
        resetViews();
        // Only an empty link id selects the send side; the text "null" and every other id use the
        // receive side.
        if (userId.equals("")) {
            sendLayout.setVisibility(View.VISIBLE);
            isSend = true;
        } else {
            receiveLayout.setVisibility(View.VISIBLE);
            isSend = false;
        }
        // Rows of any other type keep just the chosen empty layout visible, with no icon, name or
        // content.
        if ("1".equals(msg.getMsg_type())) {
            SysMsg sysMsg = JSON.parseObject(msg.getMsg_content(), SysMsg.class);
            setIcon("drawable://" + R.drawable.ic_sys_msg);
            setName(sysMsg.getSm_title());
            setContent(sysMsg.getSm_desc());
        }

    }

}
