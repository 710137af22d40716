package androidx.cardview;

public final class R {
  private R() {}

  public static final class attr {
    public static final int cardBackgroundColor = 2130968721;
    public static final int cardCornerRadius = 2130968722;
    public static final int cardElevation = 2130968723;
    public static final int cardMaxElevation = 2130968725;
    public static final int cardPreventCornerOverlap = 2130968726;
    public static final int cardUseCompatPadding = 2130968727;
    public static final int cardViewStyle = 2130968728;
    public static final int contentPadding = 2130968840;
    public static final int contentPaddingBottom = 2130968841;
    public static final int contentPaddingLeft = 2130968842;
    public static final int contentPaddingRight = 2130968843;
    public static final int contentPaddingTop = 2130968844;
    private attr() {}
  }

  public static final class color {
    public static final int cardview_dark_background = 2131099723;
    public static final int cardview_light_background = 2131099724;
    public static final int cardview_shadow_end_color = 2131099725;
    public static final int cardview_shadow_start_color = 2131099726;
    private color() {}
  }

  public static final class dimen {
    public static final int cardview_compat_inset_shadow = 2131165280;
    public static final int cardview_default_elevation = 2131165281;
    public static final int cardview_default_radius = 2131165282;
    private dimen() {}
  }

  public static final class style {
    public static final int Base_CardView = 2131951635;
    public static final int CardView = 2131951844;
    public static final int CardView_Dark = 2131951845;
    public static final int CardView_Light = 2131951846;
    private style() {}
  }

  public static final class styleable {
    public static final int[] CardView = new int[] {
      16843071, 16843072, 2130968721, 2130968722, 2130968723, 2130968725, 2130968726, 2130968727, 2130968840, 2130968841, 2130968842, 2130968843, 2130968844
    };
    public static final int CardView_android_minHeight = 1;
    public static final int CardView_android_minWidth = 0;
    public static final int CardView_cardBackgroundColor = 2;
    public static final int CardView_cardCornerRadius = 3;
    public static final int CardView_cardElevation = 4;
    public static final int CardView_cardMaxElevation = 5;
    public static final int CardView_cardPreventCornerOverlap = 6;
    public static final int CardView_cardUseCompatPadding = 7;
    public static final int CardView_contentPadding = 8;
    public static final int CardView_contentPaddingBottom = 9;
    public static final int CardView_contentPaddingLeft = 10;
    public static final int CardView_contentPaddingRight = 11;
    public static final int CardView_contentPaddingTop = 12;
    private styleable() {}
  }
}
