package c.k.ad.activity;

public class SLFVideoActivity extends android.app.Activity {}
