/*
 * Hosts a room screen whose whole UI is a GirlfriendRoomContentView obtained from
 * GirlfriendRoomViewManager, keyed by the room id, entry data and entry way taken from the launch
 * intent. Each launch extra is read lazily, at most once, through a Lazy and exposed by a getter.
 * Missing strings become "", missing booleans false, the spell-table value 0, and serializable
 * extras of the wrong type null. The activity forwards its lifecycle calls, back presses, activity
 * results and finish to the content view, null-checking it each time. On pause it also clears the
 * requesting flag in GirlFriendDatingCreateHelp.
 */
package com.sellelin.destiny.module.girlfriend;

import android.content.Intent;
import android.view.View;

import com.gyf.immersionbar.ImmersionBar;
import com.sellelin.destiny.base.BaseActivity;
import com.sellelin.destiny.helper.bean.FriendRoomBO;
import com.sellelin.destiny.module.dance.friendroom.GirlFriendDatingCreateHelp;
import com.sellelin.destiny.module.girlfriend.bean.EnterGirlFriendBean;
import com.sellelin.destiny.module.girlfriend.presenter.GirlfriendRoomPresenter;
import com.sellelin.destiny.module.girlfriend.view.GirlfriendRoomContentView;
import com.sellelin.destiny.push.bean.InviteBO;

import java.io.Serializable;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;

public final class GirlfriendRoomActivity extends BaseActivity<GirlfriendRoomPresenter> {

    /**
     * Builds the bySpellTable lazy here; the intent is read on first getBySpellTable call and
     * gives 0 when the extra is absent.
     */
    public GirlfriendRoomActivity() {
        this.bySpellTable = LazyKt.lazy(new Function0<Integer>() {
            public final int readBySpellTable() {
                return getIntent().getIntExtra("GIRLFRIEND_IS_BY_SPELL_TABLE", 0);
            }

            @Override
            public Integer invoke() {
                return readBySpellTable();
            }
        });
    }

    private GirlfriendRoomContentView contentView;
    /**
     * Never null: an absent extra yields "", and that value is passed to the view manager as
     * given.
     */
    private final Lazy roomId = LazyKt.lazy(new Function0<String>() {
        @Override
        public final String invoke() {
            String stringExtra = getIntent().getStringExtra("GIRLFRIEND_ROOM_ID");
            return stringExtra != null ? stringExtra : "";
        }
    });
    private final Lazy entryWay = LazyKt.lazy(new Function0<String>() {
        @Override
        public final String invoke() {
            String stringExtra = getIntent().getStringExtra("GIRLFRIEND_ENTRY_WAY");
            return stringExtra != null ? stringExtra : "";
        }
    });
    private final kotlin.Lazy isInvite = LazyKt.lazy(new Function0<Boolean>() {
        public final boolean readIsInvite() {
            return getIntent().getBooleanExtra("GIRLFRIEND_IS_INVITE", false);
        }

        @Override
        public Boolean invoke() {
            return readIsInvite();
        }
    });
    private final kotlin.Lazy bySpellTable;
    /**
     * Null when the extra is missing or is not a FriendRoomBO; the other serializable extras below
     * follow the same rule.
     */
    private final kotlin.Lazy shareRoomInfo = LazyKt.lazy(new Function0<FriendRoomBO>() {
        @Override
        public final FriendRoomBO invoke() {
            Serializable serializableExtra = getIntent().getSerializableExtra("SHARE_ROOM_INFO");
            return serializableExtra instanceof FriendRoomBO ? (FriendRoomBO) serializableExtra : null;
        }
    });
    private final kotlin.Lazy isOutsideShare = LazyKt.lazy(new Function0<Boolean>() {
        public final boolean readIsOutsideShare() {
            return getIntent().getBooleanExtra("GIRLFRIEND_IS_OUTSIDE_SHARE", false);
        }

        @Override
        public Boolean invoke() {
            return readIsOutsideShare();
        }
    });
    private final Lazy onlineByInvite = LazyKt.lazy(new Function0<Boolean>() {
        public final boolean readOnlineByInvite() {
            return getIntent().getBooleanExtra("GIRLFRIEND_ONLINE_BY_INVITE", false);
        }

        @Override
        public Boolean invoke() {
            return readOnlineByInvite();
        }
    });
    private final Lazy roomData = LazyKt.lazy(new Function0<EnterGirlFriendBean>() {
        @Override
        public final EnterGirlFriendBean invoke() {
            Serializable serializableExtra = getIntent().getSerializableExtra("GIRLFRIEND_ROOM_DATA");
            return serializableExtra instanceof EnterGirlFriendBean ? (EnterGirlFriendBean) serializableExtra : null;
        }
    });
    private final Lazy inviteInfo = LazyKt.lazy(new Function0<InviteBO>() {
        @Override
        public final InviteBO invoke() {
            Serializable serializableExtra = getIntent().getSerializableExtra("GIRLFRIEND_INVITE_USER_INFO");
            return serializableExtra instanceof InviteBO ? (InviteBO) serializableExtra : null;
        }
    });

