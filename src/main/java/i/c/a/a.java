package i.c.a;

import android.content.Context;

import app.feed.glide.FeedRequestManager;

import i.c.a.o.l_2;
import i.c.a.o.m_2;

public final class a implements l_2.b {
    @Override
    public j a(c glide, i.c.a.o.h lifecycle, m_2 treeNode, Context context) {
        return new FeedRequestManager(glide, lifecycle, treeNode, context);
    }
}
