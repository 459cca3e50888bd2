package com.zalnetec.noawo.utils;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * The support library's divider, drawn between the rows of a vertical list.
 */
public class DividerItemDecoration extends android.support.v7.widget.DividerItemDecoration {

    public DividerItemDecoration(Context context) {
        super(context, LinearLayoutManager.VERTICAL);
    }
}
