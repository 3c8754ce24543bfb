/*
 * An empty Glide TransitionOptions subclass with no behaviour of its own.
 */
package i.c.a;

public final class b<TranscodeType> extends com.bumptech.glide.TransitionOptions<b<TranscodeType>, TranscodeType> {
}
