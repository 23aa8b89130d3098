package com.open.show;

public final class R {
   private R() {}

   public static final class drawable {
      public static final int icon_close = 2131231622;
      public static final int slf_cover = 2131231623;
      public static final int slf_loading = 2131231624;

      private drawable() {}
   }

   public static final class id {
      public static final int ivClose = 2131363081;
      public static final int wShow = 2131363674;

      private id() {}
   }

   public static final class layout {
      public static final int activity_show = 2131558429;

      private layout() {}
   }
}
