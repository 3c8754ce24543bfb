/*
 * Interface with no methods; FeedModuleImpl implements it.
 */
package app.feed.store.impl;

public interface FeedModule {


}
