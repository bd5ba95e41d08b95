package app.groupchat.presenter;

import com.ixveno.baselibrary.common.LoadingView;

import kotlin.Metadata;

/**
 * This adds only a title getter to the LoadingView contract.
 */
@Metadata
public interface GroupChatView extends LoadingView {
    String getTitle();
}
