/*
 * Dialog button handler that only dismisses the dialog it was pressed in; the UserCenter it stores
 * is never read here.
 */
package com.zalnelix.phone.android.healthnews.user.activity;

import android.content.DialogInterface;

class CancelClickListener
    implements android.content.DialogInterface.OnClickListener
{
    final UserCenter center;

    CancelClickListener(UserCenter usercenter)
    {
        center = usercenter;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i)
    {
        dialoginterface.dismiss();
    }
}
