/*
 * A three-float value with final fields; its only constructor sets all three to zero.
 */
package com.evmeria.utils;

public final class Vector32 {
    public final float x;
    public final float y;
    public final float z;

    public Vector32() {
        this.x = 0;
        this.y = 0;
        this.z = 0;
    }

}
