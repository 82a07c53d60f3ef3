/*
 * A clickable span for a reply item in the detail view that opens the home page of the user
 * identified by the comment's parentCreateId.
 */
package com.drasato.cjpc.studycircle.view;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.drasato.cjpc.R;
import com.drasato.cjpc.base.view.ActivityNavigator;
import com.drasato.cjpc.studycircle.model.CommentInfo;

class DetailReplyParentSpan extends ClickableSpan {
    final Context context;
    final CommentInfo commentInfo;
    final StudyCircleDetailReplyItemView replyView;
    DetailReplyParentSpan(StudyCircleDetailReplyItemView replyView, Context context, CommentInfo commentInfo) {
        this.replyView = replyView;
        this.context = context;
        this.commentInfo = commentInfo;
    }

    @Override
    public void onClick(View widget) {
        ActivityNavigator.openUserHome(context, commentInfo.parentCreateId);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        // Colors the span app_color_main_other and drops the underline that the super call turns
        // on; reversing the order would lose both overrides.
        ds.setColor(context.getResources().getColor(R.color.app_color_main_other));
        ds.setUnderlineText(false);
    }
}
