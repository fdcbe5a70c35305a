package me.grantland.widget;

public final class R
{
    public static final class styleable
    {
        public static final int[] AutofitTextView;
        public static final int AutofitTextView_minTextSize = 0;
        public static final int AutofitTextView_precision = 1;
        public static final int AutofitTextView_sizeToFit = 2;
        
        static {
            AutofitTextView = new int[] { 2130772171, 2130772172, 2130772173 };
        }
    }
}
