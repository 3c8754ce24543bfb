package i.c.a;

/**
 * Passes itself as the first type argument and adds no members.
 */
public final class b<TranscodeType> extends i.c.a.k<b<TranscodeType>, TranscodeType> {
}
