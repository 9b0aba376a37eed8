/*
 * Plain stand-in for RongCloud IMKit's conversation screen (not served), built in code: the other
 * user's name from the app's UserInfoProvider, then each message received from that user. Tapping
 * the name or a message goes to the app's ConversationBehaviorListener. Opening it reads the
 * user's messages.
 */
package io.rong.imkit;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;

public class ConversationActivity extends Activity {

    static final String TARGET_ID = "targetId";
    static final String TITLE = "title";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String targetId = getIntent().getStringExtra(TARGET_ID);
        final UserInfo user = RongIM.userInfoProvider == null
                ? new UserInfo(targetId, getIntent().getStringExtra(TITLE), null)
                : RongIM.userInfoProvider.getUserInfo(targetId);

        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView name = new TextView(this);
        name.setText(TextUtils.isEmpty(user.getName()) ? targetId : user.getName());
        name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (RongIM.conversationBehaviorListener != null)
                    RongIM.conversationBehaviorListener.onUserPortraitClick(ConversationActivity.this,
                            Conversation.ConversationType.PRIVATE, user);
            }
        });
        layout.addView(name);
        for (final Message message : RongIM.messages) {
            if (!targetId.equals(message.getSenderUserId()))
                continue;
            TextView row = new TextView(this);
            // Rows show only the message's type name, not its content, and only the target's own
            // messages. IMKit renders each message's content and both sides of the chat.
            row.setText(message.getObjectName());
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (RongIM.conversationBehaviorListener != null)
                        RongIM.conversationBehaviorListener.onMessageClick(ConversationActivity.this, v, message);
                }
            });
            layout.addView(row);
        }
        setContentView(layout);
        RongIM.markRead(targetId);
    }
}
