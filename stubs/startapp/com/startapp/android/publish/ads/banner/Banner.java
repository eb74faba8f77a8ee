// Stand-in for the StartApp ad SDK's banner view (an ad service, not served here).
// No ad service can be reached here, so the banner loads no ad: it stays empty and
// measures zero height, as a banner with nothing to show; hideBanner() hides it.
package com.startapp.android.publish.ads.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class Banner extends View {
    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), 0);
    }

    public void hideBanner() {
        setVisibility(View.GONE);
    }
}
