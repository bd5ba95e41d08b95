/*
 * Callback handed to EmojiInputPopup that receives the typed text and sends it through the
 * activity's presenter. It goes either as a reply under an existing comment or as a new top-level
 * comment on the dynamic. Its fields fix the reply target chosen when showReplyInput opened the
 * popup.
 */
package com.sellelin.destiny.module.main.activity;

import com.sellelin.destiny.utils.SpamChecker;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.text.StringsKt;

final class ReplySubmitAction
  extends Lambda
  implements Function1
{
  final boolean isReplyToReply;
  final DynamicDetailActivity activity;
  final int replyId;
  final int toReplyId;
  final int toUserId;
  /**
   * Row index of the clicked comment, or 0 for top-level comments; the presenter receives it for
   * both kinds of post.
   */
  final int position;
  
  /**
   * Trimming only decides whether the text is blank: "  " is dropped, while " hi " is sent with
   * its spaces kept.
   */
  public final void onReplyInput(String content)
  {
    // Blank input and text rejected by the spam check are not sent.
    if (StringsKt.trim((CharSequence)content).toString().length() > 0 && !SpamChecker.isSpamText(content))
    {
      // replyId is the comment being answered; toReplyId and toUserId are 0 when a comment row was
      // clicked and carry the adapter's values when its reply listener fired.
      if (this.isReplyToReply)
      {
        DynamicDetailPresenter localDynamicDetailPresenter = DynamicDetailActivity.access$getPresenter(this.activity);
        if (localDynamicDetailPresenter != null) {
          localDynamicDetailPresenter.replyToReply(DynamicDetailActivity.access$getDynamicDetailId(this.activity), this.replyId, content, this.toReplyId, this.toUserId, this.position);
        }
      }
      else
      {
        DynamicDetailPresenter localDynamicDetailPresenter = DynamicDetailActivity.access$getPresenter(this.activity);
        if (localDynamicDetailPresenter != null) {
          // Top-level comments need only the dynamic id, the text and the position.
          localDynamicDetailPresenter.postComment(DynamicDetailActivity.access$getDynamicDetailId(this.activity), content, this.position);
        }
      }
    }
  }
  
  @Override
  public Object invoke(Object content)
  {
    onReplyInput((String)content);
    return Unit.INSTANCE;
  }
  
  ReplySubmitAction(boolean isReplyToReply, DynamicDetailActivity activity, int replyId, int toReplyId, int toUserId, int position)
  {
    super(1);
    this.isReplyToReply = isReplyToReply;
    this.activity = activity;
    this.replyId = replyId;
    this.toReplyId = toReplyId;
    this.toUserId = toUserId;
    this.position = position;
  }
}
