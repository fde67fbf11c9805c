/*
 * Holds two mutable CropEdge references, stored unchecked, nulls included.
 */
package com.renmeria.ui;

public final class EdgePair {

    public CropEdge first;
    public CropEdge second;

    public EdgePair(CropEdge first, CropEdge second) {
        this.first = first;
        this.second = second;
    }
}
