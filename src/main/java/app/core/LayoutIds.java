package app.core;

import com.sellelin.destiny.R;

// Layout resource ids used by the base dialogs and popups.
public final class LayoutIds {

  private LayoutIds() {
  }

  public static final int d_dialog_common_loading = R.layout.dialog_common_loading;

  public static final int d_view_common_confirm_pop = R.layout.view_common_confirm_pop;
}
