package app.camera.classifier;

import java.util.List;

import o.v.d.n_2;

import t.r.i.a.e;
import t.r.i.a.h;
import t.u.b.c;

/**
 * Coroutine body for a list update. It swaps the adapter's product list, passes the adapter to the
 * callback, then scrolls to the top.
 */
@e(
		c = "com.melmemex.lens.ui.camera.ProductRecyclerViewAdapter$internalUpdate$2",
		f = "ProductRecyclerViewAdapter.kt",
		l = {},
		m = "invokeSuspend"
)
public final class InternalUpdateContinuation extends h implements c {
	 public l.a.g0 scope;
	 public final ProductGridAdapter adapter;
	 public final List products;
	 public final n_2.c callback;

	 @Override
	 public final t.r.c<t.n_2> create(Object value, t.r.c<?> completion) {
		 // Each run gets a fresh instance carrying the same adapter, list and callback, with the
		 // scope taken from value.
		 InternalUpdateContinuation continuation = new InternalUpdateContinuation(this.adapter, this.products, this.callback, completion);
		 continuation.scope = (l.a.g0) value;
		 return (t.r.c<t.n_2>) (t.r.c) continuation;
	 }

	 @Override
	 public final Object invoke(Object value, Object completion) {
		 return ((InternalUpdateContinuation) this.create(value, (t.r.c) completion)).invokeSuspend(t.n_2.a);
	 }

	 @Override
	 public final Object invokeSuspend(Object result) {
		 i.d.d.e.a.b.x1(result);
		 // The list is assigned before the callback runs, so the callback receives an adapter that
		 // already holds the new list.
		 this.adapter.products = products;
		 this.callback.a(this.adapter);
		 this.adapter.recyclerView.scrollToPosition(0);
		 return t.n_2.a;
	}

	 public InternalUpdateContinuation(ProductGridAdapter adapter, List products, n_2.c callback, t.r.c completion) {
		 super(2, completion);
		 this.adapter = adapter;
		 this.products = products;
		 this.callback = callback;
	 }
 }
