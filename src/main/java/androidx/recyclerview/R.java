package androidx.recyclerview;

public final class R {
   private R() {
   }

   public static final class attr {
      public static int fastScrollEnabled = 2130969072;
      public static int fastScrollHorizontalThumbDrawable = 2130969073;
      public static int fastScrollHorizontalTrackDrawable = 2130969074;
      public static int fastScrollVerticalThumbDrawable = 2130969075;
      public static int fastScrollVerticalTrackDrawable = 2130969076;
      public static int layoutManager = 2130969233;
      public static int recyclerViewStyle = 2130969583;
      public static int reverseLayout = 2130969589;
      public static int spanCount = 2130969656;
      public static int stackFromEnd = 2130969667;

      private attr() {
      }
   }

   public static final class dimen {
      public static int fastscroll_default_thickness = 2131165388;
      public static int fastscroll_margin = 2131165389;
      public static int fastscroll_minimum_range = 2131165390;
      public static int item_touch_helper_max_drag_scroll_per_frame = 2131165413;
      public static int item_touch_helper_swipe_escape_max_velocity = 2131165414;
      public static int item_touch_helper_swipe_escape_velocity = 2131165415;

      private dimen() {
      }
   }

   public static final class id {
      public static int item_touch_helper_previous_elevation = 2131362619;

      private id() {
      }
   }

   public static final class styleable {
      public static int RecyclerView_android_clipToPadding;
      public static int RecyclerView_android_descendantFocusability;
      public static int RecyclerView_android_orientation = 0;
      public static int RecyclerView_fastScrollEnabled;
      public static int RecyclerView_fastScrollHorizontalThumbDrawable;
      public static int RecyclerView_fastScrollHorizontalTrackDrawable;
      public static int RecyclerView_fastScrollVerticalThumbDrawable;
      public static int RecyclerView_fastScrollVerticalTrackDrawable;
      public static int RecyclerView_layoutManager;
      public static int RecyclerView_reverseLayout;
      public static int RecyclerView_spanCount;
      public static int RecyclerView_stackFromEnd;
      public static int[] RecyclerView;

      static {
         RecyclerView_android_clipToPadding = 1;
         RecyclerView_android_descendantFocusability = 2;
         RecyclerView_fastScrollEnabled = 3;
         RecyclerView_fastScrollHorizontalThumbDrawable = 4;
         RecyclerView_fastScrollHorizontalTrackDrawable = 5;
         RecyclerView_fastScrollVerticalThumbDrawable = 6;
         RecyclerView_fastScrollVerticalTrackDrawable = 7;
         RecyclerView_layoutManager = 8;
         RecyclerView_reverseLayout = 9;
         RecyclerView_spanCount = 10;
         RecyclerView_stackFromEnd = 11;
         RecyclerView = new int[]{16842948, 16842987, 16842993, 2130969072, 2130969073, 2130969074, 2130969075, 2130969076, 2130969233, 2130969589, 2130969656, 2130969667};
      }

      private styleable() {
      }
   }
}
