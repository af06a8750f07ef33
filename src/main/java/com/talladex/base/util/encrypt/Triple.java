package com.talladex.base.util.encrypt;

import android.util.Pair;

/**
 * first and second and their equality come from Pair, and third is added on top.
 */
public class Triple<A, B, C> extends Pair<A, B> {
	
	public final C third;

	public Triple(A first, B second, C third) {
		super(first, second);
		this.third = third;
	}
	
	/**
     * Convenience method for creating an appropriately typed triple.
     *
     * @param a the first object in the triple
     * @param b the second object in the triple
     * @param c the third object in the triple
     * @return a Triple that is templatized with the types of a, b and c
     */
    public static <D, E, F> Triple<D, E, F> of(D a, E b, F c) {
        return new Triple<D, E, F>(a, b, c);
    }
	
	@Override
    public boolean equals(Object o) {
        // A plain Pair is never equal to a Triple from this side, even with the same first and
        // second.
        if ( !(o instanceof Triple<?, ?, ?>) ) return false;
        final Triple<?, ?, ?> other = (Triple<?, ?, ?>) o;
        return super.equals(other) && (third == null ? other.third == null : third.equals(other.third));
    }
	
	@Override
    public int hashCode() {
		int first = super.hashCode();
		// A null third adds 0, so equal triples always produce equal hashes.
		return first ^ ((third == null) ? 0 : third.hashCode());
    }
}
