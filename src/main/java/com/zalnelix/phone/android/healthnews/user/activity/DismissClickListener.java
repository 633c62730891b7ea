/*
 * Closes the UserCenter's other popup on click. The null and isShowing checks turn extra clicks,
 * or a popup never built, into a no-op.
 */
package com.zalnelix.phone.android.healthnews.user.activity;

import android.view.View;

class DismissClickListener
    implements android.view.View.OnClickListener
{
    final UserCenter center;

    DismissClickListener(UserCenter usercenter)
    {
        center = usercenter;
    }

    @Override
    public void onClick(View view)
    {
        if(center.otherPopup != null && center.otherPopup.isShowing())
            center.otherPopup.dismiss();
    }
}
