/*
 * Coroutine body that applies a precomputed list diff to a product grid adapter. create copies the
 * adapter, the new product list and the DiffResult into a fresh instance bound to the given
 * completion and scope. invoke builds such an instance and runs invokeSuspend at once.
 * invokeSuspend has no suspension point: it rethrows a failed result, installs the new list,
 * dispatches the diff's change events and scrolls back to the top.
 */
package app.camera.classifier;

import java.util.List;

import androidx.recyclerview.widget.DiffUtil;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

@DebugMetadata(
		c = "com.melmemex.lens.ui.camera.ProductRecyclerViewAdapter$internalUpdate$2",
		f = "ProductRecyclerViewAdapter.kt",
		l = {},
		m = "invokeSuspend"
)
public final class InternalUpdateContinuation extends SuspendLambda implements Function2<Object, Object, Object> {
	 public CoroutineScope scope;
	 public final ProductGridAdapter adapter;
	 public final List products;
	 public final DiffUtil.DiffResult callback;

	 @Override
	 public final Continuation<Unit> create(Object value, Continuation<?> completion) {
		 InternalUpdateContinuation continuation = new InternalUpdateContinuation(this.adapter, this.products, this.callback, completion);
		 continuation.scope = (CoroutineScope) value;
		 return (Continuation<Unit>) (Continuation) continuation;
	 }

	 @Override
	 public final Object invoke(Object value, Object completion) {
		 return ((InternalUpdateContinuation) (Object) this.create(value, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
	 }

	 @Override
	 public final Object invokeSuspend(Object result) {
		 ResultKt.throwOnFailure(result);
		 // The new list must be in place before dispatchUpdatesTo, because its insert, remove and
		 // change notifications make the RecyclerView rebind rows from adapter.products.
		 this.adapter.products = products;
		 this.callback.dispatchUpdatesTo(this.adapter);
		 this.adapter.recyclerView.scrollToPosition(0);
		 return Unit.INSTANCE;
	}

	 public InternalUpdateContinuation(ProductGridAdapter adapter, List products, DiffUtil.DiffResult callback, Continuation completion) {
		 super(2, completion);
		 this.adapter = adapter;
		 this.products = products;
		 this.callback = callback;
	 }
 }
