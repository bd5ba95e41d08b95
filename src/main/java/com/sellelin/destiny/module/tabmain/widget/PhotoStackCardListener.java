/*
 * Reacts to swipes on the cards of a PhotoStackCardView. While a card is dragged, it shows the
 * badge that matches the swipe code and forwards the progress. When a result arrives, it may
 * dismiss the stack. When the card has left, it removes the top item from the adapter and,
 * depending on the code and the layout type, may open a chat or a greeting page. Each registered
 * CardActionListener is told about every stage.
 */
package com.sellelin.destiny.module.tabmain.widget;

import android.content.Context;
import android.view.View;

import com.sellelin.destiny.module.chat.RoomChatActivity;
import com.sellelin.destiny.module.message.activity.SayHelloFemaleSendActivity;
import com.sellelin.destiny.module.tabmain.adapter.StackCardAdapter;
import com.sellelin.destiny.module.tabmain.bean.MainFindObjectBO;
import com.sellelin.destiny.module.userhome.bean.UserHomeInfoBO;
import com.sellelin.destiny.view.stack.BaseCardView;

import java.util.List;

import kotlin.Metadata;

@Metadata
public final class PhotoStackCardListener implements BaseCardView.CardSwipeListener {
    final PhotoStackCardView cardView;

    PhotoStackCardListener(PhotoStackCardView photoStackCardView) {
        this.cardView = photoStackCardView;
    }

    @Override
    public void onSwipeResult(int i2) {
        // Every result code except 1 schedules a delayed dismiss. Listeners are told the code in
        // both cases.
        if (i2 != 1) {
            this.cardView.dismissWithDelay();
        }
        for (PhotoStackCardView.CardActionListener cardActionListener : PhotoStackCardView.getCardList(this.cardView)) {
            cardActionListener.onCardSelected(i2);
        }
    }

    @Override
    public void onSwipeComplete(int i2) {
        String str;
        String str2;
        // The top item is read before it is removed, because its user id and gender are needed
        // afterwards. With no item or no user info, id falls back to 0 and gender to 2.
        MainFindObjectBO firstItem = PhotoStackCardView.getAdapterOf(this.cardView).getFirstItem();
        UserHomeInfoBO userInfo2 = firstItem == null ? null : firstItem.getUserInfo();
        int id = userInfo2 == null ? 0 : userInfo2.getId();
        int gender = userInfo2 == null ? 2 : userInfo2.getGender();
        List<MainFindObjectBO> data = PhotoStackCardView.getAdapterOf(this.cardView).getData();
        if (data != null) {
            MainFindObjectBO firstData = data.get(0);
        }
        // The count is read after the removal, so with 5 cards before the swipe, listeners receive
        // 4.
        PhotoStackCardView.getAdapterOf(this.cardView).removeItem(0);
        int count = PhotoStackCardView.getAdapterOf(this.cardView).getCount();
        // Code 1 only reports id and gender through trackCardSourceOf, and only when the view's
        // request-server flag is set.
        if (i2 == 1) {
            if (this.cardView.getMCardDismissNeedRequestServer()) {
                PhotoStackCardView.trackCardSourceOf(this.cardView, id, gender);
            }
        } else if (i2 != 2) {
            // Code 4 opens the chat marked as a super-like, except in layout type 4, where nothing
            // beyond the listener notification happens.
            if (i2 == 4 && this.cardView.getLayoutType() != 4 && this.cardView.getMCardDismissNeedRequestServer()) {
                if (userInfo2 != null) {
                    // The super-like type label follows the layout type: 1 gives homeCard, 2
                    // sayHi, 3 sayHiDialog, and any other value an empty string.
                    int layoutType = this.cardView.getLayoutType();
                    if (layoutType == 1) {
                        str2 = "homeCard";
                    } else if (layoutType == 2) {
                        str2 = "sayHi";
                    } else if (layoutType != 3) {
                        str2 = "";
                    } else {
                        str2 = "sayHiDialog";
                    }
                    userInfo2.setSuperLikeType(str2);
                }
                if (userInfo2 != null) {
                    userInfo2.setSuperLike(true);
                }
                // The user id goes to the chat launcher as a decimal string, along with the marked
                // user info object.
                RoomChatActivity.launcher.launch(3, String.valueOf(id), null, null, null, null, null, null, null, userInfo2, false, false, false, false);
            }
        } else if (this.cardView.getLayoutType() == 4) {
            if (this.cardView.getMCardDismissNeedRequestServer() && userInfo2 != null) {
                SayHelloFemaleSendActivity.Companion companion = SayHelloFemaleSendActivity.companion;
                PhotoStackCardView photoStackCardView = this.cardView;
                Context context = photoStackCardView.getContext();
                companion.start(context, userInfo2);
            }
        } else if (this.cardView.getMCardDismissNeedRequestServer()) {
            if (userInfo2 != null) {
                int layoutType2 = this.cardView.getLayoutType();
                if (layoutType2 == 1) {
                    str = "homeCard";
                } else if (layoutType2 == 2) {
                    str = "sayHi";
                } else if (layoutType2 != 3) {
                    str = "";
                } else {
                    str = "sayHiDialog";
                }
                userInfo2.setSuperLikeType(str);
            }
            if (userInfo2 != null) {
                userInfo2.setSuperLike(false);
            }
            RoomChatActivity.launcher.launch(3, String.valueOf(id), null, null, null, null, null, null, null, userInfo2, false, false, false, false);
        }
        // Listeners run after the removal and any page launch, and receive the code and the
        // remaining count.
        for (PhotoStackCardView.CardActionListener cardActionListener : PhotoStackCardView.getCardList(this.cardView)) {
            cardActionListener.onCardStateChanged(i2, count);
        }
    }

