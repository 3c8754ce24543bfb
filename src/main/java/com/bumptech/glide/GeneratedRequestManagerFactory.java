/*
 * Makes Glide build every RequestManager as a FeedRequestManager, passing glide, lifecycle, tree
 * node and context through unchanged; GeneratedAppGlideModuleImpl hands this factory to Glide.
 */
package com.bumptech.glide;

import android.content.Context;

import app.feed.glide.FeedRequestManager;

import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerRetriever;
import com.bumptech.glide.manager.RequestManagerTreeNode;

final class GeneratedRequestManagerFactory implements RequestManagerRetriever.RequestManagerFactory {
    @Override
    public RequestManager build(Glide glide, Lifecycle lifecycle, RequestManagerTreeNode treeNode, Context context) {
        return new FeedRequestManager(glide, lifecycle, treeNode, context);
    }
}
