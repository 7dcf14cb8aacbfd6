/*
 * Shows the messages of ChatMsgListActivity in two layouts, chosen per row by comparing the
 * message's sender field with the activity's static mSenderId. Each bind first hides the text,
 * voice, image and unread views, then shows only what the message type needs. Voice rows ask the
 * activity which message is playing and read their unread flag from the app's SnappyDB store,
 * keyed by message id. getItemId hands out row ids from a map that only grows.
 */
package com.selmeto.app.ui.microlesson.adapter;

import android.util.Base64;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selmeto.app.R;
import com.selmeto.app.base.SwanApplication;
import com.selmeto.app.bean.ChatMessageListBean;
import com.selmeto.app.ui.microlesson.activity.ChatMsgListActivity;
import com.selmeto.app.util.DataUtils;
import com.snappydb.DB;
import com.snappydb.SnappydbException;

import org.byteam.superadapter.IMulItemViewType;
import org.byteam.superadapter.SuperAdapter;
import org.byteam.superadapter.SuperViewHolder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Chat rows: others' messages on the left, mine on the right. A row shows text (sent Base64
 * encoded), a voice (isFileType "2") or an image (isFileType "1").
 */
public class ChartMsgListNAdapter extends SuperAdapter<ChatMessageListBean.DataBean> {
    private static final int TYPE_LEFT = 0;
    private static final int TYPE_RIGHT = 1;
    private final ChatMsgListActivity mActivity;
    /**
     * Maps a message id, or the bean itself when its id is null, to the row id it was given first.
     * No entry is ever removed.
     */
    private final Map<Object, Long> mItemIds = new HashMap<>();

    public ChartMsgListNAdapter(ChatMsgListActivity activity, List<ChatMessageListBean.DataBean> items) {
        super(activity, items, new IMulItemViewType<ChatMessageListBean.DataBean>() {
            @Override
            public int getItemViewType(int position, ChatMessageListBean.DataBean dataBean) {
                return ChatMsgListActivity.mSenderId.equals(dataBean.getIsOrSo()) ? TYPE_RIGHT : TYPE_LEFT;
            }

            @Override
            public int getLayoutId(int viewType) {
                return viewType == TYPE_RIGHT ? R.layout.item_chat_msg_right : R.layout.item_chat_msg_left;
            }
        });
        mActivity = activity;
    }

    /** The screen asks for stable ids: each row's follows its message's id, or the row itself while it has none. */
    @Override
    public long getItemId(int position) {
        ChatMessageListBean.DataBean item = getItem(position);
        Object key = item.getId() != null ? item.getId() : item;
        Long id = mItemIds.get(key);
        if (id == null) {
            // A new id is the map's size, so ids count 0, 1, 2… in the order rows are first asked
            // for. For example, the third message asked for gets 2 and keeps 2 on every later
            // call.
            id = (long) mItemIds.size();
            mItemIds.put(key, id);
        }
        return id;
    }

    @Override
    public void onBind(SuperViewHolder holder, int viewType, int layoutPosition, ChatMessageListBean.DataBean item) {
        holder.setText(R.id.tv_name, item.getSenderNickname());
        DataUtils.loadHeadImage(mContext, item.getSenderAvatarUrl(), (ImageView) holder.findViewById(R.id.img_avatar));
        TextView tvContent = holder.findViewById(R.id.tv_content);
        View llVoice = holder.findViewById(R.id.ll_voice);
        ImageView imgPicture = holder.findViewById(R.id.img_picture);
        View vUnread = holder.findViewById(R.id.v_unread);
        // All four parts are hidden first, so a recycled row never keeps the voice, image or
        // unread mark of the message it showed before.
        tvContent.setVisibility(View.GONE);
        llVoice.setVisibility(View.GONE);
        imgPicture.setVisibility(View.GONE);
        vUnread.setVisibility(View.GONE);
        if ("2".equals(item.getIsFileType())) {
            llVoice.setVisibility(View.VISIBLE);
            // The duration is followed by two apostrophes; for example, 5 shows 5''.
            holder.setText(R.id.tv_duration, item.getFileDuration() + "''");
            // The playing icon shows only when the row's id equals the "playing" value in the
            // activity's playing-voice store. A row without an id never shows it.
            boolean playing = item.getId() != null && item.getId().equals(mActivity.getPlayingVoice().getString("playing"));
            ((ImageView) holder.findViewById(R.id.img_voice)).setImageResource(playing ? R.drawable.ic_voice_playing : R.drawable.ic_voice);
            // A received voice stays marked unplayed (true) until it has been prepared once.
            DB snappyDB = SwanApplication.getSnappyDB();
            try {
                // The unread dot is shown only for others' messages (left rows) whose id is in the
                // store with the value true. A missing store or key leaves the dot hidden, and a
                // store error is only logged.
                if (viewType == TYPE_LEFT && snappyDB != null && snappyDB.exists(item.getId()) && snappyDB.getBoolean(item.getId())) {
                    vUnread.setVisibility(View.VISIBLE);
                }
            } catch (SnappydbException e) {
                e.printStackTrace();
            }
        } else if ("1".equals(item.getIsFileType())) {
            imgPicture.setVisibility(View.VISIBLE);
            DataUtils.loadImage(mContext, item.getFilePath(), imgPicture);
        } else {
            tvContent.setVisibility(View.VISIBLE);
            // Text content is Base64-decoded and built into a String with the platform's default
            // charset. Null content shows an empty line.
            tvContent.setText(item.getContent() == null ? "" : new String(Base64.decode(item.getContent(), Base64.DEFAULT)));
        }
    }
}
