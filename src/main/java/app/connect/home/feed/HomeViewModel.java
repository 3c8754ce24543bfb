/*
 * View model for the home feed. It reads the store's posts, loading and end-of-list LiveData once
 * in the constructor and starts fetches on request. fetchPosts launches a coroutine in
 * GlobalScope, so the work is not cancelled when the view model is cleared. The coroutine reads
 * isLoading and calls the store's setRefreshing only when no load is running.
 */
package app.connect.home.feed;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

import app.feed.store.FeedStore;

import com.melmemex.connect.data.db.entity.PostEntity;

import java.util.List;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.GlobalScope;

public final class HomeViewModel extends ViewModel {
    public final FeedStore repository;
    public final LiveData<Boolean> isEndOfList;
    public final LiveData<Boolean> isLoading;
    public final LiveData<List<PostEntity>> posts;

    /**
     * Body of the coroutine started by fetchPosts. It keeps the flag passed to fetchPosts and has
     * no suspension points, so invokeSuspend finishes in one call.
     */
    @DebugMetadata(c = "com.melmemex.connect.ui.home.HomeViewModel$fetchPosts$1", f = "HomeViewModel.kt", l = {}, m = "invokeSuspend")
    private final class FetchPostsCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
        
        public CoroutineScope scope;
        private final boolean useSavedFilters;

        FetchPostsCoroutine(boolean useSavedFilters, Continuation completion) {
            super(2, completion);
            this.useSavedFilters = useSavedFilters;
        }

        // The coroutine machinery calls this to make a fresh instance bound to the launching
        // scope; a null completion throws through checkNotNullParameter.
        @Override
        public final Continuation<Unit> create(Object value, Continuation<?> completion) {
            if (completion != null) {
                FetchPostsCoroutine coroutine = new FetchPostsCoroutine(useSavedFilters, completion);
                coroutine.scope = (CoroutineScope) value;
                return (Continuation<Unit>) (Continuation) coroutine;
            }
            Intrinsics.checkNotNullParameter(null, "completion");
            throw null;
        }

        @Override
        public final Object invoke(Object obj, Object obj2) {
            // Builds a fresh instance through create and runs its body with Unit as the resumed
            // value.
            return ((FetchPostsCoroutine) (Object) create(obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
        }

        @Override
        public final Object invokeSuspend(Object result) {
            // Rethrows when the coroutine was resumed with a failure.
            ResultKt.throwOnFailure(result);
            Object finalD = isLoading.getValue();
            // isLoading must hold a value by now; null throws NullPointerException. While it is
            // true, nothing is requested.
            if (finalD != null) {
                if (!((Boolean) finalD).booleanValue()) {
                    // With isLoading false, the flag goes straight to the store; for example, the
                    // refresh listener's fetchPosts(true) becomes setRefreshing(true).
                    repository.setRefreshing(useSavedFilters);
                }
                return Unit.INSTANCE;
            }
            Intrinsics.throwNpe();
            throw null;
        }
    }

    public HomeViewModel(FeedStore connectRepository) {
        super();
        // A null store throws NullPointerException here rather than leaving the fields unset.
        if (connectRepository != null) {
            repository = connectRepository;
            this.posts = this.repository.getPosts();
            this.isLoading = this.repository.isLoading();
            this.isEndOfList = this.repository.isEndReached();
            return;
        }
        Intrinsics.checkNotNullParameter(null, "connectRepository");
        throw null;
    }

    /**
     * Returns at once. The store call runs inside the coroutine, and only while no load is
     * running; the store itself stops at the last page.
     */
    public final void fetchPosts(boolean useSavedFilters) {
        // launch returns at once; since the context is empty, the body runs on the default
        // dispatcher rather than the caller's thread.
        GlobalScope scope = GlobalScope.INSTANCE;
        FetchPostsCoroutine fetchPostsCoroutine = new FetchPostsCoroutine(useSavedFilters, null);
        BuildersKt.launch(scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, fetchPostsCoroutine);
    }
}
