package com.privaria.open;

public final class R {
   private R() {}
}
