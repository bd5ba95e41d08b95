/*
 * Constraint layout that shows a group's name and member avatars and opens the group when tapped.
 * The constructor inflates view_girl_firend_group into itself. setData then sizes and fills the
 * name, maps members to avatar strings for the AvatarMotionView, and installs a
 * GroupInfoClickListener.
 */
package com.sellelin.destiny.module.girlfriend.view;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.resources.ViewIds;
import app.config.Dimens;
import com.sellelin.destiny.R;
import com.sellelin.destiny.module.chat.bean.GroupInfoBo;
import com.sellelin.destiny.module.login.bean.UserInfoBO;
import com.sellelin.destiny.module.tabmain.widget.AvatarMotionView;
import com.ixveno.baselibrary.common.ClickUtils;

import java.util.ArrayList;
import java.util.Iterator;

import kotlin.Metadata;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

@Metadata
public final class GroupInfoView extends ConstraintLayout {
    public GroupInfoView(Context context) {
        super(context);
        Intrinsics.checkParameterIsNotNull(context, "context");
        View.inflate(getContext(), R.layout.view_girl_firend_group, this);
    }

    public final void setData(GroupInfoBo groupInfoBo) {
        // A null group leaves the view as it was, including its visibility and any earlier click
        // listener.
        if (groupInfoBo != null) {
            setVisibility(VISIBLE);
            int smallTextSize;
            // Names of up to four characters use Dimens' small text size and longer ones the large
            // size. The size is applied in pixels, since unit 0 is TypedValue.COMPLEX_UNIT_PX.
            if (groupInfoBo.getName().length() <= 4) {
                Dimens dimens = Dimens.INSTANCE;
                smallTextSize = dimens.getSmallTextSize();
            } else {
                Dimens dimens2 = Dimens.INSTANCE;
                smallTextSize = dimens2.getLargeTextSize();
            }
            ((TextView) findViewById(ViewIds.tv_group_name)).setTextSize(0, (float) smallTextSize);
            ((TextView) findViewById(ViewIds.tv_group_name)).setText(groupInfoBo.getName());
            Iterable<UserInfoBO> memberList = groupInfoBo.getMemberList();
            // Presized to the member count, or to 10 if the members are not a Collection.
            ArrayList<String> arrayList = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(memberList, 10));
            Iterator<UserInfoBO> it = memberList.iterator();
            while (it.hasNext()) {
                UserInfoBO userInfoBO = it.next();
                String avatar = userInfoBO.getAvatar();
                // Null avatars become empty strings, so the list keeps one entry per member, in
                // member order.
                if (avatar == null) {
                    avatar = "";
                }
                arrayList.add(avatar);
            }
            ((AvatarMotionView) findViewById(ViewIds.avatar_group_info)).setList(arrayList);
            ClickUtils.INSTANCE.setClickListener(this, new GroupInfoClickListener(groupInfoBo));
        }
    }
}
