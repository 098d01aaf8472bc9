package com.seldevel.user;

import android.content.DialogInterface;

class VendorInvoiceMainAdafter$4 implements DialogInterface.OnClickListener {

@Override
public void onClick(DialogInterface dialog, int which) {
    }
}
