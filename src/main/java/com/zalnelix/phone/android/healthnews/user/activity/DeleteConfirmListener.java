/*
 * Confirm button of a delete dialog: it closes the dialog, then starts a DeleteCommentTask for the
 * UserCenter with an empty argument array.
 */
package com.zalnelix.phone.android.healthnews.user.activity;

import android.content.DialogInterface;

class DeleteConfirmListener
    implements android.content.DialogInterface.OnClickListener
{
    final UserCenter center;

    DeleteConfirmListener(UserCenter usercenter)
    {
        center = usercenter;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i)
    {
        dialoginterface.dismiss();
        (new DeleteCommentTask(center)).execute(new String[0]);
    }
}
