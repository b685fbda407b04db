/*
 * Binds Comment items into review_item rows on top of TusBaseAdapter, which calls newView to
 * inflate a row and dataFillView to fill it. The row's views are looked up through ViewHolder.get,
 * and each row then shows the comment time, a display name and the comment text.
 */
package com.lanbetra.sleep.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanbetra.sleep.R;
import com.lanbetra.sleep.bean.Comment;
import com.lanbetra.sleep.util.DateUtil;

import java.util.Date;

public class CommentAdapter extends TusBaseAdapter<Comment> {
    public CommentAdapter(Context context) {
        super(context);
    }

    @Override
    protected View newView() {
        return getLayoutInflater().inflate(R.layout.review_item, null);
    }

    @Override
    protected void dataFillView(View conView, Comment data) {
        ImageView view = ViewHolder.get(conView, R.id.review_user_icon);
        TextView commentTime = ViewHolder.get(conView, R.id.review_user_time);
        TextView commentUserName = ViewHolder.get(conView, R.id.review_user_name);
        TextView commentContent = ViewHolder.get(conView, R.id.review_content_tv);

        // The stored time is a long given to Date, so it counts milliseconds since the epoch;
        // DateUtil formats it with its style 2.
        commentTime.setText(DateUtil.formatDate(new Date(data.getComment_date_long()), 2));
        // The nickname is shown when it has text; a null or empty nickname falls back to the user
        // name.
        commentUserName.setText(TextUtils.isEmpty(data.getNickname()) ? data.getUser_name() : data.getNickname());
        commentContent.setText(data.getComment_content());
    }
}
