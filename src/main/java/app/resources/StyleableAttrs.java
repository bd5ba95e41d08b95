/*
 * Holds static references to the generated R.styleable attribute arrays of the app's custom views,
 * so they are reachable from one constants class.
 */
package app.resources;

import com.sellelin.destiny.R;

// Attribute arrays of the app's custom views (res/values/attrs.xml), read by index.
public final class StyleableAttrs {

  /**
   * The private constructor keeps other classes from creating instances of this constants holder.
   */
  private StyleableAttrs() {
  }

  /**
   * Each field refers to the same array object as its R.styleable entry, not a copy, so writing
   * into it would change the generated array too.
   */
  public static final int[] CanClearEditTextView = R.styleable.CanClearEditTextView;

  public static final int[] CircleLineView = R.styleable.CircleLineView;

  public static final int[] EditInfoRedPacketTipItem = R.styleable.EditInfoRedPacketTipItem;

  public static final int[] MaxHeightRecyclerView = R.styleable.MaxHeightRecyclerView;

  public static final int[] PressedTextView = R.styleable.PressedTextView;

  public static final int[] StackBottomActionButton = R.styleable.StackBottomActionButton;

  public static final int[] TVideoPlayer = R.styleable.TVideoPlayer;

  public static final int[] UserGenderAgeView = R.styleable.UserGenderAgeView;

  public static final int[] UserNobleNickView = R.styleable.UserNobleNickView;

  public static final int[] WaveView = R.styleable.WaveView;
}
