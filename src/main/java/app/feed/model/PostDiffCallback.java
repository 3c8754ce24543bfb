/*
 * DiffUtil callback that compares an old and a new post list. Items match when their ids compare
 * equal, yet areContentsTheSame returns false for every pair, so DiffUtil reports each matched
 * item as changed.
 */
package app.feed.model;

import com.melmemex.connect.data.db.entity.PostEntity;

import java.util.List;

import androidx.recyclerview.widget.DiffUtil;

import kotlin.jvm.internal.Intrinsics;

public final class PostDiffCallback extends DiffUtil.Callback {

    public final List<PostEntity> newPostList;
    public final List<PostEntity> oldPostList;

    public PostDiffCallback(List<PostEntity> oldPostList, List<PostEntity> newPostList) {
        super();
        // A null old list makes Intrinsics throw a NullPointerException naming oldPostList.
        if (oldPostList == null) {
            Intrinsics.checkNotNullParameter(null, "oldPostList");
            throw null;
        }

        this.oldPostList = oldPostList;
        this.newPostList = newPostList;
    }

    @Override
    public int getOldListSize() {
        return this.oldPostList.size();
    }


    @Override
    public int getNewListSize() {
        return this.newPostList.size();
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        return this.oldPostList.get(oldItemPosition).getId() == this.newPostList.get(newItemPosition).getId();
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        return false;
    }

}