    public final String getEntryWay() {
        return (String) this.entryWay.getValue();
    }

    public final InviteBO getInviteInfo() {
        return (InviteBO) this.inviteInfo.getValue();
    }

    public final EnterGirlFriendBean getRoomData() {
        return (EnterGirlFriendBean) this.roomData.getValue();
    }

    /**
     * Releases the content view right after super.finish, so release happens when closing starts,
     * ahead of the clearState call in onDestroy.
     */
    @Override
    public void finish() {
        super.finish();
        GirlfriendRoomContentView girlfriendRoomContentView = this.contentView;
        if (girlfriendRoomContentView != null) {
            girlfriendRoomContentView.release();
        }
    }

    public final String getRoomId() {
        return (String) this.roomId.getValue();
    }

    public final int getBySpellTable() {
        return ((Number) this.bySpellTable.getValue()).intValue();
    }

    /**
     * The view comes from the manager, which may return an existing view for the same room, rather
     * than from a layout. The reference is kept so the other callbacks can forward to it.
     */
    @Override
    protected View getContentView() {
        GirlfriendRoomViewManager manager = GirlfriendRoomViewManager.INSTANCE;
        String roomId = getRoomId();
        EnterGirlFriendBean data = getRoomData();
        String entryWay = getEntryWay();
        GirlfriendRoomContentView view = manager.getOrCreateRoomView(this, roomId, data, entryWay);
        this.contentView = view;
        return view;
    }

    public final FriendRoomBO getShareRoomInfo() {
        return (FriendRoomBO) this.shareRoomInfo.getValue();
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initEnv() {
        // Builds the immersion bar with keyboard handling turned off.
        ImmersionBar.with(this).keyboardEnable(false, 0).init();
    }

    @Override
    protected void initView() {
    }

    public final boolean isInvite() {
        return (Boolean) this.isInvite.getValue();
    }

    public final boolean isOnlineByInvite() {
        return (Boolean) this.onlineByInvite.getValue();
    }

    public final boolean isOutsideShare() {
        return (Boolean) this.isOutsideShare.getValue();
    }

    @Override
    public boolean isImmersive() {
        return true;
    }

    /**
     * Returns 0 because the UI is supplied by getContentView.
     */
    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    protected GirlfriendRoomPresenter createPresenter() {
        return new GirlfriendRoomPresenter();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        GirlfriendRoomContentView view = this.contentView;
        if (view != null) {
            view.onActivityResult(requestCode, resultCode, intent);
        }
    }

    /**
     * Does not call super, so leaving the screen on back press is up to handleBack; with no
     * content view the press is ignored.
     */
    @Override
    public void onBackPressed() {
        GirlfriendRoomContentView view = this.contentView;
        if (view != null) {
            view.handleBack();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        GirlfriendRoomContentView view = this.contentView;
        if (view != null) {
            view.clearState();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Clears the shared requesting flag on every pause, before the content view's own onPause.
        GirlFriendDatingCreateHelp.INSTANCE.setRequesting(false);
        GirlfriendRoomContentView view = this.contentView;
        if (view != null) {
            view.onPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        GirlfriendRoomContentView view = this.contentView;
        if (view != null) {
            view.onResume();
        }
    }
}
