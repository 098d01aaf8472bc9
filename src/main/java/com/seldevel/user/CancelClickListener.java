/*
 * Cancel handler for the delete dialog; doing nothing leaves the product untouched.
 */
package com.seldevel.user;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener
{
    @Override
    public final void onClick(DialogInterface dialog, int which) {
    }
}