    @Override
    public void onSwipeProgress(View view, float f2, int i2, float f3, boolean z) {
        // The card holder comes from the view tag. If the tag is anything else, the badges are
        // left as they are, but listeners are still notified.
        Object tag = view.getTag();
        StackCardAdapter.CardItemHolder cardItemHolder = tag instanceof StackCardAdapter.CardItemHolder ? (StackCardAdapter.CardItemHolder) tag : null;
        // Code 1 shows the delete badge, code 2 the like badge and code 4 the super-like badge,
        // each faded by alpha f2 with the other two hidden. Any other code does nothing.
        if (i2 != 1) {
            if (i2 != 2) {
                if (i2 == 4) {
                    if (cardItemHolder != null) {
                        PhotoStackCardView photoStackCardView = this.cardView;
                        cardItemHolder.getLikeButton().setVisibility(View.GONE);
                        cardItemHolder.getDeleteButton().setVisibility(View.GONE);
                        // In layout type 4 the super-like badge stays hidden too, so no badge
                        // shows for code 4.
                        if (photoStackCardView.getLayoutType() == 4) {
                            cardItemHolder.getSuperLikeButton().setVisibility(View.GONE);
                        } else {
                            cardItemHolder.getSuperLikeButton().setAlpha(f2);
                            cardItemHolder.getSuperLikeButton().setVisibility(View.VISIBLE);
                        }
                    }
                    // Each code sends f3 and z to a different listener method: 4 goes to
                    // onSwipeStart, 2 to onSwipeEnd and 1 to onSwipeProgress.
                    for (PhotoStackCardView.CardActionListener cardActionListener : PhotoStackCardView.getCardList(this.cardView)) {
                        cardActionListener.onSwipeStart(f3, z);
                    }
                }
            } else {
                if (cardItemHolder != null) {
                    cardItemHolder.getSuperLikeButton().setVisibility(View.GONE);
                    cardItemHolder.getDeleteButton().setVisibility(View.GONE);
                    cardItemHolder.getLikeButton().setAlpha(f2);
                    cardItemHolder.getLikeButton().setVisibility(View.VISIBLE);
                }
                for (PhotoStackCardView.CardActionListener cardActionListener2 : PhotoStackCardView.getCardList(this.cardView)) {
                    cardActionListener2.onSwipeEnd(f3, z);
                }
            }
        } else {
            if (cardItemHolder != null) {
                cardItemHolder.getLikeButton().setVisibility(View.GONE);
                cardItemHolder.getSuperLikeButton().setVisibility(View.GONE);
                cardItemHolder.getDeleteButton().setAlpha(f2);
                cardItemHolder.getDeleteButton().setVisibility(View.VISIBLE);
            }
            for (PhotoStackCardView.CardActionListener cardActionListener3 : PhotoStackCardView.getCardList(this.cardView)) {
                cardActionListener3.onSwipeProgress(f3, z);
            }
        }
    }
}
