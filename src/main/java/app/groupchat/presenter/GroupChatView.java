package app.groupchat.presenter;

import com.ixveno.baselibrary.common.LoadingView;

import kotlin.Metadata;

/**
 * This adds only the page key (the group id being edited) to the LoadingView contract.
 */
@Metadata
public interface GroupChatView extends LoadingView {
    String getPageKey();
}
