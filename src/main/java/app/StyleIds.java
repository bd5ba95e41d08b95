package app;

import com.sellelin.destiny.R;

// Style resource ids used by the base dialogs.
public final class StyleIds {

  private StyleIds() {
  }

  public static final int common_loading_dialog = R.style.common_loading_dialog;
}
